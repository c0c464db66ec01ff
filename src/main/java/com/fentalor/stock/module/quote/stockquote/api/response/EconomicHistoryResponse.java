package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/**
 * A broker's shareholding in a stock day by day, newest first, one page at a time.
 */
public class EconomicHistoryResponse {
    private long latestTime;
    private int priceBase;
    private String nextPageRef;
    private List<ListBean> list;

    public long getLatestTime() {
        return latestTime;
    }

    public int getPriceBase() {
        return priceBase;
    }

    public String getNextPageRef() {
        return nextPageRef;
    }

    /** Older history exists while the server names a next page. */
    public boolean isHasMore() {
        return nextPageRef != null && !nextPageRef.isEmpty() && !"0".equals(nextPageRef);
    }

    public List<ListBean> getList() {
        return list;
    }

    /** One day: date (yyyyMMdd), close price, shares held, their change and the hold ratio (%). */
    public static class ListBean {
        private long date;
        private double closePrice;
        private long holdVolume;
        private long changeVolume;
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

        public long getChangeVolume() {
            return changeVolume;
        }

        public double getHoldRatio() {
            return holdRatio;
        }
    }
}
