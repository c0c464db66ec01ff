package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/**
 * Valuation history of a stock (PE, PB or PS) with its mean and one-standard-deviation band,
 * newest first.
 */
public class ValuationResponse {
    private long updateTime;
    private List<ListBean> beanList;

    public long getUpdateTime() {
        return updateTime;
    }

    public List<ListBean> getBeanList() {
        return beanList;
    }

    public static class ListBean {
        /** Day, yyyyMMdd. */
        private long date;
        private double value;
        private double mean;
        private double stdUp;
        private double stdDown;

        public long getDate() {
            return date;
        }

        public double getValue() {
            return value;
        }

        public double getMean() {
            return mean;
        }

        public double getStdUp() {
            return stdUp;
        }

        public double getStdDown() {
            return stdDown;
        }
    }
}
