package com.fentalor.stock.module.quote.warrant.api.bean;

import androidx.annotation.Keep;

/**
 * The most traded call, put, bull and bear of an underlying, and the amounts traded in warrants
 * following its rise and its fall. Prices and ratios are integers scaled by 10^priceBase; ratio
 * in hundredths of a percent.
 */
@Keep
public class WarrantTopResponse {
    public WarrantBean call;
    public WarrantBean put;
    public WarrantBean bull;
    public WarrantBean bear;
    public TrendBean rise;
    public TrendBean fall;

    public boolean isEmpty() {
        return call == null && put == null && bull == null && bear == null;
    }

    public boolean hasCbAd() {
        return (call != null && call.isCitibankAd()) || (put != null && put.isCitibankAd())
                || (bull != null && bull.isCitibankAd()) || (bear != null && bear.isCitibankAd());
    }

    @Keep
    public static class WarrantBean {
        public String market;
        public String symbol;
        public String name;
        public int priceBase;
        public int exercisePrice;
        public int impliedVolatility;
        public int effectiveGearing;
        public int recoveryPrice;
        public int gearing;
        public long maturityDate;
        public boolean citibankAd;

        public boolean isCitibankAd() {
            return citibankAd;
        }
    }

    @Keep
    public static class TrendBean {
        public int ratio;
        public long amount;
    }
}
