/*
 * Supplies a stateless DetailFields subclass whose twenty R.string ids are mostly different from
 * the other lists here. After the shared high, open, low and prve_close ids it lists vol before
 * sum_trade, the reverse of every other list shown, then call, os, premium, conv_price, ent_ratio,
 * gearing, strike, maturity, breakeven and related ids. Every other override forwards to
 * DetailRowBinder with this first, through the same calls the other subclasses use.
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

public class WarrantDetailFields extends DetailFields {

    /**
     * Returns a new array on each call. It has no mkt_cap, pe, amplitude or 52w ids, and
     * stock_detail_vol is at index 4 with sum_trade at index 5, where each other subclass has
     * sum_trade first.
     */
    @Override
    public int[] getFieldIds() {
        return new int[]{
                R.string.stock_detail_high, R.string.stock_detail_open,
                R.string.stock_detail_low, R.string.stock_detail_prve_close,
                R.string.stock_detail_vol, R.string.stock_detail_sum_trade,
                R.string.stock_detail_call, R.string.stock_detail_os,
                R.string.stock_detail_premium, R.string.warrants_spot_vs_call,
                R.string.stock_detail_outs_qty, R.string.stock_detail_conv_price,
                R.string.stock_detail_ent_ratio, R.string.warrants_in_out,
                R.string.trading_unit, R.string.gearing,
                R.string.stock_detail_strike, R.string.stock_detail_maturity,
                R.string.stock_detail_last_trading, R.string.stock_detail_breakeven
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
     * Returns the helper's layout array unchanged; assetType, optionIndex and optionAvailable are
     * not checked or adjusted here.
     */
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
     * The raw map is the caller's own instance, so changes the helper makes are kept after the
     * call.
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
     * Passes the ADRHStockData and map to the helper and returns its PankouItem with no null
     * check.
     */
    @Override
    public PankouItem createRow(ADRHStockData stockData, LinkedHashMap fieldViews) {
        return DetailRowBinder.createRow(this, stockData, fieldViews);
    }

    @Override
    public void bindRange(QuoteInfo quoteInfo, PankouItem pankouItem) {
        DetailRowBinder.bindRange(this, quoteInfo, pankouItem);
    }

    /**
     * The summary item comes before the quote here, unlike bindSummary. Because the types differ,
     * a swapped call fails to compile.
     */
    @Override
    public void bindChange(PankouItem summaryItem, QuoteInfo quoteInfo) {
        DetailRowBinder.bindChange(this, summaryItem, quoteInfo);
    }
}
