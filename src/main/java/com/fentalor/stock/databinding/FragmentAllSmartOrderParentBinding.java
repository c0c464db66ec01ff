/*
 * Binds the fragment_all_smart_order_parent layout: a ConstraintLayout root holding a
 * YxSlidingTabLayout under stl and a ViewPager under viewpager. bind finds stl first and then
 * viewpager, returning a binding only when both exist, and the inflate overloads create the layout
 * and pass its root to bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.views.YxSlidingTabLayout;

public final class FragmentAllSmartOrderParentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final YxSlidingTabLayout stl;

    /**
     * Typed as the AndroidX ViewPager, so any subclass of it under the ID viewpager passes the
     * assignment in bind.
     */
    @NonNull
    public final ViewPager viewpager;

    private FragmentAllSmartOrderParentBinding(@NonNull ConstraintLayout rootView, @NonNull YxSlidingTabLayout stl, @NonNull ViewPager viewpager) {
        this.rootView = rootView;
        this.stl = stl;
        this.viewpager = viewpager;
    }

    /**
     * The lookup order fixes which ID the exception names: with both views missing it reports stl,
     * since viewpager is never searched.
     */
    @NonNull
    public static FragmentAllSmartOrderParentBinding bind(@NonNull View rootView) {
        int id = R.id.stl;
        YxSlidingTabLayout stl = rootView.findViewById(R.id.stl);
        if (stl != null) {
            id = R.id.viewpager;
            ViewPager viewpager = rootView.findViewById(R.id.viewpager);
            if (viewpager != null) {
                return new FragmentAllSmartOrderParentBinding((ConstraintLayout) rootView, stl, viewpager);
            }
        }
        // Names the first ID whose lookup returned null, for example "Missing required view with
        // ID: com.fentalor.stock:id/stl".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentAllSmartOrderParentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without attaching so that the layout's own root reaches bind, then appends it to
     * parent if asked; parent must be non-null in that case.
     */
    @NonNull
    public static FragmentAllSmartOrderParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_all_smart_order_parent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
