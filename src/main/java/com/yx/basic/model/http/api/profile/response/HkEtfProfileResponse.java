package com.yx.basic.model.http.api.profile.response;

import androidx.annotation.Keep;

import d.a.a.v.c_2;

import java.util.List;

/**
 * @description 港股ETF概况响应
 */
@Keep
public class HkEtfProfileResponse {
  /**
   * Either part may be null in a response. Check before reading.
   */
  @c_2("basicInfo")
  private BasicInfoBean mBasicInfo;
  /**
   * This is a list even though the profile is requested for one code, and each entry carries its
   * own uniqueSecuCode.
   */
  @c_2("returnsInfo")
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

    @c_2("publisher")
    private String mPublisher;
    @c_2("investTarget")
    private String mInvestTarget;
    /**
     * The field name and key differ: the JSON key is "name", not "etfName". Renaming the field
     * does not change the key, but editing the key does.
     */
    @c_2("name")
    private String mEtfName;
    @c_2("targetIndex")
    private String mTargetIndex;
    /**
     * Primitive numbers here cannot be null, so a missing value cannot be told apart from 0. For
     * example, a fee ratio of 0 may mean either.
     */
    @c_2("totalFeeRatio")
    private double mTotalFeeRatio;
    /**
     * Both currency fields are int codes, unlike the text fields around them. This class gives
     * their values no meaning.
     */
    @c_2("unitNvCurr")
    private int mUnitNvCurr;
    @c_2("totalAssetnvCurrency")
    private int mTotalAssetnvCurrency;
    @c_2("dividendPolicy")
    private String mDividendPolicy;
    @c_2("totalAssetnv")
    private double mTotalAssetnv;
    @c_2("listedDate")
    private String mListedDate;
    /**
     * Uses the same key name as the uniqueSecuCode query parameter in ProfileService.
     */
    @c_2("uniqueSecuCode")
    private String mUniqueSecuCode;
    @c_2("unitNv")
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
   * One entry of period returns. Each entry names its security through uniqueSecuCode rather than
   * relying on its list position.
   */
  @Keep
  public static class ReturnsInfoBean {

    /**
     * Returns are kept as strings, not numbers. Callers must parse them and handle null or
     * non-numeric text.
     */
    @c_2("rrinSingleWeek")
    private String mRrinSingleWeek;
    @c_2("rrinSingleYear")
    private String mRrinSingleYear;
    @c_2("rrSinceThisYear")
    private String mRrSinceThisYear;
    @c_2("rrinSixMonth")
    private String mRrinSixMonth;
    @c_2("rrinThreeMonth")
    private String mRrinThreeMonth;
    @c_2("rrinSingleMonth")
    private String mRrinSingleMonth;
    @c_2("uniqueSecuCode")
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
