/*
 * Binds the item_subscribe_tap layout, whose LinearLayout root holds one required TextView,
 * tv_item. inflate creates the root and calls bind, which throws a NullPointerException naming
 * tv_item if that view is absent.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class ItemSubscribeTapBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvItem;

    private ItemSubscribeTapBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItem) {
        this.rootView = rootView;
        this.tvItem = tvItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubscribeTapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubscribeTapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_subscribe_tap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubscribeTapBinding bind(@NonNull View rootView) {
        // With a single lookup there is no labelled block; the same id value feeds both the search
        // and the error message.
        int id = R.id.tv_item;
        TextView tvItem = rootView.findViewById(id);
        if (tvItem == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: "
                    .concat(missingId));
        }

        // The root is cast only after the lookup succeeds, so a root that is not a LinearLayout
        // throws ClassCastException here.
        return new ItemSubscribeTapBinding((LinearLayout) rootView, tvItem);
    }
}
