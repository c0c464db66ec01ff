/*
 * Item decoration that reserves space after each item except the last: below it in vertical lists
 * and to its right otherwise. It fills that space with the paint colour. The size is either fixed
 * or taken from an array by adapter position. getItemOffsets and onDraw both go through sizeAt, so
 * the painted strip matches the reserved gap.
 */
package com.fentalor.stock.views.itemdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain divider of the given size and colour after every row (vertical lists) or column
 * (horizontal lists), none after the last one; with a size per position, row i gets sizes[i].
 */
public class CommonItemDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    /**
     * This is null when one fixed size is used; sizeAt uses it to choose between the two modes.
     */
    private final int[] sizes;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CommonItemDivider(Context context, int orientation, int size, int color) {
        this(orientation, size, null, color);
    }

    public CommonItemDivider(Context context, int orientation, int[] sizes, int color) {
        this(orientation, 0, sizes, color);
    }

    private CommonItemDivider(int orientation, int size, int[] sizes, int color) {
        this.orientation = orientation;
        this.size = size;
        this.sizes = sizes;
        paint.setColor(color);
    }

    private int sizeAt(int position) {
        if (sizes == null) {
            return size;
        }
        // Positions beyond the array get 0, so no gap and no strip. For example, with sizes {2,
        // 4}, position 1 gets 4 and position 3 gets 0.
        return position >= 0 && position < sizes.length ? sizes[position] : 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no gap; the last item
        // is judged by the state's item count.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            // Vertical lists get the gap below the item, and other orientations get it to the
            // item's right.
            outRect.set(0, 0, 0, sizeAt(position));
        } else {
            outRect.set(0, 0, sizeAt(position), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The same skip rule as getItemOffsets, so no strip is painted where no space was
            // reserved.
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            int size = sizeAt(position);
            if (orientation == RecyclerView.VERTICAL) {
                // The strip starts at the child's bottom edge, spans the child's width, and is as
                // tall as the reserved gap.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
