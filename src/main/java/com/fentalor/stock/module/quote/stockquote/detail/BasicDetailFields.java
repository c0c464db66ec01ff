/*
 * Supplies a DetailFields subclass that holds no state and whose only own logic is a fixed list of
 * ten R.string ids. Each other override passes its arguments unchanged to the same-named static
 * DetailRowBinder method, with this instance first, so the shared helper does all row creation and
 * value binding while knowing which subclass it is serving. Of the six lists shown it is the
 * shortest, with no mkt_cap, pe or limit ids.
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

public class BasicDetailFields extends DetailFields {

    /**
     * Creates a new array on each call, so a caller that edits the result cannot alter what later
     * callers get. The ids keep the written order, starting with the high, open, low and
     * prve_close ids that every subclass here shares.
     */
    @Override
    public int[] getFieldIds() {
        return new int[]{
                R.string.stock_detail_high, R.string.stock_detail_open,
                R.string.stock_detail_low, R.string.stock_detail_prve_close,
                R.string.stock_detail_sum_trade, R.string.stock_detail_vol,
                R.string.stock_detail_amplitude, R.string.stock_detail_52w_high,
                R.string.stock_detail_52w_low, R.string.stock_detail_vol_ratio
        };
    }

    /**
     * Like every forward in this class, bindHeader adds no null or range checks, so whatever
     * QuoteInfo or PankouItem the caller gives reaches DetailRowBinder as it is.
     */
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

    @Override
    public int[] getColumnLayout(int assetType, int optionIndex, boolean optionAvailable) {
        return DetailRowBinder.getColumnLayout(this, assetType, optionIndex, optionAvailable);
    }

    @Override
    public void initView(View stockDetailBtn) {
        DetailRowBinder.initView(this, stockDetailBtn);
    }

    @Override
    public void bindPrice(QuoteInfo quoteInfo, PankouItem pankouItem) {
        DetailRowBinder.bindPrice(this, quoteInfo, pankouItem);
    }

    /**
     * fieldViews is the caller's own raw LinkedHashMap passed by reference, not a copy, so changes
     * the helper makes to it are visible after the call returns; being raw, its key and value
     * types are not checked at compile time.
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
