package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Identity given to a guest.
 */
@Keep
public class GuestLoginResponse {
    private long uuid;

    public long getUuid() {
        return uuid;
    }
}
