/*
 * Holds per-year indicator rows for a chart. Each IndicatorBean has a year, a currency type code
 * and eight annual figures: ROE, ROA, PE, PB, EPS, BPS, OCFPS and GRPS. Each figure sits next to
 * its own Yoy change. Nothing here sorts, filters or computes; every getter returns its field as
 * stored, with 0 for anything left unset.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/**
 * Key indicators of the last years (newest first): returns, valuation and per-share figures with
 * their changes year on year (fractions).
 */
public class FinanceIndicatorChartResponse {
    /**
     * Returned directly, not copied; null when the response holds none, so a chart must check
     * before iterating.
     */
    private List<IndicatorBean> indicatorBeans;

    public List<IndicatorBean> getIndicatorBeans() {
        return indicatorBeans;
    }

    public static class IndicatorBean {
        /**
         * Plain int, so reordering rows oldest first means sorting on it, e.g. 2022, 2023, 2024.
         */
        private int year;
        /**
         * Kept per row, so rows in one list may carry different codes.
         */
        private int currType;
        private double roeAnnual;
        private double roeAnnualYoy;
        private double roaAnnual;
        private double roaAnnualYoy;
        private double peAnnual;
        private double peAnnualYoy;
        private double pbAnnual;
        private double pbAnnualYoy;
        private double epsAnnual;
        private double epsAnnualYoy;
        private double bpsAnnual;
        private double bpsAnnualYoy;
        private double ocfpsAnnual;
        private double ocfpsAnnualYoy;
        private double grpsAnnual;
        private double grpsAnnualYoy;

        public int getYear() { return year; }

        public int getCurrType() { return currType; }

        public double getRoeAnnual() { return roeAnnual; }

        public double getRoeAnnualYoy() { return roeAnnualYoy; }

        public double getRoaAnnual() { return roaAnnual; }

        public double getRoaAnnualYoy() { return roaAnnualYoy; }

        public double getPeAnnual() { return peAnnual; }

        /**
         * Worked case: a PE of 12 against 10 a year earlier gives 0.2.
         */
        public double getPeAnnualYoy() { return peAnnualYoy; }

        public double getPbAnnual() { return pbAnnual; }

        public double getPbAnnualYoy() { return pbAnnualYoy; }

        public double getEpsAnnual() { return epsAnnual; }

        public double getEpsAnnualYoy() { return epsAnnualYoy; }

        public double getBpsAnnual() { return bpsAnnual; }

        public double getBpsAnnualYoy() { return bpsAnnualYoy; }

        public double getOcfpsAnnual() { return ocfpsAnnual; }

        public double getOcfpsAnnualYoy() { return ocfpsAnnualYoy; }

        public double getGrpsAnnual() { return grpsAnnual; }

        /**
         * The last of the eight pairs; a new indicator needs both a value field and a Yoy field to
         * keep this layout.
         */
        public double getGrpsAnnualYoy() { return grpsAnnualYoy; }
    }
}
