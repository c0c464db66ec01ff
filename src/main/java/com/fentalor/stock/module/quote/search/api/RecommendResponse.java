/*
 * Holds the recommendation lists in public fields that nothing here fills or checks, so any of
 * them may be null. @Keep on every class keeps the names readable by reflection through code
 * shrinking.
 */
package com.fentalor.stock.module.quote.search.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Search page recommendations: hot stocks, ETFs, funds and strategies, with this year's change.
 */
@Keep
public class RecommendResponse {
    public List<StockBean> stocks;
    public List<EtfBean> etfs;
    public List<FundBean> funds;
    public List<StrategyBean> strategies;

    @Keep
    public static class StockBean {
        public String market;
        public String symbol;
        public String name;
        /**
         * Stocks carry roc, while the other kinds carry thisYearRoc.
         */
        public double roc;
    }

    @Keep
    public static class EtfBean {
        public String market;
        public String symbol;
        public String name;
        public double thisYearRoc;
    }

    @Keep
    public static class FundBean {
        public String symbol;
        public String name;
        public double thisYearRoc;
    }

    @Keep
    public static class StrategyBean {
        public int strategyId;
        public int type;
        public String name;
        public double thisYearRoc;

        public boolean isEtfStrategy() {
            // Only type 1 counts as an ETF strategy; any other type value gives false.
            return type == 1;
        }
    }
}
