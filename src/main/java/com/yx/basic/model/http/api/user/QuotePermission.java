/*
 * Plain model of one quote-permission product held by the user, with validity times, product
 * identity and display fields, status, and a downgrade flag. There are no @SerializedName
 * annotations, so a name-based mapper such as Gson uses the field names themselves as keys. That
 * is why effect_time and expire_time keep their underscores, and renaming any field changes the
 * key it expects. @Keep stops shrinking tools from renaming or removing the class and its members.
 */
package com.yx.basic.model.http.api.user;

import androidx.annotation.Keep;

/**
 * 用户权限信息model
 */
@Keep
public class QuotePermission {

    /**
     * Validity bounds are raw strings; nothing here parses or compares them, so any expiry check
     * is left to the caller.
     */
    private String effect_time;
    private String expire_time;
    private String fullName;
    /**
     * Integer codes default to 0 when absent, so 0 cannot be told apart from a missing key.
     */
    private int marketType;
    private int productCategory;
    private int productCode;
    private int productIcon;
    private int productId;
    private String productName;
    private String productUrl;
    private String shorterName;
    private int source;
    /**
     * The numeric status and the text in statusTxt are stored independently; nothing keeps them
     * consistent.
     */
    private int status;
    private String statusTxt;
    private boolean downgrade; //true状态是降级了

    public String getEffect_time() {
        return effect_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getFullName() {
        return fullName;
    }

    public int getMarketType() {
        return marketType;
    }

    public int getProductCategory() {
        return productCategory;
    }

    public int getProductCode() {
        return productCode;
    }

    public int getProductIcon() {
        return productIcon;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getShorterName() {
        return shorterName;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public boolean isDowngrade() {
        return downgrade;
    }

    /**
     * Setters, like all the others here, assign without validation, so a caller can mark an entry
     * as downgraded locally without changing status or statusTxt.
     */
    public void setDowngrade(boolean downgrade) {
        this.downgrade = downgrade;
    }

    public void setEffect_time(String effect_time) {
        this.effect_time = effect_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public void setProductCategory(int productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }

    public void setProductIcon(int productIcon) {
        this.productIcon = productIcon;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setShorterName(String shorterName) {
        this.shorterName = shorterName;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusTxt(String statusTxt) {
        this.statusTxt = statusTxt;
    }
}
