/*
 * Binds the views of the stock_hold_record_item layout to typed fields so callers reach them
 * without repeated lookups. Either inflate method builds the hierarchy and hands its root to bind.
 * bind looks up nineteen child views by id in a fixed order and passes them, with the root cast to
 * LinearLayout, to the private constructor. The fields are final and set once, so the binding
 * reflects the hierarchy as it was at bind time. A missing child ends bind with a
 * NullPointerException naming that child's resource id.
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
import com.fentalor.stock.views.AutoSizeAppCompatTextView;

public final class StockHoldRecordItemBinding implements ViewBinding {
    /**
     * Root of the inflated row; it is private and reached only through getRoot, which the
     * ViewBinding interface requires.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView layoutAiOrder;

    @NonNull
    public final LinearLayout layoutOp;

    @NonNull
    public final TextView layoutQuote;

    @NonNull
    public final TextView layoutShare;

    @NonNull
    public final TextView layoutTradeBuy;

    @NonNull
    public final TextView layoutTradeSell;

    @NonNull
    public final TextView layoutWarrant;

    @NonNull
    public final LinearLayout scrollLayout;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvBuy;

    @NonNull
    public final TextView tvCode;

    @NonNull
    public final TextView tvDelay;

    @NonNull
    public final TextView tvHoldProfitRate;

    /**
     * Declared as the project's AutoSizeAppCompatTextView rather than TextView, so bind throws a
     * ClassCastException if the layout puts a different view class under tv_hold_profit_v.
     */
    @NonNull
    public final AutoSizeAppCompatTextView tvHoldProfitV;

    @NonNull
    public final TextView tvMarketValue;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNow;

    @NonNull
    public final View vLine;

    private StockHoldRecordItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull TextView layoutAiOrder, @NonNull LinearLayout layoutOp, @NonNull TextView layoutQuote,
            @NonNull TextView layoutShare, @NonNull TextView layoutTradeBuy, @NonNull TextView layoutTradeSell,
            @NonNull TextView layoutWarrant, @NonNull LinearLayout scrollLayout, @NonNull TextView tvAmount,
            @NonNull TextView tvBuy, @NonNull TextView tvCode, @NonNull TextView tvDelay,
            @NonNull TextView tvHoldProfitRate, @NonNull AutoSizeAppCompatTextView tvHoldProfitV,
            @NonNull TextView tvMarketValue, @NonNull TextView tvName, @NonNull TextView tvNow, @NonNull View vLine) {
        this.rootLayout = rootView;
        this.container = container;
        this.layoutAiOrder = layoutAiOrder;
        this.layoutOp = layoutOp;
        this.layoutQuote = layoutQuote;
        this.layoutShare = layoutShare;
        this.layoutTradeBuy = layoutTradeBuy;
        this.layoutTradeSell = layoutTradeSell;
        this.layoutWarrant = layoutWarrant;
        this.scrollLayout = scrollLayout;
        this.tvAmount = tvAmount;
        this.tvBuy = tvBuy;
        this.tvCode = tvCode;
        this.tvDelay = tvDelay;
        this.tvHoldProfitRate = tvHoldProfitRate;
        this.tvHoldProfitV = tvHoldProfitV;
        this.tvMarketValue = tvMarketValue;
        this.tvName = tvName;
        this.tvNow = tvNow;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates a detached row: with no parent the root gets no parent-derived layout params and
     * nothing is attached.
     */
    @NonNull
    public static StockHoldRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StockHoldRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attachment stays false here and is done separately below, so bind receives the row's own
        // root rather than the parent the inflater would return when attaching.
        View root = inflater.inflate(R.layout.stock_hold_record_item, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StockHoldRecordItemBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be named in the exception.
        int id;
        // Lookups run in this fixed order and leave the block at the first null, so only the first
        // missing view is reported even if several are absent; the block otherwise ends in a
        // return and never falls through.
        missingId: {
            id = R.id.container;
            // findViewById searches the root and its descendants, and its result is cast to the
            // declared local type, so a view with this id but the wrong class throws
            // ClassCastException instead of taking the missing-view path.
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.layout_ai_order;
            TextView layoutAiOrder = rootView.findViewById(id);
            if (layoutAiOrder == null) {
                break missingId;
            }

            id = R.id.layout_op;
            LinearLayout layoutOp = rootView.findViewById(id);
            if (layoutOp == null) {
                break missingId;
            }

            id = R.id.layout_quote;
            TextView layoutQuote = rootView.findViewById(id);
            if (layoutQuote == null) {
                break missingId;
            }

            id = R.id.layout_share;
            TextView layoutShare = rootView.findViewById(id);
            if (layoutShare == null) {
                break missingId;
            }

            id = R.id.layout_trade_buy;
            TextView layoutTradeBuy = rootView.findViewById(id);
            if (layoutTradeBuy == null) {
                break missingId;
            }

            id = R.id.layout_trade_sell;
            TextView layoutTradeSell = rootView.findViewById(id);
            if (layoutTradeSell == null) {
                break missingId;
            }

            id = R.id.layout_warrant;
            TextView layoutWarrant = rootView.findViewById(id);
            if (layoutWarrant == null) {
                break missingId;
            }

            id = R.id.scroll_layout;
            LinearLayout scrollLayout = rootView.findViewById(id);
            if (scrollLayout == null) {
                break missingId;
            }

            id = R.id.tv_amount;
            TextView tvAmount = rootView.findViewById(id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tv_buy;
            TextView tvBuy = rootView.findViewById(id);
            if (tvBuy == null) {
                break missingId;
            }

            id = R.id.tv_code;
            TextView tvCode = rootView.findViewById(id);
            if (tvCode == null) {
                break missingId;
            }

            id = R.id.tv_delay;
            TextView tvDelay = rootView.findViewById(id);
            if (tvDelay == null) {
                break missingId;
            }

            id = R.id.tv_hold_profit_rate;
            TextView tvHoldProfitRate = rootView.findViewById(id);
            if (tvHoldProfitRate == null) {
                break missingId;
            }

            id = R.id.tv_hold_profit_v;
            AutoSizeAppCompatTextView tvHoldProfitV = rootView.findViewById(id);
            if (tvHoldProfitV == null) {
                break missingId;
            }

            id = R.id.tv_market_value;
            TextView tvMarketValue = rootView.findViewById(id);
            if (tvMarketValue == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_now;
            TextView tvNow = rootView.findViewById(id);
            if (tvNow == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = rootView.findViewById(id);
            if (vLine == null) {
                break missingId;
            }

            // The root itself is cast to LinearLayout, so a layout whose top element is another
            // class fails here after all child lookups succeed.
            return new StockHoldRecordItemBinding((LinearLayout) rootView, container, layoutAiOrder, layoutOp,
                    layoutQuote, layoutShare, layoutTradeBuy, layoutTradeSell, layoutWarrant, scrollLayout, tvAmount,
                    tvBuy, tvCode, tvDelay, tvHoldProfitRate, tvHoldProfitV, tvMarketValue, tvName, tvNow, vLine);
        }
        // Reached only through a break; getResourceName gives the package:type/entry name, so a
        // missing tv_now yields a message ending in id/tv_now.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
