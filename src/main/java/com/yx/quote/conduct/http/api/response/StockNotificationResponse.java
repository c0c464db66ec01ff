package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Notice shown on a stock's page (e.g. about a temporary code); empty text means none.
 */
@Keep
public class StockNotificationResponse {
    @SerializedName("text")
    public String text;
    @SerializedName("originCode")
    public String originCode;
    @SerializedName("tempCode")
    public String tempCode;
}
