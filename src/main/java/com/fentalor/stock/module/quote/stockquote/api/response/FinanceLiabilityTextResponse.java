/*
 * Pairs one period's balance sheet with its year-on-year changes. LiabilityBean inherits the
 * period end date from BaseFinance and adds currency and seven figures: current assets, current
 * liabilities, current ratio, total assets, total liabilities, their ratio and equity. YearOnYear
 * holds one change for each of those seven figures, named with a Yoy suffix. Missing parts read as
 * null and missing figures as 0.0.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

/**
 * One report period of a statement: its figures and their changes year on year (fractions).
 */
public class FinanceLiabilityTextResponse {
    private LiabilityBean liabilityBean;
    private YearOnYear yearOnYear;

    public LiabilityBean getLiabilityBean() {
        return liabilityBean;
    }

    public YearOnYear getYearOnYear() {
        return yearOnYear;
    }

    /**
     * Its end date comes from BaseFinance via getEndDate, not from a field here.
     */
    public static class LiabilityBean extends BaseFinance {
        private String currencyName;
        /**
         * A numeric code sent alongside currencyName; the two are not checked against each other
         * here.
         */
        private int currencyType;
        private double totalCurrentAssets;
        private double totalCurrentLiabilities;
        /**
         * Stored as received, not computed from the two current totals above, so a zero here does
         * not mean either total is zero.
         */
        private double currentRatio;
        private double totalAssets;
        private double totalLiabilities;
        /**
         * Taken from the response like currentRatio; this class does not divide totalLiabilities
         * by totalAssets.
         */
        private double totalLiabilitiesRatio;
        private double totalEquity;

        public String getCurrencyName() {
            return currencyName;
        }

        public int getCurrencyType() {
            return currencyType;
        }

        public double getTotalCurrentAssets() {
            return totalCurrentAssets;
        }

        public double getTotalCurrentLiabilities() {
            return totalCurrentLiabilities;
        }

        public double getCurrentRatio() {
            return currentRatio;
        }

        public double getTotalAssets() {
            return totalAssets;
        }

        public double getTotalLiabilities() {
            return totalLiabilities;
        }

        public double getTotalLiabilitiesRatio() {
            return totalLiabilitiesRatio;
        }

        public double getTotalEquity() {
            return totalEquity;
        }

    }

    /**
     * Covers only the seven figures; currency and end date have no change entry.
     */
    public static class YearOnYear {
        private double totalCurrentAssetsYoy;
        private double totalCurrentLiabilitiesYoy;
        private double currentRatioYoy;
        private double totalAssetsYoy;
        private double totalLiabilitiesYoy;
        private double totalLiabilitiesRatioYoy;
        private double totalEquityYoy;

        public double getTotalCurrentAssetsYoy() {
            return totalCurrentAssetsYoy;
        }

        public double getTotalCurrentLiabilitiesYoy() {
            return totalCurrentLiabilitiesYoy;
        }

        public double getCurrentRatioYoy() {
            return currentRatioYoy;
        }

        /**
         * Worked case: total assets of 110 against 100 a year earlier give 0.1.
         */
        public double getTotalAssetsYoy() {
            return totalAssetsYoy;
        }

        public double getTotalLiabilitiesYoy() {
            return totalLiabilitiesYoy;
        }

        public double getTotalLiabilitiesRatioYoy() {
            return totalLiabilitiesRatioYoy;
        }

        public double getTotalEquityYoy() {
            // A primitive double, so a missing change reads as 0.0, the same as no change.
            return totalEquityYoy;
        }

    }
}
