/*
 * Takes the new email, its captcha and the password at construction; there are no setters or
 * getters, so the values are fixed once the object is built.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body replacing the bound email.
 */
@Keep
public class ReplaceEmailRequestBody {
    private String email;
    private String captcha;
    private String password;

    public ReplaceEmailRequestBody(String email, String captcha, String password) {
        this.email = email;
        this.captcha = captcha;
        this.password = password;
    }
}
