/*
 * Sends one stock id string under the JSON key stock_id, exactly as given, with no parsing or
 * checks.
 */
package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SignalCheckRequest {
    @SerializedName("stock_id")
    public String stockId;

    public SignalCheckRequest(String stockId) {
        this.stockId = stockId;
    }
}
