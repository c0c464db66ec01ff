/*
 * Request body for changing the trade password, carrying the old and new passwords, a phone
 * captcha and an orgFlag. Each field has its own getter and setter.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

@Keep
public class ResetTradePwdRequestBody {

    private String oldPassword;
    /**
     * This field is primitive, so it stays false unless setOrgFlag(true) is called; the String
     * fields start as null.
     */
    private boolean orgFlag;
    private String password;
    private String phoneCaptcha;

    public String getOldPassword() {
        return oldPassword;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneCaptcha() {
        return phoneCaptcha;
    }

    public boolean isOrgFlag() {
        return orgFlag;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setOrgFlag(boolean orgFlag) {
        this.orgFlag = orgFlag;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneCaptcha(String phoneCaptcha) {
        this.phoneCaptcha = phoneCaptcha;
    }
}
