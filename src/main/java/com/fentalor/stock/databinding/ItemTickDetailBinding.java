/*
 * Wraps one inflated item_tick_detail row: a LinearLayout root holding five TextViews and one
 * ImageView. Callers get a row either through one of the two inflate overloads or by passing an
 * already inflated row to bind. On both paths bind resolves all six ids before the constructor
 * runs, so no field of a returned binding is null.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;

/**
 * Binding for item_tick_detail. One tick: time, price, volume, direction, trade type and exchange. All views are required.
 */
public final class ItemTickDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvVolume;

    @NonNull
    public final ImageView ivDirection;

    @NonNull
    public final TextView tvDealType;

    @NonNull
    public final TextView tvExchange;

    private ItemTickDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate, @NonNull TextView tvPrice, @NonNull TextView tvVolume, @NonNull ImageView ivDirection, @NonNull TextView tvDealType, @NonNull TextView tvExchange) {
        this.rootView = rootView;
        this.tvDate = tvDate;
        this.tvPrice = tvPrice;
        this.tvVolume = tvVolume;
        this.ivDirection = ivDirection;
        this.tvDealType = tvDealType;
        this.tvExchange = tvExchange;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTickDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTickDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the row root rather than parent,
        // which is the view bind needs; a non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.item_tick_detail, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here with NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTickDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_date;
            TextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_volume;
            TextView tvVolume = rootView.findViewById(id);
            if (tvVolume == null) {
                break missingId;
            }

            id = R.id.iv_direction;
            // findViewById is generic, so assigning the result to an ImageView casts it; a view
            // with this id that is not an ImageView throws ClassCastException.
            ImageView ivDirection = rootView.findViewById(id);
            if (ivDirection == null) {
                break missingId;
            }

            id = R.id.tv_deal_type;
            TextView tvDealType = rootView.findViewById(id);
            if (tvDealType == null) {
                break missingId;
            }

            id = R.id.tv_exchange;
            TextView tvExchange = rootView.findViewById(id);
            if (tvExchange == null) {
                break missingId;
            }

            return new ItemTickDetailBinding((LinearLayout) rootView, tvDate, tvPrice, tvVolume, ivDirection, tvDealType, tvExchange);
        }
        // Reached only by a break; e.g. if tv_date and tv_price exist but tv_volume does not, id
        // holds R.id.tv_volume and the message ends with its resource name, of the form
        // package:id/tv_volume.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
