/*
 * Holds the new login password, the phone captcha and a flag for whether that captcha is required,
 * each filled through its setter before the body is sent.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body setting the login password.
 */
@Keep
public class SetLoginPasswordRequestBody {
    private String password;
    private String phoneCaptcha;
    /**
     * A primitive, so it stays false when setNeedCaptcha is never called.
     */
    private boolean needCaptcha;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneCaptcha(String phoneCaptcha) {
        this.phoneCaptcha = phoneCaptcha;
    }

    public void setNeedCaptcha(boolean needCaptcha) {
        this.needCaptcha = needCaptcha;
    }
}
