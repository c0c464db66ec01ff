package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.conduct.http.api.StockID;

import java.util.List;

/**
 * Body of the crypto realtime call: the pairs wanted.
 */
@Keep
public class CryptosRealtimeRequest {
    @SerializedName("ids")
    public List<StockID> ids;
}
