/*
 * Gives the fragment_strategy layout one object holding its list, its refresh layout and its root.
 * Both inflate overloads end in bind. bind looks up the recycler_view id and then the
 * refresh_layout id, and throws naming the first one absent. The root itself fills both the
 * rootView and stateLayout fields.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds typed references to the views of R.layout.fragment_strategy: the subscribed strategies'
 * list in its refresh and state layouts. The root is the state layout.
 */
public final class FragmentStrategyBinding implements ViewBinding {
    /**
     * Root of the inflated tree; bind casts it to StateLayout, and the same object is also stored
     * in stateLayout.
     */
    @NonNull
    private final StateLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * Always the same object as rootView, since bind passes one cast reference for both.
     */
    @NonNull
    public final StateLayout stateLayout;

    private FragmentStrategyBinding(@NonNull StateLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull StateLayout stateLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.stateLayout = stateLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public StateLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentStrategyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStrategyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout root is returned; attaching, if asked, is done
        // by hand with addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_strategy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStrategyBinding bind(@NonNull View rootView) {
        // id starts as the first id looked up, so if recycler_view is missing the message names
        // it.
        int id = R.id.recycler_view;
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            // id is moved on before the second lookup. With a recycler view present but no refresh
            // layout, the error names refresh_layout.
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
            if (refreshLayout != null) {
                // The root is cast rather than looked up, so a root that is not a StateLayout
                // throws ClassCastException instead of the missing-view error.
                StateLayout stateLayout = (StateLayout) rootView;
                return new FragmentStrategyBinding(stateLayout, recyclerView, refreshLayout, stateLayout);
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the id's
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
