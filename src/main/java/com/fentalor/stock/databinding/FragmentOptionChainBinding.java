/*
 * Gives typed access to the two required views of fragment_option_chain, a StateLayout and a
 * RecyclerView under a LinearLayout root. inflate builds the tree and calls bind. bind looks up
 * option_t_state and then recycler_view, and constructs the binding only when both are found, so
 * both public fields are non-null on any instance.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Typed view references for R.layout.fragment_option_chain.
 */
public final class FragmentOptionChainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final StateLayout optionTState;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so bind is the only way to get an instance and its null checks always run first.
     */
    private FragmentOptionChainBinding(@NonNull LinearLayout rootView, @NonNull StateLayout optionTState, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.optionTState = optionTState;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOptionChainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOptionChainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, parent only shapes the root's layout params; the view is added
        // to parent below, if at all.
        View root = inflater.inflate(R.layout.fragment_option_chain, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static FragmentOptionChainBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so after a break it holds the failing id for the message.
        int id;
        missingId: {
            id = R.id.option_t_state;
            StateLayout optionTState = rootView.findViewById(id);
            if (optionTState == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, after both lookups
            // have succeeded.
            return new FragmentOptionChainBinding((LinearLayout) rootView, optionTState, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
