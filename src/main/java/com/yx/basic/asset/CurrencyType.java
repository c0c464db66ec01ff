/*
 * Enumerates ten currencies, each pairing a numeric code with a three-letter label; symbolOf scans
 * values() linearly to turn a code back into that label and returns null when no constant carries
 * the code.
 */
package com.yx.basic.asset;

/***
 * 货币类型
 */
public enum CurrencyType {
    /***
     * 人民币/CNY
     */
    CNY(1, "CNY"),
    /***
     * 美元/USD
     */
    USD(2, "USD"),
    /***
     * 港币/HKD
     */
    HKD(3, "HKD"),
    /**
     * 离岸人民币/CNH
     */
    CNH(4, "CNH"),
    /**
     * 新加坡币/SGD
     */
    SGD(5, "SGD"),
    /**
     * 日元/JPY
     */
    JPY(6, "JPY"),
    /**
     * 英磅/GBP
     */
    GBP(7, "GBP"),
    /***
     * 欧元/EUR
     */
    EUR(8, "EUR"),
    /***
     * 加元 /CAD
     */
    CAD(9, "CAD"),
    /***
     * 澳元 /AUD
     */
    AUD(10, "AUD"),
    ;

    private final int code;
    private final String label;

    CurrencyType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Example: symbolOf(3) returns "HKD" and symbolOf(0) returns null.
     */
    public static String symbolOf(int currencyCode) {
        for (CurrencyType t : CurrencyType.values()) {
            if (t.code == currencyCode) {
                return t.label;
            }
        }
        return null;
    }
}
