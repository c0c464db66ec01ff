/*
 * A LinearLayoutManager that can size its RecyclerView to the summed heights of a limited number
 * of leading items.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MaxItemLinearLayoutManager extends LinearLayoutManager {

    /**
     * A value of zero or less means no cap, so every item in the state is measured.
     */
    private int maxItemCount;

    protected MaxItemLinearLayoutManager() {
        super(null);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        int cnt = state.getItemCount();
        if (cnt > 0) {
            // For example, with 10 items and maxItemCount 4, only positions 0 to 3 are measured.
            if (cnt > maxItemCount && maxItemCount > 0) {
                cnt = maxItemCount;
            }
            int width = 0;
            int height = 0;
            for (int i = 0; i < cnt; i++) {
                View view = recycler.getViewForPosition(i);
                if (view != null) {
                    measureChild(view, widthSpec, heightSpec);
                    // The width is taken from the width spec itself, not from the child's measured
                    // width.
                    int childWidth = View.MeasureSpec.getSize(widthSpec);
                    int childHeight = view.getMeasuredHeight();
                    width = width > childWidth ? width : childWidth;
                    // Heights are summed in order, so the measured height is the stacked height of
                    // the first cnt items.
                    height += childHeight;
                }
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
