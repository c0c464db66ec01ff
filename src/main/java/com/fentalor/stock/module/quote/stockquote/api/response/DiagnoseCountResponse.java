/*
 * Two parts sit side by side and neither is derived from the other: userRight holds a flag and a
 * nested Count of maximum and remaining quota, and list holds the symbols already diagnosed. Unset
 * objects read as null, so callers must check userRight, count and list before going deeper.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/**
 * The user's stock diagnosis quota and the stocks already diagnosed.
 */
public class DiagnoseCountResponse {
    private UserRight userRight;
    private List<ListBean> list;

    public UserRight getUserRight() {
        return userRight;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class UserRight {
        private boolean hasBuyRight;
        private Count count;

        public boolean isHasBuyRight() {
            return hasBuyRight;
        }

        public Count getCount() {
            return count;
        }
    }

    public static class Count {
        private int countMax;
        /**
         * Primitive int, read as stored; nothing here keeps it between 0 and countMax.
         */
        private int countSurplus;

        public int getCountMax() {
            return countMax;
        }

        public int getCountSurplus() {
            return countSurplus;
        }
    }

    /**
     * Only the symbol is kept, so finding a diagnosed stock means comparing symbols.
     */
    public static class ListBean {
        private String symbol;

        public String getSymbol() {
            return symbol;
        }
    }
}
