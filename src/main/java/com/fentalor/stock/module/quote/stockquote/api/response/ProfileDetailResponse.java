/*
 * Gathers three separate lists of corporate actions: dividends, buybacks and share splits or
 * consolidations. No entry refers to another. Each getter returns its list as stored, which is
 * null when the response omitted it. Every date in these entries is a string that this class never
 * parses.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/**
 * Corporate actions of a stock: dividends, buybacks and share splits or consolidations.
 */
public class ProfileDetailResponse {
    private List<DividendBean> dividendBeans;
    private List<BuybackBean> buybackBeans;
    private List<SplitShareBean> splitShareBeans;

    /**
     * The stored list itself is returned, so callers that sort or filter it change this response
     * too.
     */
    public List<DividendBean> getDividendBeans() {
        return dividendBeans;
    }

    public List<BuybackBean> getBuybackBeans() {
        return buybackBeans;
    }

    public List<SplitShareBean> getSplitShareBeans() {
        return splitShareBeans;
    }

    public static class DividendBean {
        /**
         * Held as text, like the dates below, so sorting rows means comparing or parsing the
         * strings as received.
         */
        private String year;
        private String exDate;
        private String payDate;
        /**
         * Free text kept as received; no amount is parsed out of it here.
         */
        private String plan;

        public String getYear() {
            return year;
        }

        public String getExDate() {
            return exDate;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getPlan() {
            return plan;
        }
    }

    public static class BuybackBean {
        private String backDate;
        private double buyBackSum;
        /**
         * Stored as received, next to buyBackSum; neither is computed from the other.
         */
        private double buyBackMoney;
        /**
         * Both the code and its description come in the entry, and nothing here keeps them in
         * step.
         */
        private int currencyType;
        private String currencyTypeDesc;

        public String getBackDate() {
            return backDate;
        }

        public double getBuyBackSum() {
            return buyBackSum;
        }

        public double getBuyBackMoney() {
            return buyBackMoney;
        }

        public int getCurrencyType() {
            return currencyType;
        }

        public String getCurrencyTypeDesc() {
            return currencyTypeDesc;
        }
    }

    public static class SplitShareBean {
        /**
         * One of two date strings for the action, along with effectDate; neither is checked or
         * ordered here.
         */
        private String dirDeciPublDate;
        private String effectDate;
        private String statements;

        public String getDirDeciPublDate() {
            return dirDeciPublDate;
        }

        public String getEffectDate() {
            return effectDate;
        }

        public String getStatements() {
            return statements;
        }
    }
}
