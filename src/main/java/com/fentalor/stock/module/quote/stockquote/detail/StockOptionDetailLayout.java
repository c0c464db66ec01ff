/*
 * Supplies the detail panel that both factory methods return whenever isUSStockOpt holds. It lists
 * the field string ids for the panel. Every binding and view-setup call is forwarded to
 * DetailRowBinder, with this layout passed as the first argument. The class has no fields, so
 * nothing here depends on earlier calls, and the class itself requires no call order.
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

public class StockOptionDetailLayout extends DetailFields {


    @Override
    public int[] getFieldIds() {

        // Twenty ids. After the four price ids and volume come the contract terms, turnover, open
        // interest and implied volatility, then the value and size ids, and last the five Greeks.
        // A new array is built on every call, so changing a returned array does not affect later
        // calls.
        return new int[]{
                R.string.stock_detail_high,     //最高价
                R.string.stock_detail_open,     //今开
                R.string.stock_detail_low,      //最低
                R.string.stock_detail_prve_close,  //昨收
                R.string.stock_detail_vol, //成交量
                R.string.stock_detail_strike,      //行权价
                R.string.stock_detail_maturity,  //到期日
                R.string.stock_detail_sum_trade,  //成交额
                R.string.option_open_count,//持仓量
                R.string.option_chain_implied_volatility,//隐含波动率

                R.string.quote_option_type, //期权类型
                R.string.option_in_value,   //内在价值
                R.string.option_time_value, //时间价值
                R.string.option_multiplier, //合约乘数
                R.string.option_contract_size,//合约大小
                R.string.option_delta,
                R.string.option_gamma,
                R.string.option_vega,
                R.string.option_theta,
                R.string.option_rho
        };
    }

    @Override
    public void bindHeader(PankouItem headerItem, QuoteInfo stock) {
        // There is no option-specific logic. HkStockIndexDetailLayout fills this row from
        // QuoteFormatter, but here the header goes to the shared binder.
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
    public void bindPrice(QuoteInfo stock, PankouItem priceItem) {
        DetailRowBinder.bindPrice(this, stock, priceItem);
    }

    /**
     * The rows map is passed through as received. Being a LinkedHashMap, it iterates its keys in
     * insertion order.
     */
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
     * Returns whatever DetailRowBinder.createRow produces for the item. This class does not keep
     * the row or the map.
     */
    @Override
    public PankouItem createRow(ADRHStockData item, LinkedHashMap<Integer, PankouItem> rows) {
        return DetailRowBinder.createRow(this, item, rows);
    }

    @Override
    public void bindRange(QuoteInfo stock, PankouItem rangeLayout) {
        DetailRowBinder.bindRange(this, stock, rangeLayout);
    }

    @Override
    public void bindChange(PankouItem priceItem, QuoteInfo stock) {
        DetailRowBinder.bindChange(this, priceItem, stock);
    }


}
