package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Typed view references for R.layout.item_warrant_type (a merge layout: its views go into the parent given).
 */
public final class ItemWarrantTypeBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView b;

    @NonNull
    public final TextView c;

    @NonNull
    public final TextView m;

    @NonNull
    public final TextView n;

    @NonNull
    public final TextView o;

    @NonNull
    public final TextView p;

    @NonNull
    public final TextView q;

    private ItemWarrantTypeBinding(@NonNull View rootView, @NonNull TextView b, @NonNull TextView c, @NonNull TextView m, @NonNull TextView n, @NonNull TextView o, @NonNull TextView p, @NonNull TextView q) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWarrantTypeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.item_warrant_type, parent);
        return bind(parent);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ItemWarrantTypeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_warrant_gearing;
            TextView b = rootView.findViewById(id);
            if (b == null) {
                break missingId;
            }

            id = R.id.tv_warrant_volatility;
            TextView c = rootView.findViewById(id);
            if (c == null) {
                break missingId;
            }

            id = R.id.tv_warrant_exercise;
            TextView m = rootView.findViewById(id);
            if (m == null) {
                break missingId;
            }

            id = R.id.tv_warrant_more;
            TextView n = rootView.findViewById(id);
            if (n == null) {
                break missingId;
            }

            id = R.id.tv_warrant_type_name;
            TextView o = rootView.findViewById(id);
            if (o == null) {
                break missingId;
            }

            id = R.id.tv_warrant_code;
            TextView p = rootView.findViewById(id);
            if (p == null) {
                break missingId;
            }

            id = R.id.tv_warrant_name;
            TextView q = rootView.findViewById(id);
            if (q == null) {
                break missingId;
            }

            return new ItemWarrantTypeBinding(rootView, b, c, m, n, o, p, q);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
