package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Whether a phone number is registered.
 */
@Keep
public class ValidatePhoneResponse {
    private boolean registered;

    public boolean isRegistered() {
        return registered;
    }
}
