/*
 * Turns a batch time-sharing reply into a map from stock id to that security's minute list.
 * TimeSharingResponse.Point.toDatas scales each list by its own item's priceBase.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Today's time-sharing minutes of several securities.
 */
@Keep
public class MultipleTimeSharingResponse {
    @SerializedName("list")
    public List<Item> list;

    /**
     * The minutes keyed by stock id (market + symbol).
     */
    public Map<String, List<TimeSharingData>> toDataInfos() {
        // A reply with no list gives an empty map, not null.
        Map<String, List<TimeSharingData>> infos = new HashMap<>();
        if (list != null) {
            for (Item item : list) {
                // If two items build the same id, HashMap.put keeps the later one.
                infos.put(SecuID.buildId(item.market, item.symbol), TimeSharingResponse.Point.toDatas(item.list, item.priceBase));
            }
        }
        return infos;
    }

    @Keep
    public static class Item {
        @SerializedName("market")
        public String market;
        @SerializedName("symbol")
        public String symbol;
        @SerializedName("priceBase")
        public int priceBase;
        @SerializedName("list")
        public List<TimeSharingResponse.Point> list;
    }
}
