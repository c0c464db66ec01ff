/*
 * Models the HK ETF profile body as a basicInfo object plus a returnsInfo list. The object carries
 * the fund's descriptive text, fee ratio, values and currency fields, and the list holds return
 * figures over several periods. Gson fills each field through its serialized name. Absent objects
 * and strings stay null, and absent numbers stay 0.
 */
package com.yx.basic.model.http.api.profile.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description 港股ETF概况响应
 */
@Keep
public class HkEtfProfileResponse {
  /**
   * Null when the body has no basicInfo object, so check getBasicInfo before reading any fund
   * detail from it.
   */
  @SerializedName("basicInfo")
  private BasicInfoBean mBasicInfo;
  /**
   * Each entry carries its own uniqueSecuCode, the same key that basicInfo holds, so an entry can
   * be matched to the fund by that value. When the key is absent, the list stays null.
   */
  @SerializedName("returnsInfo")
  private List<ReturnsInfoBean> mReturnsInfo;

  public BasicInfoBean getBasicInfo() {
    return mBasicInfo;
  }

  public void setBasicInfo(BasicInfoBean basicInfo) {
    mBasicInfo = basicInfo;
  }

  public List<ReturnsInfoBean> getReturnsInfo() {
    return mReturnsInfo;
  }

  public void setReturnsInfo(List<ReturnsInfoBean> returnsInfo) {
    mReturnsInfo = returnsInfo;
  }

  @Keep
  public static class BasicInfoBean {

    @SerializedName("publisher")
    private String mPublisher;
    @SerializedName("investTarget")
    private String mInvestTarget;
    /**
     * The JSON key name is stored as mEtfName, so getEtfName depends on this mapping and not on
     * the field's own name.
     */
    @SerializedName("name")
    private String mEtfName;
    @SerializedName("targetIndex")
    private String mTargetIndex;
    /**
     * A fee ratio missing from the JSON reads as 0.0, which looks the same as a real zero fee.
     */
    @SerializedName("totalFeeRatio")
    private double mTotalFeeRatio;
    /**
     * Both currency fields are ints, unlike the double values they accompany. A fractional number
     * or a non-numeric string under either key makes Gson fail to parse the whole response.
     */
    @SerializedName("unitNvCurr")
    private int mUnitNvCurr;
    @SerializedName("totalAssetnvCurrency")
    private int mTotalAssetnvCurrency;
    @SerializedName("dividendPolicy")
    private String mDividendPolicy;
    @SerializedName("totalAssetnv")
    private double mTotalAssetnv;
    /**
     * Kept as the raw string from the service, so any date parsing or formatting is left to the
     * caller.
     */
    @SerializedName("listedDate")
    private String mListedDate;
    @SerializedName("uniqueSecuCode")
    private String mUniqueSecuCode;
    @SerializedName("unitNv")
    private double mUnitNv;

    public String getPublisher() {
      return mPublisher;
    }

    public void setPublisher(String publisher) {
      mPublisher = publisher;
    }

    public String getInvestTarget() {
      return mInvestTarget;
    }

    public void setInvestTarget(String investTarget) {
      mInvestTarget = investTarget;
    }

    public String getEtfName() {
      return mEtfName;
    }

    public void setEtfName(String etfName) {
      mEtfName = etfName;
    }

    public String getTargetIndex() {
      return mTargetIndex;
    }

    public void setTargetIndex(String targetIndex) {
      mTargetIndex = targetIndex;
    }

    public double getTotalFeeRatio() {
      return mTotalFeeRatio;
    }

    public void setTotalFeeRatio(double totalFeeRatio) {
      mTotalFeeRatio = totalFeeRatio;
    }

    public int getUnitNvCurr() {
      return mUnitNvCurr;
    }

    public void setUnitNvCurr(int unitNvCurr) {
      mUnitNvCurr = unitNvCurr;
    }

    public int getTotalAssetnvCurrency() {
      return mTotalAssetnvCurrency;
    }

    public void setTotalAssetnvCurrency(int totalAssetnvCurrency) {
      mTotalAssetnvCurrency = totalAssetnvCurrency;
    }

    public String getDividendPolicy() {
      return mDividendPolicy;
    }

    public void setDividendPolicy(String dividendPolicy) {
      mDividendPolicy = dividendPolicy;
    }

    public double getTotalAssetnv() {
      return mTotalAssetnv;
    }

    public void setTotalAssetnv(double totalAssetnv) {
      mTotalAssetnv = totalAssetnv;
    }

    public String getListedDate() {
      return mListedDate;
    }

    public void setListedDate(String listedDate) {
      mListedDate = listedDate;
    }

    public String getUniqueSecuCode() {
      return mUniqueSecuCode;
    }

    public void setUniqueSecuCode(String uniqueSecuCode) {
      mUniqueSecuCode = uniqueSecuCode;
    }

    public double getUnitNv() {
      return mUnitNv;
    }

    public void setUnitNv(double unitNv) {
      mUnitNv = unitNv;
    }
  }

  /**
   * Every return figure is kept as a string, not a number, and arrives in whatever text form the
   * service sends. Any numeric use is left to the caller, and a missing period stays null.
   */
  @Keep
  public static class ReturnsInfoBean {

    @SerializedName("rrinSingleWeek")
    private String mRrinSingleWeek;
    @SerializedName("rrinSingleYear")
    private String mRrinSingleYear;
    @SerializedName("rrSinceThisYear")
    private String mRrSinceThisYear;
    @SerializedName("rrinSixMonth")
    private String mRrinSixMonth;
    @SerializedName("rrinThreeMonth")
    private String mRrinThreeMonth;
    @SerializedName("rrinSingleMonth")
    private String mRrinSingleMonth;
    /**
     * Same key as in BasicInfoBean, and null for an entry that lacks it.
     */
    @SerializedName("uniqueSecuCode")
    private String mUniqueSecuCode;

    public String getRrinSingleWeek() {
      return mRrinSingleWeek;
    }

    public void setRrinSingleWeek(String rrinSingleWeek) {
      mRrinSingleWeek = rrinSingleWeek;
    }

    public String getRrinSingleYear() {
      return mRrinSingleYear;
    }

    public void setRrinSingleYear(String rrinSingleYear) {
      mRrinSingleYear = rrinSingleYear;
    }

    public String getRrSinceThisYear() {
      return mRrSinceThisYear;
    }

    public void setRrSinceThisYear(String rrSinceThisYear) {
      mRrSinceThisYear = rrSinceThisYear;
    }

    public String getRrinSixMonth() {
      return mRrinSixMonth;
    }

    public void setRrinSixMonth(String rrinSixMonth) {
      mRrinSixMonth = rrinSixMonth;
    }

    public String getRrinThreeMonth() {
      return mRrinThreeMonth;
    }

    public void setRrinThreeMonth(String rrinThreeMonth) {
      mRrinThreeMonth = rrinThreeMonth;
    }

    public String getRrinSingleMonth() {
      return mRrinSingleMonth;
    }

    public void setRrinSingleMonth(String rrinSingleMonth) {
      mRrinSingleMonth = rrinSingleMonth;
    }

    public String getUniqueSecuCode() {
      return mUniqueSecuCode;
    }

    public void setUniqueSecuCode(String uniqueSecuCode) {
      mUniqueSecuCode = uniqueSecuCode;
    }
  }
}
