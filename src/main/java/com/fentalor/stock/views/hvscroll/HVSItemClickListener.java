package com.fentalor.stock.views.hvscroll;

/**
 * Row clicks of an HVSRecyclerAdapter, by adapter position; true when the click was handled.
 */
public interface HVSItemClickListener {

    boolean onItemClick(int position);

    default boolean onItemLongClick(int position) {
        return HVSItemClickDefaults.onItemLongClick(this, position);
    }
}
