/*
 * Holds an instrument's identity and latest quote as read-only values. The latest price, net
 * change and percent change are whole longs, carried next to an int priceBase. The class applies
 * no scaling itself, so readers must combine each long with priceBase.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class AssetQuote {
    private String market;
    private String symbol;
    private String name;
    private int priceBase;
    private long latestPrice;
    private long netchng;
    private long pctchng;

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

    public long getLatestPrice() {
        return latestPrice;
    }

    public long getNetchng() {
        return netchng;
    }

    public long getPctchng() {
        return pctchng;
    }
}
