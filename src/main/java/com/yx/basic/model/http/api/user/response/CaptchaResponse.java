package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * A verification code, from the server or read from an incoming SMS.
 */
@Keep
public class CaptchaResponse {
    private String captcha;

    public String getCaptcha() {
        return captcha;
    }
}
