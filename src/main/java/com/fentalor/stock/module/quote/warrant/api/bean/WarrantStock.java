/*
 * Data object for one row of the warrant list, with getters that turn its raw numbers into display
 * strings. Prices keep priceBase decimals through price(), and percentages get two decimals plus a
 * percent sign through percent(). Values that are zero, or that depend on a missing price, show
 * "--".
 */
package com.fentalor.stock.module.quote.warrant.api.bean;

import androidx.annotation.Keep;

import com.fentalor.stock.utils.CommonUtils;
import com.yx.basic.util.NumberFormatUtils;

/**
 * One warrant, CBBC or inline warrant of the list. Prices are plain values shown with priceBase
 * decimals; roc, premium, ratios in percent; maturityDate as yyyyMMdd.
 */
@Keep
public class WarrantStock {
    public String code;
    public String name;
    public String market;
    public int type;
    public int priceBase;
    public double latestPrice;
    public double change;
    public double roc;
    public long volume;
    public double amount;
    public int maturityDate;
    public double premium;
    public double outstandingRatio;
    public double leverageRatio;
    public double conversionRatio;
    public double exercisePrice;
    public double moneyness;
    public double impliedVolatility;
    public double effectiveLeverage;
    public double callPrice;
    public double toCallPrice;
    public double priceFloor;
    public double priceCeiling;
    public double toPriceFloor;
    public double toPriceCeiling;
    public int score;

    private static String percent(double value) {
        return NumberFormatUtils.formatDecimal(2, value) + "%";
    }

    private String price(double value) {
        // A zero price shows "--". Otherwise the price keeps priceBase decimals, so with priceBase
        // 3 the value 12.3 is formatted to three decimals.
        return value == 0 ? "--" : NumberFormatUtils.formatDecimal(priceBase, value);
    }

    public int getPriceTextColor() {
        return CommonUtils.getPriceColor(change);
    }

    public String getNowPriceText() {
        // Unlike price(), this formats the latest price even when it is zero.
        return NumberFormatUtils.formatDecimal(priceBase, latestPrice);
    }

    public String getChangeText() {
        return NumberFormatUtils.formatSigned(priceBase, change);
    }

    public String getRocText() {
        return NumberFormatUtils.formatSigned(2, roc) + "%";
    }

    public String getVolumeText() {
        return NumberFormatUtils.formatAmount(2, volume);
    }

    public String getAmountText() {
        return NumberFormatUtils.formatAmount(2, amount);
    }

    public String getExpiryDateText() {
        if (maturityDate <= 0) {
            return "--";
        }
        // Splits the yyyyMMdd integer arithmetically: /10000 gives the first four digits, /100 %
        // 100 the middle two and % 100 the last two, each zero-padded, so 12345678 becomes
        // "1234-56-78". A zero or negative value shows "--" instead.
        return String.format("%04d-%02d-%02d", maturityDate / 10000, maturityDate / 100 % 100, maturityDate % 100);
    }

    public String getPremiumText() {
        return percent(premium);
    }

    public String getOutstandingRatioText() {
        return percent(outstandingRatio);
    }

    public String getLeverageRatioText() {
        return NumberFormatUtils.formatDecimal(2, leverageRatio);
    }

    public String getConversionRatioText() {
        return NumberFormatUtils.formatDecimal(2, conversionRatio);
    }

    public String getExercisePriceText() {
        return price(exercisePrice);
    }

    public String getMoneynessText() {
        return NumberFormatUtils.formatSigned(2, moneyness) + "%";
    }

    public String getImpliedVolatilityText() {
        // A zero implied volatility, like a zero effective leverage below, shows "--" rather than
        // 0.00.
        return impliedVolatility == 0 ? "--" : percent(impliedVolatility);
    }

    public String getEffectiveLeverageText() {
        return effectiveLeverage == 0 ? "--" : NumberFormatUtils.formatDecimal(2, effectiveLeverage);
    }

    public String getCallPriceText() {
        return price(callPrice);
    }

    public String getToCallPriceText() {
        // The distance to the call price is hidden when callPrice is zero, not when toCallPrice
        // is, so a row without a call price shows "--" in both columns. The floor and ceiling
        // distances below follow the same rule.
        return callPrice == 0 ? "--" : percent(toCallPrice);
    }

    public String getPriceFloorText() {
        return price(priceFloor);
    }

    public String getPriceCeilingText() {
        return price(priceCeiling);
    }

    public String getToPriceFloorText() {
        return priceFloor == 0 ? "--" : percent(toPriceFloor);
    }

    public String getToPriceCeilingText() {
        return priceCeiling == 0 ? "--" : percent(toPriceCeiling);
    }
}
