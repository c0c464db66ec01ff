/*
 * Gives typed access to the thirteen views of activity_economic_detail: navigation arrows, stock
 * and quote text views, the two chart views, a state layout and a recycler view. inflate creates
 * the tree and hands the root to bind, which resolves the ids in constructor order and calls the
 * private constructor only after every one is found. The first absent id aborts binding with a
 * NullPointerException carrying its resource name, so a binding object either holds all thirteen
 * views or does not exist.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.economic.EconomicCrossView;
import com.fentalor.stock.module.quote.view.economic.EconomicView;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Binding for activity_economic_detail. A broker's holding of the stock: chart over time and its daily rows. All views are required.
 */
public final class ActivityEconomicDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrowPre;

    @NonNull
    public final TextView tvStockName;

    @NonNull
    public final TextView tvStockCode;

    @NonNull
    public final ImageView arrowNext;

    @NonNull
    public final TextView quotePrice;

    @NonNull
    public final TextView quoteChange;

    @NonNull
    public final TextView quoteRate;

    @NonNull
    public final TextView economicTv;

    @NonNull
    public final TextView economicTime;

    /**
     * Declared with the EconomicCrossView type; bind fails with ClassCastException if the view
     * under economic_cross is of a different class.
     */
    @NonNull
    public final EconomicCrossView economicCross;

    @NonNull
    public final EconomicView economicChart;

    @NonNull
    public final StateLayout stateLayout;

    @NonNull
    public final RecyclerView economicRecyclerView;

    /**
     * Called only from bind; every argument has already passed a null check there.
     */
    private ActivityEconomicDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowPre, @NonNull TextView tvStockName, @NonNull TextView tvStockCode, @NonNull ImageView arrowNext, @NonNull TextView quotePrice, @NonNull TextView quoteChange, @NonNull TextView quoteRate, @NonNull TextView economicTv, @NonNull TextView economicTime, @NonNull EconomicCrossView economicCross, @NonNull EconomicView economicChart, @NonNull StateLayout stateLayout, @NonNull RecyclerView economicRecyclerView) {
        this.rootView = rootView;
        this.arrowPre = arrowPre;
        this.tvStockName = tvStockName;
        this.tvStockCode = tvStockCode;
        this.arrowNext = arrowNext;
        this.quotePrice = quotePrice;
        this.quoteChange = quoteChange;
        this.quoteRate = quoteRate;
        this.economicTv = economicTv;
        this.economicTime = economicTime;
        this.economicCross = economicCross;
        this.economicChart = economicChart;
        this.stateLayout = stateLayout;
        this.economicRecyclerView = economicRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEconomicDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root's layout_ attributes are not turned into
        // LayoutParams until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEconomicDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed to false because with true LayoutInflater would return parent, and
        // bind must receive the layout's own root. Attaching is done below with addView instead.
        View root = inflater.inflate(R.layout.activity_economic_detail, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEconomicDetailBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id, searches rootView and its descendants, and breaks on null. Because id
        // is set before searching, the error path always reports the view that failed: a missing
        // economic_chart leaves id at R.id.economic_chart and skips state_layout and
        // economic_recycler_view.
        missingId: {
            id = R.id.arrow_pre;
            ImageView arrowPre = rootView.findViewById(id);
            if (arrowPre == null) {
                break missingId;
            }

            id = R.id.tv_stock_name;
            TextView tvStockName = rootView.findViewById(id);
            if (tvStockName == null) {
                break missingId;
            }

            id = R.id.tv_stock_code;
            TextView tvStockCode = rootView.findViewById(id);
            if (tvStockCode == null) {
                break missingId;
            }

            id = R.id.arrow_next;
            ImageView arrowNext = rootView.findViewById(id);
            if (arrowNext == null) {
                break missingId;
            }

            id = R.id.quote_price;
            TextView quotePrice = rootView.findViewById(id);
            if (quotePrice == null) {
                break missingId;
            }

            id = R.id.quote_change;
            TextView quoteChange = rootView.findViewById(id);
            if (quoteChange == null) {
                break missingId;
            }

            id = R.id.quote_rate;
            TextView quoteRate = rootView.findViewById(id);
            if (quoteRate == null) {
                break missingId;
            }

            id = R.id.economic_tv;
            TextView economicTv = rootView.findViewById(id);
            if (economicTv == null) {
                break missingId;
            }

            id = R.id.economic_time;
            TextView economicTime = rootView.findViewById(id);
            if (economicTime == null) {
                break missingId;
            }

            id = R.id.economic_cross;
            EconomicCrossView economicCross = rootView.findViewById(id);
            if (economicCross == null) {
                break missingId;
            }

            id = R.id.economic_chart;
            EconomicView economicChart = rootView.findViewById(id);
            if (economicChart == null) {
                break missingId;
            }

            id = R.id.state_layout;
            StateLayout stateLayout = rootView.findViewById(id);
            if (stateLayout == null) {
                break missingId;
            }

            id = R.id.economic_recycler_view;
            RecyclerView economicRecyclerView = rootView.findViewById(id);
            if (economicRecyclerView == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups; the cast requires the tree's top view to be
            // a LinearLayout and throws ClassCastException otherwise.
            return new ActivityEconomicDetailBinding((LinearLayout) rootView, arrowPre, tvStockName, tvStockCode, arrowNext, quotePrice, quoteChange, quoteRate, economicTv, economicTime, economicCross, economicChart, stateLayout, economicRecyclerView);
        }
        // getResourceName converts the numeric id to its package:type/entry form so the message
        // identifies the layout id by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
