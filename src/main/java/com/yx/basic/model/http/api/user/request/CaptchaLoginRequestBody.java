/*
 * Request body that carries a captcha together with login or registration details and a set of
 * user preference values. Each field has a plain getter and setter, so a caller fills in what it
 * needs and leaves the rest at their defaults. Its eight preference fields have the same names as
 * those in UserConfigRequest, and LoginRequestBody repeats the login fields. A change to one field
 * name may therefore need matching changes in the other bodies.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

@Keep
public class CaptchaLoginRequestBody {

    /**
     * This constant is public here but private in LoginRequestBody. It is the String "1", while
     * RegisterRequestBody uses the int 1.
     */
    public static final String SOURCE_ANDROID = "1";

    private String captcha;
    /**
     * The Integer and Boolean fields start as null rather than 0 or false, so a value that was
     * never set stays distinguishable from an explicit zero.
     */
    private Integer captchaType;
    private String email;
    private Integer emailSet;
    /**
     * This field is primitive, so it always has a value; it stays false unless
     * setForceRegister(true) is called.
     */
    private boolean forceRegister = false;
    private Integer languageCn;
    private Integer languageHk;
    private Integer lineColorHk;
    private Integer mailSet;
    private Boolean orgActivateFlag;
    private String password;
    private String phoneNumber;
    private Integer phoneSet;
    private Integer quoteChartHk;
    private String recommendCode;
    private String registNumber;
    private Integer smsSet;
    private Integer verifyLoginType;

    /**
     * Defaults to "86"; setAreaCode replaces it and can also set it to null.
     */
    private String areaCode = "86";
    /**
     * Defaults to SOURCE_ANDROID, so a body built without calling setSource reports "1".
     */
    private String source = SOURCE_ANDROID;

    public String getAreaCode() {
        return areaCode;
    }

    public String getCaptcha() {
        return captcha;
    }

    public Integer getCaptchaType() {
        return captchaType;
    }

    public String getEmail() {
        return email;
    }

    public Integer getEmailSet() {
        return emailSet;
    }

    public Integer getLanguageCn() {
        return languageCn;
    }

    public Integer getLanguageHk() {
        return languageHk;
    }

    public Integer getLineColorHk() {
        return lineColorHk;
    }

    public Integer getMailSet() {
        return mailSet;
    }

    public Boolean getOrgActivateFlag() {
        return orgActivateFlag;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Integer getPhoneSet() {
        return phoneSet;
    }

    public Integer getQuoteChartHk() {
        return quoteChartHk;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public String getRegistNumber() {
        return registNumber;
    }

    public Integer getSmsSet() {
        return smsSet;
    }

    public String getSource() {
        return source;
    }

    public Integer getVerifyLoginType() {
        return verifyLoginType;
    }

    /**
     * This getter uses the is prefix because forceRegister is a primitive boolean, while
     * getOrgActivateFlag keeps get because its field is a boxed Boolean.
     */
    public boolean isForceRegister() {
        return forceRegister;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCaptchaType(Integer captchaType) {
        this.captchaType = captchaType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailSet(Integer emailSet) {
        this.emailSet = emailSet;
    }

    public void setForceRegister(boolean forceRegister) {
        this.forceRegister = forceRegister;
    }

    public void setLanguageCn(Integer languageCn) {
        this.languageCn = languageCn;
    }

    public void setLanguageHk(Integer languageHk) {
        this.languageHk = languageHk;
    }

    public void setLineColorHk(Integer lineColorHk) {
        this.lineColorHk = lineColorHk;
    }

    public void setMailSet(Integer mailSet) {
        this.mailSet = mailSet;
    }

    public void setOrgActivateFlag(Boolean orgActivateFlag) {
        this.orgActivateFlag = orgActivateFlag;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneSet(Integer phoneSet) {
        this.phoneSet = phoneSet;
    }

    public void setQuoteChartHk(Integer quoteChartHk) {
        this.quoteChartHk = quoteChartHk;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public void setRegistNumber(String registNumber) {
        this.registNumber = registNumber;
    }

    public void setSmsSet(Integer smsSet) {
        this.smsSet = smsSet;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVerifyLoginType(Integer verifyLoginType) {
        this.verifyLoginType = verifyLoginType;
    }
}
