/*
 * Binds the item_stratregy_etf_title layout to a ConstraintLayout root with tv_check and tv_title
 * children. inflate creates and optionally attaches the view tree, then calls bind. bind returns a
 * binding only if both lookups succeed.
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
 * Instances come only through bind, because the constructor is private. Each field is set once and
 * is never null.
 */
public final class ItemStratregyEtfTitleBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvCheck;
    @NonNull
    public final TextView tvTitle;

    private ItemStratregyEtfTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull TextView tvCheck, @NonNull TextView tvTitle) {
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
    public static ItemStratregyEtfTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done with addView after inflating so that bind receives the new root. Passing
     * attach true to the inflater would return parent instead.
     */
    @NonNull
    public static ItemStratregyEtfTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_stratregy_etf_title, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStratregyEtfTitleBinding bind(@NonNull View rootView) {
        // The root is cast before either lookup. A root that is not a ConstraintLayout fails with
        // ClassCastException before any missing view is reported.
        ConstraintLayout container = (ConstraintLayout) rootView;
        // id holds the ID of the current lookup so the error names the first missing view.
        int id = R.id.tv_check;
        TextView tvCheck = rootView.findViewById(R.id.tv_check);
        if (tvCheck != null) {
            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle != null) {
                return new ItemStratregyEtfTitleBinding((ConstraintLayout) rootView, container, tvCheck, tvTitle);
            }
        }
        // The message comes from getResourceName(id). With tv_check present but tv_title absent,
        // it names tv_title.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
