package com.yx.basic.model.optstock.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Stocks in the news now, with why each is recommended.
 */
@Keep
public class OptHotStockResponse {
    private List<HotStocksBean> hotStocks;
    private int nextOffset;

    public List<HotStocksBean> getHotStocks() {
        return hotStocks;
    }

    /** The offset to ask for the next page of hot stocks. */
    public int getNextOffset() {
        return nextOffset;
    }

    /**
     * One hot stock.
     */
    @Keep
    public static class HotStocksBean {
        private String market;
        private String symbol;
        private String name;
        private String recommendReason;

        public String getMarket() {
            return market;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getName() {
            return name;
        }

        public String getRecommendReason() {
            return recommendReason;
        }
    }
}
