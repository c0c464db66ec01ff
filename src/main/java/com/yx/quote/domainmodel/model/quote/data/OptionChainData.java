/*
 * Holds the quote of one option contract: market, code and name, strike, a caFlag, latest price
 * and change, volume, open interest, top bid and ask, and implied volatility. Besides getters and
 * setters it has two helpers. One turns the strike into display text, and the other compares two
 * instances field by field, so a list can skip rows whose figures did not move.
 */
package com.yx.quote.domainmodel.model.quote.data;

import android.text.TextUtils;
import java.text.DecimalFormat;

/**
 * One option contract of a chain row (the call or the put leg at a strike).
 */
public class OptionChainData {
    private String market;
    private String code;
    private String name;
    private int priceBase;
    private double strikePrice;
    /**
     * A plain boolean; this class gives it no meaning beyond storing it and comparing it in
     * isSame.
     */
    private boolean caFlag;
    private double latestPrice;
    private double change;
    private double roc;
    private long volume;
    private double amount;
    private long openInt;
    private double bidPrice;
    private long bidVolume;
    private double askPrice;
    private long askVolume;
    /**
     * Compared in isSame like the other figures; 0.0 until set.
     */
    private double implied_volatility;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getPriceBase() {
        return priceBase;
    }

    public void setPriceBase(int priceBase) {
        this.priceBase = priceBase;
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    public void setStrikePrice(double strikePrice) {
        this.strikePrice = strikePrice;
    }

    public boolean isCaFlag() {
        return caFlag;
    }

    public void setCaFlag(boolean caFlag) {
        this.caFlag = caFlag;
    }

    public double getLatestPrice() {
        return latestPrice;
    }

    public void setLatestPrice(double latestPrice) {
        this.latestPrice = latestPrice;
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

    public long getOpenInt() {
        return openInt;
    }

    public void setOpenInt(long openInt) {
        this.openInt = openInt;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public long getBidVolume() {
        return bidVolume;
    }

    public void setBidVolume(long bidVolume) {
        this.bidVolume = bidVolume;
    }

    public double getAskPrice() {
        return askPrice;
    }

    public void setAskPrice(double askPrice) {
        this.askPrice = askPrice;
    }

    public long getAskVolume() {
        return askVolume;
    }

    public void setAskVolume(long askVolume) {
        this.askVolume = askVolume;
    }

    public double getImplied_volatility() {
        return implied_volatility;
    }

    public void setImplied_volatility(double implied_volatility) {
        this.implied_volatility = implied_volatility;
    }

    /**
     * Up to three decimals without trailing zeros, e.g. 12.5 or 10.
     */
    public String formatStrikePrice() {
        // A new DecimalFormat is made on each call with the default locale, so the decimal
        // separator follows the device locale and rounding is half-even: 12.3456 gives 12.346 and
        // 10.0 gives 10.
        return new DecimalFormat("0.###").format(strikePrice);
    }

    /**
     * Same contract and same figures, so a list row need not be redrawn.
     */
    public boolean isSame(OptionChainData other) {
        // code goes through TextUtils.equals, so two null codes match. Every number is compared
        // with ==, so a NaN field never matches itself and 0.0 matches -0.0. market, name,
        // priceBase and amount are left out, so a change in only those still returns true. A null
        // other returns false.
        return other != null && TextUtils.equals(code, other.code) && strikePrice == other.strikePrice && caFlag == other.caFlag
                && latestPrice == other.latestPrice && change == other.change && roc == other.roc && volume == other.volume
                && openInt == other.openInt && bidPrice == other.bidPrice && bidVolume == other.bidVolume
                && askPrice == other.askPrice && askVolume == other.askVolume && implied_volatility == other.implied_volatility;
    }
}
