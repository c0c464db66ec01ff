/*
 * Names a stock and the ids of its alerts to delete, value alerts in delStockNtfs and pattern
 * alerts in delStockForms, for sending as a request body.
 */
package com.yx.basic.model.http.api.stock.remind.request;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Body deleting alerts of a stock: value alerts and pattern alerts by id.
 */
@Keep
public class DeleteNotifyRequest {
    private String stockMarket;
    private String stockCode;
    private ArrayList<String> delStockNtfs;
    private ArrayList<String> delStockForms;

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * Stores the caller's list itself, not a copy, so changes made to it before sending show up in
     * the body.
     */
    public void setDelStockNtfs(ArrayList<String> delStockNtfs) {
        this.delStockNtfs = delStockNtfs;
    }

    public void setDelStockForms(ArrayList<String> delStockForms) {
        this.delStockForms = delStockForms;
    }
}
