package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/**
 * Balance sheets of the last periods of one quarter type, oldest first, for the chart.
 */
public class FinanceLiabilityResponse {
    private String currencyName;
    private List<ItemBean> list;

    public String getCurrencyName() {
        return currencyName;
    }

    public List<ItemBean> getList() {
        return list;
    }

    /** One report period: its label (e.g. "2024Q4"), end date and figures. */
    public static class ItemBean {
        private String label;
        private String endDate;
        private double totalAssets;
        private double totalLiabilities;
        private double liabilitiesRatio;

        public String getLabel() {
            return label;
        }

        public String getEndDate() {
            return endDate;
        }

        public double getTotalAssets() {
            return totalAssets;
        }

        public double getTotalLiabilities() {
            return totalLiabilities;
        }

        public double getLiabilitiesRatio() {
            return liabilitiesRatio;
        }

    }
}
