/*
 * Exposes the ten text views of view_stock_index_traditional: five for the tvHsi row and five for
 * the tvHscei row, each with name, price, change, range and amount. inflate merges the layout into
 * a caller's container and binds against it; bind can also be used on a container populated
 * elsewhere. Lookups go through the tvHsi views first, then the tvHscei ones, and the first absent
 * id ends the search with an exception naming it. Instances come only from bind, so no field is
 * ever null.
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
 * Binding for view_stock_index_traditional. The two index rows (name, price, change, range, amount) of the traditional quote. All views are required.
 */
public final class ViewStockIndexTraditionalBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    /**
     * The five tvHsi fields and the five tvHscei fields mirror each other, so code filling both
     * rows can treat them as parallel sets.
     */
    @NonNull
    public final TextView tvHsiName;

    @NonNull
    public final TextView tvHsiPrice;

    @NonNull
    public final TextView tvHsiChange;

    @NonNull
    public final TextView tvHsiRange;

    @NonNull
    public final TextView tvHsiAmount;

    @NonNull
    public final TextView tvHsceiName;

    @NonNull
    public final TextView tvHsceiPrice;

    @NonNull
    public final TextView tvHsceiChange;

    @NonNull
    public final TextView tvHsceiRange;

    @NonNull
    public final TextView tvHsceiAmount;

    /**
     * Argument order follows the lookup order in bind; since every parameter after the root is a
     * TextView, swapping two would compile and silently cross the fields.
     */
    private ViewStockIndexTraditionalBinding(@NonNull ViewGroup rootView, @NonNull TextView tvHsiName, @NonNull TextView tvHsiPrice, @NonNull TextView tvHsiChange, @NonNull TextView tvHsiRange, @NonNull TextView tvHsiAmount, @NonNull TextView tvHsceiName, @NonNull TextView tvHsceiPrice, @NonNull TextView tvHsceiChange, @NonNull TextView tvHsceiRange, @NonNull TextView tvHsceiAmount) {
        this.rootView = rootView;
        this.tvHsiName = tvHsiName;
        this.tvHsiPrice = tvHsiPrice;
        this.tvHsiChange = tvHsiChange;
        this.tvHsiRange = tvHsiRange;
        this.tvHsiAmount = tvHsiAmount;
        this.tvHsceiName = tvHsceiName;
        this.tvHsceiPrice = tvHsceiPrice;
        this.tvHsceiChange = tvHsceiChange;
        this.tvHsceiRange = tvHsceiRange;
        this.tvHsceiAmount = tvHsceiAmount;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockIndexTraditionalBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Adds the merged children to parent; calling this twice on the same parent adds a second
        // copy, and the second binding would still find the first copy's views, since they come
        // first in the tree.
        inflater.inflate(R.layout.view_stock_index_traditional, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockIndexTraditionalBinding bind(@NonNull View rootView) {
        // Tracks the id under lookup so the message after the block names the missing one.
        int id;
        missingId: {
            // All ten ids must exist with TextView-compatible elements; a match of another class
            // throws ClassCastException on assignment.
            id = R.id.tv_hsi_name;
            TextView tvHsiName = rootView.findViewById(id);
            if (tvHsiName == null) {
                break missingId;
            }

            id = R.id.tv_hsi_price;
            TextView tvHsiPrice = rootView.findViewById(id);
            if (tvHsiPrice == null) {
                break missingId;
            }

            id = R.id.tv_hsi_change;
            TextView tvHsiChange = rootView.findViewById(id);
            if (tvHsiChange == null) {
                break missingId;
            }

            id = R.id.tv_hsi_range;
            TextView tvHsiRange = rootView.findViewById(id);
            if (tvHsiRange == null) {
                break missingId;
            }

            id = R.id.tv_hsi_amount;
            TextView tvHsiAmount = rootView.findViewById(id);
            if (tvHsiAmount == null) {
                break missingId;
            }

            id = R.id.tv_hscei_name;
            TextView tvHsceiName = rootView.findViewById(id);
            if (tvHsceiName == null) {
                break missingId;
            }

            id = R.id.tv_hscei_price;
            TextView tvHsceiPrice = rootView.findViewById(id);
            if (tvHsceiPrice == null) {
                break missingId;
            }

            id = R.id.tv_hscei_change;
            TextView tvHsceiChange = rootView.findViewById(id);
            if (tvHsceiChange == null) {
                break missingId;
            }

            id = R.id.tv_hscei_range;
            TextView tvHsceiRange = rootView.findViewById(id);
            if (tvHsceiRange == null) {
                break missingId;
            }

            id = R.id.tv_hscei_amount;
            TextView tvHsceiAmount = rootView.findViewById(id);
            if (tvHsceiAmount == null) {
                break missingId;
            }

            return new ViewStockIndexTraditionalBinding((ViewGroup) rootView, tvHsiName, tvHsiPrice, tvHsiChange, tvHsiRange, tvHsiAmount, tvHsceiName, tvHsceiPrice, tvHsceiChange, tvHsceiRange, tvHsceiAmount);
        }
        // A missing tv_hscei_price, for example, gives a message ending in :id/tv_hscei_price, and
        // the five tvHsi views already found are dropped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
