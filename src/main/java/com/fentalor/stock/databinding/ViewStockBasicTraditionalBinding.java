/*
 * Binds view_stock_basic_traditional, a merge layout: inflate adds its views straight into a
 * required parent, and bind then treats that parent as the root. bind finds eight views by id and
 * keeps them in final fields: six TextViews, a StockPriceView and an ImageView. The first id it
 * cannot find is named in a NullPointerException. getRoot returns the parent passed in, not a view
 * from the layout.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.stockdetail.StockPriceView;

/**
 * Binding for view_stock_basic_traditional. The price block of the traditional quote: price, change, high, open, low and previous close. The field names are the ones the view reads. All views are required.
 */
public final class ViewStockBasicTraditionalBinding implements ViewBinding {
    /**
     * This is the caller's ViewGroup when the binding comes from inflate. When bind is called
     * directly, it is whatever view was passed, cast to ViewGroup.
     */
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final TextView tvPriceLabel;

    /**
     * Named like the TextViews but typed as StockPriceView, so the layout must declare
     * tv_price_now as that class or a subclass.
     */
    @NonNull
    public final StockPriceView tvPriceNow;

    @NonNull
    public final TextView tvPriceChange;

    @NonNull
    public final TextView tvHigh;

    @NonNull
    public final TextView tvOpen;

    @NonNull
    public final TextView tvLow;

    @NonNull
    public final TextView tvPrevClose;

    @NonNull
    public final ImageView ivQuoteRefresh;

    private ViewStockBasicTraditionalBinding(@NonNull ViewGroup rootView, @NonNull TextView tvPriceLabel, @NonNull StockPriceView tvPriceNow, @NonNull TextView tvPriceChange, @NonNull TextView tvHigh, @NonNull TextView tvOpen, @NonNull TextView tvLow, @NonNull TextView tvPrevClose, @NonNull ImageView ivQuoteRefresh) {
        this.rootView = rootView;
        this.tvPriceLabel = tvPriceLabel;
        this.tvPriceNow = tvPriceNow;
        this.tvPriceChange = tvPriceChange;
        this.tvHigh = tvHigh;
        this.tvOpen = tvOpen;
        this.tvLow = tvLow;
        this.tvPrevClose = tvPrevClose;
        this.ivQuoteRefresh = ivQuoteRefresh;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockBasicTraditionalBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to parent because parent is non-null. There is no
        // detached form, since a merge has no root of its own.
        inflater.inflate(R.layout.view_stock_basic_traditional, parent);
        // The lookups then run over all of parent, so ids shared with views parent already holds
        // may resolve to those views.
        return bind(parent);
    }

    @NonNull
    public static ViewStockBasicTraditionalBinding bind(@NonNull View rootView) {
        int id;
        // The order runs from tv_price_label first to iv_quote_refresh last. For example, if only
        // iv_quote_refresh is absent, seven views are found and the message names
        // iv_quote_refresh.
        missingId: {
            id = R.id.tv_price_label;
            TextView tvPriceLabel = rootView.findViewById(id);
            if (tvPriceLabel == null) {
                break missingId;
            }

            id = R.id.tv_price_now;
            // The generic findViewById result is cast on assignment. A tv_price_now of another
            // type throws ClassCastException here, not the missing-view exception.
            StockPriceView tvPriceNow = rootView.findViewById(id);
            if (tvPriceNow == null) {
                break missingId;
            }

            id = R.id.tv_price_change;
            TextView tvPriceChange = rootView.findViewById(id);
            if (tvPriceChange == null) {
                break missingId;
            }

            id = R.id.tv_high;
            TextView tvHigh = rootView.findViewById(id);
            if (tvHigh == null) {
                break missingId;
            }

            id = R.id.tv_open;
            TextView tvOpen = rootView.findViewById(id);
            if (tvOpen == null) {
                break missingId;
            }

            id = R.id.tv_low;
            TextView tvLow = rootView.findViewById(id);
            if (tvLow == null) {
                break missingId;
            }

            id = R.id.tv_prev_close;
            TextView tvPrevClose = rootView.findViewById(id);
            if (tvPrevClose == null) {
                break missingId;
            }

            id = R.id.iv_quote_refresh;
            ImageView ivQuoteRefresh = rootView.findViewById(id);
            if (ivQuoteRefresh == null) {
                break missingId;
            }

            // All eight views are non-null here. The private constructor is the only way to get an
            // instance, so every binding holds a full set.
            return new ViewStockBasicTraditionalBinding((ViewGroup) rootView, tvPriceLabel, tvPriceNow, tvPriceChange, tvHigh, tvOpen, tvLow, tvPrevClose, ivQuoteRefresh);
        }
        // This runs only after a break, with id left on the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
