/*
 * Serializes one K-line query as the id object, type, start and count. The StockID is built
 * without a flag, so greyMarket is always the default 1. There are no setters, so every value is
 * fixed at construction.
 */
package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;

import com.google.gson.annotations.SerializedName;

@Keep
public class CryptosKLineRequest {
    @SerializedName("id")
    private StockID id;
    @SerializedName("type")
    private int klineType;
    @SerializedName("start")
    private long startTime;
    @SerializedName("count")
    private int count;

    public CryptosKLineRequest(String market, String symbol, int ktype, long startTime, int count) {
        this.id = new StockID(market, symbol);
        this.klineType = ktype;
        this.startTime = startTime;
        this.count = count;
    }
}
