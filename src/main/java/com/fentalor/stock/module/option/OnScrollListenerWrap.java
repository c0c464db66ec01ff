/*
 * Turns RecyclerView scroll-stop events into three hooks that subclasses override: bottom reached,
 * top reached and the visible item range. They are checked only when scrolling settles to idle,
 * and a list short enough to fit on screen fires both edge hooks at once.
 */
package com.fentalor.stock.module.option;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnScrollListenerWrap extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!recyclerView.canScrollVertically(1)) {
                onBottomReached();
            }
            if (!recyclerView.canScrollVertically(-1)) {
                onTopReached();
            }
            // The range hook fires only for a LinearLayoutManager; other layout managers still get
            // the edge hooks.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)){
                return;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            onVisibleRangeChanged(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition());
        }
    }

    protected void onVisibleRangeChanged(int start, int end) {
    }

    protected void onBottomReached() {
    }

    protected void onTopReached() {
    }
}
