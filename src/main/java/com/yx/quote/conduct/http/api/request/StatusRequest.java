/*
 * Builds the status request body by converting each SecuID to a StockID in iteration order and
 * storing it with the language code.
 */
package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Body of the trading status call: the securities and the language.
 */
@Keep
public class StatusRequest {
    @SerializedName("ids")
    private List<StockID> ids = new ArrayList<>();
    @SerializedName("lang")
    private int lang;

    public StatusRequest(Collection<SecuID> ids, int lang) {
        // ids starts as an empty list, so an empty collection serializes as an empty array, not
        // null.
        for (SecuID id : ids) {
            this.ids.add(new StockID(id));
        }
        this.lang = lang;
    }
}
