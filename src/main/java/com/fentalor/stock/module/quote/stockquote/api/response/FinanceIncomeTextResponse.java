/*
 * Pairs one period's income statement with its year-on-year changes. IncomeBean inherits the
 * period end date from BaseFinance and adds currency and ten figures: revenue, gross profit,
 * EBITDA and net income with their margins, plus ROA, ROE and EPS. YearOnYear mirrors those ten
 * figures one to one, each under the same name with a Yoy suffix. Neither part computes anything;
 * both only return what was stored. An unset part reads as null and an unset figure as 0.0.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

/**
 * One report period of a statement: its figures and their changes year on year (fractions).
 */
public class FinanceIncomeTextResponse {
    private IncomeBean incomeBean;
    private YearOnYear yearOnYear;

    public IncomeBean getIncomeBean() {
        return incomeBean;
    }

    public YearOnYear getYearOnYear() {
        return yearOnYear;
    }

    /**
     * Extends BaseFinance, so getEndDate gives the period these figures belong to.
     */
    public static class IncomeBean extends BaseFinance {
        private String currencyName;
        /**
         * currencyName and currencyType arrive separately; this class does not keep them in step.
         */
        private int currencyType;
        private double totalRevenues;
        private double grossProfit;
        /**
         * Stored as received; this class does not derive it from grossProfit and totalRevenues, so
         * the two can differ if the source rounds.
         */
        private double grossMargin;
        private double ebitda;
        private double ebitdaMargin;
        private double netIncome;
        private double netIncomeMargin;
        private double roa;
        private double roe;
        private double eps;

        public String getCurrencyName() {
            return currencyName;
        }

        public int getCurrencyType() {
            return currencyType;
        }

        public double getTotalRevenues() {
            return totalRevenues;
        }

        public double getGrossProfit() {
            return grossProfit;
        }

        public double getGrossMargin() {
            return grossMargin;
        }

        public double getEbitda() {
            return ebitda;
        }

        public double getEbitdaMargin() {
            return ebitdaMargin;
        }

        public double getNetIncome() {
            return netIncome;
        }

        public double getNetIncomeMargin() {
            return netIncomeMargin;
        }

        public double getRoa() {
            return roa;
        }

        public double getRoe() {
            return roe;
        }

        public double getEps() {
            return eps;
        }

    }

    /**
     * Has no currency or end date of its own, so it only makes sense next to the IncomeBean from
     * the same response.
     */
    public static class YearOnYear {
        private double totalRevenuesYoy;
        private double grossProfitYoy;
        private double grossMarginYoy;
        private double ebitdaYoy;
        private double ebitdaMarginYoy;
        private double netIncomeYoy;
        private double netIncomeMarginYoy;
        private double roaYoy;
        private double roeYoy;
        private double epsYoy;

        /**
         * Worked case: revenue of 150 against 120 a year earlier gives (150 - 120) / 120 = 0.25.
         */
        public double getTotalRevenuesYoy() {
            return totalRevenuesYoy;
        }

        public double getGrossProfitYoy() {
            return grossProfitYoy;
        }

        public double getGrossMarginYoy() {
            return grossMarginYoy;
        }

        public double getEbitdaYoy() {
            return ebitdaYoy;
        }

        public double getEbitdaMarginYoy() {
            return ebitdaMarginYoy;
        }

        public double getNetIncomeYoy() {
            return netIncomeYoy;
        }

        public double getNetIncomeMarginYoy() {
            return netIncomeMarginYoy;
        }

        public double getRoaYoy() {
            return roaYoy;
        }

        public double getRoeYoy() {
            return roeYoy;
        }

        /**
         * A fraction like the others; 0.0 cannot tell a flat year from a missing value.
         */
        public double getEpsYoy() {
            return epsYoy;
        }

    }
}
