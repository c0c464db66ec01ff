/*
 * Carries the stock, the agreement the user signed, the signature and the risk tips of an IPO risk
 * statement, each filled through its own setter.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the signed IPO risk statement.
 */
@Keep
public class SigntureRequest {
    /**
     * Every field is a String with no default, so any setter left uncalled leaves its field null
     * in the body.
     */
    private String stockId;
    private String stockName;
    private String agreementName;
    private String agreementUrl;
    private String autograph;
    private String riskTips;

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setRiskTips(String riskTips) {
        this.riskTips = riskTips;
    }
}
