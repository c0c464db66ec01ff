package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_deal. The order book panel: US level tabs, buy/sell titles, row-count selector, ratio bar, guide and rows. The field names are the ones the view reads. All views are required.
 */
public final class ViewStockDealBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final LinearLayout B;

    @NonNull
    public final TextView v;

    @NonNull
    public final TextView w;

    @NonNull
    public final TextView c;

    @NonNull
    public final LinearLayout z;

    @NonNull
    public final TextView u;

    @NonNull
    public final TextView m;

    @NonNull
    public final Group q;

    @NonNull
    public final View y;

    @NonNull
    public final View A;

    @NonNull
    public final TextView t;

    @NonNull
    public final TextView x;

    @NonNull
    public final Group s;

    @NonNull
    public final LayoutStockDealGuideBinding o;

    @NonNull
    public final LinearLayout r;

    @NonNull
    public final TextView b;

    private ViewStockDealBinding(@NonNull ViewGroup rootView, @NonNull LinearLayout B, @NonNull TextView v, @NonNull TextView w, @NonNull TextView c, @NonNull LinearLayout z, @NonNull TextView u, @NonNull TextView m, @NonNull Group q, @NonNull View y, @NonNull View A, @NonNull TextView t, @NonNull TextView x, @NonNull Group s, @NonNull LayoutStockDealGuideBinding o, @NonNull LinearLayout r, @NonNull TextView b) {
        this.rootView = rootView;
        this.B = B;
        this.v = v;
        this.w = w;
        this.c = c;
        this.z = z;
        this.u = u;
        this.m = m;
        this.q = q;
        this.y = y;
        this.A = A;
        this.t = t;
        this.x = x;
        this.s = s;
        this.o = o;
        this.r = r;
        this.b = b;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockDealBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_stock_deal, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockDealBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_us_gear;
            LinearLayout B = rootView.findViewById(id);
            if (B == null) {
                break missingId;
            }

            id = R.id.tv_gear_nasdaq;
            TextView v = rootView.findViewById(id);
            if (v == null) {
                break missingId;
            }

            id = R.id.tv_gear_national;
            TextView w = rootView.findViewById(id);
            if (w == null) {
                break missingId;
            }

            id = R.id.tv_buy_title;
            TextView c = rootView.findViewById(id);
            if (c == null) {
                break missingId;
            }

            id = R.id.ll_grade_select;
            LinearLayout z = rootView.findViewById(id);
            if (z == null) {
                break missingId;
            }

            id = R.id.tv_grade_count;
            TextView u = rootView.findViewById(id);
            if (u == null) {
                break missingId;
            }

            id = R.id.tv_sell_title;
            TextView m = rootView.findViewById(id);
            if (m == null) {
                break missingId;
            }

            id = R.id.group_deal_title;
            Group q = rootView.findViewById(id);
            if (q == null) {
                break missingId;
            }

            id = R.id.view_buy_ratio;
            View y = rootView.findViewById(id);
            if (y == null) {
                break missingId;
            }

            id = R.id.view_sell_ratio;
            View A = rootView.findViewById(id);
            if (A == null) {
                break missingId;
            }

            id = R.id.tv_buy_percent;
            TextView t = rootView.findViewById(id);
            if (t == null) {
                break missingId;
            }

            id = R.id.tv_sell_percent;
            TextView x = rootView.findViewById(id);
            if (x == null) {
                break missingId;
            }

            id = R.id.group_deal_ratio;
            Group s = rootView.findViewById(id);
            if (s == null) {
                break missingId;
            }

            id = R.id.layout_deal_guide;
            View oView = rootView.findViewById(id);
            if (oView == null) {
                break missingId;
            }
            LayoutStockDealGuideBinding o = LayoutStockDealGuideBinding.bind(oView);

            id = R.id.ll_grade_rows;
            LinearLayout r = rootView.findViewById(id);
            if (r == null) {
                break missingId;
            }

            id = R.id.tv_deal_permission;
            TextView b = rootView.findViewById(id);
            if (b == null) {
                break missingId;
            }

            return new ViewStockDealBinding((ViewGroup) rootView, B, v, w, c, z, u, m, q, y, A, t, x, s, o, r, b);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
