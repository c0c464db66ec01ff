/*
 * Stock info that takes its code and name from an attached quote when that quote has a stock, and
 * otherwise from the values stored in the base class. getBaseCode and getBaseName bypass the quote
 * and return the stored values.
 */
package com.fentalor.stock.module.quote.market.stockinfo;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;

/**
 * 带行情信息的股票信息，代码和名称优先取自行情信息
 *
 */
public class QuoteStockInfo extends BaseStockInfo {


    private QuoteInfo quoteInfo;

    /**
     * The market argument is stored through setCode, so getBaseCode returns it; symbol is left
     * unset by this constructor.
     */
    public QuoteStockInfo(String name, String market, QuoteInfo quoteInfo) {
        super();
        setName(name);
        setCode(market);
        this.quoteInfo = quoteInfo;
    }

    @Override
    public String getCode2() {
        if (quoteInfo != null && quoteInfo.getStock() != null) {
            return quoteInfo.getStock().getCode();
        }
        return super.getCode2();
    }


    @Override
    public String getName2() {
        if (quoteInfo != null && quoteInfo.getStock() != null) {
            return quoteInfo.getStock().getName();
        }
        return super.getName2();
    }

    public String getBaseCode() {
        return super.getCode2();
    }

    public String getBaseName() {
        return super.getName2();
    }

}
