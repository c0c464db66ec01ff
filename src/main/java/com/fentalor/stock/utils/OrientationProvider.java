package com.fentalor.stock.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Responsible for determining the value of two things based on a change in
 * {@link androidx.recyclerview.widget.RecyclerView.LayoutManager}: 1. orientation 2. whether the
 * layout is reversed.
 */
public interface OrientationProvider {

    /**
     * @param recyclerView for which the current orientation is desired.
     */
    int getOrientation2(RecyclerView recyclerView);

    /**
     * @param recyclerView for which the layout direction is desired.
     * @return true, if the layout of {@code recyclerView} is laid out in a reverse order. False
     * otherwise
     */
    boolean isReverseLayout(RecyclerView recyclerView);
}
