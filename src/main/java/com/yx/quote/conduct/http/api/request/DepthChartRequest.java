/*
 * Holds a market, a symbol and a language for the depth chart call; the fields are private with no
 * accessors, so they are fixed at construction and Gson serializes them under the annotated names.
 */
package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the depth chart call.
 */
@Keep
public class DepthChartRequest {
    @SerializedName("market")
    private String market;
    @SerializedName("symbol")
    private String symbol;
    @SerializedName("lang")
    private int lang;

    public DepthChartRequest(String market, String symbol, int lang) {
        this.market = market;
        this.symbol = symbol;
        this.lang = lang;
    }
}
