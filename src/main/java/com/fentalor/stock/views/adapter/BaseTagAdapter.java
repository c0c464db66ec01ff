package com.fentalor.stock.views.adapter;

import android.view.View;

import com.fentalor.stock.views.ItemContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one tag view per item for a TagFlowLayout.
 */
public abstract class BaseTagAdapter<T> {
    private final List<T> items;

    public BaseTagAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public View getView(ItemContainer parent, int position) {
        return createView(parent, position, items.get(position));
    }

    public abstract View createView(ItemContainer parent, int position, T item);

    /** The tag view of position was added to the layout. */
    public void onItemAttached(int position, View view) {
    }

    /** The tag view of position left the layout. */
    public void onItemDetached(int position, View view) {
    }
}
