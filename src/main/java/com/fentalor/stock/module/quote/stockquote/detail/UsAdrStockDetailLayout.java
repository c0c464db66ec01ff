/*
 * Describes one quote detail panel as 26 field ids plus a set of row binders. The class has no
 * fields, so each method's result depends only on its arguments and the shared QuoteFormatter and
 * DetailRowBinder helpers. The delegating methods keep the received argument order and put this
 * layout in front, so the binder always knows which layout is asking. Both factory methods return
 * a new instance each time they choose this type.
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
 * Chosen for US stocks with type1 2. It is also chosen for any US stock whose type3 is 40200 or
 * 20106, whatever its type1. P/E (TTM) and premium are formatted here directly; every other
 * binding goes through DetailRowBinder.
 */
public class UsAdrStockDetailLayout extends DetailFields {

    @Override
    public int[] getFieldIds() {
        // The first 22 ids are the same, in the same order, as in UsStockFullDetailLayout. This
        // list then ends with net_ps, stock_detail_premium, asset_total and trade_currency instead
        // of the history high, history low and average price ids.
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
                R.string.asset_total,
                R.string.trade_currency,
        };

    }

    /**
     * Only the item passed in is written, with QuoteFormatter's P/E (TTM) string. This class never
     * calls DetailRowBinder.bindPrice, so the shared price logic does not run for this layout.
     */
    @Override
    public void bindPrice(QuoteInfo stock, PankouItem priceItem) {
        // The P/E (TTM) row (bindPeTtm), formatted here directly, not by DetailRowBinder.
        priceItem.setValue(QuoteFormatter.getPeTtm(stock));
    }

    /**
     * Likewise, the item receives only QuoteFormatter's premium value, and
     * DetailRowBinder.bindRange is never called from this class.
     */
    @Override
    public void bindRange(QuoteInfo stock, PankouItem rangeLayout) {
        // The premium row (bindPremium), also formatted here, not by the shared binder.
        rangeLayout.setValue(QuoteFormatter.getPremium(stock));
    }

    /**
     * From here to the end, each override forwards to the DetailRowBinder method of the same name,
     * with this layout first and the other arguments in the order received.
     */
    @Override
    public void bindHeader(PankouItem headerItem, QuoteInfo stock) {
        DetailRowBinder.bindHeader(this, headerItem, stock);
    }

    @Override
    public void bindSummary(QuoteInfo q, PankouItem summaryLayout) {
        DetailRowBinder.bindSummary(this, q, summaryLayout);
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
     * Returns the binder's row for the ADRHStockData item without holding it. The rows map belongs
     * to the caller.
     */
    @Override
    public PankouItem createRow(ADRHStockData item, LinkedHashMap<Integer, PankouItem> rows) {
        return DetailRowBinder.createRow(this, item, rows);
    }

    @Override
    public void bindChange(PankouItem priceItem, QuoteInfo stock) {
        DetailRowBinder.bindChange(this, priceItem, stock);
    }

}
