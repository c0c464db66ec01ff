/*
 * Binds the item_strategy_title layout, whose root must be a ConstraintLayout with tv_more and
 * tv_title children. inflate creates and optionally attaches the views, then bind checks both IDs
 * and builds the binding.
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
 * container and getRoot return the same ConstraintLayout, so either can be used to reach the root.
 */
public final class ItemStrategyTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvMore;
    @NonNull
    public final TextView tvTitle;

    private ItemStrategyTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull TextView tvMore, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.container = container;
        this.tvMore = tvMore;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemStrategyTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets attach false, so it returns the root rather than parent. A true
     * attachToParent then needs a non-null parent for addView.
     */
    @NonNull
    public static ItemStrategyTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_strategy_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrategyTitleBinding bind(@NonNull View rootView) {
        // Here the cast runs before any lookup, so a root of another type throws
        // ClassCastException even when both children exist.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // id records the ID being looked up so the exception names whichever view is missing.
        int id = R.id.tv_more;
        TextView tvMore = rootView.findViewById(R.id.tv_more);
        if (tvMore != null) {
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle != null) {
                return new ItemStrategyTitleBinding((ConstraintLayout) rootView, container, tvMore, tvTitle);
            }
        }
        // If tv_more is missing, tv_title is never looked up and the message names tv_more.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
