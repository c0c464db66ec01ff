package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Token granted by the trade password.
 */
@Keep
public class TradeTokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
