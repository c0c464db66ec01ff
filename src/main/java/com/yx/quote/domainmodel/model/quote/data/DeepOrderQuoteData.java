/*
 * Holds a depth snapshot as a list of rows, each pairing a bid entry and an ask entry of one level
 * with a price base for that row. All three classes are plain holders: setters store what they
 * get, and no method checks sizes, order or nulls.
 */
package com.yx.quote.domainmodel.model.quote.data;

import java.util.List;

/**
 * Full-depth order book: one row per level with the bid and the ask entry.
 */
public class DeepOrderQuoteData {
    private List<DeepOrderData> deepOrderList;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object;
     * null until the setter runs.
     */
    public List<DeepOrderData> getDeepOrderList() {
        return deepOrderList;
    }

    public void setDeepOrderList(List<DeepOrderData> deepOrderList) {
        this.deepOrderList = deepOrderList;
    }

    /**
     * Nothing stops a row from having a null bid or ask, so readers must check each side.
     */
    public static class DeepOrderData {
        private DeepOrderItemData bid;
        private DeepOrderItemData ask;
        private int priceBase;

        public DeepOrderItemData getBid() {
            return bid;
        }

        public void setBid(DeepOrderItemData bid) {
            this.bid = bid;
        }

        public DeepOrderItemData getAsk() {
            return ask;
        }

        public void setAsk(DeepOrderItemData ask) {
            this.ask = ask;
        }

        public int getPriceBase() {
            return priceBase;
        }

        public void setPriceBase(int priceBase) {
            this.priceBase = priceBase;
        }

        /**
         * Also the point type of DepthChartQuoteData's list, so a change here alters both shapes.
         */
        public static class DeepOrderItemData {
            private double price;
            private long size;

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public long getSize() {
                return size;
            }

            public void setSize(long size) {
                this.size = size;
            }
        }
    }
}
