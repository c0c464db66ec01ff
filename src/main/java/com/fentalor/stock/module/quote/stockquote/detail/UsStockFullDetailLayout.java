/*
 * Describes the widest US detail panel: 25 field ids and a full set of bindings, each forwarded to
 * DetailRowBinder with this layout as the first argument. Both factory methods return it for US
 * type1 1 stocks that are neither isLowAdr nor hasAdrStock, and for US type1 5 stocks whose type3
 * is 50202. In both cases the later type3 40200 or 20106 check can still swap in
 * UsAdrStockDetailLayout. The class keeps no fields, so any two instances behave the same.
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

public class UsStockFullDetailLayout extends DetailFields {
    @Override
    public int[] getFieldIds() {
        // The first 22 ids match UsAdrStockDetailLayout in the same order. This list then ends
        // with quote_history_high, quote_history_low and quote_average_price. The blank lines only
        // group the source and add no entries.
        return new int[]{
                R.string.stock_detail_high,
                R.string.stock_detail_open,
                R.string.stock_detail_low,
                R.string.stock_detail_prve_close,
                R.string.stock_detail_sum_trade,

                R.string.stock_detail_mkt_cap,
                R.string.stock_detail_pe_ttm,
                R.string.stock_detail_vol,

                R.string.stock_detail_total_share,
                R.string.stock_detail_pe_static,
                R.string.stock_detail_turnover,
                R.string.stock_detail_circ_cap,

                R.string.stock_detail_pb,
                R.string.stock_detail_52w_high,
                R.string.stock_detail_circ_shares,
                R.string.stock_detail_rate_ratio,
                R.string.stock_detail_52w_low,
                R.string.stock_detail_amplitude,
                R.string.stock_detail_vol_ratio,

                R.string.stock_dividend,
                R.string.stock_detail_div_yield,
                R.string.trading_unit,
                R.string.quote_history_high,
                R.string.quote_history_low,
                R.string.quote_average_price,
        };

    }

    @Override
    public void bindHeader(PankouItem headerItem, QuoteInfo stock) {
        DetailRowBinder.bindHeader(this, headerItem, stock);
    }

    @Override
    public void bindSummary(QuoteInfo q, PankouItem summaryLayout) {
        DetailRowBinder.bindSummary(this, q, summaryLayout);
    }

    /**
     * UsAdrStockDetailLayout writes its own QuoteFormatter values in bindPrice and bindRange. This
     * layout sends price, change and range through DetailRowBinder as well.
     */
    @Override
    public void bindChange(PankouItem priceTextView, QuoteInfo stock) {
        DetailRowBinder.bindChange(this, priceTextView, stock);
    }

    @Override
    public void bindPrice(QuoteInfo stock, PankouItem priceTextView) {
        DetailRowBinder.bindPrice(this, stock, priceTextView);
    }


    @Override
    public void bindTitle(PankouItem titleLayout, String tab) {
        DetailRowBinder.bindTitle(this, titleLayout, tab);
    }

    @Override
    public int[] getColumnLayout(int assetType, int optionIndex, boolean optionAvailable) {
        return DetailRowBinder.getColumnLayout(this, assetType, optionIndex, optionAvailable);
    }

    @Override
    public void initView(View root) {
        DetailRowBinder.initView(this, root);
    }

    @Override
    public void bindExtras(QuoteInfo q, LinkedHashMap<Integer, PankouItem> rows) {
        DetailRowBinder.bindExtras(this, q, rows);
    }

    @Override
    public void bindVolume(QuoteInfo q, PankouItem volumeLayout) {
        DetailRowBinder.bindVolume(this, q, volumeLayout);
    }

    @Override
    public void bindTurnover(QuoteInfo q, PankouItem turnoverLayout) {
        DetailRowBinder.bindTurnover(this, q, turnoverLayout);
    }

    /**
     * Returns the binder's row directly. The rows map comes from the caller and is not kept here.
     */
    @Override
    public PankouItem createRow(ADRHStockData item, LinkedHashMap<Integer, PankouItem> rows) {
        return DetailRowBinder.createRow(this, item, rows);
    }

    @Override
    public void bindRange(QuoteInfo stock, PankouItem rangeLayout) {
        DetailRowBinder.bindRange(this, stock, rangeLayout);
    }

}
