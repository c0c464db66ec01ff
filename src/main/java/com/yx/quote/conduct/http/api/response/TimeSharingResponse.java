/*
 * Holds the time-sharing minutes of one security as Gson maps them from the HTTP reply, and turns
 * them into domain TimeSharingData. toTimeSharingDatas hands the minute list and priceBase to
 * Point.toDatas, which gets one divisor from priceBase and applies it to every fixed-point field.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;

import java.util.ArrayList;
import java.util.List;

/**
 * Time-sharing minutes of one security. Prices and amounts are fixed-point by priceBase, pctchng
 * is in hundredths of a percent, latestTime is yyyyMMddHHmmssSSS.
 */
@Keep
public class TimeSharingResponse {
    @SerializedName("priceBase")
    public int priceBase;
    @SerializedName("list")
    public List<Point> list;

    public List<TimeSharingData> toTimeSharingDatas() {
        return Point.toDatas(list, priceBase);
    }

    @Keep
    public static class Point {
        @SerializedName("latestTime")
        public long time;
        @SerializedName("preClose")
        public long preClose;
        @SerializedName("price")
        public long price;
        @SerializedName("avg")
        public long avg;
        @SerializedName("volume")
        public long volume;
        @SerializedName("amount")
        public long amount;
        @SerializedName("netchng")
        public long change;
        @SerializedName("pctchng")
        public int roc;

        /**
         * The minutes in order; the time keeps its minute digits (yyyyMMddHHmm).
         */
        public static List<TimeSharingData> toDatas(List<Point> points, int priceBase) {
            List<TimeSharingData> datas = new ArrayList<>();
            // A missing list gives an empty, non-null result, so callers can iterate without a
            // null check.
            if (points == null) {
                return datas;
            }
            // Computed once per call, since every minute in one reply shares the same priceBase.
            double unit = DomainModelDataUtil.priceBaseValue(priceBase);
            for (Point point : points) {
                TimeSharingData data = new TimeSharingData();
                // The time has 17 digits, yyyyMMddHHmmssSSS, and dividing by 100000 drops the five
                // ssSSS digits: a value ending in 0930 15 123 keeps only its digits up to 0930.
                data.setTime(point.time / 100000);
                data.setPclose(point.preClose / unit);
                data.setPrice(point.price / unit);
                data.setAvg(point.avg / unit);
                // Volume is a count, not a fixed-point value, so it is copied unscaled.
                data.setVolume(point.volume);
                data.setAmount(point.amount / unit);
                data.setChange(point.change / unit);
                // For example, a pctchng of 1234 hundredths becomes 12.34.
                data.setRoc(point.roc / 100.0d);
                datas.add(data);
            }
            return datas;
        }
    }
}
