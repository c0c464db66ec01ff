package com.fentalor.stock.views.hvscroll;

/**
 * Default behaviour of HVSItemClickListener, callable from implementations that override it.
 */
public final class HVSItemClickDefaults {

    private HVSItemClickDefaults() {
    }

    /**
     * A long click is not handled unless a listener says so.
     */
    public static boolean onItemLongClick(HVSItemClickListener listener, int position) {
        return false;
    }
}
