package com.fentalor.stock.module.quote.monitor.api.bean;

import androidx.annotation.Keep;

/**
 * The figures of a monitor signal, already formatted: amplitude, price, trade price, lots and
 * multiple (which ones a signal has depends on the signal).
 */
@Keep
public class SignalData {
    private String amplitude;
    private String price;
    private String tradePrice;
    private String lots;
    private String multiple;

    public String getAmplitude() {
        return amplitude;
    }

    public String getPrice() {
        return price;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public String getLots() {
        return lots;
    }

    public String getMultiple() {
        return multiple;
    }
}
