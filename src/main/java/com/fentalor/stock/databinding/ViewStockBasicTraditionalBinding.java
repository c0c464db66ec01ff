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
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final TextView v;

    @NonNull
    public final StockPriceView u;

    @NonNull
    public final TextView c;

    @NonNull
    public final TextView m;

    @NonNull
    public final TextView q;

    @NonNull
    public final TextView o;

    @NonNull
    public final TextView s;

    @NonNull
    public final ImageView b;

    private ViewStockBasicTraditionalBinding(@NonNull ViewGroup rootView, @NonNull TextView v, @NonNull StockPriceView u, @NonNull TextView c, @NonNull TextView m, @NonNull TextView q, @NonNull TextView o, @NonNull TextView s, @NonNull ImageView b) {
        this.rootView = rootView;
        this.v = v;
        this.u = u;
        this.c = c;
        this.m = m;
        this.q = q;
        this.o = o;
        this.s = s;
        this.b = b;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockBasicTraditionalBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_stock_basic_traditional, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockBasicTraditionalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_price_label;
            TextView v = rootView.findViewById(id);
            if (v == null) {
                break missingId;
            }

            id = R.id.tv_price_now;
            StockPriceView u = rootView.findViewById(id);
            if (u == null) {
                break missingId;
            }

            id = R.id.tv_price_change;
            TextView c = rootView.findViewById(id);
            if (c == null) {
                break missingId;
            }

            id = R.id.tv_high;
            TextView m = rootView.findViewById(id);
            if (m == null) {
                break missingId;
            }

            id = R.id.tv_open;
            TextView q = rootView.findViewById(id);
            if (q == null) {
                break missingId;
            }

            id = R.id.tv_low;
            TextView o = rootView.findViewById(id);
            if (o == null) {
                break missingId;
            }

            id = R.id.tv_prev_close;
            TextView s = rootView.findViewById(id);
            if (s == null) {
                break missingId;
            }

            id = R.id.iv_quote_refresh;
            ImageView b = rootView.findViewById(id);
            if (b == null) {
                break missingId;
            }

            return new ViewStockBasicTraditionalBinding((ViewGroup) rootView, v, u, c, m, q, o, s, b);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
