/*
 * Wraps the marquee and close button of view_stock_gold_value so callers reach them as fields
 * instead of repeating lookups. inflate merges the layout into the given parent and then binds
 * against that parent. bind on its own works on any container that already has both ids.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.gongwen.marqueen.MarqueeView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_gold_value. The scrolling gold-value line with its close button. All views are required.
 */
public final class ViewStockGoldValueBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    /**
     * Same library type as in view_stock_event, but here looked up under marquee_view.
     */
    @NonNull
    public final MarqueeView marqueeView;

    @NonNull
    public final ImageView ivClose;

    private ViewStockGoldValueBinding(@NonNull ViewGroup rootView, @NonNull MarqueeView marqueeView, @NonNull ImageView ivClose) {
        this.rootView = rootView;
        this.marqueeView = marqueeView;
        this.ivClose = ivClose;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockGoldValueBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The inflated children exist only as children of parent, which is why bind is given
        // parent rather than the inflate result.
        inflater.inflate(R.layout.view_stock_gold_value, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockGoldValueBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.marquee_view;
            MarqueeView marqueeView = rootView.findViewById(id);
            if (marqueeView == null) {
                break missingId;
            }

            // iv_close is also an id in view_stock_event, so a parent holding both layouts would
            // give this lookup whichever iv_close comes first in tree order.
            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            return new ViewStockGoldValueBinding((ViewGroup) rootView, marqueeView, ivClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
