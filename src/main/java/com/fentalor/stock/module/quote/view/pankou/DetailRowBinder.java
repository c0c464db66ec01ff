/*
 * Fills PankouItem rows of a quote detail panel from a QuoteInfo. Most values come straight from
 * QuoteFormatter or QuoteDisplayHelper and replace the item's text. A few rows also get a color, a
 * tip icon, or a click listener that opens a dialog or web page when tapped. bindRows walks the
 * map of title id to item and dispatches by id, and it sends some rows back through the
 * DetailFieldProvider so the provider's overrides take effect. The other static methods are the
 * provider's default bodies and plain aliases of them. The class has no fields, so every change
 * lands on the items passed in.
 */
package com.fentalor.stock.module.quote.view.pankou;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.common.UrlConfig;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DetailFieldProvider 的默认实现
 */
public final class DetailRowBinder {

    /**
     * Always returns null and ignores its arguments, so callers must handle a null row as the
     * annotation warns.
     */
    @Nullable
    public static PankouItem createAdrItem(DetailFieldProvider helper, ADRHStockData data, LinkedHashMap<Integer, PankouItem> rows) {
        // The aliases createRow and bindEntRatio forward here, so they return null as well.
        return null;
    }


    /**
     * Only sets the text; the caller in bindRows adds the icon for this row afterwards.
     */
    public static void bindMarketCap(DetailFieldProvider helper, PankouItem item, QuoteInfo info) {
        item.setText(QuoteFormatter.getMarketCap(info));
    }

    /**
     * Like the setters below it, this replaces only the text and leaves color, icon and listener
     * untouched; none of them reads the helper argument.
     */
    public static void bindDividend(DetailFieldProvider helper, QuoteInfo info, PankouItem rowItem) {
        rowItem.setText(QuoteFormatter.getDividend(info));
    }

    public static void bindCircCap(DetailFieldProvider helper, QuoteInfo info, PankouItem rowItem) {
        rowItem.setText(QuoteFormatter.getCircCap(info));
    }

    public static void bindPeStatic(DetailFieldProvider helper, QuoteInfo info, PankouItem rowItem) {
        rowItem.setText(QuoteFormatter.getPeStatic(info));
    }

    public static void bindPeTtm(DetailFieldProvider helper, QuoteInfo info, PankouItem rowItem) {
        rowItem.setText(QuoteFormatter.getPeTtm(info));
    }

    public static void bindPremium(DetailFieldProvider helper, QuoteInfo info, PankouItem rowItem) {
        rowItem.setText(QuoteFormatter.getPremium(info));
    }

    /**
     * The text is stored exactly as given, so a null value replaces the "--" placeholder with null
     * instead of keeping it.
     */
    public static void bindEntitlementRatio(DetailFieldProvider helper, PankouItem item, String text) {
        item.setText(text);
    }

    /**
     * Only US stocks get the tip icon and click handler. Other items keep their existing icon and
     * listener, which for a new item are -1 and null.
     */
    public static void bindSumTrade(DetailFieldProvider helper, PankouItem item, QuoteInfo info) {
        // The amount text is set for every market, before the US check.
        item.setText(QuoteFormatter.getAmount(info));
        // Nothing here clears an earlier icon or listener, so binding the same item again with a
        // non-US quote keeps any tip added by an earlier US bind.
        if (QuoteFormatter.isUsStock(info)) {
            item.setIconRes(R.drawable.ic_tip_normal);
            item.setClickListener(v -> {
                // Casts the view's context to Activity with no check, unlike showInlineWarrantTip.
                DialogHelper.showTipResId((Activity) v.getContext(), R.string.us_amount_tips);
            });
        }
    }


    /**
     * Returns the provider's default ids whatever the asset type, option index or availability
     * passed in.
     */
    public static int[] getTitleIds(DetailFieldProvider helper, int assetType, int optionIndex, boolean optionAvailable) {
        return helper.getDefaultTitleIds();
    }

    /**
     * Default body of the provider's showInlineWarrantTip. It opens the dialog as soon as it is
     * called, so bindRows reaches it only from inside tap listeners.
     */
    public static void showInlineWarrantTip(DetailFieldProvider helper, View v) {
        // The dialog needs an Activity, so views in any other context show no tip and the tap does
        // nothing.
        if (!(v.getContext() instanceof Activity)) {
            return;
        }
        // The layout is expected to hold a view with id tv_submit, since the result of
        // findViewById is used without a null check.
        CommonDialog dialog = DialogHelper.showLayoutDialog((Activity) v.getContext(), R.layout.dialog_inline_warrant, true);
        // The dialog is captured by the lambda so the submit button can dismiss it.
        dialog.findViewById(R.id.tv_submit).setOnClickListener(v1 -> {
            // Dismissing is the submit button's only action, and no result is passed back to the
            // row.
            dialog.dismiss();
        });
    }

    /**
     * Keys are string resource ids of row titles, and items are filled in place in the map's
     * insertion order. Keys not matched below keep their current text, which is "--" for a new
     * item. The map is never changed structurally, so iterating while setting values is allowed.
     */
    public static void bindRows(DetailFieldProvider helper, QuoteInfo info, LinkedHashMap<Integer, PankouItem> rows) {
        // Entries are visited in insertion order, each once per call. Items are changed in place
        // and nothing is returned.
        for (Map.Entry<Integer, PankouItem> entry : rows.entrySet()) {
            // The key is unboxed to int, so a null key throws a NullPointerException here and
            // stops the loop, leaving the earlier rows already bound.
            int titleRes = entry.getKey();
            // A null item fails only when its key matches a case, at the first call on it.
            // Unmatched keys never touch the item.
            PankouItem item = entry.getValue();
            // Case labels need R.string values to be compile-time constants; each id may appear
            // only once in this switch.
            switch (titleRes) {
                // The rise, flat and fall counts come from QuoteDisplayHelper rather than
                // QuoteFormatter, as do the history high, history low and average price rows
                // below.
                case R.string.down_num:
                    item.setText(QuoteDisplayHelper.getFallNumText(info));
                    break;
                case R.string.draw_num:
                    item.setText(QuoteDisplayHelper.getDrawNumText(info));
                    break;
                case R.string.up_num:
                    item.setText(QuoteDisplayHelper.getRiseNumText(info));
                    break;
                case R.string.quote_history_high:
                    item.setText(QuoteDisplayHelper.getHistoryHighText(info));
                    break;
                case R.string.quote_history_low:
                    item.setText(QuoteDisplayHelper.getHistoryLowText(info));
                    break;
                case R.string.quote_average_price:
                    item.setText(QuoteDisplayHelper.getAvgPriceText(info));
                    break;
                case R.string.stock_detail_vol:
                    item.setText(QuoteFormatter.getVolume(info));
                    break;
                case R.string.stock_detail_turnover:
                    item.setText(QuoteFormatter.getTurnover(info));
                    break;
                // Uses the same formatter as stock_detail_lot_size, so both titles show the same
                // value.
                case R.string.trading_unit:
                    item.setText(QuoteFormatter.getLotSize(info));
                    break;
                case R.string.trade_currency:
                    item.setText(QuoteFormatter.getTradeCurrency(info));
                    break;
                case R.string.stock_detail_vol_ratio:
                    item.setText(QuoteFormatter.getVolRatio(info));
                    break;
                case R.string.gearing:
                    item.setText(QuoteFormatter.getGearing(info));
                    break;
                case R.string.net_ps:
                    item.setText(QuoteFormatter.getNetPs(info));
                    break;
                case R.string.quote_protocol_control_architecture:
                    item.setText(QuoteFormatter.getProtocolControlArchitecture(info));
                    break;
                case R.string.quote_is_register_system:
                    item.setText(QuoteFormatter.getIsRegisterSystem(info));
                    break;
                case R.string.quote_is_same_rights:
                    item.setText(QuoteFormatter.getIsSameRights(info));
                    break;
                case R.string.quote_is_profit:
                    item.setText(QuoteFormatter.getIsProfit(info));
                    break;
                case R.string.warrants_in_out:
                    item.setText(QuoteFormatter.getInOut(info));
                    break;
                // Both strike-distance rows open the same inline warrant tip. It goes through the
                // provider so an implementation can replace it.
                case R.string.warrants_to_lower_strike:
                    item.setText(QuoteFormatter.getToLowerStrike(info));
                    item.setIconRes(R.drawable.ic_tip_normal);
                    item.setClickListener(v -> {
                        // Called when the row is tapped, not while binding.
                        helper.showInlineWarrantTip(v);
                    });
                    break;
                // Same as the lower-strike case apart from the formatter. Each row gets its own
                // listener instance.
                case R.string.warrants_to_upper_strike:
                    item.setText(QuoteFormatter.getToUpperStrike(info));
                    item.setIconRes(R.drawable.ic_tip_normal);
                    item.setClickListener(v -> {
                        helper.showInlineWarrantTip(v);
                    });
                    break;
                case R.string.quote_today_high_low:
                    // Shows low first, then high. For example, a low of 9.80 and a high of 10.20
                    // give "9.80-10.20".
                    item.setText(String.format("%s-%s", QuoteFormatter.getLowPrice(info), QuoteFormatter.getHighPrice(info)));
                    break;
                case R.string.quote_52_high_low:
                    // Same low-high order over 52 weeks. For example, 8.00 and 12.50 give
                    // "8.00-12.50".
                    item.setText(String.format("%s-%s", QuoteFormatter.get52WeekLow(info), QuoteFormatter.get52WeekHigh(info)));
                    break;
                case R.string.asset_total:
                    item.setText(QuoteFormatter.getAssetTotal(info));
                    break;
                case R.string.option_multiplier:
                    item.setText(QuoteFormatter.getMultiplier(info));
                    break;
                // Two title ids share one value.
                case R.string.option_contract_size:
                case R.string.option_per_contract:
                    item.setText(QuoteFormatter.getContractSize(info));
                    break;
                case R.string.option_open_count:
                    item.setText(QuoteFormatter.getOpenInterest(info));
                    break;
                case R.string.option_in_value:
                    item.setText(QuoteFormatter.getIntrinsicValue(info));
                    break;
                case R.string.option_time_value:
                    item.setText(QuoteFormatter.getTimeValue(info));
                    break;
                case R.string.option_chain_implied_volatility:
                    item.setText(QuoteFormatter.getImpliedVolatility(info));
                    break;
                // Reads getOptionDelta, a different formatter from the quote_delta row below,
                // which uses getDelta.
                case R.string.option_delta:
                    item.setText(QuoteFormatter.getOptionDelta(info));
                    break;
                case R.string.option_theta:
                    item.setText(QuoteFormatter.getTheta(info));
                    break;
                case R.string.option_gamma:
                    item.setText(QuoteFormatter.getGamma(info));
                    break;
                case R.string.option_vega:
                    item.setText(QuoteFormatter.getVega(info));
                    break;
                // Among the option greek rows, only rho gets a tip icon and a listener; delta,
                // theta, gamma and vega set text alone.
                case R.string.option_rho:
                    item.setText(QuoteFormatter.getRho(info));
                    item.setIconRes(R.drawable.ic_tip_normal);
                    item.setClickListener(v -> {
                        // Opens the page with an empty title. The path is resolved through
                        // UrlConfig when tapped.
                        CommonWebViewActivity.start(v.getContext(), "", UrlConfig.getFullUrl("/webapp/market/generator.html?key=RHO"));
                    });
                    break;
                case R.string.quote_delta:
                    item.setText(QuoteFormatter.getDelta(info));
                    break;
                // Open, high and low set a color as well as text. Rows not listed here keep the
                // item's default color.
                case R.string.stock_detail_open:
                    item.setText(QuoteFormatter.getOpenPrice(info));
                    item.setColor(QuoteFormatter.getOpenColor(info));
                    break;
                case R.string.stock_detail_high:
                    item.setText(QuoteFormatter.getHighPrice(info));
                    item.setColor(QuoteFormatter.getHighColor(info));
                    break;
                case R.string.stock_detail_low:
                    item.setText(QuoteFormatter.getLowPrice(info));
                    item.setColor(QuoteFormatter.getLowColor(info));
                    break;
                case R.string.stock_detail_prve_close:
                    item.setText(QuoteFormatter.getPrevClose(info));
                    break;
                // These rows go through the provider so an implementation can change how they are
                // bound.
                case R.string.stock_detail_pe_static:
                    helper.bindPeStatic(info, item);
                    break;
                case R.string.stock_detail_strike:
                    item.setText(QuoteFormatter.getStrike(info));
                    break;
                case R.string.stock_detail_premium:
                    helper.bindPremium(info, item);
                    break;
                case R.string.stock_detail_effect_gear:
                    item.setText(QuoteFormatter.getEffectiveGearing(info));
                    break;
                case R.string.stock_detail_upper_limit:
                    item.setText(QuoteFormatter.getUpperLimit(info));
                    break;
                case R.string.stock_detail_lower_limit:
                    item.setText(QuoteFormatter.getLowerLimit(info));
                    break;
                case R.string.stock_detail_maturity:
                    item.setText(QuoteFormatter.getMaturity(info));
                    break;
                case R.string.stock_detail_pb:
                    item.setText(QuoteFormatter.getPb(info));
                    break;
                case R.string.stock_detail_pe_ttm:
                    helper.bindPeTtm(info, item);
                    break;
                case R.string.stock_detail_total_share:
                    item.setText(QuoteFormatter.getTotalShares(info));
                    break;
                case R.string.stock_detail_circ_shares:
                    item.setText(QuoteFormatter.getCircShares(info));
                    break;
                case R.string.stock_dividend:
                    helper.bindDividend(info, item);
                    break;
                case R.string.stock_detail_sum_trade:
                    // This hook takes the item first. With the default implementation, a US quote
                    // also gets the tip icon and the dialog listener here.
                    helper.bindSumTrade(item, info);
                    break;
                // The icon is set after the provider binds, so an implementation cannot remove it
                // from inside bindMarketCap. No click listener is set here.
                case R.string.stock_detail_mkt_cap:
                    helper.bindMarketCap(item, info);
                    item.setIconRes(R.drawable.ic_market_value_question);
                    break;
                case R.string.stock_detail_div_yield:
                    item.setText(QuoteFormatter.getDivYield(info));
                    break;
                case R.string.stock_detail_lot_size:
                    item.setText(QuoteFormatter.getLotSize(info));
                    break;
                case R.string.stock_detail_circ_cap:
                    helper.bindCircCap(info, item);
                    break;
                case R.string.stock_detail_amplitude:
                    item.setText(QuoteFormatter.getAmplitude(info));
                    break;
                // These single 52-week rows use the same formatters as the combined
                // quote_52_high_low row, so a map holding both titles shows each value twice.
                case R.string.stock_detail_52w_high:
                    item.setText(QuoteFormatter.get52WeekHigh(info));
                    break;
                case R.string.stock_detail_52w_low:
                    item.setText(QuoteFormatter.get52WeekLow(info));
                    break;
                case R.string.warrants_spot_vs_call:
                    item.setText(QuoteFormatter.getSpotVsCall(info));
                    break;
                case R.string.warrants_lower_strike:
                    item.setText(QuoteFormatter.getLowerStrike(info));
                    break;
                case R.string.warrants_upper_strike:
                    item.setText(QuoteFormatter.getUpperStrike(info));
                    break;
                case R.string.off_vol:
                    item.setText(QuoteFormatter.getOffVol(info));
                    break;
                case R.string.stock_detail_os:
                    item.setText(QuoteFormatter.getOs(info));
                    break;
                case R.string.stock_detail_conv_price:
                    item.setText(QuoteFormatter.getConvPrice(info));
                    break;
                case R.string.stock_detail_iv:
                    item.setText(QuoteFormatter.getIv(info));
                    break;
                case R.string.stock_detail_outs_qty:
                    item.setText(QuoteFormatter.getOutstandingQty(info));
                    break;
                case R.string.stock_detail_breakeven:
                    item.setText(QuoteFormatter.getBreakeven(info));
                    break;
                case R.string.stock_detail_call:
                    item.setText(QuoteFormatter.getCallPrice(info));
                    break;
                case R.string.stock_detail_rate_ratio:
                    item.setText(QuoteFormatter.getRateRatio(info));
                    break;
                case R.string.stock_detail_ent_ratio:
                    // The text is formatted here, and the provider only places it.
                    helper.bindEntitlementRatio(item, QuoteFormatter.getEntitlementRatio(info));
                    break;
                case R.string.stock_detail_last_trading:
                    item.setText(QuoteFormatter.getLastTradingDate(info));
                    break;
                case R.string.stockdetail_post_anount:
                    item.setText(QuoteFormatter.getPostAmount(info));
                    break;
                case R.string.stockdetail_post_volume:
                    item.setText(QuoteFormatter.getPostVolume(info));
                    break;
                case R.string.asset_type:
                    item.setText(QuoteFormatter.getAssetType(info));
                    break;
                case R.string.quote_vote_different:
                    item.setText(QuoteFormatter.getVoteDifferent(info));
                    break;
                case R.string.quote_option_type:
                    item.setText(QuoteFormatter.getOptionType(info));
                    break;
                // Unknown title ids are left unchanged.
                default:
                    break;
            }

        }
    }

    // The detail layouts of module.quote.stockquote.detail call the default implementations by
    // these names (two naming sets, see DetailFields and DetailLayoutFields there).
    public static void bindHeader(DetailFieldProvider h, PankouItem item, QuoteInfo info) { bindMarketCap(h, item, info); }
    /**
     * Forwards straight to the static bindSumTrade rather than through h, so an override of
     * bindSumTrade in the provider is not used here. In the same way, bindHeader above reaches
     * bindMarketCap without the icon that bindRows adds.
     */
    public static void bindChange(DetailFieldProvider h, PankouItem item, QuoteInfo info) { bindSumTrade(h, item, info); }
    /**
     * Sets the getPeStatic text through the default body, again bypassing any override of
     * bindPeStatic.
     */
    public static void bindSummary(DetailFieldProvider h, QuoteInfo info, PankouItem item) { bindPeStatic(h, info, item); }
    /**
     * Both this and bindPrimary set the getCircCap text on the item.
     */
    public static void bindVolume(DetailFieldProvider h, QuoteInfo info, PankouItem item) { bindCircCap(h, info, item); }
    public static void bindPrimary(DetailFieldProvider h, QuoteInfo info, PankouItem item) { bindCircCap(h, info, item); }
    /**
     * Both this and bindValue set the getPeTtm text.
     */
    public static void bindPrice(DetailFieldProvider h, QuoteInfo info, PankouItem item) { bindPeTtm(h, info, item); }
    public static void bindValue(DetailFieldProvider h, QuoteInfo info, PankouItem item) { bindPeTtm(h, info, item); }
    /**
     * Sets the getPremium text.
     */
    public static void bindRange(DetailFieldProvider h, QuoteInfo info, PankouItem item) { bindPremium(h, info, item); }
    /**
     * Sets the getDividend text.
     */
    public static void bindTurnover(DetailFieldProvider h, QuoteInfo info, PankouItem item) { bindDividend(h, info, item); }
    /**
     * Both store the given string unchanged, as bindEntitlementRatio does.
     */
    public static void bindTitle(DetailFieldProvider h, PankouItem item, String text) { bindEntitlementRatio(h, item, text); }
    public static void bindName(DetailFieldProvider h, PankouItem item, String text) { bindEntitlementRatio(h, item, text); }
    /**
     * Both return exactly what getTitleIds returns, the provider's default title ids, whatever the
     * other arguments are; getColorIds also yields title ids.
     */
    public static int[] getColumnLayout(DetailFieldProvider h, int assetType, int optionIndex, boolean optionAvailable) { return getTitleIds(h, assetType, optionIndex, optionAvailable); }
    public static int[] getColorIds(DetailFieldProvider h, int assetType, int optionIndex, boolean optionAvailable) { return getTitleIds(h, assetType, optionIndex, optionAvailable); }
    /**
     * Both open the inline warrant dialog as soon as they are called instead of attaching a tap
     * listener, and do nothing when the view's context is not an Activity.
     */
    public static void initView(DetailFieldProvider h, View v) { showInlineWarrantTip(h, v); }
    public static void attachView(DetailFieldProvider h, View v) { showInlineWarrantTip(h, v); }
    /**
     * Both run the full bindRows pass with h as the provider, so h's overrides of the row hooks do
     * apply inside it.
     */
    public static void bindExtras(DetailFieldProvider h, QuoteInfo info, LinkedHashMap<Integer, PankouItem> rows) { bindRows(h, info, rows); }
    public static void fillRows(DetailFieldProvider h, QuoteInfo info, LinkedHashMap<Integer, PankouItem> rows) { bindRows(h, info, rows); }
    /**
     * Both always return null, because createAdrItem does.
     */
    public static PankouItem createRow(DetailFieldProvider h, ADRHStockData data, LinkedHashMap<Integer, PankouItem> rows) { return createAdrItem(h, data, rows); }
    public static PankouItem bindEntRatio(DetailFieldProvider h, ADRHStockData data, LinkedHashMap<Integer, PankouItem> rows) { return createAdrItem(h, data, rows); }
}
