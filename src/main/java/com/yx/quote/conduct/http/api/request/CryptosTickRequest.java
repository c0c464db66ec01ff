/*
 * Builds a tick query for one market and symbol. It holds a StockID with greyMarket at 1, the tick
 * id to start from and a count, serialized as id, start and count.
 */
package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;

import com.google.gson.annotations.SerializedName;

@Keep
public class CryptosTickRequest {
    @SerializedName("id")
    private StockID id;
    @SerializedName("start")
    private long startId;
    @SerializedName("count")
    private int count;

    public CryptosTickRequest(String market, String symbol, long startId, int count) {
        this.id = new StockID(market, symbol);
        this.startId = startId;
        this.count = count;
    }
}
