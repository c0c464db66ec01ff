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
 * Chosen by both factory methods for type1 9 in the HK, US and HS branches. Market cap, P/E
 * (static) and float cap are filled straight from QuoteFormatter. Every other binding goes through
 * DetailRowBinder, which receives this layout.
 */
public class HkStockIndexDetailLayout extends DetailFields {

    @Override
    public int[] getFieldIds() {
        return new int[]{
                R.string.stock_detail_high,
                R.string.stock_detail_open,
                R.string.stock_detail_low,
                R.string.stock_detail_prve_close,
                R.string.stock_detail_vol,
                R.string.stock_detail_pe_static,
                R.string.stock_detail_mkt_cap,
                R.string.stock_detail_sum_trade,
                R.string.stock_detail_turnover,
                R.string.stock_detail_circ_cap,
                R.string.stock_detail_vol_ratio,
                R.string.stock_detail_amplitude,
                R.string.up_num,
                R.string.draw_num,
                R.string.down_num
        };


    }


    @Override
    public void bindHeader(PankouItem headerItem, QuoteInfo stock) {
        // The market cap row (bindMarketCap), from QuoteFormatter rather than the shared
        // DetailRowBinder binding.
        headerItem.setValue(QuoteFormatter.getMarketCap(stock));
    }

    @Override
    public void bindPrice(QuoteInfo stock, PankouItem priceValue) {
        DetailRowBinder.bindPrice(this, stock, priceValue);
    }

    @Override
    public void bindChange(PankouItem priceValue, QuoteInfo stock) {
        DetailRowBinder.bindChange(this, priceValue, stock);
    }

    @Override
    public void bindRange(QuoteInfo stock, PankouItem rangeLayout) {
        DetailRowBinder.bindRange(this, stock, rangeLayout);
    }

    @Override
    public void bindSummary(QuoteInfo q, PankouItem summaryLayout) {
        // The P/E (static) row here and the float cap row below are set directly from
        // QuoteFormatter, not through DetailRowBinder.
        summaryLayout.setValue(QuoteFormatter.getPeStatic(q));
    }

    @Override
    public void bindExtras(QuoteInfo q, LinkedHashMap<Integer, PankouItem> map) {
        DetailRowBinder.bindExtras(this, q, map);
    }


    @Override
    public void bindVolume(QuoteInfo q, PankouItem volumeLayout) {
        volumeLayout.setValue(QuoteFormatter.getCircCap(q));
    }

    @Override
    public PankouItem createRow(ADRHStockData stock, LinkedHashMap<Integer, PankouItem> rows) {
        return DetailRowBinder.createRow(this, stock, rows);
    }


    @Override
    public void bindTurnover(QuoteInfo q, PankouItem turnoverLayout) {
        DetailRowBinder.bindTurnover(this, q, turnoverLayout);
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
}
