package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.model.quote.data.CryptosTimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;

import d.a.a.v.c_2;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CryptosTimeSharingResponse {

    @c_2("list")
    private List<CryptosTSItem> itemList;

    @c_2("id")
    public StockID stockId;

    /**
     * Converts each item in order. A null itemList gives an empty list, never null.
     */
    public List<TimeSharingData> toTimeSharingDatas() {
        List<TimeSharingData> list = new ArrayList<>();
        if (itemList != null) {
            for (CryptosTSItem item : itemList) {
                CryptosTimeSharingData cryptosTimeSharingData = new CryptosTimeSharingData();
                // Integer division drops the last five digits of the raw time, e.g. 1234567890
                // becomes 12345, the same as in CapNetResponse. The other values stay unscaled
                // strings.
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

        @c_2("latestTime")
        private long time;

        @c_2("price")
        private String price;

        @c_2("avg")
        private String avg;

        @c_2("volume")
        private String volume;

        @c_2("amount")
        private String amount;

        @c_2("netchng")
        private String change;

        @c_2("pctchng")
        private String roc;
    }
}
