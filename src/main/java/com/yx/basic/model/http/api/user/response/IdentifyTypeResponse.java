package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

/**
 * Kind of identity document the account was opened with.
 */
@Keep
public class IdentifyTypeResponse {
    private int identifyType;

    public int getIdentifyType() {
        return identifyType;
    }
}
