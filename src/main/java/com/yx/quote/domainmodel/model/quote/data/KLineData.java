/*
 * Holds the figures of one K-line bar as plain fields with getters and setters and no logic.
 * Setters store each value as given, and nothing ties the fields together: change and roc are not
 * recomputed from close and pclose, and high and low are not checked against open and close.
 */
package com.yx.quote.domainmodel.model.quote.data;

/**
 * One K-line bar.
 */
public class KLineData {
    /**
     * No unit is fixed here; the class only stores the long it is given.
     */
    private long time;
    private double pclose;
    private double open;
    private double close;
    private double high;
    private double low;
    private double avg;
    /**
     * Written by setChange only; setClose leaves it as it was.
     */
    private double change;
    private double roc;
    /**
     * volume is a whole-number long while amount is a double; post_volume and post_amount are held
     * apart from them and never added in by this class.
     */
    private long volume;
    private double amount;
    private double turnover_rate;
    private long post_volume;
    private double post_amount;
    /**
     * Stays 0.0 when it is never set, which reads the same as a real zero.
     */
    private double impliedVolatility;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getPclose() {
        return pclose;
    }

    public void setPclose(double pclose) {
        this.pclose = pclose;
    }

    public double getOpen() {
        return open;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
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

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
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

    public double getTurnover_rate() {
        return turnover_rate;
    }

    public void setTurnover_rate(double turnover_rate) {
        this.turnover_rate = turnover_rate;
    }

    public long getPost_volume() {
        return post_volume;
    }

    public void setPost_volume(long post_volume) {
        this.post_volume = post_volume;
    }

    public double getPost_amount() {
        return post_amount;
    }

    public void setPost_amount(double post_amount) {
        this.post_amount = post_amount;
    }

    public double getImpliedVolatility() {
        return impliedVolatility;
    }

    public void setImpliedVolatility(double impliedVolatility) {
        this.impliedVolatility = impliedVolatility;
    }
}
