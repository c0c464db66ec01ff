/*
 * Carries the four values of one subscription request and turns them into a web page address.
 * buildIndependenceUrl takes its base from UrlConfig.buildApiUrl and appends the values as query
 * parameters after the fragment "#/index?".
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

import com.yx.basic.common.UrlConfig;

@Keep
public class EcmSubInfo {
    private String ecmId;
    /**
     * 手续费
     */
    private double handlingFee;

    /**
     * 申购数量
     */
    private String applyQuantity;

    /**
     * 申购金额
     */
    private String applyAmount;

    public EcmSubInfo(String ecmId, double handlingFee, String applyQuantity, String applyAmount) {
        this.ecmId = ecmId;
        this.handlingFee = handlingFee;
        this.applyQuantity = applyQuantity;
        this.applyAmount = applyAmount;
    }

    /**
     * Builds a new string on every call from the current field values, so setters called earlier
     * are reflected in the result.
     */
    public String buildIndependenceUrl() {
        String url = UrlConfig.buildApiUrl("/webapp/transaction/ecm.html#/index?");
        // Values are appended as they stand. A null quantity or amount becomes the text "null",
        // and handlingFee uses Java double formatting: 12.5 gives "handlingFee=12.5" and 10 gives
        // "handlingFee=10.0".
        url += "ecmId=" + ecmId + "&handlingFee=" + handlingFee + "&applyQuantity=" + applyQuantity + "&applyAmount=" + applyAmount + "";
        // trim only strips leading and trailing whitespace, and never touches the query values in
        // the middle.
        url = url.trim();
        return url;
    }

    public String getApplyAmount() {
        return applyAmount;
    }

    public String getApplyQuantity() {
        return applyQuantity;
    }

    public String getEcmId() {
        return ecmId;
    }

    public double getHandlingFee() {
        return handlingFee;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public void setApplyQuantity(String applyQuantity) {
        this.applyQuantity = applyQuantity;
    }

    public void setEcmId(String ecmId) {
        this.ecmId = ecmId;
    }

    public void setHandlingFee(double handlingFee) {
        this.handlingFee = handlingFee;
    }

}
