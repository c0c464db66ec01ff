/*
 * Converts one instrument's intraday crypto price series into CryptosTimeSharingData points
 * exposed as TimeSharingData. Each point keeps the price, average, volume, amount, change and
 * percent change as the received strings; only the time is transformed.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.model.quote.data.CryptosTimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CryptosTimeSharingResponse {

    @SerializedName("list")
    private List<CryptosTSItem> itemList;

    @SerializedName("id")
    public StockID stockId;

    /**
     * Returns an empty list, never null, when the reply has no list; the points keep reply order.
     */
    public List<TimeSharingData> toTimeSharingDatas() {
        List<TimeSharingData> list = new ArrayList<>();
        if (itemList != null) {
            for (CryptosTSItem item : itemList) {
                CryptosTimeSharingData cryptosTimeSharingData = new CryptosTimeSharingData();
                // Integer division by 100_000 drops the last five decimal digits of latestTime, so
                // 987654321 becomes 9876; the tick and candlestick replies copy their time
                // unchanged.
                cryptosTimeSharingData.setTime(item.time / 100_000);
                cryptosTimeSharingData.setPrice_str(item.price);
                cryptosTimeSharingData.setAvg_str(item.avg);
                cryptosTimeSharingData.setVolume_str(item.volume);
                cryptosTimeSharingData.setAmount_str(item.amount);
                cryptosTimeSharingData.setChange_str(item.change);
                cryptosTimeSharingData.setRoc_str(item.roc);

                list.add(cryptosTimeSharingData);

            }
        }
        return list;
    }

    @Keep
    public static class CryptosTSItem {

        @SerializedName("latestTime")
        private long time;

        @SerializedName("price")
        private String price;

        @SerializedName("avg")
        private String avg;

        @SerializedName("volume")
        private String volume;

        @SerializedName("amount")
        private String amount;

        /**
         * netchng and pctchng become the change and roc values.
         */
        @SerializedName("netchng")
        private String change;

        @SerializedName("pctchng")
        private String roc;
    }
}
