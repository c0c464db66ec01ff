/*
 * Defines a stateless DetailFields subclass with a twenty-four-entry R.string list and no other
 * logic of its own. Each remaining override sends its arguments unchanged to the same-named
 * DetailRowBinder method, with this in front. The list matches FullDetailFields for its first
 * twenty ids, then places upper_limit, quote_average_price, quote_history_low and lower_limit. It
 * has none of the post_volume, post_anount or quote_is_ ids.
 */
package com.fentalor.stock.module.quote.stockquote.detail;

import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider;
import com.fentalor.stock.module.quote.view.pankou.DetailRowBinder;
import com.fentalor.stock.module.quote.view.pankou.PankouItem;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;

import java.util.LinkedHashMap;

public class ValuationDetailFields extends DetailFields {

    /**
     * Builds the array anew on each call. quote_history_high sits at index 19 and
     * quote_history_low at index 22, with upper_limit and quote_average_price between them and
     * lower_limit last at index 23.
     */
    @Override
    public int[] getFieldIds() {
        return new int[]{
                R.string.stock_detail_high, R.string.stock_detail_open,
                R.string.stock_detail_low, R.string.stock_detail_prve_close,
                R.string.stock_detail_sum_trade, R.string.stock_detail_mkt_cap,
                R.string.stock_detail_pe_ttm, R.string.stock_detail_vol,
                R.string.stock_detail_total_share, R.string.stock_detail_pe_static,
                R.string.stock_detail_turnover, R.string.stock_detail_circ_cap,
                R.string.stock_detail_pb, R.string.stock_detail_52w_high,
                R.string.stock_detail_circ_shares, R.string.stock_detail_rate_ratio,
                R.string.stock_detail_52w_low, R.string.stock_detail_amplitude,
                R.string.stock_detail_vol_ratio, R.string.quote_history_high,
                R.string.stock_detail_upper_limit, R.string.quote_average_price,
                R.string.quote_history_low, R.string.stock_detail_lower_limit
        };
    }

    @Override
    public void bindHeader(PankouItem pankouItem, QuoteInfo quoteInfo) {
        DetailRowBinder.bindHeader(this, pankouItem, quoteInfo);
    }

    @Override
    public void bindSummary(QuoteInfo quoteInfo, PankouItem summaryItem) {
        DetailRowBinder.bindSummary(this, quoteInfo, summaryItem);
    }

    @Override
    public void bindTitle(PankouItem titleView, String title) {
        DetailRowBinder.bindTitle(this, titleView, title);
    }

    /**
     * The three layout arguments go to the helper untouched and its array comes back as is; no
     * asset type is special-cased in this class.
     */
    @Override
    public int[] getColumnLayout(int assetType, int optionIndex, boolean optionAvailable) {
        return DetailRowBinder.getColumnLayout(this, assetType, optionIndex, optionAvailable);
    }

    @Override
    public void initView(View stockDetailBtn) {
        DetailRowBinder.initView(this, stockDetailBtn);
    }

    /**
     * The four value-binding forwards share the (QuoteInfo, PankouItem) order and add no checks,
     * so null inputs reach DetailRowBinder as they are.
     */
    @Override
    public void bindPrice(QuoteInfo quoteInfo, PankouItem pankouItem) {
        DetailRowBinder.bindPrice(this, quoteInfo, pankouItem);
    }

    /**
     * fieldViews is not copied, so the helper works on the caller's own map.
     */
    @Override
    public void bindExtras(QuoteInfo quoteInfo, LinkedHashMap fieldViews) {
        DetailRowBinder.bindExtras(this, quoteInfo, fieldViews);
    }

    @Override
    public void bindVolume(QuoteInfo quoteInfo, PankouItem pankouItem) {
        DetailRowBinder.bindVolume(this, quoteInfo, pankouItem);
    }

    @Override
    public void bindTurnover(QuoteInfo quoteInfo, PankouItem pankouItem) {
        DetailRowBinder.bindTurnover(this, quoteInfo, pankouItem);
    }

    /**
     * Returns exactly the row the helper builds from the ADRHStockData and the map, without
     * inspecting it.
     */
    @Override
    public PankouItem createRow(ADRHStockData stockData, LinkedHashMap fieldViews) {
        return DetailRowBinder.createRow(this, stockData, fieldViews);
    }

    @Override
    public void bindRange(QuoteInfo quoteInfo, PankouItem pankouItem) {
        DetailRowBinder.bindRange(this, quoteInfo, pankouItem);
    }

    @Override
    public void bindChange(PankouItem summaryItem, QuoteInfo quoteInfo) {
        DetailRowBinder.bindChange(this, summaryItem, quoteInfo);
    }
}
