package com.yx.quote.domainmodel.model.quote.data.secu;

/**
 * Fund part of a quote: the equity figures plus the premium.
 */
public class FundData extends StockData {
    private double premium;

    public double getPremium() {
        return premium;
    }

    public void setPremium(double premium) {
        this.premium = premium;
    }
}
