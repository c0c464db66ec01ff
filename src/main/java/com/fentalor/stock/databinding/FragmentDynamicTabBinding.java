/*
 * Binds a layout whose root is a `SmartRefreshLayout` holding one required `RecyclerView`.
 * `inflate` builds the tree from `R.layout.fragment_dynamic_tab`, and `bind` finds the list by id,
 * failing with a named exception if it is absent.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentDynamicTabBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentDynamicTabBinding(@NonNull SmartRefreshLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDynamicTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDynamicTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself. When `attachToParent` is true, `parent` must be
        // non-null and receives the root through `addView`, so the returned root is the inflated
        // view and not the parent.
        View root = inflater.inflate(R.layout.fragment_dynamic_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDynamicTabBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            if (recyclerView != null) {
                // The root is cast, not looked up, so a layout whose top element is not a
                // `SmartRefreshLayout` fails here with `ClassCastException`.
                return new FragmentDynamicTabBinding((SmartRefreshLayout) rootView, recyclerView);
            }
        }
        // With only one lookup, `id` is always `R.id.recycler_view` here, so the message always
        // names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
