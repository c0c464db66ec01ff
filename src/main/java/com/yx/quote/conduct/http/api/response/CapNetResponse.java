package com.yx.quote.conduct.http.api.response;

import androidx.annotation.Keep;

import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.data.CapNetData;

import d.a.a.v.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流向
 */
@Keep
public class CapNetResponse {

    @c_2("symbol")
    private String code;

    @c_2("market")
    private String market;

    @c_2("days")
    private int days;

    @c_2("price_base")
    private int priceBase;

    @c_2("list")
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
     * Keeps the order of list. A null list gives an empty list, never null.
     */
    public List<CapNetData> toCapNetDatas() {
        List<CapNetData> capNetDatas = new ArrayList<>();
        if (list == null) {
            return capNetDatas;
        }
        // Computed once from priceBase and shared by every node. In, out and netin are all divided
        // by it.
        double priceBaseValue = DomainModelDataUtil.priceBaseValue(priceBase);
        for (CapNetNode capNetNode : list) {
            CapNetData capNetData = new CapNetData();
            // Integer division drops the last five digits of the raw time, e.g. 1234567890 becomes
            // 12345.
            capNetData.setTime(capNetNode.getTime() / 100_000);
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

        @c_2("time")
        private long time;

        @c_2("in")
        private double in;

        @c_2("out")
        private double out;

        @c_2("netin")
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
