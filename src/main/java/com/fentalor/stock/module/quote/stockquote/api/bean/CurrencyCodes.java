package com.fentalor.stock.module.quote.stockquote.api.bean;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

/**
 * Currencies by the numeric code the servers use: 1 yuan, 2 US dollar, 3 HK dollar.
 */
public enum CurrencyCodes {
    CNY(1, R.string.stock_unit_cny, "¥"),
    USD(2, R.string.us_dollar, "$"),
    HKD(3, R.string.hk_dollar, "HK$");

    private final int code;
    private final int nameRes;
    private final String symbol;

    CurrencyCodes(int code, int nameRes, String symbol) {
        this.code = code;
        this.nameRes = nameRes;
        this.symbol = symbol;
    }

    private static CurrencyCodes of(int code) {
        for (CurrencyCodes c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        return null;
    }

    /** Localized name, e.g. "港元"; null for an unknown code. */
    public static String getCurrencyName(int code) {
        CurrencyCodes c = of(code);
        return c == null ? null : ResourceUtils.getString(c.nameRes);
    }

    /** Localized name, or "" for an unknown code. */
    public static String getCurrencyDesc(int code) {
        String name = getCurrencyName(code);
        return name == null ? "" : name;
    }

    /** Code name, e.g. "HKD"; null for an unknown code. */
    public static String nameOf(int code) {
        CurrencyCodes c = of(code);
        return c == null ? null : c.name();
    }

    /** Symbol, e.g. "HK$"; null for an unknown code. */
    public static String toSymbol(int code) {
        CurrencyCodes c = of(code);
        return c == null ? null : c.symbol;
    }
}
