package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Trade status of the account; 1 is enabled.
 */
@Keep
public class TradeStatusResponse {
    private int status;

    public int getStatus() {
        return status;
    }
}
