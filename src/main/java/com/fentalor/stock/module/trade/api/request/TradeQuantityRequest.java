package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of the maximum buy and sell quantity query at a price.
 */
@Keep
public class TradeQuantityRequest {
    private double entrustPrice;
    private String market;
    private String symbol;

    public void setEntrustPrice(double entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
