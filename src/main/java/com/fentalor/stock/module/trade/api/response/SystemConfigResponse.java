package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;

/**
 * One system notice configured for a service: its text and whether ordering stays open
 * (orderSwitch 1) while it shows.
 */
@Keep
public class SystemConfigResponse {
    private String content;
    private int orderSwitch;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOrderSwitch() {
        return orderSwitch;
    }

    public void setOrderSwitch(int orderSwitch) {
        this.orderSwitch = orderSwitch;
    }
}
