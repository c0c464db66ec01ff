/*
 * Binds the views of the item_subscribe_strategy_man layout to typed public fields, so callers can
 * reach them without repeated lookups. A caller gets an instance either from inflate, which
 * inflates the layout and hands its root to bind, or by calling bind on a view that is already
 * inflated. bind looks up each required child by ID in a fixed order. It stops at the first one
 * that is absent and throws a NullPointerException naming that ID; otherwise it passes every view
 * to the private constructor. All fields are final, so a binding keeps the view tree it was built
 * from.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;
import com.fentalor.stock.views.YxFlowLayout;

public final class ItemSubscribeStrategyManBinding implements ViewBinding {
    /** The root view of this binding. */
    @NonNull
    private final ConstraintLayout rootView;

    /** The view with the ID accureturn_rate_tv. */
    @NonNull
    public final TextView accureturnRateTv;

    /** The view with the ID container_tag. */
    @NonNull
    public final ConstraintLayout containerTag;

    /** The view with the ID discovery_earnings_sum. */
    @NonNull
    public final TextView discoveryEarningsSum;

    /** The view with the ID flow_layout. */
    @NonNull
    public final YxFlowLayout flowLayout;

    /** The view with the ID guide_left. */
    @NonNull
    public final Guideline guideLeft;

    /** The view with the ID guide_right. */
    @NonNull
    public final Guideline guideRight;

    /** The view with the ID ll_pro. */
    @NonNull
    public final FrameLayout llPro;

    /** The view with the ID pop_tag. */
    @NonNull
    public final TextView popTag;

    /** The view with the ID tv_earnrate_days. */
    @NonNull
    public final TextView tvEarnrateDays;

    /** The view with the ID tv_end_date. */
    @NonNull
    public final AutoSizeAppCompatTextView tvEndDate;

    /** The view with the ID tv_label_earnrate_days. */
    @NonNull
    public final TextView tvLabelEarnrateDays;

    /** The view with the ID tv_label_end_date. */
    @NonNull
    public final TextView tvLabelEndDate;

    /** The view with the ID tv_label_limit_price. */
    @NonNull
    public final TextView tvLabelLimitPrice;

    /** The view with the ID tv_limit_price. */
    @NonNull
    public final TextView tvLimitPrice;

    /** The view with the ID tv_pro. */
    @NonNull
    public final TextView tvPro;

    /** The view with the ID tv_strategy_desc. */
    @NonNull
    public final TextView tvStrategyDesc;

    /** The view with the ID tv_strategy_name. */
    @NonNull
    public final TextView tvStrategyName;

    /** The root view itself, as a ConstraintLayout. */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Parameter order differs from field order: rootLayout is the eighth argument, between
     * guideRight and llPro. Many parameters share the TextView type, so passing arguments out of
     * this order still compiles but binds views to the wrong fields.
     */
    private ItemSubscribeStrategyManBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accureturnRateTv,
            @NonNull ConstraintLayout containerTag, @NonNull TextView discoveryEarningsSum,
            @NonNull YxFlowLayout flowLayout, @NonNull Guideline guideLeft, @NonNull Guideline guideRight,
            @NonNull ConstraintLayout rootLayout, @NonNull FrameLayout llPro,
            @NonNull TextView popTag, @NonNull TextView tvEarnrateDays,
            @NonNull AutoSizeAppCompatTextView tvEndDate, @NonNull TextView tvLabelEarnrateDays,
            @NonNull TextView tvLabelEndDate, @NonNull TextView tvLabelLimitPrice,
            @NonNull TextView tvLimitPrice, @NonNull TextView tvPro, @NonNull TextView tvStrategyDesc,
            @NonNull TextView tvStrategyName) {
        this.rootView = rootView;
        this.accureturnRateTv = accureturnRateTv;
        this.containerTag = containerTag;
        this.discoveryEarningsSum = discoveryEarningsSum;
        this.flowLayout = flowLayout;
        this.guideLeft = guideLeft;
        this.guideRight = guideRight;
        this.llPro = llPro;
        this.popTag = popTag;
        this.tvEarnrateDays = tvEarnrateDays;
        this.tvEndDate = tvEndDate;
        this.tvLabelEarnrateDays = tvLabelEarnrateDays;
        this.tvLabelEndDate = tvLabelEndDate;
        this.tvLabelLimitPrice = tvLabelLimitPrice;
        this.tvLimitPrice = tvLimitPrice;
        this.tvPro = tvPro;
        this.tvStrategyDesc = tvStrategyDesc;
        this.tvStrategyName = tvStrategyName;
        // rootLayout gets the same object as rootView, since bind casts the root itself for both,
        // so getRoot and rootLayout return one view.
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that was passed to bind; after inflate(inflater) it has no parent until
        // the caller adds it somewhere.
        return rootView;
    }

    @NonNull
    public static ItemSubscribeStrategyManBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the layout_ attributes on the root element are not turned
        // into layout params; use the three-argument form when the item goes into a known
        // ViewGroup.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubscribeStrategyManBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, which
        // is what bind needs; parent still supplies layout params for that root, and attaching is
        // done by hand just below.
        View root = inflater.inflate(R.layout.item_subscribe_strategy_man, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so if a child is missing the exception is thrown with
        // the root already added to parent.
        return bind(root);
    }

    @NonNull
    public static ItemSubscribeStrategyManBinding bind(@NonNull View rootView) {
        // id always holds the ID of the latest lookup, so when a break leaves the block it names
        // exactly the view that was not found.
        int id;
        // Each break leaves this labelled block and skips the return, falling through to the error
        // path below. Because lookups run in the order written, a layout missing both tv_pro and
        // tv_strategy_name reports tv_pro.
        missingId: {
            id = R.id.accureturn_rate_tv;
            // findViewById searches rootView and its descendants; assigning the result to a typed
            // local casts it, so a view of another type under this ID throws ClassCastException
            // instead of reaching the null check.
            TextView accureturnRateTv = rootView.findViewById(id);
            if (accureturnRateTv == null) {
                break missingId;
            }

            id = R.id.container_tag;
            ConstraintLayout containerTag = rootView.findViewById(id);
            if (containerTag == null) {
                break missingId;
            }

            id = R.id.discovery_earnings_sum;
            TextView discoveryEarningsSum = rootView.findViewById(id);
            if (discoveryEarningsSum == null) {
                break missingId;
            }

            id = R.id.flow_layout;
            YxFlowLayout flowLayout = rootView.findViewById(id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.id.guide_left;
            Guideline guideLeft = rootView.findViewById(id);
            if (guideLeft == null) {
                break missingId;
            }

            id = R.id.guide_right;
            Guideline guideRight = rootView.findViewById(id);
            if (guideRight == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
            // ClassCastException here, and only after the six lookups above have succeeded.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.ll_pro;
            FrameLayout llPro = rootView.findViewById(id);
            if (llPro == null) {
                break missingId;
            }

            id = R.id.pop_tag;
            TextView popTag = rootView.findViewById(id);
            if (popTag == null) {
                break missingId;
            }

            id = R.id.tv_earnrate_days;
            TextView tvEarnrateDays = rootView.findViewById(id);
            if (tvEarnrateDays == null) {
                break missingId;
            }

            id = R.id.tv_end_date;
            AutoSizeAppCompatTextView tvEndDate = rootView.findViewById(id);
            if (tvEndDate == null) {
                break missingId;
            }

            id = R.id.tv_label_earnrate_days;
            TextView tvLabelEarnrateDays = rootView.findViewById(id);
            if (tvLabelEarnrateDays == null) {
                break missingId;
            }

            id = R.id.tv_label_end_date;
            TextView tvLabelEndDate = rootView.findViewById(id);
            if (tvLabelEndDate == null) {
                break missingId;
            }

            id = R.id.tv_label_limit_price;
            TextView tvLabelLimitPrice = rootView.findViewById(id);
            if (tvLabelLimitPrice == null) {
                break missingId;
            }

            id = R.id.tv_limit_price;
            TextView tvLimitPrice = rootView.findViewById(id);
            if (tvLimitPrice == null) {
                break missingId;
            }

            id = R.id.tv_pro;
            TextView tvPro = rootView.findViewById(id);
            if (tvPro == null) {
                break missingId;
            }

            id = R.id.tv_strategy_desc;
            TextView tvStrategyDesc = rootView.findViewById(id);
            if (tvStrategyDesc == null) {
                break missingId;
            }

            id = R.id.tv_strategy_name;
            TextView tvStrategyName = rootView.findViewById(id);
            if (tvStrategyName == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, with rootLayout after
            // guideRight; the first argument is the same root object as rootLayout.
            return new ItemSubscribeStrategyManBinding((ConstraintLayout) rootView, accureturnRateTv,
                    containerTag, discoveryEarningsSum, flowLayout, guideLeft, guideRight, rootLayout,
                    llPro, popTag, tvEarnrateDays, tvEndDate, tvLabelEarnrateDays,
                    tvLabelEndDate, tvLabelLimitPrice, tvLimitPrice, tvPro, tvStrategyDesc,
                    tvStrategyName);
        }
        // getResourceName turns the numeric ID into a name of the form package:type/entry, so a
        // missing tv_pro gives a message ending in id/tv_pro.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
