/*
 * Binds the item_stratregy_fund_title layout to a ConstraintLayout root plus tv_check and
 * tv_title. inflate inflates the layout, attaches it only on request, and passes the root to bind.
 * bind checks both children and constructs the binding.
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
 * container and the private rootView hold the same object, since bind passes the cast root for
 * both.
 */
public final class ItemStratregyFundTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvCheck;
    @NonNull
    public final TextView tvTitle;

    private ItemStratregyFundTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull TextView tvCheck, @NonNull TextView tvTitle) {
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

    /**
     * This uses a null parent and no attaching, so the root gets no LayoutParams from inflation
     * and must be added to a parent by the caller.
     */
    @NonNull
    public static ItemStratregyFundTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStratregyFundTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater create LayoutParams for it. attach stays false so the
        // inflated root, not parent, is returned.
        View root = inflater.inflate(R.layout.item_stratregy_fund_title, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true fails at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStratregyFundTitleBinding bind(@NonNull View rootView) {
        // The cast precedes the lookups. A root of another type throws ClassCastException before
        // tv_check is searched.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // id follows the current lookup and is used in the error message when a view is missing.
        int id = R.id.tv_check;
        TextView tvCheck = rootView.findViewById(R.id.tv_check);
        if (tvCheck != null) {
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle != null) {
                return new ItemStratregyFundTitleBinding((ConstraintLayout) rootView, container, tvCheck, tvTitle);
            }
        }
        // Only the first missing ID is reported. If both children are absent, the message names
        // tv_check.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
