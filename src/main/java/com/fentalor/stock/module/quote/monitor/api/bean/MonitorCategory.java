package com.fentalor.stock.module.quote.monitor.api.bean;

/**
 * The market sub-page the user last chose in the monitor (a sub-tab title); the main tabs switch
 * to it again.
 */
public class MonitorCategory {
    private String key;

    public String getKey() {
        return key;
    }

    public void setMarketCode(String code) {
        this.key = code;
    }
}
