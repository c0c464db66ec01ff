package com.yx.quote.conduct.http.api.request;

import com.yx.quote.domainmodel.model.Stock;

/**
 * Query of the user's orders and the stock's events drawn on a chart: the stock, the chart type
 * (e.g. "timeline1Day") and the time range as yyyyMMddHHmmssSSS numbers.
 */
public class KlineOrderRequest {
    private String market;
    private String code;
    private String type;
    private long startDate;
    private long endDate;

    public void setStock(Stock stock) {
        market = stock.getMarket();
        code = stock.getCode();
    }

    public String getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
