/*
 * Holds the phone number and its area code, the captcha sent to that phone and the new password,
 * each filled by a setter before sending.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body resetting the login password with a phone captcha.
 */
@Keep
public class ResetLoginPwdRequestBody {
    private String areaCode;
    private String phoneNumber;
    /**
     * Named phoneCaptcha here, not captcha as in the other bodies, and that field name is also the
     * JSON key.
     */
    private String phoneCaptcha;
    private String password;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneCaptcha(String phoneCaptcha) {
        this.phoneCaptcha = phoneCaptcha;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
