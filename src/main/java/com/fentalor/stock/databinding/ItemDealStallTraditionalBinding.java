/*
 * Wraps one inflated row of the order book in a typed holder with bid and ask text views. A caller
 * either inflates the layout, which then runs bind, or passes an already inflated root straight to
 * bind. bind finds each of the six text views by id and builds the holder only when all of them
 * exist. A missing view makes it throw rather than return a partly filled holder.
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
 * Binding for item_deal_stall_traditional. One order book level: bid and ask price, size and broker count. All views are required.
 */
public final class ItemDealStallTraditionalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBidPrice;

    @NonNull
    public final TextView tvBidSize;

    @NonNull
    public final TextView tvBidBrokerCount;

    @NonNull
    public final TextView tvAskPrice;

    @NonNull
    public final TextView tvAskSize;

    @NonNull
    public final TextView tvAskBrokerCount;

    /**
     * Private, and called only from bind, which has already checked every argument for null, so
     * the fields can be declared non-null.
     */
    private ItemDealStallTraditionalBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBidPrice, @NonNull TextView tvBidSize, @NonNull TextView tvBidBrokerCount, @NonNull TextView tvAskPrice, @NonNull TextView tvAskSize, @NonNull TextView tvAskBrokerCount) {
        this.rootView = rootView;
        this.tvBidPrice = tvBidPrice;
        this.tvBidSize = tvBidSize;
        this.tvBidBrokerCount = tvBidBrokerCount;
        this.tvAskPrice = tvAskPrice;
        this.tvAskSize = tvAskSize;
        this.tvAskBrokerCount = tvAskBrokerCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDealStallTraditionalBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached row: the parent is null and attachToParent is false, so the
        // inflater has no container to build layout params for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDealStallTraditionalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so that the parent only supplies layout params.
        // Attaching happens below, which makes the returned view the layout root and never the
        // parent.
        View root = inflater.inflate(R.layout.item_deal_stall_traditional, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDealStallTraditionalBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the first missing
        // view. The lookup order (bid price, size and broker count, then ask price, size and
        // broker count) decides which name is reported when several views are absent.
        int id;
        missingId: {
            id = R.id.tv_bid_price;
            TextView tvBidPrice = rootView.findViewById(id);
            if (tvBidPrice == null) {
                break missingId;
            }

            id = R.id.tv_bid_size;
            TextView tvBidSize = rootView.findViewById(id);
            if (tvBidSize == null) {
                break missingId;
            }

            id = R.id.tv_bid_broker_count;
            TextView tvBidBrokerCount = rootView.findViewById(id);
            if (tvBidBrokerCount == null) {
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

            id = R.id.tv_ask_broker_count;
            TextView tvAskBrokerCount = rootView.findViewById(id);
            if (tvAskBrokerCount == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, even when
            // every child view was found.
            return new ItemDealStallTraditionalBinding((LinearLayout) rootView, tvBidPrice, tvBidSize, tvBidBrokerCount, tvAskPrice, tvAskSize, tvAskBrokerCount);
        }
        // getResourceName turns the numeric id into its full name for the message, in the form
        // package:id/tv_ask_size.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
