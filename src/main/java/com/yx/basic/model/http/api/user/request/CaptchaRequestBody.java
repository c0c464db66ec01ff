/*
 * Request body that asks the server to send a verification code to a phone number or an email
 * address, with the int type saying what the code is for. The caller sets the contact fields and a
 * type taken from the constants above. setType accepts any int and does not check it against those
 * constants.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * 获取短信验证码接口请求
 */
@Keep
public class CaptchaRequestBody {

    /** 短信注册 */
    public static final int TYPE_REGISTER = 101;
    /** 短信忘记密码 */
    public static final int TYPE_RESET_PWD = 102;
    /** 短信换绑新手机号 */
    public static final int TYPE_REPLACE_PHONE = 103;
    /** 短信绑定 */
    public static final int TYPE_BIND_PHONE = 104;
    /** 短信校验新设备 */
    public static final int TYPE_VERIFY_NEW_DEVICE = 105;
    /** 短信设置登录密码 */
    public static final int TYPE_SET_LOGIN_PWD = 106;
    /** 邮箱注册 */
    public static final int TYPE_REGISTER_EMAIL = 10001;
    /** 邮箱绑定 */
    public static final int TYPE_BIND_EMAIL = 10004;
    /** 邮箱换绑 */
    public static final int TYPE_REPLACE_EMAIL = 10005;
    /** 邮箱重置登陆密码 */
    public static final int TYPE_RESET_LOGIN_PWD_EMAIL = 2;
    /** 邮箱重置交易密码 */
    public static final int TYPE_RESET_TRADE_PWD_EMAIL = 1;
    /** 短信验证码登录 */
    public static final int TYPE_SMS_LOGIN = TYPE_SET_LOGIN_PWD;
    /** 短信重置交易密码 */
    public static final int TYPE_RESET_TRADE_PWD = 201;
    /** 短信换绑手机号（带token） */
    public static final int TYPE_REPLACE_PHONE_WITH_TOKEN = 202;


    /**
     * This field has no default, unlike the "86" used in the login and register bodies.
     */
    private String areaCode;
    private String email;
    private String phoneNumber;
    /**
     * Defaults to TYPE_REGISTER (101). TYPE_SMS_LOGIN and TYPE_SET_LOGIN_PWD are both 106, so code
     * that branches on this value cannot tell those two purposes apart.
     */
    private int type = TYPE_REGISTER;

    public String getAreaCode() {
        return areaCode;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getType() {
        return type;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setType(int type) {
        this.type = type;
    }
}
