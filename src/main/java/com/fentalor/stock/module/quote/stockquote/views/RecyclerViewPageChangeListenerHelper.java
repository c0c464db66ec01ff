/*
 * Turns RecyclerView scroll events into page-change callbacks: scroll state and scroll deltas are
 * forwarded unchanged. When scrolling settles, the adapter position of the view chosen by the snap
 * helper is reported, but only when it differs from currentPosition, the last reported page.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {

    private PageChangeCallback callback;
    private SnapHelper snapHelper;
    private int currentPosition;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // snapHelper is used without a null check, so it must be set before any scroll-state
        // change; with no snap view the position is 0.
        View snapView = snapHelper.findSnapView(layoutManager);
        int position = 0;
        if (snapView != null) {
            position = layoutManager.getPosition(snapView);
        }
        if (callback != null) {
            callback.onStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // currentPosition starts at 0, so first settling on page 0 reports nothing.
                if (currentPosition != position) {
                    currentPosition = position;
                    callback.onPageSelected(currentPosition);
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (callback != null) {
            callback.onScrolled2(recyclerView, dx, dy);
        }
    }

    public interface PageChangeCallback {
        void onStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled2(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }
}
