/*
 * Supplies a 25-row detail layout that uses the same label ids as FundDetailLayout but in a
 * different order. Every binding, view and color method forwards to the static DetailRowBinder and
 * passes this instance first, so the formatting is shared with the sibling layouts. getLabelIds is
 * the only method whose content belongs to this class. No method formats a value locally.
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

public class IndexDetailLayout2 extends DetailLayoutFields {

    @Override
    public void bindHeader(PankouItem item, QuoteInfo quote) {
        DetailRowBinder.bindHeader(this, item, quote);
    }

    @Override
    public void bindName(PankouItem item, String name) {
        // The name is forwarded to the binder, as in the basic and fund layouts.
        DetailRowBinder.bindName(this, item, name);
    }

    @Override
    public void bindPrimary(QuoteInfo quote, PankouItem item) {
        DetailRowBinder.bindPrimary(this, quote, item);
    }

    @Override
    public void bindChange(PankouItem item, QuoteInfo quote) {
        DetailRowBinder.bindChange(this, item, quote);
    }

    @Override
    public void bindRange(QuoteInfo quote, PankouItem item) {
        DetailRowBinder.bindRange(this, quote, item);
    }

    @Override
    public void bindTurnover(QuoteInfo quote, PankouItem item) {
        DetailRowBinder.bindTurnover(this, quote, item);
    }

    @Override
    public void attachView(View view) {
        DetailRowBinder.attachView(this, view);
    }

    @Override
    public int[] getColorIds(int assetType, int optionIndex, boolean optionAvailable) {
        // Arguments are forwarded unchanged, and the array is the binder's result.
        return DetailRowBinder.getColorIds(this, assetType, optionIndex, optionAvailable);
    }

    @Override
    public int[] getLabelIds() {
        // Compared with FundDetailLayout, the order changes: sum trade moves to third, volume to
        // sixth, the 52-week high to ninth and trading unit to the end. If rows follow this
        // array's order, editing it moves rows on screen. A new array is created per call.
        return new int[]{
                R.string.stock_detail_high,
                R.string.stock_detail_open,
                R.string.stock_detail_sum_trade,
                R.string.stock_detail_low,
                R.string.stock_detail_prve_close,
                R.string.stock_detail_vol,
                R.string.stock_detail_mkt_cap,
                R.string.stock_detail_pe_ttm,
                R.string.stock_detail_52w_high,
                R.string.stock_detail_total_share,
                R.string.stock_detail_pe_static,
                R.string.stock_detail_52w_low,
                R.string.stock_detail_circ_cap,
                R.string.stock_detail_pb,
                R.string.stock_detail_rate_ratio,
                R.string.stock_detail_circ_shares,
                R.string.stock_detail_turnover,
                R.string.stock_detail_vol_ratio,
                R.string.stock_detail_amplitude,
                R.string.stock_dividend,
                R.string.stock_detail_div_yield,
                R.string.quote_history_high,
                R.string.quote_history_low,
                R.string.quote_average_price,
                R.string.trading_unit
        };
    }

    @Override
    public void bindValue(QuoteInfo quote, PankouItem item) {
        DetailRowBinder.bindValue(this, quote, item);
    }

    @Override
    public void bindSummary(QuoteInfo quote, PankouItem item) {
        DetailRowBinder.bindSummary(this, quote, item);
    }

    @Override
    public PankouItem bindEntRatio(ADRHStockData adrhStockData, LinkedHashMap<Integer, PankouItem> itemMap) {
        // Forwarded to the binder; this label list has no ent-ratio id.
        return DetailRowBinder.bindEntRatio(this, adrhStockData, itemMap);
    }

    @Override
    public void fillRows(QuoteInfo quote, LinkedHashMap<Integer, PankouItem> map) {
        // Filling is left entirely to the binder; this class adds no rows of its own.
        DetailRowBinder.fillRows(this, quote, map);
    }

}
