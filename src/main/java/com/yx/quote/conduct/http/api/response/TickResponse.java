/*
 * Converts a reply of trade ticks into TickData, dividing each price by the unit derived from
 * priceBase. One priceBase covers the whole list. Sequence, time, volume, direction, tick, trade
 * type and exchange are copied unchanged, in list order.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.data.TickData;

import java.util.ArrayList;
import java.util.List;

/**
 * Trade ticks of one security, prices fixed-point by priceBase, latestTime yyyyMMddHHmmssSSS.
 */
@Keep
public class TickResponse {
    /**
     * Applies to every tick in the list.
     */
    @SerializedName("priceBase")
    public int priceBase;
    @SerializedName("list")
    public List<Tick> list;

    public List<TickData> toTickDatas() {
        return Tick.toDatas(list, priceBase);
    }

    /**
     * One trade. TickProResponse reuses this class for its pages, so changing a field changes both
     * replies.
     */
    @Keep
    public static class Tick {
        @SerializedName("seq")
        public long seq;
        /**
         * The JSON key is latestTime, while the Java field is time.
         */
        @SerializedName("latestTime")
        public long time;
        @SerializedName("price")
        public long price;
        @SerializedName("volume")
        public long volume;
        /**
         * Read from the key direction, and passed on as direct without any mapping.
         */
        @SerializedName("direction")
        public int direct;
        @SerializedName("tick")
        public int tick;
        @SerializedName("trdType")
        public int trdType;
        @SerializedName("exchange")
        public int exchange;

        /**
         * A null list gives an empty list. The unit is computed once for all ticks.
         */
        public static List<TickData> toDatas(List<Tick> ticks, int priceBase) {
            List<TickData> datas = new ArrayList<>();
            if (ticks == null) {
                return datas;
            }
            double unit = DomainModelDataUtil.priceBaseValue(priceBase);
            for (Tick tick : ticks) {
                TickData data = new TickData();
                data.setSeqId(tick.seq);
                data.setTime(tick.time);
                // For example, with a unit of 1000, a raw price of 8750 becomes 8.75.
                data.setPrice(tick.price / unit);
                data.setVolume(tick.volume);
                data.setDirect(tick.direct);
                data.setTick(tick.tick);
                data.setTrdType(tick.trdType);
                data.setExchange(tick.exchange);
                datas.add(data);
            }
            return datas;
        }
    }
}
