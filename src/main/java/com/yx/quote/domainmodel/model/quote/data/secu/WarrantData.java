/*
 * Holder for warrant figures on top of the equity fields of StockData, including the relative
 * stock data slot used for the underlying. All members are plain getters and setters that store
 * values as given with no range checks; nothing stops from_lower_rate being larger than
 * from_upper_rate, or a gearing being negative.
 */
package com.yx.quote.domainmodel.model.quote.data.secu;

/**
 * Warrant part of a quote.
 */
public class WarrantData extends StockData {
    /**
     * warrant_type is a bare int with no enum or check, so any value is accepted and 0 is read
     * when it was never set.
     */
    private int warrant_type;
    /**
     * premium, implied_volatility and delta are declared again here rather than shared with
     * OptionData, because both classes extend StockData separately; changing one class does not
     * change the other.
     */
    private double premium;
    private double implied_volatility;
    private double delta;
    private double moneyness;
    /**
     * gearing and effgearing are two stored values, and neither is computed from the other or from
     * delta here.
     */
    private double gearing;
    private double effgearing;
    private double diff_ratio;
    private double convert_price;
    private double breakeven_point;
    private double from_lower_rate;
    private double from_upper_rate;

    public int getWarrant_type() {
        return warrant_type;
    }

    public void setWarrant_type(int warrant_type) {
        this.warrant_type = warrant_type;
    }

    public double getPremium() {
        return premium;
    }

    public void setPremium(double premium) {
        this.premium = premium;
    }

    public double getImplied_volatility() {
        return implied_volatility;
    }

    public void setImplied_volatility(double implied_volatility) {
        this.implied_volatility = implied_volatility;
    }

    public double getDelta() {
        return delta;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public double getMoneyness() {
        return moneyness;
    }

    public void setMoneyness(double moneyness) {
        this.moneyness = moneyness;
    }

    public double getGearing() {
        return gearing;
    }

    public void setGearing(double gearing) {
        this.gearing = gearing;
    }

    public double getEffgearing() {
        return effgearing;
    }

    public void setEffgearing(double effgearing) {
        this.effgearing = effgearing;
    }

    public double getDiff_ratio() {
        return diff_ratio;
    }

    public void setDiff_ratio(double diff_ratio) {
        this.diff_ratio = diff_ratio;
    }

    public double getConvert_price() {
        return convert_price;
    }

    public void setConvert_price(double convert_price) {
        this.convert_price = convert_price;
    }

    public double getBreakeven_point() {
        return breakeven_point;
    }

    public void setBreakeven_point(double breakeven_point) {
        this.breakeven_point = breakeven_point;
    }

    public double getFrom_lower_rate() {
        return from_lower_rate;
    }

    public void setFrom_lower_rate(double from_lower_rate) {
        this.from_lower_rate = from_lower_rate;
    }

    public double getFrom_upper_rate() {
        return from_upper_rate;
    }

    public void setFrom_upper_rate(double from_upper_rate) {
        this.from_upper_rate = from_upper_rate;
    }
}
