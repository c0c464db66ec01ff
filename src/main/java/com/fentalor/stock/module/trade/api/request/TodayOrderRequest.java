package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of today's order list: the market ("HK", "US").
 */
@Keep
public class TodayOrderRequest {
    private final String market;

    public TodayOrderRequest(String market) {
        this.market = market;
    }
}
