/*
 * Holder for option figures on top of StockData, so an option quote also carries the equity fields
 * and the relative stock data slot for its underlying. Every member is a plain getter or setter
 * with nothing computed or validated, so theoryPrice, inValue and timeValue are stored as supplied
 * and are not checked against each other or the price.
 */
package com.yx.quote.domainmodel.model.quote.data.secu;

/**
 * Option part of a quote: premium, volatility, open interest and the Greeks; the underlying
 * comes as the relative stock data.
 */
public class OptionData extends StockData {
    private double premium;
    private double implied_volatility;
    /**
     * openInt is the only long here, so it holds a whole count while the other figures are
     * doubles.
     */
    private long openInt;
    private double theoryPrice;
    /**
     * Each Greek reads 0.0 until set, which cannot be told apart from a real zero value.
     */
    private double delta;
    private double gamma;
    private double theta;
    private double vega;
    private double rho;
    private double inValue;
    private double timeValue;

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

    public long getOpenInt() {
        return openInt;
    }

    public void setOpenInt(long openInt) {
        this.openInt = openInt;
    }

    public double getTheoryPrice() {
        return theoryPrice;
    }

    public void setTheoryPrice(double theoryPrice) {
        this.theoryPrice = theoryPrice;
    }

    public double getDelta() {
        return delta;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public double getGamma() {
        return gamma;
    }

    public void setGamma(double gamma) {
        this.gamma = gamma;
    }

    public double getTheta() {
        return theta;
    }

    public void setTheta(double theta) {
        this.theta = theta;
    }

    public double getVega() {
        return vega;
    }

    public void setVega(double vega) {
        this.vega = vega;
    }

    public double getRho() {
        return rho;
    }

    public void setRho(double rho) {
        this.rho = rho;
    }

    public double getInValue() {
        return inValue;
    }

    public void setInValue(double inValue) {
        this.inValue = inValue;
    }

    public double getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(double timeValue) {
        this.timeValue = timeValue;
    }
}
