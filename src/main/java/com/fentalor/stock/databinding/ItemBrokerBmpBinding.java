/*
 * Wraps one item_broker_bmp row. inflate creates the LinearLayout root under an optional parent,
 * and bind fetches three TextViews from it: textNumber, textBroker and textHoldVolume. A holder of
 * the binding reaches these views through its fields without any further lookups.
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
 * Binding for item_broker_bmp. One broker holdings row. All views are required.
 */
public final class ItemBrokerBmpBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textNumber;

    @NonNull
    public final TextView textBroker;

    @NonNull
    public final TextView textHoldVolume;

    private ItemBrokerBmpBinding(@NonNull LinearLayout rootView, @NonNull TextView textNumber, @NonNull TextView textBroker, @NonNull TextView textHoldVolume) {
        this.rootView = rootView;
        this.textNumber = textNumber;
        this.textBroker = textBroker;
        this.textHoldVolume = textHoldVolume;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBrokerBmpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBrokerBmpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent, the row gets that parent's layout params even when not attached.
        // Attaching happens only through addView when attachToParent is true, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_broker_bmp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBrokerBmpBinding bind(@NonNull View rootView) {
        int id;
        // Each id is written before its lookup, so the failure path can report which of the three
        // views was not found.
        missingId: {
            id = R.id.text_number;
            TextView textNumber = rootView.findViewById(id);
            if (textNumber == null) {
                break missingId;
            }

            id = R.id.text_broker;
            TextView textBroker = rootView.findViewById(id);
            if (textBroker == null) {
                break missingId;
            }

            id = R.id.text_hold_volume;
            TextView textHoldVolume = rootView.findViewById(id);
            if (textHoldVolume == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other type throws
            // ClassCastException.
            return new ItemBrokerBmpBinding((LinearLayout) rootView, textNumber, textBroker, textHoldVolume);
        }
        // If only text_hold_volume is absent, the first two lookups succeed, id ends as
        // R.id.text_hold_volume, and that entry name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
