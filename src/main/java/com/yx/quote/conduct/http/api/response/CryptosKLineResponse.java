package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.http.api.StockID;
import com.yx.quote.domainmodel.model.quote.data.CryptosKLineData;
import com.yx.quote.domainmodel.model.quote.data.KLineData;

import d.a.a.v.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股K线
 */
@Keep
public class CryptosKLineResponse {

    @c_2("list")
    public List<CryptosKLineBean> list;

    @c_2("id")
    public StockID stockId;

    @c_2("type")
    public String type;

    @c_2("start")
    public String start;

    @c_2("count")
    public String count;

    /**
     * Counts the parsed entries. It does not read the count field, which holds a string.
     */
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns null, not an empty list, when list is null. Prices, volumes and changes stay as
     * strings with no priceBase scaling, and time is copied as is, unlike time sharing, which
     * divides it by 100_000.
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

        @c_2("latestTime")
        public long time;

        @c_2("open")
        public String open;

        @c_2("high")
        public String high;

        @c_2("low")
        public String low;

        @c_2("close")
        public String close;

        @c_2("preClose")
        public String pClose;

        @c_2("volume")
        public String volume;

        @c_2("amount")
        public String amount;

        @c_2("netchng")
        public String change;

        @c_2("pctchng")
        public String roc;
    }

}
