package com.fentalor.stock.module.quote.api.request;

import androidx.annotation.Keep;

/**
 * One page of the Stock Connect most-traded list: direction (north = into A-shares), market, trade
 * day (yyyyMMddHHmmssSSS digits, 0 = latest) and paging.
 */
@Keep
public class RankByTurnOverRequest {
    public String direction;
    public String market;
    public long tradeDate;
    public int offset;
    public int count;

    public RankByTurnOverRequest(boolean north, String market, long tradeDate, int offset, int count) {
        this.direction = north ? "north" : "south";
        this.market = market;
        this.tradeDate = tradeDate;
        this.offset = offset;
        this.count = count;
    }
}
