/*
 * Binds the six TextViews that a layout adds straight into a caller's ViewGroup. inflate adds the
 * views to the parent and then runs bind on that parent, so the binding's root is the parent
 * itself rather than a view the layout creates. bind checks the six ids in a fixed order and
 * throws on the first one missing.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Typed view references for R.layout.item_stock_info2 (a merge layout: its views go into the parent given).
 */
public final class ItemStockInfo2Binding implements ViewBinding {
    /**
     * The view that bind searched; after inflate this is the caller's container, not a view
     * created from this layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvChange;

    @NonNull
    public final TextView tvDelay;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvRatio;

    @NonNull
    public final TextView tvStockCode;

    @NonNull
    public final TextView tvStockName;

    private ItemStockInfo2Binding(@NonNull View rootView, @NonNull TextView tvChange, @NonNull TextView tvDelay, @NonNull TextView tvPrice, @NonNull TextView tvRatio, @NonNull TextView tvStockCode, @NonNull TextView tvStockName) {
        this.rootView = rootView;
        this.tvChange = tvChange;
        this.tvDelay = tvDelay;
        this.tvPrice = tvPrice;
        this.tvRatio = tvRatio;
        this.tvStockCode = tvStockCode;
        this.tvStockName = tvStockName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStockInfo2Binding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null root and no attach flag, the inflater attaches the new views to parent,
        // which is what lets bind find them there.
        inflater.inflate(R.layout.item_stock_info2, parent);
        // The search covers all of parent's tree, not only the views just added, so an earlier
        // child of parent that already uses one of these ids would be found instead.
        return bind(parent);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ItemStockInfo2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_change;
            TextView tvChange = rootView.findViewById(id);
            if (tvChange == null) {
                break missingId;
            }

            id = R.id.tv_delay;
            TextView tvDelay = rootView.findViewById(id);
            if (tvDelay == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_ratio;
            TextView tvRatio = rootView.findViewById(id);
            if (tvRatio == null) {
                break missingId;
            }

            id = R.id.tv_stock_code;
            TextView tvStockCode = rootView.findViewById(id);
            if (tvStockCode == null) {
                break missingId;
            }

            id = R.id.tv_stock_name;
            TextView tvStockName = rootView.findViewById(id);
            if (tvStockName == null) {
                break missingId;
            }

            // No cast here: rootView is kept as a plain View because the parent can be any
            // ViewGroup type.
            return new ItemStockInfo2Binding(rootView, tvChange, tvDelay, tvPrice, tvRatio, tvStockCode, tvStockName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
