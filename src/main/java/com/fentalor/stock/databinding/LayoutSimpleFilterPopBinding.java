/*
 * Binds the layout_simple_filter_pop resource: a FrameLayout root holding a MaxHRecyclerView.
 * inflate produces the root and passes it to bind, which requires that one child and throws
 * otherwise.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.warrant.view.MaxHRecyclerView;

public final class LayoutSimpleFilterPopBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final MaxHRecyclerView recyclerView;

    private LayoutSimpleFilterPopBinding(@NonNull FrameLayout rootView, @NonNull MaxHRecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutSimpleFilterPopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSimpleFilterPopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so that the call returns the inflated root; the optional
        // parent only provides layout params, and addView attaches the root below when requested.
        View root = inflater.inflate(R.layout.layout_simple_filter_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSimpleFilterPopBinding bind(@NonNull View rootView) {
        int id = R.id.recycler_view;
        MaxHRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            // The root must be a FrameLayout; any other type fails this cast with
            // ClassCastException.
            return new LayoutSimpleFilterPopBinding((FrameLayout) rootView, recyclerView);
        }
        // With a single required view, the message always names recycler_view.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
