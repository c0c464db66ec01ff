/*
 * Gson-bound model of a K-line reply: a "list" of raw bars plus their symbol, market and price
 * base. toKLineDatas converts each bar to KLineData in list order. It divides prices and amounts
 * by the unit from DomainModelDataUtil.priceBaseValue(priceBase), divides pctchng, turnoverRate
 * and impliedVolatility by 100, and copies volumes and time unchanged.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.data.KLineData;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this response into the domain model.
 */
@Keep
public class KLineResponse {

    @SerializedName("list")
    public List<ListBean> list;
    @SerializedName("symbol")
    public String code;
    @SerializedName("priceBase")
    public int priceBase;                       // prices are scaled by this base
    @SerializedName("type")
    public String type;
    @SerializedName("market")
    public String market;
    @SerializedName("start")
    public String start;
    @SerializedName("direction")
    public String direction;

    public int getCount( ) {
        // Returns 0 for a missing list, while toKLineDatas returns null in that case, so the two
        // methods treat a missing list differently.
        return list == null ? 0 : list.size();
    }

    public List<KLineData> toKLineDatas( ) {
        // A missing list gives null, whereas an empty list gives an empty result.
        if (this.list == null) return null;
        List<KLineData> StockDatas = new ArrayList<>();

        // Worked out once before the loop because every bar shares the same base.
        final double priceUnit = DomainModelDataUtil.priceBaseValue(priceBase);

        for (ListBean bean : list) {
            KLineData data = new KLineData();
            data.setPclose(bean.pClose / priceUnit);
            data.setClose(bean.close / priceUnit);
            data.setLow(bean.low     / priceUnit);
            data.setAvg(bean.avg     / priceUnit);
            data.setOpen(bean.open    / priceUnit);
            data.setHigh(bean.high    / priceUnit);
            data.setChange(bean.change / priceUnit); // 涨跌
            // Both amounts use the same price scale as the prices.
            data.setAmount(bean.amount / priceUnit);
            data.setPost_amount(bean.postAmount / priceUnit);

            // Volumes and time are copied raw, with no scaling.
            data.setVolume(bean.volume);
            data.setPost_volume(bean.postSize);
            data.setTime(bean.time);
            // A raw pctchng of 125 becomes 1.25; turnover and implied volatility follow the same
            // division by 100.
            data.setRoc(bean.roc  / 100.00d); // 涨跌幅
            data.setTurnover_rate(bean.turnover_rate / 100.00d); // 换手
            data.setImpliedVolatility(bean.impliedVolatility / 100.00d); // 期权隐含波动率

            StockDatas.add(data);
        }
        return StockDatas;
    }

    @Keep
    public static class ListBean {

        @SerializedName("amount")     // 成交额
        public long amount;
        @SerializedName("avg")
        public long avg;
        @SerializedName("netchng")    // 涨跌
        public long change;
        @SerializedName("close")
        public long close;
        @SerializedName("high")
        public long high;
        @SerializedName("low")
        public long low;
        @SerializedName("open")
        public long open;
        @SerializedName("preClose")   // 昨收
        public long pClose;
        /**
         * Protected, but the enclosing class's toKLineDatas can still read it, because Java lets
         * an outer class access its nested class's members.
         */
        @SerializedName("postVolume")
        protected long postSize;              // 盤後成交量
        @SerializedName("postAmount")
        protected long postAmount;            // 盘后成交金额
        @SerializedName("pctchng")
        public long roc;                      // 涨跌幅
        @SerializedName("latestTime")
        public long time;
        @SerializedName("turnoverRate")
        public long turnover_rate;            // 换手
        @SerializedName("volume")
        public long volume;                   // 成交量
        @SerializedName("impliedVolatility")
        protected long impliedVolatility;     // 期权隐含波动率
    }
}
