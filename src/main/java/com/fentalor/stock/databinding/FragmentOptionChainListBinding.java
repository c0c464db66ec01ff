/*
 * Gives typed access to fragment_option_chain_list, whose root is a StateLayout holding a
 * RecyclerView and a StateLayout found by id. inflate builds the tree and calls bind. bind looks
 * up recycler_view and then state_layout, and constructs the binding only if both exist. The first
 * absent id is reported through a NullPointerException.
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

/**
 * Typed view references for R.layout.fragment_option_chain_list.
 */
public final class FragmentOptionChainListBinding implements ViewBinding {
    /**
     * The root is itself a StateLayout, and it is kept apart from stateLayout. findViewById also
     * checks the root, so if the root carries the state_layout id, both fields refer to one view.
     */
    @NonNull
    private final StateLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final StateLayout stateLayout;

    private FragmentOptionChainListBinding(@NonNull StateLayout rootView, @NonNull RecyclerView recyclerView, @NonNull StateLayout stateLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.stateLayout = stateLayout;
    }

    @Override
    @NonNull
    public StateLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOptionChainListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOptionChainListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that parent supplies layout params only; attaching, when
        // asked for, follows.
        View root = inflater.inflate(R.layout.fragment_option_chain_list, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static FragmentOptionChainListBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the message after the block names the one that failed.
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.state_layout;
            StateLayout stateLayout = rootView.findViewById(id);
            if (stateLayout == null) {
                break missingId;
            }

            // The root is cast to StateLayout only after both lookups succeed, so a root of
            // another type fails here with ClassCastException.
            return new FragmentOptionChainListBinding((StateLayout) rootView, recyclerView, stateLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
