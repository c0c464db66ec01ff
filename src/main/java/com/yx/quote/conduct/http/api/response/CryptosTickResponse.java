package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.model.quote.data.CryptosTickData;
import com.yx.quote.domainmodel.model.quote.data.TickData;

import d.a.a.v.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股逐笔
 */
@Keep
public class CryptosTickResponse {

    @c_2("list")
    public List<CryptosTickBean> list;

    @c_2("id")
    public StockID stockId;

    @c_2("start")
    public long statrtId;

    @c_2("count")
    public long count;

    public long getStatrtId() {
        return statrtId;
    }

    @Keep
    public static class CryptosTickBean {

        @c_2("latestTime")
        protected long latestTime;

        @c_2("price")
        protected String price;

        @c_2("volume")
        protected String volume;

        @c_2("direction")
        protected int direction;

        @c_2("id")
        protected long id;

        /**
         * Copies the tick as is. Price and volume stay strings, time is not divided, and id
         * becomes the sequence id.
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
     * Keeps the order of list. A null list gives an empty list, never null.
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
