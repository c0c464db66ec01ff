package com.fentalor.stock.module.quote.api.request;

import androidx.annotation.Keep;

/**
 * One page of the Stock Connect net-buy ranking: direction (north = into A-shares), market, trade
 * day (yyyyMMddHHmmssSSS digits, 0 = latest), paging and sort (sortDirection 1 = descending).
 */
@Keep
public class RankByCapitolFlowsRequest {
    public String direction;
    public String market;
    public long tradeDate;
    public int offset;
    public int count;
    public int sortType;
    public int sortDirection;

    public RankByCapitolFlowsRequest(boolean north, String market, long tradeDate, int offset, int count, int sortType, boolean descending) {
        this.direction = north ? "north" : "south";
        this.market = market;
        this.tradeDate = tradeDate;
        this.offset = offset;
        this.count = count;
        this.sortType = sortType;
        this.sortDirection = descending ? 1 : 0;
    }
}
