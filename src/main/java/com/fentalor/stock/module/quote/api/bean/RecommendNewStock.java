/*
 * Read-only entry for one recommended listing. It holds both secuCode and stockCode beside an int
 * exchangeId and type, and any int the data leaves out reads 0.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

@Keep
public class RecommendNewStock {
    private int type;
    private String companyName;
    private String secuCode;
    private int exchangeId;
    private String stockCode;

    public int getType() {
        return type;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSecuCode() {
        return secuCode;
    }

    public int getExchangeId() {
        return exchangeId;
    }

    public String getStockCode() {
        return stockCode;
    }
}
