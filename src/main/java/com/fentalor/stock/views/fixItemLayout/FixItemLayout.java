/*
 * Shows each row of a FixItemAdapter as a child of a vertical LinearLayout, with no recycling.
 * setAdapter links the adapter and the layout both ways, so the adapter's notify methods call
 * refresh. refresh grows or shrinks the holder list to the item count and then binds every row in
 * order.
 */
package com.fentalor.stock.views.fixItemLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of the rows of a FixItemAdapter, one view per row, kept in step with the
 * adapter's item count.
 */
public class FixItemLayout extends LinearLayout {

    private FixItemAdapter adapter;
    /**
     * Holds one entry per child view, in the same order as the views, so index i is always bound
     * to item i.
     */
    private final List<FixItemViewHolder> holders = new ArrayList<>();

    public FixItemLayout(Context context) {
        this(context, null);
    }

    public FixItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public FixItemAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(FixItemAdapter adapter) {
        // Detaching the old adapter stops its notify calls from reaching this layout.
        if (this.adapter != null) {
            this.adapter.attach(null);
        }
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.attach(this);
            refresh(null);
        }
    }

    @SuppressWarnings("unchecked")
    void refresh(Object payload) {
        int count = adapter.getItemCount();
        while (holders.size() < count) {
            FixItemViewHolder holder = adapter.onCreateViewHolder(this);
            holders.add(holder);
            addView(holder.itemView);
            // A newly created row has no content yet, so a payload-only bind would leave it blank.
            // Clearing the payload makes every row bind fully when the count grows. For example,
            // with 2 holders, 3 items and payload P, a third row is created and all three are
            // bound with null.
            payload = null;
        }
        // Surplus rows are removed from the end, so the rows that remain keep their positions.
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            adapter.onBindViewHolder(holders.get(i), i, payload);
        }
    }
}
