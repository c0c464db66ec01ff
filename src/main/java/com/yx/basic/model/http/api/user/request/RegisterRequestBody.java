/*
 * Request body for registering by phone number with a captcha and a password, optionally with a
 * thirdPartyId. Fields go in through setters and come out through getters.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

@Keep
public class RegisterRequestBody {

    /**
     * This constant is an int here, while the login bodies send source as the String "1".
     */
    public static final int SOURCE_ANDROID = 1;

    /**
     * Defaults to "86"; setAreaCode overrides it.
     */
    private String areaCode = "86";
    private String captcha;
    private String password;
    private String phoneNumber;
    private String thirdPartyId;
    /**
     * Starts at SOURCE_ANDROID (1) unless setSource is called.
     */
    private int source = SOURCE_ANDROID;

    public String getAreaCode() {
        return areaCode;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getSource() {
        return source;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }
}
