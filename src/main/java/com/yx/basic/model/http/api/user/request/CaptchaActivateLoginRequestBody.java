/*
 * Collects the phone number, its area code, the captcha and three display settings for the captcha
 * activation login, to be sent as a request body.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the phone captcha activation login.
 */
@Keep
public class CaptchaActivateLoginRequestBody {
    private String areaCode;
    private String phoneNumber;
    private String captcha;
    private String identifyCode;
    /**
     * languageHk, lineColorHk and quoteChartHk are ints, so any that are left unset go out as 0.
     */
    private int languageHk;
    private int lineColorHk;
    private int quoteChartHk;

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
