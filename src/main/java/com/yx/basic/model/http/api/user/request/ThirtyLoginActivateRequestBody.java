/*
 * Activates a third-party login with a phone and its captcha. It has the same identity, phone and
 * display-setting fields as the phone-binding body, plus identifyCode, and none of the boxed
 * notification settings. Callers fill it through setters only.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body activating a third-party login with a phone captcha.
 */
@Keep
public class ThirtyLoginActivateRequestBody {
    private int thirdLoginType;
    private String accessToken;
    private String openId;
    private String googleId;
    private String weiboUid;
    private String areaCode;
    private String phoneNumber;
    private String captcha;
    /**
     * Only this body, not the phone-binding one, has this extra code next to the captcha.
     */
    private String identifyCode;
    /**
     * Primitive settings default to 0 when their setters are not called.
     */
    private int languageHk;
    private int lineColorHk;
    private int quoteChartHk;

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

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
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
}
