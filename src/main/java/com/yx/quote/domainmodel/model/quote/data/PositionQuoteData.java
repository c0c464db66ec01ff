/*
 * Holds an order-book snapshot: a time, the totals ask_size and bid_size, the fields cittthan and
 * cittdiff, and a list of PositionItem rows that each pair a bid level with an ask level.
 * Everything is plain storage; the totals are set on their own and are never summed from the rows
 * by this class.
 */
package com.yx.quote.domainmodel.model.quote.data;

import java.util.List;

/**
 * Order book levels (bid/ask price, size and order count per level).
 */
public class PositionQuoteData {
    private long time;
    /**
     * Stored as given; nothing here computes it from the sizes or the rows.
     */
    private double cittthan;
    private long cittdiff;
    private long ask_size;
    private long bid_size;
    private List<PositionItem> position_list;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getCittthan() {
        return cittthan;
    }

    public void setCittthan(double cittthan) {
        this.cittthan = cittthan;
    }

    public long getCittdiff() {
        return cittdiff;
    }

    public void setCittdiff(long cittdiff) {
        this.cittdiff = cittdiff;
    }

    public long getAsk_size() {
        return ask_size;
    }

    public void setAsk_size(long ask_size) {
        this.ask_size = ask_size;
    }

    public long getBid_size() {
        return bid_size;
    }

    public void setBid_size(long bid_size) {
        this.bid_size = bid_size;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object; null
     * until set.
     */
    public List<PositionItem> getPosition_list() {
        return position_list;
    }

    public void setPosition_list(List<PositionItem> position_list) {
        this.position_list = position_list;
    }

    /**
     * Bid and ask share a row by index only. A row may carry a price for one side while the other
     * side stays at 0.0 and 0, and this class does not mark that case.
     */
    public static class PositionItem {
        private double bid_price;
        private long bid_size;
        private long bid_order_count;
        private double ask_price;
        private long ask_size;
        private long ask_order_count;
        /**
         * bidDirect and askDirect are plain ints with no constants or range check here; 0 when not
         * set.
         */
        private int bidDirect;
        private int askDirect;

        public double getBid_price() {
            return bid_price;
        }

        public void setBid_price(double bid_price) {
            this.bid_price = bid_price;
        }

        public long getBid_size() {
            return bid_size;
        }

        public void setBid_size(long bid_size) {
            this.bid_size = bid_size;
        }

        public long getBid_order_count() {
            return bid_order_count;
        }

        public void setBid_order_count(long bid_order_count) {
            this.bid_order_count = bid_order_count;
        }

        public double getAsk_price() {
            return ask_price;
        }

        public void setAsk_price(double ask_price) {
            this.ask_price = ask_price;
        }

        public long getAsk_size() {
            return ask_size;
        }

        public void setAsk_size(long ask_size) {
            this.ask_size = ask_size;
        }

        public long getAsk_order_count() {
            return ask_order_count;
        }

        public void setAsk_order_count(long ask_order_count) {
            this.ask_order_count = ask_order_count;
        }

        public int getBidDirect() {
            return bidDirect;
        }

        public void setBidDirect(int bidDirect) {
            this.bidDirect = bidDirect;
        }

        public int getAskDirect() {
            return askDirect;
        }

        public void setAskDirect(int askDirect) {
            this.askDirect = askDirect;
        }
    }
}
