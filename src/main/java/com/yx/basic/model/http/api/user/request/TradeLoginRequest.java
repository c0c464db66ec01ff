/*
 * Carries only the trade password, fixed by the constructor since the class has no setter.
 */
package com.yx.basic.model.http.api.user.request;

import androidx.annotation.Keep;

/**
 * Body of the trade login.
 */
@Keep
public class TradeLoginRequest {
    private String password;

    public TradeLoginRequest(String password) {
        this.password = password;
    }
}
