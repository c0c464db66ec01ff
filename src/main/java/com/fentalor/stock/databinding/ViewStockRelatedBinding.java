/*
 * Exposes the five text views of view_stock_related, so a caller can fill the name, price, change,
 * stockRelatedRoc and time views without looking them up. inflate merges the layout into a parent
 * and binds against it. bind tries the ids in the same order as the fields and throws at the first
 * absent one. Every field is a TextView, so a layout element of another class under one of these
 * ids ends in ClassCastException.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_related. The related stock (name, price, change, rate, time). All views are required.
 */
public final class ViewStockRelatedBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final TextView stockRelatedName;

    @NonNull
    public final TextView stockRelatedPrice;

    @NonNull
    public final TextView stockRelatedChange;

    @NonNull
    public final TextView stockRelatedRoc;

    @NonNull
    public final TextView usTimeTv;

    /**
     * All five views share the TextView type, so the compiler cannot catch arguments passed in the
     * wrong order; the call in bind keeps them aligned with the fields.
     */
    private ViewStockRelatedBinding(@NonNull ViewGroup rootView, @NonNull TextView stockRelatedName, @NonNull TextView stockRelatedPrice, @NonNull TextView stockRelatedChange, @NonNull TextView stockRelatedRoc, @NonNull TextView usTimeTv) {
        this.rootView = rootView;
        this.stockRelatedName = stockRelatedName;
        this.stockRelatedPrice = stockRelatedPrice;
        this.stockRelatedChange = stockRelatedChange;
        this.stockRelatedRoc = stockRelatedRoc;
        this.usTimeTv = usTimeTv;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockRelatedBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Parent receives the merged children and serves as root.
        inflater.inflate(R.layout.view_stock_related, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockRelatedBinding bind(@NonNull View rootView) {
        // Always names the id being looked up so the exception can report it.
        int id;
        missingId: {
            id = R.id.stock_related_name;
            TextView stockRelatedName = rootView.findViewById(id);
            if (stockRelatedName == null) {
                break missingId;
            }

            id = R.id.stock_related_price;
            TextView stockRelatedPrice = rootView.findViewById(id);
            if (stockRelatedPrice == null) {
                break missingId;
            }

            id = R.id.stock_related_change;
            TextView stockRelatedChange = rootView.findViewById(id);
            if (stockRelatedChange == null) {
                break missingId;
            }

            id = R.id.stock_related_roc;
            TextView stockRelatedRoc = rootView.findViewById(id);
            if (stockRelatedRoc == null) {
                break missingId;
            }

            // Checked last, so a missing us_time_tv is reported only after the other four were
            // found.
            id = R.id.us_time_tv;
            TextView usTimeTv = rootView.findViewById(id);
            if (usTimeTv == null) {
                break missingId;
            }

            return new ViewStockRelatedBinding((ViewGroup) rootView, stockRelatedName, stockRelatedPrice, stockRelatedChange, stockRelatedRoc, usTimeTv);
        }
        // A missing stock_related_roc, for example, gives a message ending in
        // :id/stock_related_roc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
