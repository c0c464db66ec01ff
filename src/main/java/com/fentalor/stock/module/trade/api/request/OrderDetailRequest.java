package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of the order detail query.
 */
@Keep
public class OrderDetailRequest {
    private final String orderId;

    public OrderDetailRequest(String orderId) {
        this.orderId = orderId;
    }
}
