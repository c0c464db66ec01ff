/*
 * Holds an instrument's identity together with its exercise and recovery prices, two gearing
 * figures, implied volatility and maturity date, all read-only. Unlike AssetQuote, its prices are
 * already doubles, yet priceBase is still carried alongside them. The class does no scaling or
 * conversion, and maturityDate stays an unparsed string.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class AssetTrend {
    private String market;
    private String symbol;
    private String name;
    private int priceBase;
    private double exercisePrice;
    private double recoveryPrice;
    private int gearing;
    private int effectiveGearing;
    private double impliedVolatility;
    private String maturityDate;

    public String getMarket() {
        return market;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public int getPriceBase() {
        return priceBase;
    }

    public double getExercisePrice() {
        return exercisePrice;
    }

    public double getRecoveryPrice() {
        return recoveryPrice;
    }

    public int getGearing() {
        return gearing;
    }

    public int getEffectiveGearing() {
        return effectiveGearing;
    }

    public double getImpliedVolatility() {
        return impliedVolatility;
    }

    public String getMaturityDate() {
        return maturityDate;
    }
}
