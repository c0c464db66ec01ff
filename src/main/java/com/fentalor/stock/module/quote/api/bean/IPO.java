/*
 * Holds one listing record's fields (prices, times, counts, labels, status codes) and derives from
 * them which ways of subscribing are open. Most members are plain getters and setters. The logic
 * sits in the isSupport methods, which look for the digit "1", "2" or "3" in subscribeWay and
 * combine it with status or ecmStatus. Each condition exists twice: the isSupportCash,
 * isSupportEcm and isSupportFinance forms also store their result in a boolean field, while the
 * Subscribe forms only return it. The class is Serializable, so all its fields, including those
 * stored flags, travel with an instance.
 */
package com.fentalor.stock.module.quote.api.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class IPO implements Serializable {
    private int appliedCount;
    /**
     * These boxed Double fields stay null when never set, unlike the primitive double
     * ecmLeastAmount. Unboxing them without a null check throws NullPointerException.
     */
    private Double bookingRatio;
    private String ecmEndTime;
    private String ecmLabel;
    private String ecmLabelV2;
    private double ecmLeastAmount;
    private int ecmStatus;
    private String endTime;
    private String englishName;
    private int exchangeType;
    private int financingAccountDiff;
    private String financingEndTime;
    private int financingMultiple;
    private int focusCount;
    private int greyFlag;
    private int handAmount;
    private String introduction;
    private String ipoId;
    /**
     * The getter returns this same list reference, so changes made through it alter this object.
     * It is null until set.
     */
    private List<String> ipoSpecialInfos;

    /**
     * Starts at -1 instead of Java's default 0, so getLabelStatus returns -1 for an object whose
     * label status was never assigned.
     */
    private int labelStatus = -1;
    private String labelStatusName;
    private String latestEndtime;
    private Double leastAmount;
    private String listExchanges;
    private String listingTime;
    private String marginTimes;
    private int moneyType;
    private int openApplyInfo;
    private int ordinaryFinancingMultiple;
    private int piFlag;
    private int piTag;
    private String piTagName;
    private Double priceMax;
    private Double priceMin;
    private String publishTime;
    private int remainingTime;
    private String serverTime;
    private int status;
    private String statusName;
    private String stockCode;
    private String stockName;
    private String subscribeWay;
    private Double successRate;
    private int suppApply;

    /**
     * These three flags are overwritten by isSupportCash, isSupportEcm and isSupportFinance on
     * each call. A value stored through the setters lasts only until the matching method runs
     * again.
     */
    private boolean isSupportCash;
    private boolean isSupportEcm;
    private boolean isSupportFinance;
    private List<IpoTag> tagList;

    private int topStatus;

    public int getAppliedCount() {
        return appliedCount;
    }

    public Double getBookingRatio() {
        return bookingRatio;
    }

    public String getEcmEndTime() {
        return ecmEndTime;
    }

    public String getEcmLabel() {
        return ecmLabel;
    }

    public String getEcmLabelV2() {
        return ecmLabelV2;
    }

    public double getEcmLeastAmount() {
        return ecmLeastAmount;
    }

    public int getEcmStatus() {
        return ecmStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEnglishName() {
        return englishName;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public int getFinancingAccountDiff() {
        return financingAccountDiff;
    }

    public String getFinancingEndTime() {
        return financingEndTime;
    }

    public int getFinancingMultiple() {
        return financingMultiple;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public int getGreyFlag() {
        return greyFlag;
    }

    public int getHandAmount() {
        return handAmount;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIpoId() {
        return ipoId;
    }

    public List<String> getIpoSpecialInfos() {
        return ipoSpecialInfos;
    }

    public int getLabelStatus() {
        return labelStatus;
    }

    public String getLabelStatusName() {
        return labelStatusName;
    }

    public String getLatestEndtime() {
        return latestEndtime;
    }

    public Double getLeastAmount() {
        return leastAmount;
    }

    public String getListExchanges() {
        return listExchanges;
    }

    public String getListingTime() {
        return listingTime;
    }

    public String getMarginTimes() {
        return marginTimes;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public int getOpenApplyInfo() {
        return openApplyInfo;
    }

    public int getOrdinaryFinancingMultiple() {
        return ordinaryFinancingMultiple;
    }

    public int getPiFlag() {
        return piFlag;
    }

    public int getPiTag() {
        return piTag;
    }

    public String getPiTagName() {
        return piTagName;
    }

    public Double getPriceMax() {
        return priceMax;
    }

    public Double getPriceMin() {
        return priceMin;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSubscribeWay() {
        return subscribeWay;
    }

    public Double getSuccessRate() {
        return successRate;
    }

    public int getSuppApply() {
        return suppApply;
    }

    public List<IpoTag> getTagList() {
        return tagList;
    }

    public boolean isSupportCash() {
        // contains checks for a substring, so subscribeWay "12" or "1,2" both pass the "1" test.
        // For example, subscribeWay "1,2" with status 1 gives true, while the same string with
        // status 0 gives false.
        isSupportCash = subscribeWay != null && subscribeWay.contains("1") && status == 1;
        return isSupportCash;
    }

    /**
     * Gives the same answer as isSupportCash for every input, since an empty string never contains
     * "1". It differs only in not writing the isSupportCash field.
     */
    public boolean isSupportCashSubscribe() {
        return !TextUtils.isEmpty(subscribeWay) && subscribeWay.contains("1") && status == 1;
    }

    public boolean isSupportEcm() {
        // Here status is ignored and only ecmStatus 1 or 15 is accepted. subscribeWay "3" with
        // ecmStatus 15 gives true, and with ecmStatus 2 gives false.
        isSupportEcm = subscribeWay != null && subscribeWay.contains("3") && (ecmStatus == 1 || ecmStatus == 15);
        return isSupportEcm;
    }

    /**
     * Same result as isSupportEcm for all inputs, without storing it in a field.
     */
    public boolean isSupportEcmSubscribe() {
        return !TextUtils.isEmpty(subscribeWay) && subscribeWay.contains("3") && (ecmStatus == 1 || ecmStatus == 15);
    }

    public boolean isSupportFinance() {
        // Looks for "2" and, like the "1" check, requires status 1. Both can be true at once, e.g.
        // subscribeWay "1,2" with status 1.
        isSupportFinance = subscribeWay != null && subscribeWay.contains("2") && status == 1;
        return isSupportFinance;
    }

    /**
     * Same result as isSupportFinance for all inputs, without writing the isSupportFinance field.
     */
    public boolean isSupportFinancingSubscribe() {
        return !TextUtils.isEmpty(subscribeWay) && subscribeWay.contains("2") && status == 1;
    }

    public boolean isSupportPublic() {
        // The || short-circuits, so when isSupportCash returns true, isSupportFinance is not
        // called and its stored flag keeps whatever value it had before.
        return isSupportCash() || isSupportFinance();
    }

    public boolean isSupportPublicSubscribe() {
        // Gives the same boolean as isSupportPublic but changes no fields, since neither operand
        // writes state.
        return isSupportCashSubscribe() || isSupportFinancingSubscribe();
    }

    public void setAppliedCount(int appliedCount) {
        this.appliedCount = appliedCount;
    }

    public void setBookingRatio(Double bookingRatio) {
        this.bookingRatio = bookingRatio;
    }

    public void setEcmEndTime(String ecmEndTime) {
        this.ecmEndTime = ecmEndTime;
    }

    public void setEcmLabel(String ecmLabel) {
        this.ecmLabel = ecmLabel;
    }

    public void setEcmLabelV2(String ecmLabelV2) {
        this.ecmLabelV2 = ecmLabelV2;
    }

    public void setEcmLeastAmount(double ecmLeastAmount) {
        this.ecmLeastAmount = ecmLeastAmount;
    }

    public void setEcmStatus(int ecmStatus) {
        this.ecmStatus = ecmStatus;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setFinancingAccountDiff(int financingAccountDiff) {
        this.financingAccountDiff = financingAccountDiff;
    }

    public void setFinancingEndTime(String financingEndTime) {
        this.financingEndTime = financingEndTime;
    }

    public void setFinancingMultiple(int financingMultiple) {
        this.financingMultiple = financingMultiple;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }

    public void setGreyFlag(int greyFlag) {
        this.greyFlag = greyFlag;
    }

    public void setHandAmount(int handAmount) {
        this.handAmount = handAmount;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIpoId(String ipoId) {
        this.ipoId = ipoId;
    }

    public void setIpoSpecialInfos(List<String> ipoSpecialInfos) {
        this.ipoSpecialInfos = ipoSpecialInfos;
    }

    public void setLabelStatus(int labelStatus) {
        this.labelStatus = labelStatus;
    }

    public void setLabelStatusName(String labelStatusName) {
        this.labelStatusName = labelStatusName;
    }

    public void setLatestEndtime(String latestEndtime) {
        this.latestEndtime = latestEndtime;
    }

    public void setLeastAmount(Double leastAmount) {
        this.leastAmount = leastAmount;
    }

    public void setListExchanges(String listExchanges) {
        this.listExchanges = listExchanges;
    }

    public void setListingTime(String listingTime) {
        this.listingTime = listingTime;
    }

    public void setMarginTimes(String marginTimes) {
        this.marginTimes = marginTimes;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public void setOpenApplyInfo(int openApplyInfo) {
        this.openApplyInfo = openApplyInfo;
    }

    public void setOrdinaryFinancingMultiple(int ordinaryFinancingMultiple) {
        this.ordinaryFinancingMultiple = ordinaryFinancingMultiple;
    }

    public void setPiFlag(int piFlag) {
        this.piFlag = piFlag;
    }

    public void setPiTag(int piTag) {
        this.piTag = piTag;
    }

    public void setPiTagName(String piTagName) {
        this.piTagName = piTagName;
    }

    public void setPriceMax(Double priceMax) {
        this.priceMax = priceMax;
    }

    public void setPriceMin(Double priceMin) {
        this.priceMin = priceMin;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setSubscribeWay(String subscribeWay) {
        this.subscribeWay = subscribeWay;
    }

    public void setSuccessRate(Double successRate) {
        this.successRate = successRate;
    }

    public void setSuppApply(int suppApply) {
        this.suppApply = suppApply;
    }

    /**
     * The stored value is replaced the next time isSupportCash runs, because that method
     * recomputes it from subscribeWay and status.
     */
    public void setSupportCash(boolean supportCash) {
        isSupportCash = supportCash;
    }

    /**
     * Replaced on the next isSupportEcm call, which recomputes the flag from subscribeWay and
     * ecmStatus.
     */
    public void setSupportEcm(boolean supportEcm) {
        isSupportEcm = supportEcm;
    }

    /**
     * Replaced on the next isSupportFinance call, which recomputes the flag from subscribeWay and
     * status.
     */
    public void setSupportFinance(boolean supportFinance) {
        isSupportFinance = supportFinance;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getTagList.
     */
    public void setTagList(List<IpoTag> tagList) {
        this.tagList = tagList;
    }

    public int getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(int topStatus) {
        this.topStatus = topStatus;
    }

}
