/*
 * Holds one intraday chart point as plain fields with getters and setters and no logic.
 */
package com.yx.quote.domainmodel.model.quote.data;

/**
 * One minute of the time-sharing (intraday) chart.
 */
public class TimeSharingData {
    private long time;
    /**
     * Each point carries its own pclose; nothing here keeps it equal across the points of a day.
     */
    private double pclose;
    private double price;
    /**
     * Set apart from price; nothing here updates it as points arrive.
     */
    private double avg;
    private long volume;
    private double amount;
    /**
     * change and roc are stored as given, not computed from price and pclose, so they keep their
     * old values if only setPrice is called.
     */
    private double change;
    private double roc;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAvg() {
        return avg;
    }

    public void setAvg(double avg) {
        this.avg = avg;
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
}
