/*
 * Pairs one period's cash flow figures with their year-on-year changes. CashBean inherits the
 * period end date from BaseFinance and adds currency, the three activity flows and the net change.
 * YearOnYear holds one change for each of those four figures, named with a Yoy suffix. Either part
 * may be null when the response omits it.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

/**
 * One report period of a statement: its figures and their changes year on year (fractions).
 */
public class FinanceCashTextResponse {
    private CashBean cashBean;
    private YearOnYear yearOnYear;

    public CashBean getCashBean() {
        return cashBean;
    }

    public YearOnYear getYearOnYear() {
        return yearOnYear;
    }

    /**
     * The end date comes from BaseFinance's getEndDate, so it is read there and not from a field
     * here.
     */
    public static class CashBean extends BaseFinance {
        private String currencyName;
        private int currencyType;
        /**
         * Primitive doubles, so a figure left out of the response reads as 0.0, the same as a true
         * zero.
         */
        private double cashFromOperations;
        private double cashFromInvesting;
        private double cashFromFinancing;
        private double netChangeInCash;

        public String getCurrencyName() {
            return currencyName;
        }

        public int getCurrencyType() {
            return currencyType;
        }

        public double getCashFromOperations() {
            return cashFromOperations;
        }

        public double getCashFromInvesting() {
            return cashFromInvesting;
        }

        public double getCashFromFinancing() {
            return cashFromFinancing;
        }

        public double getNetChangeInCash() {
            return netChangeInCash;
        }

    }

    /**
     * Holds no currency or date, so a change is read together with the CashBean of the same
     * response. Example: operating cash of 120 against 100 a year earlier gives 0.2.
     */
    public static class YearOnYear {
        private double cashFromOperationsYoy;
        private double cashFromInvestingYoy;
        private double cashFromFinancingYoy;
        private double netChangeInCashYoy;

        public double getCashFromOperationsYoy() {
            return cashFromOperationsYoy;
        }

        public double getCashFromInvestingYoy() {
            return cashFromInvestingYoy;
        }

        public double getCashFromFinancingYoy() {
            return cashFromFinancingYoy;
        }

        public double getNetChangeInCashYoy() {
            return netChangeInCashYoy;
        }

    }
}
