/*
 * Carries one instrument's trade-by-trade crypto records and turns each into CryptosTickData,
 * exposed as TickData. Price and volume stay strings, the time is copied without rescaling, and
 * each record's id becomes its sequence id.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.model.quote.data.CryptosTickData;
import com.yx.quote.domainmodel.model.quote.data.TickData;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股逐笔
 */
@Keep
public class CryptosTickResponse {

    @SerializedName("list")
    public List<CryptosTickBean> list;

    @SerializedName("id")
    public StockID stockId;

    /**
     * The JSON start value lands in statrtId, which getStatrtId returns as is.
     */
    @SerializedName("start")
    public long statrtId;

    @SerializedName("count")
    public long count;

    public long getStatrtId() {
        return statrtId;
    }

    @Keep
    public static class CryptosTickBean {

        @SerializedName("latestTime")
        protected long latestTime;

        @SerializedName("price")
        protected String price;

        @SerializedName("volume")
        protected String volume;

        /**
         * Copied unchanged as the tick's direct value.
         */
        @SerializedName("direction")
        protected int direction;

        @SerializedName("id")
        protected long id;

        /**
         * Protected, so conversion goes through toTickDataList.
         */
        protected CryptosTickData toTickData() {
            CryptosTickData data = new CryptosTickData();
            data.setTime(latestTime);
            data.setSeqId(id);
            data.setPrice_str(price);
            data.setVolume_str(volume);
            data.setDirect(direction);

            return data;
        }

    }

    /**
     * Returns an empty list, never null, when no records arrived; the order follows the reply.
     */
    public List<TickData> toTickDataList() {
        List<TickData> tickDataList = new ArrayList<>();
        if (list != null) {
            for (CryptosTickBean ctb : list) {
                tickDataList.add(ctb.toTickData());
            }
        }

        return tickDataList;
    }

}
