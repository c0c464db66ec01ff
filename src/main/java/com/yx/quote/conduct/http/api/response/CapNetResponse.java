/*
 * Holds a capital-flow reply read by Gson and turns it into CapNetData records for the domain
 * model. The top-level object carries the symbol, market, day count and a priceBase, and its list
 * holds CapNetNode entries, each with a time and raw in, out and net-in amounts. toCapNetDatas
 * scales every amount of every node by the single factor that DomainModelDataUtil.priceBaseValue
 * derives from the response-level priceBase, so priceBase must be set before converting.
 */
package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.data.CapNetData;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流向
 */
@Keep
public class CapNetResponse {

    @SerializedName("symbol")
    private String code;

    @SerializedName("market")
    private String market;

    @SerializedName("days")
    private int days;

    /**
     * Shared by all nodes in list, because CapNetNode has no scale of its own.
     */
    @SerializedName("price_base")
    private int priceBase;

    @SerializedName("list")
    private List<CapNetNode> list;

    public String getCode() {
        return code;
    }

    public int getDays() {
        return days;
    }

    public List<CapNetNode> getList() {
        return list;
    }

    public String getMarket() {
        return market;
    }

    public int getPriceBase() {
        return priceBase;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setList(List<CapNetNode> list) {
        this.list = list;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPriceBase(int priceBase) {
        this.priceBase = priceBase;
    }

    /**
     * Returns an empty list, never null, when no nodes were received; otherwise it returns one
     * CapNetData per node, in the same order.
     */
    public List<CapNetData> toCapNetDatas() {
        List<CapNetData> capNetDatas = new ArrayList<>();
        if (list == null) {
            return capNetDatas;
        }
        double priceBaseValue = DomainModelDataUtil.priceBaseValue(priceBase);
        for (CapNetNode capNetNode : list) {
            CapNetData capNetData = new CapNetData();
            // Integer division by 100_000 drops the last five decimal digits of the raw time, so
            // 1234567890 becomes 12345.
            capNetData.setTime(capNetNode.getTime() / 100_000);
            // Amounts arrive as scaled numbers and are divided by the priceBase factor; if that
            // factor were 100, an in value of 2500 would become 25.0.
            capNetData.setIn(capNetNode.getIn() / priceBaseValue);
            capNetData.setOut(capNetNode.getOut() / priceBaseValue);
            capNetData.setNetin(capNetNode.getNetin() / priceBaseValue);
            capNetDatas.add(capNetData);
        }
        return capNetDatas;
    }

    /**
     * 资金流向项
     */
    @Keep
    public static class CapNetNode {

        @SerializedName("time")
        private long time;

        @SerializedName("in")
        private double in;

        @SerializedName("out")
        private double out;

        @SerializedName("netin")
        private double netin;

        public double getIn() {
            return in;
        }

        public double getNetin() {
            return netin;
        }

        public double getOut() {
            return out;
        }

        public long getTime() {
            return time;
        }

        public void setIn(double in) {
            this.in = in;
        }

        public void setNetin(double netin) {
            this.netin = netin;
        }

        public void setOut(double out) {
            this.out = out;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
