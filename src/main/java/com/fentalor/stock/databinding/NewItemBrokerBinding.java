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
 * Binding for new_item_broker. One broker queue row: on each side either a broker (id and name) or an order-book level (index, price, volume, order count). The field names are the ones the row view reads. All views are required.
 */
public final class NewItemBrokerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout q;

    @NonNull
    public final LinearLayout s;

    @NonNull
    public final TextView y;

    @NonNull
    public final TextView A;

    @NonNull
    public final TextView z;

    @NonNull
    public final TextView x;

    @NonNull
    public final TextView m;

    @NonNull
    public final TextView n;

    @NonNull
    public final LinearLayout p;

    @NonNull
    public final LinearLayout r;

    @NonNull
    public final TextView u;

    @NonNull
    public final TextView w;

    @NonNull
    public final TextView v;

    @NonNull
    public final TextView t;

    @NonNull
    public final TextView b;

    @NonNull
    public final TextView c;

    private NewItemBrokerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout q, @NonNull LinearLayout s, @NonNull TextView y, @NonNull TextView A, @NonNull TextView z, @NonNull TextView x, @NonNull TextView m, @NonNull TextView n, @NonNull LinearLayout p, @NonNull LinearLayout r, @NonNull TextView u, @NonNull TextView w, @NonNull TextView v, @NonNull TextView t, @NonNull TextView b, @NonNull TextView c) {
        this.rootView = rootView;
        this.q = q;
        this.s = s;
        this.y = y;
        this.A = A;
        this.z = z;
        this.x = x;
        this.m = m;
        this.n = n;
        this.p = p;
        this.r = r;
        this.u = u;
        this.w = w;
        this.v = v;
        this.t = t;
        this.b = b;
        this.c = c;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewItemBrokerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewItemBrokerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_item_broker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewItemBrokerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bid_broker_group;
            LinearLayout q = rootView.findViewById(id);
            if (q == null) {
                break missingId;
            }

            id = R.id.bid_stall_group;
            LinearLayout s = rootView.findViewById(id);
            if (s == null) {
                break missingId;
            }

            id = R.id.bid_index_tv;
            TextView y = rootView.findViewById(id);
            if (y == null) {
                break missingId;
            }

            id = R.id.bid_price_tv;
            TextView A = rootView.findViewById(id);
            if (A == null) {
                break missingId;
            }

            id = R.id.bid_volume_tv;
            TextView z = rootView.findViewById(id);
            if (z == null) {
                break missingId;
            }

            id = R.id.bid_count_tv;
            TextView x = rootView.findViewById(id);
            if (x == null) {
                break missingId;
            }

            id = R.id.bid_broker_id_tv;
            TextView m = rootView.findViewById(id);
            if (m == null) {
                break missingId;
            }

            id = R.id.bid_broker_name_tv;
            TextView n = rootView.findViewById(id);
            if (n == null) {
                break missingId;
            }

            id = R.id.ask_broker_group;
            LinearLayout p = rootView.findViewById(id);
            if (p == null) {
                break missingId;
            }

            id = R.id.ask_stall_group;
            LinearLayout r = rootView.findViewById(id);
            if (r == null) {
                break missingId;
            }

            id = R.id.ask_index_tv;
            TextView u = rootView.findViewById(id);
            if (u == null) {
                break missingId;
            }

            id = R.id.ask_price_tv;
            TextView w = rootView.findViewById(id);
            if (w == null) {
                break missingId;
            }

            id = R.id.ask_volume_tv;
            TextView v = rootView.findViewById(id);
            if (v == null) {
                break missingId;
            }

            id = R.id.ask_count_tv;
            TextView t = rootView.findViewById(id);
            if (t == null) {
                break missingId;
            }

            id = R.id.ask_broker_id_tv;
            TextView b = rootView.findViewById(id);
            if (b == null) {
                break missingId;
            }

            id = R.id.ask_broker_name_tv;
            TextView c = rootView.findViewById(id);
            if (c == null) {
                break missingId;
            }

            return new NewItemBrokerBinding((LinearLayout) rootView, q, s, y, A, z, x, m, n, p, r, u, w, v, t, b, c);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
