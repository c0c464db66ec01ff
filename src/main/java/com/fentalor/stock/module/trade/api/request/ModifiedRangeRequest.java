package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of the query for the quantities an order may be changed to at a new price.
 */
@Keep
public class ModifiedRangeRequest {
    private String orderId;
    private double entrustPrice;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setEntrustPrice(double entrustPrice) {
        this.entrustPrice = entrustPrice;
    }
}
