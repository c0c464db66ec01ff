/*
 * Crypto pair details added to BaseInfo: base and quote asset names with a precision each, plus an
 * icon URL and a displayed symbol, all stored through plain setters with no checks.
 */
package com.yx.quote.domainmodel.model.secu.info;

/**
 * Static info of a crypto pair.
 */
public class CryptosInfo extends BaseInfo {
    private String baseAsset;
    /**
     * basePrecision and quotePrecision are separate ints, so the two sides of a pair can differ;
     * each reads 0 when never set.
     */
    private int basePrecision;
    private String quoteAsset;
    private int quotePrecision;
    private String iconUrl;
    private String displayedSymbol;

    public void setBaseAsset(String baseAsset) {
        this.baseAsset = baseAsset;
    }

    public void setBasePrecision(int basePrecision) {
        this.basePrecision = basePrecision;
    }

    public void setQuoteAsset(String quoteAsset) {
        this.quoteAsset = quoteAsset;
    }

    public void setQuotePrecision(int quotePrecision) {
        this.quotePrecision = quotePrecision;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDisplayedSymbol(String displayedSymbol) {
        this.displayedSymbol = displayedSymbol;
    }
}
