/*
 * Binds a phone number to a third-party login and carries the display and notification
 * preferences. Setters fill the identity fields, the phone number and its captcha, and the
 * settings. The class itself ties no identity field to thirdLoginType, so the caller sets the ones
 * that login needs. Nothing is read back here, since there are no getters.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body binding a phone number to a third-party login.
 */
@Keep
public class ThirtyBindPhoneRequest {
    /**
     * A primitive, so it stays 0 when setThirdLoginType is never called.
     */
    private int thirdLoginType;
    private String accessToken;
    private String openId;
    private String googleId;
    private String weiboUid;
    private String areaCode;
    private String phoneNumber;
    private String captcha;
    /**
     * These three are primitives, so any of them left unset goes out as 0 rather than being
     * absent.
     */
    private int languageHk;
    private int lineColorHk;
    private int quoteChartHk;
    /**
     * Boxed Integers, unlike the settings above, so leaving a setter uncalled keeps the field null
     * and keeps it apart from an explicit 0.
     */
    private Integer emailSet;
    private Integer mailSet;
    private Integer phoneSet;
    private Integer smsSet;

    public void setThirdLoginType(int thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setWeiboUid(String weiboUid) {
        this.weiboUid = weiboUid;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setLanguageHk(int languageHk) {
        this.languageHk = languageHk;
    }

    public void setLineColorHk(int lineColorHk) {
        this.lineColorHk = lineColorHk;
    }

    public void setQuoteChartHk(int quoteChartHk) {
        this.quoteChartHk = quoteChartHk;
    }

    public void setEmailSet(Integer emailSet) {
        this.emailSet = emailSet;
    }

    public void setMailSet(Integer mailSet) {
        this.mailSet = mailSet;
    }

    public void setPhoneSet(Integer phoneSet) {
        this.phoneSet = phoneSet;
    }

    public void setSmsSet(Integer smsSet) {
        this.smsSet = smsSet;
    }
}
