package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of the single holding query: the exchange type (0 HK, 5 US) and the stock code.
 */
@Keep
public class HoldRequest {
    private int exchangeType;
    private String stockCode;

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
}
