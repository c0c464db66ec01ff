/*
 * Wraps one inflated item_traditional_pankou row, a LinearLayout with a key TextView and a value
 * TextView. The inflate overloads create the row and pass its root to bind, which looks up tv_key
 * and then tv_value and builds the binding only once both are found.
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

/**
 * Binding for item_traditional_pankou. One field of the traditional handicap. All views are required.
 */
public final class ItemTraditionalPankouBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvKey;

    @NonNull
    public final TextView tvValue;

    private ItemTraditionalPankouBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKey, @NonNull TextView tvValue) {
        this.rootView = rootView;
        this.tvKey = tvKey;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTraditionalPankouBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the row is created detached, and the caller has to add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTraditionalPankouBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_traditional_pankou, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTraditionalPankouBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_key;
            TextView tvKey = rootView.findViewById(id);
            // Breaking out of the labelled block skips the return and lands on the throw below,
            // with id still holding R.id.tv_key.
            if (tvKey == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TextView tvValue = rootView.findViewById(id);
            if (tvValue == null) {
                break missingId;
            }

            // Both lookups succeeded; the cast assumes the layout root is a LinearLayout.
            return new ItemTraditionalPankouBinding((LinearLayout) rootView, tvKey, tvValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
