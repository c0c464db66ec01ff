package com.fentalor.stock.module.quote.stockquote.api.response;

/**
 * Common part of the statement figures: the end of the reported period, "yyyy-MM-dd HH:mm:ss".
 */
public class BaseFinance {
    private String endDate;

    public String getEndDate() {
        return endDate;
    }
}
