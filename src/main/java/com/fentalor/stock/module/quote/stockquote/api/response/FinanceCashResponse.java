package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/**
 * Cash flow statements of the last periods of one quarter type, oldest first, for the chart.
 */
public class FinanceCashResponse {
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
        private double operating;
        private double investing;
        private double financing;

        public String getLabel() {
            return label;
        }

        public String getEndDate() {
            return endDate;
        }

        public double getOperating() {
            return operating;
        }

        public double getInvesting() {
            return investing;
        }

        public double getFinancing() {
            return financing;
        }

    }
}
