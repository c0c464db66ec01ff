package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of an order change: the order, its new price and quantity, and whether a warning was
 * confirmed (forceEntrustFlag).
 */
@Keep
public class ModifyOrderRequest {
    private String orderId;
    private double entrustPrice;
    private long entrustQty;
    private boolean forceEntrustFlag;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setEntrustPrice(double entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public void setEntrustQty(long entrustQty) {
        this.entrustQty = entrustQty;
    }

    public void setForceEntrustFlag(boolean forceEntrustFlag) {
        this.forceEntrustFlag = forceEntrustFlag;
    }
}
