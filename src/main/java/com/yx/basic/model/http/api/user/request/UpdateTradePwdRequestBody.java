/*
 * Pairs the current trade password with the new one; each is set separately and neither is checked
 * here.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body changing the trade password.
 */
@Keep
public class UpdateTradePwdRequestBody {
    private String oldPassword;
    private String password;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
