/*
 * Calls onLoadMore when a list comes to rest at its end after a downward scroll. onScrolled
 * records the direction of the latest scroll step, and onScrollStateChanged checks the position
 * once scrolling goes idle. Linear lists use an exact last-item test and grids a within-one-row
 * test.
 */
package com.fentalor.stock.module.quote.stockquote;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用得滑动自动加载更多
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * True only when the most recent onScrolled reported dy > 0; a final upward or zero step
     * clears it.
     */
    private boolean scrolledDown = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) { // 判断是否到达底部
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                //获取最后一个完全显示的item位置
                int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // Example: with 20 items, a last fully visible position of 19 triggers a load,
                // while 18 does not.
                if (lastItemPosition == (itemCount - 1) && scrolledDown) { //如果当前是最后一个条目，并且在往下滑
                    onLoadMore();
                }
            }
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // Example: with a span count of 3 and 30 items, a last fully visible position of
                // 27 gives 29 - 27 = 2, which is below 3, so it loads; position 26 gives 3, so it
                // does not.
                if ((itemCount - 1 - lastItemPosition) < manager.getSpanCount()
                        && scrolledDown) { //距离最底部还有一个可见行时，就开始加载更多
                    onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Overwritten on every scroll step, so only the last step's direction counts when the idle
        // check runs.
        scrolledDown = (dy > 0);
    }

    /**
     * Called from RecyclerView scroll callbacks on the main thread, and may fire again each time
     * the list settles at its end.
     */
    public abstract void onLoadMore();
}
