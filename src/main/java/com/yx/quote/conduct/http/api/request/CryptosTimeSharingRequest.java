/*
 * Carries only a StockID, under the key id, for a time-sharing query, and greyMarket stays at its
 * default 1.
 */
package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;

import com.google.gson.annotations.SerializedName;

@Keep
public class CryptosTimeSharingRequest {
    @SerializedName("id")
    private StockID id;

    public CryptosTimeSharingRequest(String market, String symbol) {
        this.id = new StockID(market, symbol);
    }
}
