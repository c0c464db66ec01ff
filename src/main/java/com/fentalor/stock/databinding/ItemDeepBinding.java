/*
 * Wraps one inflated depth row of the order book. The row has a bid side container and an ask side
 * container. Each side holds price, size and place texts, line and deviation views, and
 * placeholder and indicator views. inflate creates the layout and passes it to bind, which finds
 * all seventeen child views by id. bind builds the holder only when every view exists and
 * otherwise throws naming the first missing id. Nested views inside the two side containers are
 * found from the row root, because findViewById searches the whole subtree.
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

/**
 * Binding for item_deep. One level of the order book depth: bid on the left, ask on the right. All views are required.
 */
public final class ItemDeepBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Container for the bid side. Its children are separate fields, found from the row root and
     * not from this view.
     */
    @NonNull
    public final LinearLayout viewBid;

    @NonNull
    public final TextView tvBuyPlace;

    @NonNull
    public final TextView tvBidSize;

    @NonNull
    public final TextView tvBidPrice;

    @NonNull
    public final View viewLineBidPrice;

    @NonNull
    public final View bidPriceDeviationLine;

    /**
     * Container for the ask side, found the same way as the bid container.
     */
    @NonNull
    public final LinearLayout viewAsk;

    @NonNull
    public final View askPriceDeviationLine;

    @NonNull
    public final View viewLineAskPrice;

    @NonNull
    public final TextView tvAskPrice;

    @NonNull
    public final TextView tvAskSize;

    @NonNull
    public final TextView tvAskPlace;

    /**
     * This is always the same object as rootView and getRoot(), because bind passes the cast root
     * for both arguments.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * This field and the three weight views below are typed only as View, so the layout may use
     * any widget type for them.
     */
    @NonNull
    public final View weightPlaceholder;

    @NonNull
    public final View bidWeightIndicator;

    @NonNull
    public final View askWeightPlaceholder;

    @NonNull
    public final View weightIndicatorAsk;

    /**
     * Private, so an instance exists only after bind has found all seventeen views.
     */
    private ItemDeepBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout viewBid, @NonNull TextView tvBuyPlace, @NonNull TextView tvBidSize, @NonNull TextView tvBidPrice, @NonNull View viewLineBidPrice, @NonNull View bidPriceDeviationLine, @NonNull LinearLayout viewAsk, @NonNull View askPriceDeviationLine, @NonNull View viewLineAskPrice, @NonNull TextView tvAskPrice, @NonNull TextView tvAskSize, @NonNull TextView tvAskPlace, @NonNull LinearLayout root, @NonNull View weightPlaceholder, @NonNull View bidWeightIndicator, @NonNull View askWeightPlaceholder, @NonNull View weightIndicatorAsk) {
        this.rootView = rootView;
        this.viewBid = viewBid;
        this.tvBuyPlace = tvBuyPlace;
        this.tvBidSize = tvBidSize;
        this.tvBidPrice = tvBidPrice;
        this.viewLineBidPrice = viewLineBidPrice;
        this.bidPriceDeviationLine = bidPriceDeviationLine;
        this.viewAsk = viewAsk;
        this.askPriceDeviationLine = askPriceDeviationLine;
        this.viewLineAskPrice = viewLineAskPrice;
        this.tvAskPrice = tvAskPrice;
        this.tvAskSize = tvAskSize;
        this.tvAskPlace = tvAskPlace;
        this.root = root;
        this.weightPlaceholder = weightPlaceholder;
        this.bidWeightIndicator = bidWeightIndicator;
        this.askWeightPlaceholder = askWeightPlaceholder;
        this.weightIndicatorAsk = weightIndicatorAsk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeepBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: the parent is null and attachToParent is false, so the root gets no
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the row root itself. Attaching it through
        // addView below keeps that return value no matter what attachToParent is.
        View root = inflater.inflate(R.layout.item_deep, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true; otherwise this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeepBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so a break leaves it naming the first absent view. The
        // order runs through the bid views, then the ask views, then the four weight views, and
        // that order decides which id a message reports when several are missing.
        int id;
        missingId: {
            id = R.id.view_bid;
            LinearLayout viewBid = rootView.findViewById(id);
            if (viewBid == null) {
                break missingId;
            }

            id = R.id.tv_buy_place;
            TextView tvBuyPlace = rootView.findViewById(id);
            if (tvBuyPlace == null) {
                break missingId;
            }

            id = R.id.tv_bid_size;
            TextView tvBidSize = rootView.findViewById(id);
            if (tvBidSize == null) {
                break missingId;
            }

            id = R.id.tv_bid_price;
            TextView tvBidPrice = rootView.findViewById(id);
            if (tvBidPrice == null) {
                break missingId;
            }

            id = R.id.view_line_bid_price;
            View viewLineBidPrice = rootView.findViewById(id);
            if (viewLineBidPrice == null) {
                break missingId;
            }

            id = R.id.bid_price_deviation_line;
            View bidPriceDeviationLine = rootView.findViewById(id);
            if (bidPriceDeviationLine == null) {
                break missingId;
            }

            id = R.id.view_ask;
            LinearLayout viewAsk = rootView.findViewById(id);
            if (viewAsk == null) {
                break missingId;
            }

            id = R.id.ask_price_deviation_line;
            View askPriceDeviationLine = rootView.findViewById(id);
            if (askPriceDeviationLine == null) {
                break missingId;
            }

            id = R.id.view_line_ask_price;
            View viewLineAskPrice = rootView.findViewById(id);
            if (viewLineAskPrice == null) {
                break missingId;
            }

            id = R.id.tv_ask_price;
            TextView tvAskPrice = rootView.findViewById(id);
            if (tvAskPrice == null) {
                break missingId;
            }

            id = R.id.tv_ask_size;
            TextView tvAskSize = rootView.findViewById(id);
            if (tvAskSize == null) {
                break missingId;
            }

            id = R.id.tv_ask_place;
            TextView tvAskPlace = rootView.findViewById(id);
            if (tvAskPlace == null) {
                break missingId;
            }

            // The weight views are checked last, so a layout missing only these still fails, but
            // only after all the bid and ask lookups succeeded.
            id = R.id.weight_placeholder;
            View weightPlaceholder = rootView.findViewById(id);
            if (weightPlaceholder == null) {
                break missingId;
            }

            id = R.id.bid_weight_indicator;
            View bidWeightIndicator = rootView.findViewById(id);
            if (bidWeightIndicator == null) {
                break missingId;
            }

            id = R.id.ask_weight_placeholder;
            View askWeightPlaceholder = rootView.findViewById(id);
            if (askWeightPlaceholder == null) {
                break missingId;
            }

            id = R.id.weight_indicator_ask;
            View weightIndicatorAsk = rootView.findViewById(id);
            if (weightIndicatorAsk == null) {
                break missingId;
            }

            // rootView is cast twice, for rootView and root. A root that is not a LinearLayout
            // throws ClassCastException here.
            return new ItemDeepBinding((LinearLayout) rootView, viewBid, tvBuyPlace, tvBidSize, tvBidPrice, viewLineBidPrice, bidPriceDeviationLine, viewAsk, askPriceDeviationLine, viewLineAskPrice, tvAskPrice, tvAskSize, tvAskPlace, (LinearLayout) rootView, weightPlaceholder, bidWeightIndicator, askWeightPlaceholder, weightIndicatorAsk);
        }
        // Converts the integer id into its full resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
