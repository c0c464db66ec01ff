/*
 * Collects the twelve child views of the stock bottom bar layout into final fields so callers look
 * each one up only once. inflate adds the layout's children straight into the given parent and
 * then calls bind on that same parent, so the parent becomes the binding's root. bind looks the
 * ids up in a fixed order and stops at the first view it cannot find. It then reports that view's
 * resource name in a NullPointerException instead of returning a partly filled binding.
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
 * Binding for view_stock_bottom_bar. The bottom bar of the stock detail: watchlist, warrants, bonds, notices, ETF and trade. All views are required.
 */
public final class ViewStockBottomBarBinding implements ViewBinding {
    /**
     * The container handed to bind; after inflate this is the caller's parent, not a view created
     * from the layout.
     */
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final TextView quoteStyleTv;

    @NonNull
    public final TextView stockLikeTv;

    @NonNull
    public final TextView stockWarrantTv;

    @NonNull
    public final TextView stockBondTv;

    @NonNull
    public final TextView stockMonthTv;

    @NonNull
    public final TextView stockNoticeTv;

    @NonNull
    public final LinearLayout stockEtfLl;

    @NonNull
    public final TextView buyEtfFund;

    @NonNull
    public final TextView stockAiOrderTv;

    @NonNull
    public final LinearLayout stockTradeView;

    @NonNull
    public final ImageView stockTradeIv;

    @NonNull
    public final TextView stockTradeTv;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null.
     */
    private ViewStockBottomBarBinding(@NonNull ViewGroup rootView, @NonNull TextView quoteStyleTv, @NonNull TextView stockLikeTv, @NonNull TextView stockWarrantTv, @NonNull TextView stockBondTv, @NonNull TextView stockMonthTv, @NonNull TextView stockNoticeTv, @NonNull LinearLayout stockEtfLl, @NonNull TextView buyEtfFund, @NonNull TextView stockAiOrderTv, @NonNull LinearLayout stockTradeView, @NonNull ImageView stockTradeIv, @NonNull TextView stockTradeTv) {
        this.rootView = rootView;
        this.quoteStyleTv = quoteStyleTv;
        this.stockLikeTv = stockLikeTv;
        this.stockWarrantTv = stockWarrantTv;
        this.stockBondTv = stockBondTv;
        this.stockMonthTv = stockMonthTv;
        this.stockNoticeTv = stockNoticeTv;
        this.stockEtfLl = stockEtfLl;
        this.buyEtfFund = buyEtfFund;
        this.stockAiOrderTv = stockAiOrderTv;
        this.stockTradeView = stockTradeView;
        this.stockTradeIv = stockTradeIv;
        this.stockTradeTv = stockTradeTv;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        // Returns the parent given to inflate, or the view given to bind, so the caller's own
        // layout is exposed here.
        return rootView;
    }

    /** The layout is a merge: parent is required and always attached. */
    @NonNull
    public static ViewStockBottomBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null root, the two-argument inflate attaches the layout's children to parent.
        inflater.inflate(R.layout.view_stock_bottom_bar, parent);
        // bind searches the whole subtree of parent, so another view in parent with one of these
        // ids could be found instead of the newly added one.
        return bind(parent);
    }

    @NonNull
    public static ViewStockBottomBarBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so after a break it still names the view that was
        // missing.
        int id;
        // Any break leaves this labeled block and skips the return; reaching the return means all
        // twelve lookups succeeded.
        missingId: {
            id = R.id.quote_style_tv;
            // findViewById searches rootView and its descendants and returns null when the id is
            // absent; a view of another type under this id fails the implicit cast with
            // ClassCastException.
            TextView quoteStyleTv = rootView.findViewById(id);
            if (quoteStyleTv == null) {
                break missingId;
            }

            id = R.id.stock_like_tv;
            TextView stockLikeTv = rootView.findViewById(id);
            if (stockLikeTv == null) {
                break missingId;
            }

            id = R.id.stock_warrant_tv;
            TextView stockWarrantTv = rootView.findViewById(id);
            if (stockWarrantTv == null) {
                break missingId;
            }

            id = R.id.stock_bond_tv;
            TextView stockBondTv = rootView.findViewById(id);
            if (stockBondTv == null) {
                break missingId;
            }

            id = R.id.stock_month_tv;
            TextView stockMonthTv = rootView.findViewById(id);
            if (stockMonthTv == null) {
                break missingId;
            }

            id = R.id.stock_notice_tv;
            TextView stockNoticeTv = rootView.findViewById(id);
            if (stockNoticeTv == null) {
                break missingId;
            }

            id = R.id.stock_etf_ll;
            LinearLayout stockEtfLl = rootView.findViewById(id);
            if (stockEtfLl == null) {
                break missingId;
            }

            id = R.id.buy_etf_fund;
            TextView buyEtfFund = rootView.findViewById(id);
            if (buyEtfFund == null) {
                break missingId;
            }

            id = R.id.stock_ai_order_tv;
            TextView stockAiOrderTv = rootView.findViewById(id);
            if (stockAiOrderTv == null) {
                break missingId;
            }

            id = R.id.stock_trade_view;
            LinearLayout stockTradeView = rootView.findViewById(id);
            if (stockTradeView == null) {
                break missingId;
            }

            id = R.id.stock_trade_iv;
            ImageView stockTradeIv = rootView.findViewById(id);
            if (stockTradeIv == null) {
                break missingId;
            }

            id = R.id.stock_trade_tv;
            TextView stockTradeTv = rootView.findViewById(id);
            if (stockTradeTv == null) {
                break missingId;
            }

            // The cast needs rootView to be a ViewGroup; any other view throws ClassCastException
            // here rather than the missing-id error.
            return new ViewStockBottomBarBinding((ViewGroup) rootView, quoteStyleTv, stockLikeTv, stockWarrantTv, stockBondTv, stockMonthTv, stockNoticeTv, stockEtfLl, buyEtfFund, stockAiOrderTv, stockTradeView, stockTradeIv, stockTradeTv);
        }
        // Turns the int id into its full resource name; for example, a missing stock_bond_tv
        // produces a name ending in "id/stock_bond_tv".
        String missingId = rootView.getResources().getResourceName(id);
        // Views after the missing one are never checked, so only the first missing id is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
