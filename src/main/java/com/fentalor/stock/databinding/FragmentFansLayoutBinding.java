/*
 * Wraps a layout with no required child views, only a `ConstraintLayout` root. `inflate` creates
 * it from `R.layout.fragment_fans_layout`, and `bind` just checks, casts and stores that root.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * explain:粉丝
 * <p>
 */
public final class FragmentFansLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private FragmentFansLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFansLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFansLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater only borrows `parent` for layout params. When `attachToParent` is true,
        // `parent` must be non-null, since the root is added to it directly.
        View root = inflater.inflate(R.layout.fragment_fans_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFansLayoutBinding bind(@NonNull View rootView) {
        // With no child lookups there is no missing-id path. The only failures are this explicit
        // null check and the cast below, which throws `ClassCastException` for any root that is
        // not a `ConstraintLayout`.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentFansLayoutBinding((ConstraintLayout) rootView);
    }
}
