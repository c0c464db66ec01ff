/*
 * Holds the strategy id, the market as an int code and the like flag that chooses which way to go,
 * all set by the one constructor.
 */
package com.fentalor.stock.module.quote.search.api;

import androidx.annotation.Keep;

/**
 * Body of a strategy (un)subscription.
 */
@Keep
public class SubscribeRequest {
    public int strategyId;
    public int market;
    public boolean like;

    public SubscribeRequest(int strategyId, int market, boolean like) {
        this.strategyId = strategyId;
        this.market = market;
        this.like = like;
    }
}
