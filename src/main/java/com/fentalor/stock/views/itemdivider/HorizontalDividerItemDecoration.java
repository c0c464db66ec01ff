/*
 * Item decoration that reserves size pixels below each row except the last and paints a line in
 * that space. The line spans the list's width minus its padding and the two margins. The Builder
 * collects the colour, height and margins; its resource variants resolve values through the
 * context. build copies the values into the decoration, so later changes to the builder do not
 * affect a decoration already built.
 */
package com.fentalor.stock.views.itemdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line between the rows of a vertical list, of a given colour and height, inset by left and
 * right margins; none after the last row. Built with its Builder.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final int marginLeft;
    private final int marginRight;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last row gets a bottom offset of 0, so there is no gap after it. With 5 items,
        // positions 0 to 3 get size and position 4 gets 0.
        outRect.set(0, 0, 0, position == state.getItemCount() - 1 ? 0 : size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // translationY is added so the line follows its row while item animations move it.
            float top = child.getBottom() + child.getTranslationY();
            // The horizontal extent comes from the list rather than the child, so every line has
            // the same x span. For example, with width 1080, no padding and margins 32 and 0, each
            // line runs from 32 to 1080.
            c.drawRect(parent.getPaddingLeft() + marginLeft, top,
                    parent.getWidth() - parent.getPaddingRight() - marginRight, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int color = 0xFFE6E8EB;
        /**
         * The default height is one raw pixel, not dp; with no margins set, the line spans the
         * full padded width.
         */
        private int size = 1;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(int colorRes) {
            return color(ContextCompat.getColor(context, colorRes));
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /**
         * getDimensionPixelSize turns the dimension resource into whole pixels for the current
         * display.
         */
        public Builder sizeResId(int sizeRes) {
            return size(context.getResources().getDimensionPixelSize(sizeRes));
        }

        /**
         * Applies the same inset on both sides.
         */
        public Builder margin(int margin) {
            return margin(margin, margin);
        }

        public Builder margin(int left, int right) {
            marginLeft = left;
            marginRight = right;
            return this;
        }

        /**
         * Each resource is resolved separately, so the left and right margins can differ.
         */
        public Builder marginResId(int leftRes, int rightRes) {
            return margin(context.getResources().getDimensionPixelSize(leftRes),
                    context.getResources().getDimensionPixelSize(rightRes));
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
