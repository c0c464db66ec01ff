/*
 * Holds a reduced quote of one security, a subset of QuoteData's fields under the same names:
 * sequence number, time, price, change figures, range, volume, amount and trading status. It is
 * plain storage with getters and setters and no logic.
 */
package com.yx.quote.domainmodel.model.quote.data;

/**
 * Pre-market / after-hours quote of one security.
 */
public class SimpleQuoteData {
    private int seq;
    private long time;
    private double now;
    /**
     * No pclose is held, so change and roc cannot be rechecked from this object alone; they are
     * stored as given.
     */
    private double change;
    private double roc;
    private double high;
    private double low;
    /**
     * long volume and double amount, as in QuoteData.
     */
    private long volume;
    private double amount;
    /**
     * An int stored untouched, with no constants or checks here.
     */
    private int trading_status;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getNow() {
        return now;
    }

    public void setNow(double now) {
        this.now = now;
    }

    public double getChange() {
        return change;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public double getRoc() {
        return roc;
    }

    public void setRoc(double roc) {
        this.roc = roc;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public double getLow() {
        return low;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getTrading_status() {
        return trading_status;
    }

    public void setTrading_status(int trading_status) {
        this.trading_status = trading_status;
    }
}
