/*
 * Mutable base for the per-type info held in SecuInfo.info, extended by BondInfo, CryptosInfo,
 * FundInfo, IndexInfo and OptionInfo. The three int fields default to 0 and are stored without
 * checks, and none of them is parcelled with SecuInfo.
 */
package com.yx.quote.domainmodel.model.secu.info;

/**
 * Type-specific part of a security's static info; subclasses add their own fields.
 */
public class BaseInfo {
    private int currency;
    private int trading_unit;
    private int hkSecuFlag;

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public int getTrading_unit() {
        return trading_unit;
    }

    public void setTrading_unit(int trading_unit) {
        this.trading_unit = trading_unit;
    }

    public int getHkSecuFlag() {
        return hkSecuFlag;
    }

    public void setHkSecuFlag(int hkSecuFlag) {
        this.hkSecuFlag = hkSecuFlag;
    }
}
