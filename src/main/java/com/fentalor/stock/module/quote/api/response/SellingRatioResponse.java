package com.fentalor.stock.module.quote.api.response;

import java.util.List;

/**
 * Daily short selling of a stock (HK short selling turnover, US short volume), newest first,
 * one page at a time.
 */
public class SellingRatioResponse {
    private int priceBase;
    private long nextPageRef;
    private boolean hasMore;
    private List<ListBean> list;

    public int getPriceBase() {
        return priceBase;
    }

    public long getNextPageRef() {
        return nextPageRef;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** One day: date (yyyyMMdd), close price, short amount and its ratio of the turnover (%). */
    public static class ListBean {
        private long date;
        private double closePrice;
        private double sellingAmount;
        private double sellingRatio;

        public long getDate() {
            return date;
        }

        public double getClosePrice() {
            return closePrice;
        }

        public double getSellingAmount() {
            return sellingAmount;
        }

        public double getSellingRatio() {
            return sellingRatio;
        }
    }
}
