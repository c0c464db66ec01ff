/*
 * Collects the ten views of the traditional intraday chart layout: the time-share chart, a
 * StateLayout, and a LinearLayout with seven text views for the closing-auction values. inflate
 * merges the layout's children into the given parent and binds that parent as root. bind checks
 * the ids in declaration order and throws a NullPointerException naming the first one it cannot
 * find.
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
import com.fentalor.stock.module.quote.stockquote.views.TraditionalTimeShareView;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Binding for view_stock_chart_traditional. The traditional intraday chart with the closing-auction values. All views are required.
 */
public final class ViewStockChartTraditionalBinding implements ViewBinding {
    /**
     * The parent given to bind; after inflate it is the caller's container, so getRoot returns
     * that.
     */
    @NonNull
    private final ViewGroup rootView;

    /**
     * A custom view class; its id must resolve to a TraditionalTimeShareView, or the lookup's
     * implicit cast throws ClassCastException.
     */
    @NonNull
    public final TraditionalTimeShareView timeShareView;

    @NonNull
    public final StateLayout stateLayout;

    /**
     * The seven tvCas text views are separate fields, so callers set their texts directly rather
     * than through this layout.
     */
    @NonNull
    public final LinearLayout groupCas;

    @NonNull
    public final TextView tvCasDuration;

    @NonNull
    public final TextView tvCasPeriod;

    @NonNull
    public final TextView tvCasPrice;

    @NonNull
    public final TextView tvCasIep;

    @NonNull
    public final TextView tvCasIev;

    @NonNull
    public final TextView tvCasImbQty;

    @NonNull
    public final TextView tvCasImbDirection;

    /**
     * Called only from bind after every lookup succeeded, so every field is non-null.
     */
    private ViewStockChartTraditionalBinding(@NonNull ViewGroup rootView, @NonNull TraditionalTimeShareView timeShareView, @NonNull StateLayout stateLayout, @NonNull LinearLayout groupCas, @NonNull TextView tvCasDuration, @NonNull TextView tvCasPeriod, @NonNull TextView tvCasPrice, @NonNull TextView tvCasIep, @NonNull TextView tvCasIev, @NonNull TextView tvCasImbQty, @NonNull TextView tvCasImbDirection) {
        this.rootView = rootView;
        this.timeShareView = timeShareView;
        this.stateLayout = stateLayout;
        this.groupCas = groupCas;
        this.tvCasDuration = tvCasDuration;
        this.tvCasPeriod = tvCasPeriod;
        this.tvCasPrice = tvCasPrice;
        this.tvCasIep = tvCasIep;
        this.tvCasIev = tvCasIev;
        this.tvCasImbQty = tvCasImbQty;
        this.tvCasImbDirection = tvCasImbDirection;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockChartTraditionalBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_stock_chart_traditional, parent);
        // Binds the whole parent, so a view already in parent with one of these ids could be
        // returned instead of the new one.
        return bind(parent);
    }

    @NonNull
    public static ViewStockChartTraditionalBinding bind(@NonNull View rootView) {
        // Records the id being looked up so the error path can name it.
        int id;
        // Any failed lookup breaks out of this block, skips the return and falls into the
        // exception below.
        missingId: {
            id = R.id.time_share_view;
            // findViewById searches rootView's subtree and returns null when nothing has this id.
            TraditionalTimeShareView timeShareView = rootView.findViewById(id);
            if (timeShareView == null) {
                break missingId;
            }

            id = R.id.state_layout;
            StateLayout stateLayout = rootView.findViewById(id);
            if (stateLayout == null) {
                break missingId;
            }

            id = R.id.group_cas;
            LinearLayout groupCas = rootView.findViewById(id);
            if (groupCas == null) {
                break missingId;
            }

            id = R.id.tv_cas_duration;
            TextView tvCasDuration = rootView.findViewById(id);
            if (tvCasDuration == null) {
                break missingId;
            }

            id = R.id.tv_cas_period;
            TextView tvCasPeriod = rootView.findViewById(id);
            if (tvCasPeriod == null) {
                break missingId;
            }

            id = R.id.tv_cas_price;
            TextView tvCasPrice = rootView.findViewById(id);
            if (tvCasPrice == null) {
                break missingId;
            }

            id = R.id.tv_cas_iep;
            TextView tvCasIep = rootView.findViewById(id);
            if (tvCasIep == null) {
                break missingId;
            }

            id = R.id.tv_cas_iev;
            TextView tvCasIev = rootView.findViewById(id);
            if (tvCasIev == null) {
                break missingId;
            }

            id = R.id.tv_cas_imb_qty;
            TextView tvCasImbQty = rootView.findViewById(id);
            if (tvCasImbQty == null) {
                break missingId;
            }

            id = R.id.tv_cas_imb_direction;
            TextView tvCasImbDirection = rootView.findViewById(id);
            if (tvCasImbDirection == null) {
                break missingId;
            }

            // Reached only when all ten views exist; rootView must also be a ViewGroup for the
            // cast.
            return new ViewStockChartTraditionalBinding((ViewGroup) rootView, timeShareView, stateLayout, groupCas, tvCasDuration, tvCasPeriod, tvCasPrice, tvCasIep, tvCasIev, tvCasImbQty, tvCasImbDirection);
        }
        // For example, if tv_cas_iep is absent, the earlier views were found and the name ends in
        // "id/tv_cas_iep"; later ids are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
