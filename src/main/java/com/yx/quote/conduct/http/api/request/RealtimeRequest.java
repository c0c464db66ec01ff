package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.conduct.http.api.StockID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Body of the realtime quote calls: either a list of ids with the fields wanted (diff) and the
 * language, or a comma-separated ids string with the caller's name (from) for the info call.
 */
@Keep
public class RealtimeRequest {
    @SerializedName("ids")
    private List<StockID> ids;
    @SerializedName("diff")
    private String diff;
    @SerializedName("lang")
    private int lang;
    @SerializedName("idStr")
    private String idStr;
    @SerializedName("from")
    private String from;

    public RealtimeRequest(String ids, String from) {
        this.idStr = ids;
        this.from = from;
    }

    public RealtimeRequest(Collection<StockID> ids, String diff, int lang) {
        this.ids = new ArrayList<>(ids);
        this.diff = diff;
        this.lang = lang;
    }
}
