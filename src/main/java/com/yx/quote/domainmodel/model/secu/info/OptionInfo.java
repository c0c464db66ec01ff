/*
 * Option contract details added to BaseInfo, including the underlying as a Stock reference that is
 * stored rather than copied, so later changes to that Stock show through getRelative_stock. All
 * members are plain accessors with no checks; remainingTime and aheadClosedTimeSec have their own
 * setters and are stored, not computed from expDate.
 */
package com.yx.quote.domainmodel.model.secu.info;

import com.yx.quote.domainmodel.model.Stock;

/**
 * Static info of an option contract, with its underlying stock.
 */
public class OptionInfo extends BaseInfo {
    /**
     * contractSize and multiplier are independent ints; nothing here multiplies or compares them.
     */
    private int contractSize;
    private int multiplier;
    private double strikePrice;
    /**
     * expDate is a long with no unit stated here, and it reads 0 when never set.
     */
    private long expDate;
    /**
     * call_put_flag and exerciseStyle are bare int codes with no enum or check, so an unset value
     * reads as 0.
     */
    private int call_put_flag;
    private int exerciseStyle;
    private Stock relative_stock;
    private int remainingTime;
    private long aheadClosedTimeSec;

    public int getContractSize() {
        return contractSize;
    }

    public long getExpDate() {
        return expDate;
    }

    public int getCall_put_flag() {
        return call_put_flag;
    }

    /** Days left to expiry. */
    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    /** How long before the market's close the contract stops trading on its last day. */
    public long getAheadClosedTimeSec() {
        return aheadClosedTimeSec;
    }

    public void setAheadClosedTimeSec(long aheadClosedTimeSec) {
        this.aheadClosedTimeSec = aheadClosedTimeSec;
    }

    public void setContractSize(int contractSize) {
        this.contractSize = contractSize;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public void setStrikePrice(double strikePrice) {
        this.strikePrice = strikePrice;
    }

    public void setExpDate(long expDate) {
        this.expDate = expDate;
    }

    public void setCall_put_flag(int call_put_flag) {
        this.call_put_flag = call_put_flag;
    }

    public void setExerciseStyle(int exerciseStyle) {
        this.exerciseStyle = exerciseStyle;
    }

    public Stock getRelative_stock() {
        return relative_stock;
    }

    public void setRelative_stock(Stock relative_stock) {
        this.relative_stock = relative_stock;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public double getStrikePrice() {
        return strikePrice;
    }
}
