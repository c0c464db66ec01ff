package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Minute series of warrant net inflow, long and short side; netin is scaled by 10^priceBase.
 */
@Keep
public class WarrantInflowTimeLine {
    public DataBean longPos;
    public DataBean shortPos;

    public DataBean getLongPos() {
        return longPos;
    }

    public DataBean getShortPos() {
        return shortPos;
    }

    @Keep
    public static class DataBean {
        public int priceBase;
        public List<DataBeanX> data;
    }

    @Keep
    public static class DataBeanX {
        public long time;
        public long netin;
    }
}
