/*
 * Wraps the single text view of layout_stock_deal_guide together with its LinearLayout root. There
 * is only the three-argument inflate, which builds the tree detached, optionally adds it to
 * parent, and passes the root to bind.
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
 * Binding for layout_stock_deal_guide. The US quote guide of the order book panel. The field names are the ones the view reads. All views are required.
 */
public final class LayoutStockDealGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDealGuideText;

    private LayoutStockDealGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDealGuideText) {
        this.rootView = rootView;
        this.tvDealGuideText = tvDealGuideText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Unlike most bindings alongside it, there is no one-argument form, so callers always state
     * parent and attachToParent.
     */
    @NonNull
    public static LayoutStockDealGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_stock_deal_guide, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStockDealGuideBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_deal_guide_text;
            TextView tvDealGuideText = rootView.findViewById(id);
            if (tvDealGuideText == null) {
                break missingId;
            }

            // Throws ClassCastException if the passed root is not a LinearLayout.
            return new LayoutStockDealGuideBinding((LinearLayout) rootView, tvDealGuideText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
