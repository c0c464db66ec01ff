/*
 * Holds a market and symbol pair plus a greyMarket flag, which Gson writes as the JSON fields
 * market, symbol and greyMarket, and the request classes here embed it under their "id" key.
 * Constructors take a SecuID, explicit strings, or one combined id string that is split at the
 * market prefix returned by Stock.getMarket. greyMarket starts at 1, and setGreyMarket changes it
 * only to 1 or 2.
 */
package com.yx.quote.conduct.http.api;

import androidx.annotation.Keep;

import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.secu.SecuID;

import com.google.gson.annotations.SerializedName;

@Keep
public class StockID {
    @SerializedName("market")
    private String market;
    @SerializedName("symbol")
    private String symbol;
    @SerializedName("greyMarket")
    private int greyMarket = 1;

    public StockID(SecuID secuID) {
        this(secuID.getMarket(), secuID.getCode());
    }

    public StockID(SecuID secuID, int greyMarket) {
        this(secuID.getMarket(), secuID.getCode(), greyMarket);
    }

    /**
     * If Stock.getMarket returns null, both market and symbol stay null. Otherwise the symbol is
     * everything after the first market.length() characters of the id.
     */
    public StockID(String stockId) {
        market = Stock.getMarket(stockId);
        if (market != null) {
            symbol = stockId.substring(market.length());
        }
    }

    public StockID(String market, String symbol) {
        this.market = market;
        this.symbol = symbol;
    }

    /**
     * The flag goes through setGreyMarket, so a value such as 0 or 3 leaves the default 1 in
     * place.
     */
    public StockID(String market, String symbol, int greyMarket) {
        this(market, symbol);
        setGreyMarket(greyMarket);
    }

    /**
     * Market is compared case-sensitively, symbol ignoring case, and greyMarket exactly. A null
     * market or symbol on this side always gives false, even when the other side is null as well.
     */
    public boolean equalsId(StockID stockID){
        if (this == stockID) {
            return true;
        }

        if (market != null && market.equals(stockID.market)) {
            return symbol != null && symbol.equalsIgnoreCase(stockID.symbol)
                    && greyMarket == stockID.getGreyMarket();
        }

        return false;
    }

    public int getGreyMarket() {
        return greyMarket;
    }

    public String getId() {
        return SecuID.buildId(market, symbol);
    }


    public String getMarket() {
        return market;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Appends the flag digit to the id, so the same id with greyMarket 1 and 2 yields two distinct
     * keys.
     */
    public String getKey(){
        return getId() + greyMarket;
    }

    public void setGreyMarket(int greyMarket) {
        // only 1 and 2 are accepted; anything else keeps the current value
        if (greyMarket == 1 || greyMarket == 2) {
            this.greyMarket = greyMarket;
        }

    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The resulting Stock carries only market and symbol, so the greyMarket value is dropped.
     */
    public Stock toStock(){
        return Stock.newStock(market, symbol);
    }
}
