/*
 * Each list row pairs an Asset, which holds the underlying, its type code and its net inflow, with
 * a Top, which holds the derivative and its percent change. Asset and Top are nested at class
 * level rather than inside FundFlowListBean, and FundFlowInResponse, FundFlowOutResponse and
 * FundFlowListResponse all inherit this shape.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Underlyings by warrant/CBBC net inflow: the underlying (type 1 call, 2 put, 3 bull, 4 bear) and
 * its top derivative.
 */
@Keep
public class FundFlowResponse {
    private List<FundFlowListBean> list;

    public List<FundFlowListBean> getList() {
        return list;
    }

    @Keep
    public static class FundFlowListBean {
        private Asset asset;
        private Top top;

        public Asset getAsset() {
            return asset;
        }

        public Top getTop() {
            return top;
        }
    }

    @Keep
    public static class Asset {
        private String market;
        private String symbol;
        private String name;
        /**
         * A value outside 1 to 4, including the 0 of an unfilled field, matches none of the listed
         * kinds.
         */
        private int type;
        private double netInflow;

        public String getMarket() {
            return market;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public double getNetInflow() {
            return netInflow;
        }
    }

    @Keep
    public static class Top {
        private String market;
        private String symbol;
        private String name;
        /**
         * No priceBase accompanies this value, unlike the prices in PearBullBean, so it is used as
         * given.
         */
        private double pctchng;

        public String getMarket() {
            return market;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getName() {
            return name;
        }

        public double getPctchng() {
            return pctchng;
        }
    }
}
