/*
 * Binds the item_stratregy_invest_title layout to a ConstraintLayout root holding tv_check and
 * tv_title. inflate inflates and optionally attaches the views, then calls bind. bind looks up the
 * two children in order and builds the binding only if neither is missing.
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

/**
 * Instances come only from bind through the private constructor. Every field is final and set to a
 * non-null view.
 */
public final class ItemStratregyInvestTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvCheck;
    @NonNull
    public final TextView tvTitle;

    private ItemStratregyInvestTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull TextView tvCheck, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.tvCheck = tvCheck;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemStratregyInvestTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so it returns the new root for bind. addView then
     * attaches it, which needs a non-null parent when attachToParent is true.
     */
    @NonNull
    public static ItemStratregyInvestTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_stratregy_invest_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStratregyInvestTitleBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup. A non-ConstraintLayout root throws
        // ClassCastException ahead of any missing-view error.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // id is set before each lookup so the exception reports the exact ID that was not found.
        int id = R.id.tv_check;
        TextView tvCheck = rootView.findViewById(R.id.tv_check);
        if (tvCheck != null) {
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle != null) {
                return new ItemStratregyInvestTitleBinding((ConstraintLayout) rootView, container, tvCheck, tvTitle);
            }
        }
        // If tv_check is found but tv_title is not, id holds R.id.tv_title and the message names
        // that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
