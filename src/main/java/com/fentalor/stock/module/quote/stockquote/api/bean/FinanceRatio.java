package com.fentalor.stock.module.quote.stockquote.api.bean;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

/**
 * Unit in which finance figures are shown: the divisor (multiplier), its name and the currency,
 * e.g. 1e8, "亿" and "港元".
 */
public class FinanceRatio {
    private double multiplier = 1;
    private String unit = "";
    private String currency = "";

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** The divisor of the figures. */
    public double getValue() {
        return multiplier;
    }

    /** Unit with currency, e.g. "亿港元". */
    public String getDisplayText() {
        return (unit == null ? "" : unit) + (currency == null ? "" : currency);
    }

    /** The unit label, e.g. "Unit: 亿港元". */
    public String getSummary() {
        return ResourceUtils.getFormattedString(R.string.unit_str, getDisplayText());
    }
}
