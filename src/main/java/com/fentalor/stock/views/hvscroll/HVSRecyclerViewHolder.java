package com.fentalor.stock.views.hvscroll;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of an HVSRecyclerAdapter. Its horizontally scrolling part joins the adapter's ScrollHelper.
 */
public class HVSRecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public HVSRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Joins the row's scroll view (the view with the helper's scroll layout id) to the helper.
     */
    public void bindScrollHelper(HVSRecyclerAdapter.ScrollHelper scrollHelper) {
        if (scrollHelper != null) {
            scrollHelper.join(getView(scrollHelper.scrollLayoutId));
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public HVSRecyclerViewHolder setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public HVSRecyclerViewHolder setTextColor(int id, int color) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    /**
     * Called by the adapter on every bind with the row's item (null when not loaded).
     */
    protected void bindData(int position, Object data) {
    }
}
