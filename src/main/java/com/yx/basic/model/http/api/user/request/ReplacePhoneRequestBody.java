/*
 * Holds the new phone number with its area code and captcha, set one at a time before the body is
 * sent; a field that is not set stays null.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body replacing the bound phone number.
 */
@Keep
public class ReplacePhoneRequestBody {
    private String areaCode;
    private String phoneNumber;
    private String captcha;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
