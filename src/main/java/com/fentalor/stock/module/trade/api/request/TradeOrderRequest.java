package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of the order record query: a date range (yyyyMMdd, used with dateFlag 6) or a quick date
 * flag, the market, a status code (empty for all), one page, and a symbol (empty for all).
 */
@Keep
public class TradeOrderRequest {
    private final String startDate;
    private final String endDate;
    private final String dateFlag;
    private final String market;
    private final String status;
    private final int pageNum;
    private final int pageSize;
    private final String symbol;

    public TradeOrderRequest(String startDate, String endDate, String dateFlag, String market, String status,
                             int pageNum, int pageSize, String symbol) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.dateFlag = dateFlag;
        this.market = market;
        this.status = status;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.symbol = symbol;
    }
}
