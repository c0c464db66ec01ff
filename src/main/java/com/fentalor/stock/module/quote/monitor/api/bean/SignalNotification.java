package com.fentalor.stock.module.quote.monitor.api.bean;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * One market monitor signal: which signal (id, name, colour) fired for which stock
 * (market + code, e.g. "hk00700") and when; describe holds its figures as JSON (SignalData).
 * Two notifications are equal when stock, signal and time are.
 */
@Keep
public class SignalNotification {
    private long seqNum;
    private int signalId;
    private String signalName;
    private String stockCode;
    private String stockName;
    private long unixTime;
    private int color;
    private String describe;

    public long getSeqNum() {
        return seqNum;
    }

    public int getSignalId() {
        return signalId;
    }

    public String getSignalName() {
        return signalName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public long getUnixTime() {
        return unixTime;
    }

    public int getColor() {
        return color;
    }

    public String getDescribe() {
        return describe;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SignalNotification)) {
            return false;
        }
        SignalNotification other = (SignalNotification) o;
        return signalId == other.signalId && unixTime == other.unixTime && Objects.equals(stockCode, other.stockCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(signalId, unixTime, stockCode);
    }
}
