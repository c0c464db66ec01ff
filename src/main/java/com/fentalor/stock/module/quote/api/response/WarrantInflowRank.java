package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of underlyings ranked by warrant/CBBC net inflow (scaled by 10^priceBase), each with
 * its most-traded derivative.
 */
@Keep
public class WarrantInflowRank {
    public int total;
    public List<NetFlowBean> data;

    @Keep
    public static class NetFlowBean {
        public Asset asset;
        public Derivative derivative;

        /** The derivative picked for the underlying, as "name" or "--". */
        public String selectedStock() {
            return derivative == null || derivative.name == null ? "--" : derivative.name;
        }
    }

    @Keep
    public static class Asset {
        public String market;
        public String secuCode;
        public String name;
        public int priceBase;
        public long longPosNetIn;
        public long subNetIn;
        public long bullNetIn;
        public long shortPosNetIn;
        public long putNetIn;
        public long bearNetIn;
    }

    @Keep
    public static class Derivative {
        public String market;
        public String symbol;
        public String name;
    }
}
