/*
 * Binds three TextViews from item_warrant_trend after its views have been added into a caller's
 * ViewGroup. inflate attaches the layout to parent and then calls bind on parent, so the search
 * and the stored root are both the parent.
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
 * Typed view references for R.layout.item_warrant_trend (a merge layout: its views go into the parent given).
 */
public final class ItemWarrantTrendBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvTrendRatio;

    @NonNull
    public final TextView tvTrendTitle;

    @NonNull
    public final TextView tvTrendAmount;

    private ItemWarrantTrendBinding(@NonNull View rootView, @NonNull TextView tvTrendRatio, @NonNull TextView tvTrendTitle, @NonNull TextView tvTrendAmount) {
        this.rootView = rootView;
        this.tvTrendRatio = tvTrendRatio;
        this.tvTrendTitle = tvTrendTitle;
        this.tvTrendAmount = tvTrendAmount;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWarrantTrendBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The attached views are added to parent after any children it already has.
        inflater.inflate(R.layout.item_warrant_trend, parent);
        // Because the lookup runs over all of parent, calling inflate twice on the same parent
        // would make bind find the views from the first inflation.
        return bind(parent);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ItemWarrantTrendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first miss, so only one missing id is
            // reported even if several are absent.
            id = R.id.tv_trend_ratio;
            TextView tvTrendRatio = rootView.findViewById(id);
            if (tvTrendRatio == null) {
                break missingId;
            }

            id = R.id.tv_trend_title;
            TextView tvTrendTitle = rootView.findViewById(id);
            if (tvTrendTitle == null) {
                break missingId;
            }

            id = R.id.tv_trend_amount;
            TextView tvTrendAmount = rootView.findViewById(id);
            if (tvTrendAmount == null) {
                break missingId;
            }

            return new ItemWarrantTrendBinding(rootView, tvTrendRatio, tvTrendTitle, tvTrendAmount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
