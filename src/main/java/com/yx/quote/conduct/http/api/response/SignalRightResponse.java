package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user may see trading signals.
 */
@Keep
public class SignalRightResponse {
    @SerializedName("hasRight")
    public boolean hasRight;

    public SignalRightResponse(boolean hasRight) {
        this.hasRight = hasRight;
    }
}
