/*
 * Pairs an asset's market, symbol and name with a publish date. The date is kept as an unparsed
 * string, and there are getters only.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class AssetFinancial {
    private String market;
    private String symbol;
    private String name;
    private String publishDate;

    public String getMarket() {
        return market;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public String getPublishDate() {
        return publishDate;
    }
}
