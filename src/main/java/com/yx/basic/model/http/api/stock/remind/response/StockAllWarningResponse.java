/*
 * Holds the server's list of stocks that have alerts, one StockWarningResponse per stock.
 */
package com.yx.basic.model.http.api.stock.remind.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Every stock with alerts.
 */
@Keep
public class StockAllWarningResponse {
    private List<StockWarningResponse> stockList;

    public List<StockWarningResponse> getStockList() {
        return stockList;
    }
}
