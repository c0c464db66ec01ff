/*
 * Binds a title TextView and a RecyclerView that layout_item_condition_info adds straight into a
 * caller's parent: inflate attaches the views, then bind finds both by id under that parent.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Typed view references for R.layout.layout_item_condition_info (a merge layout: its views go into the parent given).
 */
public final class LayoutItemConditionInfoBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvTitle;

    private LayoutItemConditionInfoBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemConditionInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null root and no attach flag, the inflater attaches the merged views to
        // parent; the returned view is not used.
        inflater.inflate(R.layout.layout_item_condition_info, parent);
        // Searches the whole parent, not just the new views, so a view already there with the same
        // id could be the one found.
        return bind(parent);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static LayoutItemConditionInfoBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it holds the id that was not found.
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new LayoutItemConditionInfoBinding(rootView, recyclerView, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
