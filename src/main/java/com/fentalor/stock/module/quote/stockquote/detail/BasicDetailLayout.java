/*
 * Supplies a twelve-row detail layout. Every binding, view-attach and color method forwards to the
 * static DetailRowBinder and passes this instance as the first argument, so the shared binder does
 * the formatting. getLabelIds is the only method with its own content: it chooses which label ids
 * the layout uses. Each call keeps its arguments in the order the override received them.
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

public class BasicDetailLayout extends DetailLayoutFields {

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
        // Hands the view over unchanged; this class keeps no reference to it itself.
        DetailRowBinder.attachView(this, view);
    }

    @Override
    public int[] getColorIds(int assetType, int optionIndex, boolean optionAvailable) {
        // The asset type, option index and availability flag pass through untouched, and the
        // returned array comes from the binder, not from this class.
        return DetailRowBinder.getColorIds(this, assetType, optionIndex, optionAvailable);
    }

    @Override
    public int[] getLabelIds() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls. It holds 12 ids, fewer than the other layouts here, and has no market-cap, P/E or
        // share-count ids.
        return new int[]{
                R.string.stock_detail_high,
                R.string.stock_detail_open,
                R.string.stock_detail_low,
                R.string.stock_detail_prve_close,
                R.string.stock_detail_sum_trade,
                R.string.stock_detail_vol_ratio,
                R.string.stock_detail_amplitude,
                R.string.stock_detail_52w_high,
                R.string.stock_detail_52w_low,
                R.string.up_num,
                R.string.draw_num,
                R.string.down_num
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
        // Delegates instead of looking the row up locally; this label list has no
        // stock_detail_ent_ratio id.
        return DetailRowBinder.bindEntRatio(this, adrhStockData, itemMap);
    }

    @Override
    public void fillRows(QuoteInfo quote, LinkedHashMap<Integer, PankouItem> map) {
        // The LinkedHashMap keeps insertion order, so entries the binder adds stay in the order
        // they are put.
        DetailRowBinder.fillRows(this, quote, map);
    }
}
