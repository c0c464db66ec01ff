package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.domainmodel.model.quote.data.OptionChainData;

import java.util.List;

/**
 * One page of an option chain; prices are already decimals.
 */
@Keep
public class OptionChainResponse {
    @SerializedName("call")
    public List<OptionChainData> call;
    @SerializedName("put")
    public List<OptionChainData> put;
}
