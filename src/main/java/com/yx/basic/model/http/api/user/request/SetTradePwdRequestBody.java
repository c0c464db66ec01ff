/*
 * Carries just the new trade password, which the single setter is the only way to fill.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body setting the trade password.
 */
@Keep
public class SetTradePwdRequestBody {
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
