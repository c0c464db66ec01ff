/*
 * Builds a typed handle over the views of view_stock_deal_traditional, either by inflating that
 * merge layout straight into a caller's container or by binding a container that already holds it.
 * inflate adds the layout's children to the parent and hands the parent to bind. bind looks up
 * twelve ids in a fixed order and stops at the first absent one. The private constructor is
 * reached only from bind, so every instance has all twelve references set, and they never change
 * afterwards. getRoot gives back the container that was searched, not a view created here.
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
import com.fentalor.stock.views.fixItemLayout.FixItemLayout;

/**
 * Binding for view_stock_deal_traditional. The traditional order book with its best bid/ask prices, grade switch and delay notes. All views are required.
 */
public final class ViewStockDealTraditionalBinding implements ViewBinding {
    /**
     * Holds the container passed to bind; for inflate that is the caller's parent, which may also
     * hold children from other layouts.
     */
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final TextView tvGrade;

    @NonNull
    public final View viewGrade;

    @NonNull
    public final TextView tvLevelTips;

    @NonNull
    public final View guideView;

    @NonNull
    public final LinearLayout groupDeal;

    @NonNull
    public final View viewDelayBid;

    @NonNull
    public final TextView textDelayBid;

    @NonNull
    public final View viewDelayAsk;

    @NonNull
    public final TextView textDelayAsk;

    @NonNull
    public final FixItemLayout dealLayout;

    @NonNull
    public final TextView tvBidPrice;

    @NonNull
    public final TextView tvAskPrice;

    private ViewStockDealTraditionalBinding(@NonNull ViewGroup rootView, @NonNull TextView tvGrade, @NonNull View viewGrade, @NonNull TextView tvLevelTips, @NonNull View guideView, @NonNull LinearLayout groupDeal, @NonNull View viewDelayBid, @NonNull TextView textDelayBid, @NonNull View viewDelayAsk, @NonNull TextView textDelayAsk, @NonNull FixItemLayout dealLayout, @NonNull TextView tvBidPrice, @NonNull TextView tvAskPrice) {
        this.rootView = rootView;
        this.tvGrade = tvGrade;
        this.viewGrade = viewGrade;
        this.tvLevelTips = tvLevelTips;
        this.guideView = guideView;
        this.groupDeal = groupDeal;
        this.viewDelayBid = viewDelayBid;
        this.textDelayBid = textDelayBid;
        this.viewDelayAsk = viewDelayAsk;
        this.textDelayAsk = textDelayAsk;
        this.dealLayout = dealLayout;
        this.tvBidPrice = tvBidPrice;
        this.tvAskPrice = tvAskPrice;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockDealTraditionalBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null root and no attach flag, the inflater attaches the merged children
        // directly to parent; no wrapper view is created, so parent becomes the root.
        inflater.inflate(R.layout.view_stock_deal_traditional, parent);
        // The lookups run over the whole parent, so if parent already held a view with one of
        // these ids, findViewById returns whichever comes first in the tree, which may not be the
        // one just inflated.
        return bind(parent);
    }

    /**
     * Fails with a NullPointerException rather than returning null; a view whose id is found but
     * whose class differs from the field type throws ClassCastException at the assignment instead.
     */
    @NonNull
    public static ViewStockDealTraditionalBinding bind(@NonNull View rootView) {
        // Always holds the id being looked up, so that on leaving the block it names the first
        // missing view rather than the last one checked.
        int id;
        // Each break jumps past the return to the error path below; reaching the return means all
        // twelve lookups succeeded.
        missingId: {
            id = R.id.tv_grade;
            TextView tvGrade = rootView.findViewById(id);
            if (tvGrade == null) {
                break missingId;
            }

            id = R.id.view_grade;
            View viewGrade = rootView.findViewById(id);
            if (viewGrade == null) {
                break missingId;
            }

            id = R.id.tv_level_tips;
            TextView tvLevelTips = rootView.findViewById(id);
            if (tvLevelTips == null) {
                break missingId;
            }

            id = R.id.guide_view;
            View guideView = rootView.findViewById(id);
            if (guideView == null) {
                break missingId;
            }

            id = R.id.group_deal;
            LinearLayout groupDeal = rootView.findViewById(id);
            if (groupDeal == null) {
                break missingId;
            }

            id = R.id.view_delay_bid;
            View viewDelayBid = rootView.findViewById(id);
            if (viewDelayBid == null) {
                break missingId;
            }

            id = R.id.text_delay_bid;
            TextView textDelayBid = rootView.findViewById(id);
            if (textDelayBid == null) {
                break missingId;
            }

            id = R.id.view_delay_ask;
            View viewDelayAsk = rootView.findViewById(id);
            if (viewDelayAsk == null) {
                break missingId;
            }

            id = R.id.text_delay_ask;
            TextView textDelayAsk = rootView.findViewById(id);
            if (textDelayAsk == null) {
                break missingId;
            }

            id = R.id.deal_layout;
            // FixItemLayout is an app-defined type, so the layout element with id deal_layout must
            // be that class or a subclass for the implicit cast to pass.
            FixItemLayout dealLayout = rootView.findViewById(id);
            if (dealLayout == null) {
                break missingId;
            }

            id = R.id.tv_bid_price;
            TextView tvBidPrice = rootView.findViewById(id);
            if (tvBidPrice == null) {
                break missingId;
            }

            id = R.id.tv_ask_price;
            TextView tvAskPrice = rootView.findViewById(id);
            if (tvAskPrice == null) {
                break missingId;
            }

            return new ViewStockDealTraditionalBinding((ViewGroup) rootView, tvGrade, viewGrade, tvLevelTips, guideView, groupDeal, viewDelayBid, textDelayBid, viewDelayAsk, textDelayAsk, dealLayout, tvBidPrice, tvAskPrice);
        }
        // getResourceName gives the full package:type/entry form, so a missing tv_grade reads as
        // "Missing required view with ID: <package>:id/tv_grade".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
