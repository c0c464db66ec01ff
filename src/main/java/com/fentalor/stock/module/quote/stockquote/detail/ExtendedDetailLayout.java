/*
 * Supplies a 26-row detail layout whose list ends with net per share, premium, asset type and
 * asset total rather than history and average-price rows. Most overrides forward to the static
 * DetailRowBinder with this instance as the first argument. bindSummary and bindTurnover skip the
 * binder and write a QuoteFormatter result straight into the item they are given. bindEntRatio
 * still delegates, even though no ent-ratio id appears in this class's label list.
 */
package com.fentalor.stock.module.quote.stockquote.detail;

import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider;
import com.fentalor.stock.module.quote.view.pankou.DetailRowBinder;
import com.fentalor.stock.module.quote.view.pankou.PankouItem;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData;

import java.util.LinkedHashMap;

/**
 * Provider for the extended stock panel. Unlike the sibling layouts, it binds the P/E (static) and
 * dividend rows itself through QuoteFormatter instead of DetailRowBinder.
 */
public class ExtendedDetailLayout extends DetailLayoutFields {

    @Override
    public void bindHeader(PankouItem item, QuoteInfo quote) {
        DetailRowBinder.bindHeader(this, item, quote);
    }

    @Override
    public void bindName(PankouItem item, String name) {
        DetailRowBinder.bindName(this, item, name);
    }

    @Override
    public void bindPrimary(QuoteInfo quote, PankouItem item) {
        DetailRowBinder.bindPrimary(this, quote, item);
    }

    @Override
    public void attachView(View view) {
        // Forwards the view with this layout; no view is stored in this class.
        DetailRowBinder.attachView(this, view);
    }

    @Override
    public int[] getColorIds(int assetType, int optionIndex, boolean optionAvailable) {
        // Selector arguments pass through unchanged to the binder.
        return DetailRowBinder.getColorIds(this, assetType, optionIndex, optionAvailable);
    }

    /**
     * Returns a new array per call. The first 22 ids match the ent-ratio and fund layouts, and the
     * last four are this layout's own rows.
     */
    @Override
    public int[] getLabelIds() {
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
                R.string.net_ps,
                R.string.stock_detail_premium,
                R.string.asset_type,
                R.string.asset_total
        };
    }

    /**
     * The P/E (static) row (bindPeStatic), formatted here, not through DetailRowBinder.
     */
    @Override
    public void bindSummary(QuoteInfo quote, PankouItem item) {
        // The item is dereferenced without a check, so a null item throws NullPointerException;
        // any earlier value is replaced.
        item.setValue(QuoteFormatter.getPeStatic(quote));
    }

    @Override
    public void bindValue(QuoteInfo quote, PankouItem item) {
        DetailRowBinder.bindValue(this, quote, item);
    }

    @Override
    public PankouItem bindEntRatio(ADRHStockData adrhStockData, LinkedHashMap<Integer, PankouItem> itemMap) {
        // Left to the binder, and this label list offers no stock_detail_ent_ratio key to look up.
        return DetailRowBinder.bindEntRatio(this, adrhStockData, itemMap);
    }

    @Override
    public void fillRows(QuoteInfo quote, LinkedHashMap<Integer, PankouItem> map) {
        // Row filling still runs through the shared binder; only the two methods that use
        // QuoteFormatter differ from the sibling layouts.
        DetailRowBinder.fillRows(this, quote, map);
    }

    /**
     * Methods here are declared in a different order than in the siblings; Java dispatch depends
     * only on signatures, so this has no effect on behavior.
     */
    @Override
    public void bindRange(QuoteInfo quote, PankouItem item) {
        DetailRowBinder.bindRange(this, quote, item);
    }

    /**
     * The dividend row (bindDividend), likewise formatted here.
     */
    @Override
    public void bindTurnover(QuoteInfo quote, PankouItem item) {
        // The value comes from QuoteFormatter.getDividend(quote), so this override formats no
        // turnover figure. As with bindSummary, a null item throws NullPointerException.
        item.setValue(QuoteFormatter.getDividend(quote));
    }

    @Override
    public void bindChange(PankouItem item, QuoteInfo quote) {
        DetailRowBinder.bindChange(this, item, quote);
    }
}
