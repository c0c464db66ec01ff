/*
 * Holds the fields of one order submission. It has setters and no getters, so the private fields
 * can only be read by reflection or serialization. The string constants supply values for the text
 * fields: "B" is the side the response classes treat as a buy, "MKT" the order type they show as
 * market price, and "AB" the trade period OrderDetailResponse reports as pre/after.
 */
package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

@Keep
public class EntrustOrderRequest {
    public static final String ENTRUST_TYPE_LIMIT_PRICE = "LMT";
    public static final String ENTRUST_TYPE_MARKET_PRICE = "MKT";
    public static final String ENTRUST_TYPE_COMPETE_PRICE = "AM";

    public static final String ENTRUST_TYPE_ENHANCE_LIMIT_PRICE = "ELMT";
    public static final String ENTRUST_TYPE_COMPETE_LIMIT_PRICE = "AL";



    public static final String ENTRUST_TYPE_BUY = "B";
    public static final String ENTRUST_TYPE_SELL = "S";

    public static final String SESSION_TYPE_NORMAL = "N";
    public static final String SESSION_TYPE_GREY = "G";
    public static final String SESSION_TYPE_PRE_AFTER = "AB";

    /**
     * These int codes sit beside the string constants, but no field in this class is an int, so
     * none of them is set here.
     */
    public static final int EXCHANGE_TYPE_HK = 0;
    public static final int EXCHANGE_TYPE_US = 5;
    public static final int EXCHANGE_TYPE_HK_US = 50;


    private double entrustPrice;

    private String entrustProp;

    private long entrustQty;

    private String entrustSide;

    /**
     * Stays false unless setForceEntrustFlag is called, because a primitive boolean defaults to
     * false.
     */
    private boolean forceEntrustFlag;

    private String market;

    private String symbol;

    private String tradePeriod;

    public void setEntrustPrice(double entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public void setEntrustProp(String entrustProp) {
        this.entrustProp = entrustProp;
    }

    public void setEntrustQty(long entrustQty) {
        this.entrustQty = entrustQty;
    }

    public void setEntrustSide(String entrustSide) {
        this.entrustSide = entrustSide;
    }

    public void setForceEntrustFlag(boolean forceEntrustFlag) {
        this.forceEntrustFlag = forceEntrustFlag;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTradePeriod(String tradePeriod) {
        this.tradePeriod = tradePeriod;
    }
}
