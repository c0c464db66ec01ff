/*
 * Gives each grid cell offsets so the columns split the horizontal gap evenly and every row but
 * the first sits verticalSpace below the row above. The column comes from the adapter position
 * alone.
 */
package com.fentalor.stock.module.quote.optional.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a grid of spanCount columns: horizontal gaps between columns only, vertical gaps
 * between rows only.
 */
public class RecyclerGridVertDivider extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final int spanCount;

    public RecyclerGridVertDivider(int horizontalSpace, int verticalSpace, int spanCount) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // spanCount must be above zero. With 3 columns and 30 px, column 0 gets left 0 and right
        // 20, column 1 gets 10 and 10, and column 2 gets 20 and 0, so each cell loses 20 px and
        // neighbours add up to 30.
        int column = position % spanCount;
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        outRect.top = position >= spanCount ? verticalSpace : 0;
    }
}
