/*
 * Holds one trade tick with its sequence id, time, price, volume and several int codes. getKey
 * joins time and seqId into one string key.
 */
package com.yx.quote.domainmodel.model.quote.data;

/**
 * One trade tick.
 */
public class TickData {
    private long seqId;
    private long time;
    /**
     * direct, tick, trdType and exchange are plain ints with no constants or checks here.
     */
    private int direct;
    private double price;
    private long volume;
    private int tick;
    private int trdType;
    private int exchange;

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public int getTick() {
        return tick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public int getTrdType() {
        return trdType;
    }

    public void setTrdType(int trdType) {
        this.trdType = trdType;
    }

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    /**
     * "time-seq", the key the tick lists sort and de-duplicate by.
     */
    public String getKey() {
        // String concatenation of two longs: time 93000 and seqId 7 give "93000-7". Ticks equal in
        // both fields get the same key, and a negative seqId gives a double dash, as in
        // "93000--1".
        return time + "-" + seqId;
    }
}
