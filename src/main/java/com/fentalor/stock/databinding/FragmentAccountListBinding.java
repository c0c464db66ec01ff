/*
 * Wraps the fragment_account_list layout, whose root view is itself the list, so this binding's
 * root and its rvList field are one SkinRecyclerView. inflate creates that view, and bind checks
 * it and casts it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.skin.SkinRecyclerView;

import java.util.Objects;

public final class FragmentAccountListBinding implements ViewBinding {
    @NonNull
    private final SkinRecyclerView rootView;

    /**
     * The same object as rootView; bind performs no child lookup because the root is the only view
     * bound.
     */
    @NonNull
    public final SkinRecyclerView rvList;

    private FragmentAccountListBinding(@NonNull SkinRecyclerView root, @NonNull SkinRecyclerView rvList) {
        this.rootView = root;
        this.rvList = rvList;
    }

    @NonNull
    public static FragmentAccountListBinding bind(@NonNull View rootView) {
        // Throws NullPointerException with the message rootView when given null, before the cast
        // is attempted.
        Objects.requireNonNull(rootView, "rootView");
        // The cast requires the root to be a SkinRecyclerView; any other view class throws
        // ClassCastException.
        SkinRecyclerView skinRecyclerView = (SkinRecyclerView) rootView;
        return new FragmentAccountListBinding(skinRecyclerView, skinRecyclerView);
    }

    @NonNull
    public static FragmentAccountListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the list itself; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_account_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public SkinRecyclerView getRoot() {
        return this.rootView;
    }
}
