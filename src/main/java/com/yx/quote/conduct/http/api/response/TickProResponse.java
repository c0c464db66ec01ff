package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of session ticks and where the next page starts (tradeTime, startSeqId, session).
 */
@Keep
public class TickProResponse {
    @SerializedName("priceBase")
    public int priceBase;
    @SerializedName("tradeTime")
    public long tradeTime;
    @SerializedName("startSeqId")
    public long startSeqId;
    @SerializedName("session")
    public int session;
    @SerializedName("list")
    public List<TickResponse.Tick> list;
}
