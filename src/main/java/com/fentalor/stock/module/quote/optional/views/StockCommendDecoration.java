/*
 * Gives every item half of the dp gap on all four sides, so neighbouring cards end up one full gap
 * apart.
 */
package com.fentalor.stock.module.quote.optional.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yx.basic.util.UIUtil;

/**
 * Gap around the cards of the two-column hot-stock grid, in dp.
 */
public class StockCommendDecoration extends RecyclerView.ItemDecoration {
    private final float space;

    public StockCommendDecoration(float space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = UIUtil.dp2px(space);
        // The halving is integer division: 9 px gives 4 a side and 8 between cards.
        outRect.set(gap / 2, gap / 2, gap / 2, gap / 2);
    }
}
