package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for view_stock_ah_tips. The stubs of the extra tips under the quote (insight, related stock, events, news, gold value, handicap, post-market, A/H and ADR tips). The field names are the ones the tips view reads. All views are required.
 */
public final class ViewStockAhTipsBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final ViewStub n;

    @NonNull
    public final ViewStub t;

    @NonNull
    public final ViewStub q;

    @NonNull
    public final ViewStub s;

    @NonNull
    public final ViewStub r;

    @NonNull
    public final ViewStub p;

    @NonNull
    public final ViewStub o;

    @NonNull
    public final ViewStub m;

    @NonNull
    public final ViewStub c;

    @NonNull
    public final ViewStub b;

    private ViewStockAhTipsBinding(@NonNull ViewGroup rootView, @NonNull ViewStub n, @NonNull ViewStub t, @NonNull ViewStub q, @NonNull ViewStub s, @NonNull ViewStub r, @NonNull ViewStub p, @NonNull ViewStub o, @NonNull ViewStub m, @NonNull ViewStub c, @NonNull ViewStub b) {
        this.rootView = rootView;
        this.n = n;
        this.t = t;
        this.q = q;
        this.s = s;
        this.r = r;
        this.p = p;
        this.o = o;
        this.m = m;
        this.c = c;
        this.b = b;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockAhTipsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_stock_ah_tips, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewStockAhTipsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.insight_view_stub;
            ViewStub n = rootView.findViewById(id);
            if (n == null) {
                break missingId;
            }

            id = R.id.related_stock_view_stub;
            ViewStub t = rootView.findViewById(id);
            if (t == null) {
                break missingId;
            }

            id = R.id.event_stock_view_stub;
            ViewStub q = rootView.findViewById(id);
            if (q == null) {
                break missingId;
            }

            id = R.id.stock_marquee_new_stub;
            ViewStub s = rootView.findViewById(id);
            if (s == null) {
                break missingId;
            }

            id = R.id.gold_value_view_stub;
            ViewStub r = rootView.findViewById(id);
            if (r == null) {
                break missingId;
            }

            id = R.id.simple_handicap_stub;
            ViewStub p = rootView.findViewById(id);
            if (p == null) {
                break missingId;
            }

            id = R.id.post_fixed_stub;
            ViewStub o = rootView.findViewById(id);
            if (o == null) {
                break missingId;
            }

            id = R.id.ah_tip_stub;
            ViewStub m = rootView.findViewById(id);
            if (m == null) {
                break missingId;
            }

            id = R.id.adr_tip_stub;
            ViewStub c = rootView.findViewById(id);
            if (c == null) {
                break missingId;
            }

            id = R.id.adr_h_view_stub;
            ViewStub b = rootView.findViewById(id);
            if (b == null) {
                break missingId;
            }

            return new ViewStockAhTipsBinding((ViewGroup) rootView, n, t, q, s, r, p, o, m, c, b);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
