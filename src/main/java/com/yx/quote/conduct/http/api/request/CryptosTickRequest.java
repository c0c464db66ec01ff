package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;

import d.a.a.v.c_2;

@Keep
public class CryptosTickRequest {
    @c_2("id")
    private StockID id;
    /**
     * The field is named startId but goes out under the same "start" key that the K-line request
     * uses for a time.
     */
    @c_2("start")
    private long startId;
    @c_2("count")
    private int count;

    public CryptosTickRequest(String market, String symbol, long startId, int count) {
        // greyMarket is left at its default of 1.
        this.id = new StockID(market, symbol);
        this.startId = startId;
        this.count = count;
    }
}
