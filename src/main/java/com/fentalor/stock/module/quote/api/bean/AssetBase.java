/*
 * Holds an asset's market, symbol and name as read-only strings; no setter or constructor in the
 * class fills them.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class AssetBase {
    private String market;
    private String symbol;
    private String name;

    public String getMarket() {
        return market;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }
}
