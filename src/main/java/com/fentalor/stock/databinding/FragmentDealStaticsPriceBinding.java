/*
 * Binds the fragment_deal_statics_price layout. Under a LinearLayout root it exposes a refresh
 * layout, an app bar, an upgrade panel, a count spinner, summary texts, a PieChart with buy, sell
 * and neutral texts, a nested title binding and a RecyclerView. Both inflate overloads feed bind.
 * bind walks seventeen lookups in a fixed order, wraps the title_layout view in
 * LayoutDealStaticsTitleBinding and constructs the instance only after every step succeeds. The
 * fields are final and set once, so code that fills the chart or list reads them directly without
 * null checks.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentalor.stock.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_deal_statics_price. Deal statistics by price: totals, the buy/sell/neutral pie and the price rows. All views are required.
 */
public final class FragmentDealStaticsPriceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by id inside the root rather than being the root. The root must be a LinearLayout, so
     * a successful bind always yields two distinct objects here.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final LinearLayout dealPriceContent;

    /**
     * AppBarLayout from the Material Components library; bind only locates it.
     */
    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LinearLayout layoutUsUpgrade;

    @NonNull
    public final TextView tvUpgrade;

    @NonNull
    public final Spinner spinnerCount;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvVolume;

    @NonNull
    public final TextView tvPriceAverage;

    /**
     * PieChart from the charting library; bind only finds it, so chart data and styling are left
     * to the caller.
     */
    @NonNull
    public final PieChart pieChart;

    @NonNull
    public final TextView buyDot;

    @NonNull
    public final TextView tvBuy;

    @NonNull
    public final TextView sellDot;

    @NonNull
    public final TextView tvSell;

    /**
     * Unlike buy and sell, neutral has no matching dot field in this binding.
     */
    @NonNull
    public final TextView tvNeutral;

    /**
     * A nested binding built in bind from the view with id title_layout; it is not a View.
     */
    @NonNull
    public final LayoutDealStaticsTitleBinding titleLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentDealStaticsPriceBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout dealPriceContent, @NonNull AppBarLayout appBar, @NonNull LinearLayout layoutUsUpgrade, @NonNull TextView tvUpgrade, @NonNull Spinner spinnerCount, @NonNull TextView tvCount, @NonNull TextView tvVolume, @NonNull TextView tvPriceAverage, @NonNull PieChart pieChart, @NonNull TextView buyDot, @NonNull TextView tvBuy, @NonNull TextView sellDot, @NonNull TextView tvSell, @NonNull TextView tvNeutral, @NonNull LayoutDealStaticsTitleBinding titleLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.dealPriceContent = dealPriceContent;
        this.appBar = appBar;
        this.layoutUsUpgrade = layoutUsUpgrade;
        this.tvUpgrade = tvUpgrade;
        this.spinnerCount = spinnerCount;
        this.tvCount = tvCount;
        this.tvVolume = tvVolume;
        this.tvPriceAverage = tvPriceAverage;
        this.pieChart = pieChart;
        this.buyDot = buyDot;
        this.tvBuy = tvBuy;
        this.sellDot = sellDot;
        this.tvSell = tvSell;
        this.tvNeutral = tvNeutral;
        this.titleLayout = titleLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDealStaticsPriceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDealStaticsPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; addView below does the attaching and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_deal_statics_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDealStaticsPriceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A failed lookup breaks out of the labeled block with id still set to the missing
            // view, so the ids after it are never searched.
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.deal_price_content;
            LinearLayout dealPriceContent = rootView.findViewById(id);
            if (dealPriceContent == null) {
                break missingId;
            }

            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.layout_us_upgrade;
            LinearLayout layoutUsUpgrade = rootView.findViewById(id);
            if (layoutUsUpgrade == null) {
                break missingId;
            }

            id = R.id.tv_upgrade;
            TextView tvUpgrade = rootView.findViewById(id);
            if (tvUpgrade == null) {
                break missingId;
            }

            id = R.id.spinner_count;
            Spinner spinnerCount = rootView.findViewById(id);
            if (spinnerCount == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = rootView.findViewById(id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_volume;
            TextView tvVolume = rootView.findViewById(id);
            if (tvVolume == null) {
                break missingId;
            }

            id = R.id.tv_price_average;
            TextView tvPriceAverage = rootView.findViewById(id);
            if (tvPriceAverage == null) {
                break missingId;
            }

            id = R.id.pie_chart;
            PieChart pieChart = rootView.findViewById(id);
            if (pieChart == null) {
                break missingId;
            }

            id = R.id.buy_dot;
            TextView buyDot = rootView.findViewById(id);
            if (buyDot == null) {
                break missingId;
            }

            id = R.id.tv_buy;
            TextView tvBuy = rootView.findViewById(id);
            if (tvBuy == null) {
                break missingId;
            }

            id = R.id.sell_dot;
            TextView sellDot = rootView.findViewById(id);
            if (sellDot == null) {
                break missingId;
            }

            id = R.id.tv_sell;
            TextView tvSell = rootView.findViewById(id);
            if (tvSell == null) {
                break missingId;
            }

            id = R.id.tv_neutral;
            TextView tvNeutral = rootView.findViewById(id);
            if (tvNeutral == null) {
                break missingId;
            }

            id = R.id.title_layout;
            // Found as a plain View so that the null check covers the sub-view itself before it is
            // wrapped.
            View titleLayoutView = rootView.findViewById(id);
            if (titleLayoutView == null) {
                break missingId;
            }
            // Called before recycler_view is looked up, so anything the nested bind throws
            // surfaces ahead of a missing recycler_view.
            LayoutDealStaticsTitleBinding titleLayout = LayoutDealStaticsTitleBinding.bind(titleLayoutView);

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Casting the root to LinearLayout is the last check; a root of another type throws
            // ClassCastException even though all seventeen lookups passed.
            return new FragmentDealStaticsPriceBinding((LinearLayout) rootView, refreshLayout, dealPriceContent, appBar, layoutUsUpgrade, tvUpgrade, spinnerCount, tvCount, tvVolume, tvPriceAverage, pieChart, buyDot, tvBuy, sellDot, tvSell, tvNeutral, titleLayout, recyclerView);
        }
        // For example, if every view through tv_neutral exists but title_layout does not, id is
        // R.id.title_layout, the nested bind is skipped and the message names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
