package com.fentalor.stock.module.quote.api.response;

import java.util.List;

/**
 * Shares of an HK stock held through the Stock Connect, day by day, newest first, one page at a
 * time.
 */
public class GGTHoldRatioResponse {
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

    /** One day: date (yyyyMMdd), close price, shares held and their ratio of the issued shares (%). */
    public static class ListBean {
        private long date;
        private double closePrice;
        private long holdVolume;
        private double holdRatio;

        public long getDate() {
            return date;
        }

        public double getClosePrice() {
            return closePrice;
        }

        public long getHoldVolume() {
            return holdVolume;
        }

        public double getHoldRatio() {
            return holdRatio;
        }
    }
}
