/*
 * Reads orientation and reverse-layout state from whatever LinearLayoutManager a RecyclerView
 * holds at call time, and throws IllegalStateException for any other manager.
 */
package com.fentalor.stock.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link OrientationProvider} that works in conjunction with a {@link LinearLayoutManager}. This
 * will work for both horizontal and vertical orientations.
 */
public class LinearOrientationHelper implements OrientationProvider {

    @Override
    public int getOrientation2(RecyclerView recyclerView) {
        // The manager is fetched on every call, so a swapped manager is seen. A null manager fails
        // the instanceof check and throws as well.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLinearLayoutManager(layoutManager);

        return ((LinearLayoutManager) layoutManager).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLinearLayoutManager(layoutManager);

        return ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    private void checkLinearLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so it passes this check.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "StickyListHeadersDecoration can only be used with a "
                            + "LinearLayoutManager.");
        }
    }
}
