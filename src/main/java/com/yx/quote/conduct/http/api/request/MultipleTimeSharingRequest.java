package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.conduct.http.api.StockID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Body of the batch time-sharing call: the securities, the days wanted and the quote level.
 */
@Keep
public class MultipleTimeSharingRequest {
    @SerializedName("ids")
    private List<StockID> ids;
    @SerializedName("days")
    private String days;
    @SerializedName("level")
    private int level;

    public MultipleTimeSharingRequest(Collection<StockID> ids, String days, int level) {
        this.ids = new ArrayList<>(ids);
        this.days = days;
        this.level = level;
    }
}
