package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;

import d.a.a.v.c_2;

/**
 * Sends one K-line query. The StockID is built without greyMarket, so it goes out as 1.
 */
@Keep
public class CryptosKLineRequest {
    @c_2("id")
    private StockID id;
    @c_2("type")
    private int klineType;
    @c_2("start")
    private long startTime;
    @c_2("count")
    private int count;

    public CryptosKLineRequest(String market, String symbol, int ktype, long startTime, int count) {
        this.id = new StockID(market, symbol);
        this.klineType = ktype;
        this.startTime = startTime;
        this.count = count;
    }
}
