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
    public final TextView c;

    @NonNull
    public final TextView m;

    @NonNull
    public final TextView n;

    private ItemWarrantTrendBinding(@NonNull View rootView, @NonNull TextView c, @NonNull TextView m, @NonNull TextView n) {
        this.rootView = rootView;
        this.c = c;
        this.m = m;
        this.n = n;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWarrantTrendBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.item_warrant_trend, parent);
        return bind(parent);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ItemWarrantTrendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_trend_ratio;
            TextView c = rootView.findViewById(id);
            if (c == null) {
                break missingId;
            }

            id = R.id.tv_trend_title;
            TextView m = rootView.findViewById(id);
            if (m == null) {
                break missingId;
            }

            id = R.id.tv_trend_amount;
            TextView n = rootView.findViewById(id);
            if (n == null) {
                break missingId;
            }

            return new ItemWarrantTrendBinding(rootView, c, m, n);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
