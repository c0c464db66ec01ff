/*
 * Request body for a password login by phone number or email, with optional display preferences
 * sent along with it. It repeats the login and preference fields of CaptchaLoginRequestBody but
 * leaves out the captcha fields, the four *Set fields, forceRegister, recommendCode and
 * registNumber. In their place it adds a String enumLoginFlag. All fields are set through setters
 * and read through matching getters.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

@Keep
public class LoginRequestBody {

    /**
     * This constant is private, so other classes cannot reuse it; its value matches the public
     * String constant in CaptchaLoginRequestBody.
     */
    private static final String SOURCE_ANDROID = "1";

    /**
     * Defaults to "86" and is held as a String; setAreaCode can replace it or set it to null.
     */
    private String areaCode = "86";
    private String email;
    private String password;
    private String phoneNumber;
    private String enumLoginFlag;
    /**
     * Starts as "1", and setSource overrides it for a given request.
     */
    private String source = SOURCE_ANDROID;
    /**
     * These boxed fields stay null until they are set, so an unset preference remains
     * distinguishable from a value of 0 or false.
     */
    private Integer languageCn;
    private Integer languageHk;
    private Integer lineColorHk;
    private Integer quoteChartHk;
    private Integer verifyLoginType;
    private Boolean orgActivateFlag;

    public String getAreaCode() {
        return areaCode;
    }

    public String getEmail() {
        return email;
    }

    public String getEnumLoginFlag() {
        return enumLoginFlag;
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

    public Boolean getOrgActivateFlag() {
        return orgActivateFlag;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Integer getQuoteChartHk() {
        return quoteChartHk;
    }


    public String getSource() {
        return source;
    }

    public Integer getVerifyLoginType() {
        return verifyLoginType;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnumLoginFlag(String enumLoginFlag) {
        this.enumLoginFlag = enumLoginFlag;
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

    public void setOrgActivateFlag(Boolean orgActivateFlag) {
        this.orgActivateFlag = orgActivateFlag;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setQuoteChartHk(Integer quoteChartHk) {
        this.quoteChartHk = quoteChartHk;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVerifyLoginType(Integer verifyLoginType) {
        this.verifyLoginType = verifyLoginType;
    }
}
