/*
 * Carries a candlestick reply for one crypto instrument and converts its bars into
 * CryptosKLineData objects exposed as KLineData. Unlike the integer-scaled responses, prices,
 * volume, amount, change and percent change arrive as strings and are copied through unchanged,
 * and the bar time is copied as received.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.model.quote.data.CryptosKLineData;
import com.yx.quote.domainmodel.model.quote.data.KLineData;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股K线
 */
@Keep
public class CryptosKLineResponse {

    @SerializedName("list")
    public List<CryptosKLineBean> list;

    @SerializedName("id")
    public StockID stockId;

    @SerializedName("type")
    public String type;

    @SerializedName("start")
    public String start;

    /**
     * Kept as the raw string from the reply; getCount below does not read it.
     */
    @SerializedName("count")
    public String count;

    /**
     * Counts the bars actually received, giving 0 when list is null.
     */
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null, not an empty list, when list is absent; otherwise it returns one bar per bean
     * in reply order.
     */
    public List<KLineData> toKLineDatas() {
        if (list == null)
            return null;

        List<KLineData> items = new ArrayList<>();
        for (CryptosKLineBean kLineBean : list) {
            CryptosKLineData cryptosKLineData = new CryptosKLineData();
            cryptosKLineData.setTime(kLineBean.time);
            cryptosKLineData.setOpen_str(kLineBean.open);
            cryptosKLineData.setHigh_str(kLineBean.high);
            cryptosKLineData.setLow_str(kLineBean.low);
            cryptosKLineData.setClose_str(kLineBean.close);
            cryptosKLineData.setPclose_str(kLineBean.pClose);
            cryptosKLineData.setVolume_str(kLineBean.volume);
            cryptosKLineData.setAmount_str(kLineBean.amount);
            cryptosKLineData.setChange_str(kLineBean.change);
            cryptosKLineData.setRoc_str(kLineBean.roc);

            items.add(cryptosKLineData);
        }
        return items;
    }


    @Keep
    public static class CryptosKLineBean {

        @SerializedName("latestTime")
        public long time;

        @SerializedName("open")
        public String open;

        @SerializedName("high")
        public String high;

        @SerializedName("low")
        public String low;

        @SerializedName("close")
        public String close;

        @SerializedName("preClose")
        public String pClose;

        @SerializedName("volume")
        public String volume;

        @SerializedName("amount")
        public String amount;

        /**
         * netchng feeds the change value and pctchng the roc value of each bar.
         */
        @SerializedName("netchng")
        public String change;

        @SerializedName("pctchng")
        public String roc;
    }

}
