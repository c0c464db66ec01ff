package com.fentalor.stock.module.quote.api.request;

import androidx.annotation.Keep;

/**
 * The market's recent trade days: up to count days back from day (yyyy-MM-dd, empty = today);
 * type 2 counts Hong Kong settlement days.
 */
@Keep
public class TradeDayRequest {
    public String market;
    public String day = "";
    public int count = 30;
    public int type;

    public TradeDayRequest(String market, int type) {
        this.market = market;
        this.type = type;
    }
}
