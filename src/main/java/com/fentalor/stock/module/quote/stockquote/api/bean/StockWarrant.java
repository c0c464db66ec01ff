package com.fentalor.stock.module.quote.stockquote.api.bean;

/**
 * Profile of an HK warrant: issuer, price range of an inline warrant, exchange ratio, issued
 * quantity, maturity (yyyy-MM-dd) and yield (%).
 */
public class StockWarrant {
    private String issuer;
    private double priceCeil;
    private double priceFloor;
    private double exchangeRatio;
    private double issueVolume;
    private String maturityDate;
    private double yield;

    public String getIssuer() {
        return issuer;
    }

    public double getPriceCeil() {
        return priceCeil;
    }

    public double getPriceFloor() {
        return priceFloor;
    }

    public double getExchangeRatio() {
        return exchangeRatio;
    }

    public double getIssueVolume() {
        return issueVolume;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public double getYield() {
        return yield;
    }
}
