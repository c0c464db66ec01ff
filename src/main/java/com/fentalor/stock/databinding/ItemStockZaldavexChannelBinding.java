/*
 * Binds the item_stock_zaldavex_channel layout, which has a ConstraintLayout root over an
 * ImageView and two TextViews. inflate creates the view tree and delegates to bind. bind looks up
 * the three ids in order and returns the binding, or throws a NullPointerException naming the id
 * that is missing.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

/**
 * Holds the views of the item_stock_zaldavex_channel layout. All fields are non-null after bind.
 */
public final class ItemStockZaldavexChannelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView zaldavexChannelIc;

    @NonNull
    public final TextView valueGrade;

    @NonNull
    public final TextView valueLabel;

    /**
     * Holds the same object as rootView. bind passes the root for both parameters, so this field
     * and getRoot() are two names for one view.
     */
    @NonNull
    public final ConstraintLayout container;

    private ItemStockZaldavexChannelBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ImageView zaldavexChannelIc, @NonNull TextView valueGrade,
                                          @NonNull TextView valueLabel, @NonNull ConstraintLayout container) {
        this.rootView = rootView;
        this.zaldavexChannelIc = zaldavexChannelIc;
        this.valueGrade = valueGrade;
        this.valueLabel = valueLabel;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStockZaldavexChannelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached, and the root element's layout_ attributes are not
        // applied until the caller adds the root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStockZaldavexChannelBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies LayoutParams here. Attaching happens separately
        // below and only when requested.
        View root = inflater.inflate(R.layout.item_stock_zaldavex_channel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStockZaldavexChannelBinding bind(@NonNull View rootView) {
        int id;
        // A break from any null check jumps past the return to the error path. id then still holds
        // the id of the lookup that failed.
        missingId:
        {
            id = R.id.zaldavex_channel_ic;
            ImageView zaldavexChannelIc = rootView.findViewById(id);
            if (zaldavexChannelIc == null) {
                break missingId;
            }

            id = R.id.value_grade;
            TextView valueGrade = rootView.findViewById(id);
            if (valueGrade == null) {
                break missingId;
            }

            id = R.id.value_label;
            TextView valueLabel = rootView.findViewById(id);
            if (valueLabel == null) {
                break missingId;
            }

            // container is not looked up by id; it is the root itself. This cast throws
            // ClassCastException for a root that is not a ConstraintLayout, which happens after
            // all three lookups have passed.
            ConstraintLayout container = (ConstraintLayout) rootView;
            return new ItemStockZaldavexChannelBinding((ConstraintLayout) rootView, zaldavexChannelIc,
                    valueGrade, valueLabel, container);
        }
        // Example: if value_label is absent, the first two lookups succeed and id is left at
        // R.id.value_label. Its resource name then appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
