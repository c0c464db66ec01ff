/*
 * Binds the item_tech_set layout, a ConstraintLayout root with two required TextViews, tv_action
 * and tv_tech. inflate creates the root and hands it to bind, which looks up both by ID. bind
 * leaves a labelled block at the first view that is absent and throws a NullPointerException
 * carrying its resource name.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class ItemTechSetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvAction;

    @NonNull
    public final TextView tvTech;

    private ItemTechSetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAction,
            @NonNull TextView tvTech) {
        this.rootView = rootView;
        this.tvAction = tvAction;
        this.tvTech = tvTech;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTechSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTechSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_tech_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTechSetBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in order, so if both views are absent, id holds tv_action at the first break
        // and the message names it.
        missingId: {
            id = R.id.tv_action;
            TextView tvAction = rootView.findViewById(id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tv_tech;
            TextView tvTech = rootView.findViewById(id);
            if (tvTech == null) {
                break missingId;
            }

            // tvAction comes before tvTech in the constructor; both are TextViews, so swapping
            // them still compiles.
            return new ItemTechSetBinding((ConstraintLayout) rootView, tvAction, tvTech);
        }
        // getResourceName gives the package:type/entry form of the ID, for example one ending in
        // id/tv_tech.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
