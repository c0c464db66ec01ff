/*
 * Holds one crypto quote snapshot: a long time, price, change and size values as strings, and an
 * int trading status. Each field is set and read on its own and nothing is computed here.
 */
package com.yx.quote.domainmodel.model.quote.data;

/**
 * Crypto quote; values kept as the server's decimal strings.
 */
public class CryptosQuoteData {
    private long time;
    /**
     * The value fields read null until set; being strings, they keep the sent digits, and parsing
     * them is left to the caller.
     */
    private String pclose;
    private String open;
    private String now;
    private String high;
    private String low;
    private String avg;
    /**
     * change and roc are stored, not derived from now and pclose, so updating now leaves them as
     * they were.
     */
    private String change;
    private String roc;
    private String amount;
    private String volume;
    /**
     * The 52-week values are separate from high and low, and the class does not check that low is
     * at most high in either pair.
     */
    private String week52_high;
    private String week52_low;
    /**
     * Reads 0 until set; QuoteInfo's 31 and 32 checks read the simple quote and the market status,
     * not this field.
     */
    private int trading_status;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPclose() {
        return pclose;
    }

    public void setPclose(String pclose) {
        this.pclose = pclose;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getRoc() {
        return roc;
    }

    public void setRoc(String roc) {
        this.roc = roc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getWeek52_high() {
        return week52_high;
    }

    public void setWeek52_high(String week52_high) {
        this.week52_high = week52_high;
    }

    public String getWeek52_low() {
        return week52_low;
    }

    public void setWeek52_low(String week52_low) {
        this.week52_low = week52_low;
    }

    public int getTrading_status() {
        return trading_status;
    }

    public void setTrading_status(int trading_status) {
        this.trading_status = trading_status;
    }
}
