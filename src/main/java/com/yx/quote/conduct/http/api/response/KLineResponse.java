package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.data.KLineData;

import d.a.a.v.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this response into the domain model.
 */
@Keep
public class KLineResponse {

    @c_2("list")
    public List<ListBean> list;
    @c_2("symbol")
    public String code;
    @c_2("priceBase")
    public int priceBase;                       // prices are scaled by this base
    @c_2("type")
    public String type;
    @c_2("market")
    public String market;
    @c_2("start")
    public String start;
    @c_2("direction")
    public String direction;

    /**
     * Returns 0 both when the list is missing and when it is empty.
     */
    public int getCount( ) {
        return list == null ? 0 : list.size();
    }

    public List<KLineData> toKLineDatas( ) {
        // A missing list gives null, but an empty list gives an empty result, so callers must
        // check for null separately from getCount().
        if (this.list == null) return null;
        List<KLineData> StockDatas = new ArrayList<>();

        // Computed once for the whole list, since every bean shares this reply's priceBase.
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
            // Amounts are scaled like prices. With a unit of 100, an amount of 500000 becomes
            // 5000.0.
            data.setAmount(bean.amount / priceUnit);
            data.setPost_amount(bean.postAmount / priceUnit);

            // Volume, post volume and time are copied as-is, without scaling.
            data.setVolume(bean.volume);
            data.setPost_volume(bean.postSize);
            data.setTime(bean.time);
            // Percent fields use a fixed divisor of 100 regardless of priceBase, so a roc of 345
            // becomes 3.45.
            data.setRoc(bean.roc  / 100.00d); // 涨跌幅
            data.setTurnover_rate(bean.turnover_rate / 100.00d); // 换手
            data.setImpliedVolatility(bean.impliedVolatility / 100.00d); // 期权隐含波动率

            StockDatas.add(data);
        }
        return StockDatas;
    }

    @Keep
    public static class ListBean {

        @c_2("amount")     // 成交额
        public long amount;
        @c_2("avg")
        public long avg;
        @c_2("netchng")    // 涨跌
        public long change;
        @c_2("close")
        public long close;
        @c_2("high")
        public long high;
        @c_2("low")
        public long low;
        @c_2("open")
        public long open;
        @c_2("preClose")   // 昨收
        public long pClose;
        @c_2("postVolume")
        protected long postSize;              // 盤後成交量
        @c_2("postAmount")
        protected long postAmount;            // 盘后成交金额
        @c_2("pctchng")
        public long roc;                      // 涨跌幅
        @c_2("latestTime")
        public long time;
        @c_2("turnoverRate")
        public long turnover_rate;            // 换手
        @c_2("volume")
        public long volume;                   // 成交量
        @c_2("impliedVolatility")
        protected long impliedVolatility;     // 期权隐含波动率
    }
}
