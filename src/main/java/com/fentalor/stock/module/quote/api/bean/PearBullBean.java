/*
 * Prices arrive as scaled long integers, and priceBase on the outer bean gives their decimal
 * places. Outstanding cannot see that field, so its formatters take the base as an argument and
 * the caller must pass getPriceBase(). mainStockCode and mainStockMarket are the only fields with
 * setters; the rest are only read.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

import com.yx.basic.util.NumberFormatUtils;

/**
 * One bull or bear price band of an underlying: the band's outstanding ratio and its top
 * contract. The underlying's code and market are set by the view that shows it.
 */
@Keep
public class PearBullBean {
    /**
     * A value of 0 leaves the longs unscaled, because 10^0 is 1.
     */
    private int priceBase;
    private Outstanding outstanding;
    private Top top;
    private String mainStockCode;
    private String mainStockMarket;

    public int getPriceBase() {
        return priceBase;
    }

    public Outstanding getOutstanding() {
        return outstanding;
    }

    public Top getTop() {
        return top;
    }

    public String getMainStockCode() {
        return mainStockCode;
    }

    public void setMainStockCode(String mainStockCode) {
        this.mainStockCode = mainStockCode;
    }

    public String getMainStockMarket() {
        return mainStockMarket;
    }

    public void setMainStockMarket(String mainStockMarket) {
        this.mainStockMarket = mainStockMarket;
    }

    @Keep
    public static class Outstanding {
        private int callPutFlag;
        private long prcLower;
        private long prcUpper;
        /**
         * outstanding and change are plain doubles and take no part in the priceBase scaling.
         */
        private double outstanding;
        private double change;

        public int getCallPutFlag() {
            return callPutFlag;
        }

        public long getPrcLower() {
            return prcLower;
        }

        public long getPrcUpper() {
            return prcUpper;
        }

        public double getOutstanding() {
            return outstanding;
        }

        public double getChange() {
            return change;
        }

        /** The band's lower price, scaled down by 10^priceBase. */
        public String getPrcLowerStr(int priceBase) {
            // Math.pow yields a double, so prcLower is divided in floating point and not
            // truncated: 12345 with priceBase 2 gives 123.45, which is then handed to
            // formatDecimal with the same priceBase. A base other than the one the data was scaled
            // with gives a wrong value, not an error.
            return NumberFormatUtils.formatDecimal(priceBase, prcLower / Math.pow(10, priceBase));
        }

        /**
         * Uses the same scaling as getPrcLowerStr, applied to prcUpper; pass both the same base so
         * the two ends of the band agree.
         */
        public String getPrcUpStr(int priceBase) {
            return NumberFormatUtils.formatDecimal(priceBase, prcUpper / Math.pow(10, priceBase));
        }
    }

    @Keep
    public static class Top {
        private String market;
        private String symbol;
        private String name;
        private boolean citibankAd;

        public String getMarket() {
            return market;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getName() {
            return name;
        }

        public boolean isCitibankAd() {
            return citibankAd;
        }
    }
}
