/*
 * Finds the two text views of layout_stock_open after inflating that layout straight into a given
 * parent. Because the views go into parent and bind then searches parent, the binding's root is
 * the parent itself rather than a new view.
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
 * Binding for layout_stock_open. Guide to open the order book depth, merged into its StallGuideView. All views are required.
 */
public final class LayoutStockOpenBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView dealGuideTv;

    @NonNull
    public final TextView dealGuideBtn;

    private LayoutStockOpenBinding(@NonNull View rootView, @NonNull TextView dealGuideTv, @NonNull TextView dealGuideBtn) {
        this.rootView = rootView;
        this.dealGuideTv = dealGuideTv;
        this.dealGuideBtn = dealGuideBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStockOpenBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument form attaches to a non-null parent at once. parent must not be null,
        // because bind is called on it next.
        inflater.inflate(R.layout.layout_stock_open, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutStockOpenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.deal_guide_tv;
            // The lookup runs across all of parent's children, so if parent already holds a view
            // with this id, findViewById may return that view instead of the one just inflated.
            TextView dealGuideTv = rootView.findViewById(id);
            if (dealGuideTv == null) {
                break missingId;
            }

            id = R.id.deal_guide_btn;
            TextView dealGuideBtn = rootView.findViewById(id);
            if (dealGuideBtn == null) {
                break missingId;
            }

            return new LayoutStockOpenBinding(rootView, dealGuideTv, dealGuideBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
