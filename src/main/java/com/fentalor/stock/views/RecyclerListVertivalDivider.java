/*
 * An item decoration that reserves dividerHeight pixels below every item and paints a strip there.
 * The strip uses the drawable, the paint, or both when both are given. getItemOffsets makes the
 * space, and onDraw fills it for each child currently attached, spanning the list's padded width.
 */
package com.fentalor.stock.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表分隔线
 */
public class RecyclerListVertivalDivider extends RecyclerView.ItemDecoration {

    private static int[] ATTRS = {android.R.attr.listDivider};

    private Drawable divider;
    private Paint dividerPaint;

    private int dividerHeight;

    public RecyclerListVertivalDivider(Drawable divider, Paint dividerPaint, int dividerHeight) {
        this.divider = divider;
        this.dividerPaint = dividerPaint;
        this.dividerHeight = dividerHeight;
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Only children currently attached to the RecyclerView are visited, so off-screen items
        // get no drawing work.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past each child's bottom margin. It spans the parent's padded
            // width and is dividerHeight tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            // When both a drawable and a paint are set, the paint rectangle is drawn over the
            // drawable.
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever super set, giving each item only a bottom gap equal to the divider
        // height.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the children are drawn; the strips sit in the reserved gap, so items
        // do not cover them.
        super.onDraw(c, parent, state);
        drawVertical(c, parent);

    }
}
