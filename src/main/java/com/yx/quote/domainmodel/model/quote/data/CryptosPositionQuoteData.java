/*
 * Holds one snapshot of crypto order book levels: a time and a list of items, each pairing a bid
 * level with an ask level as strings.
 */
package com.yx.quote.domainmodel.model.quote.data;

import java.util.List;

/**
 * Crypto order book levels, kept as strings.
 */
public class CryptosPositionQuoteData {
    private long time;
    /**
     * The getter returns this list itself, so callers share it; it is null until set, and the
     * class does not check its length or order.
     */
    private List<CryptosPositionItem> position_list;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<CryptosPositionItem> getPosition_list() {
        return position_list;
    }

    public void setPosition_list(List<CryptosPositionItem> position_list) {
        this.position_list = position_list;
    }

    /**
     * Static nested, so items can be built without an outer object; bid and ask values sit in one
     * item, and either side may be left null.
     */
    public static class CryptosPositionItem {
        private String bid_price_str;
        private String bid_size_str;
        private String ask_price_str;
        private String ask_size_str;

        public String getBid_price_str() {
            return bid_price_str;
        }

        public void setBid_price_str(String bid_price_str) {
            this.bid_price_str = bid_price_str;
        }

        public String getBid_size_str() {
            return bid_size_str;
        }

        public void setBid_size_str(String bid_size_str) {
            this.bid_size_str = bid_size_str;
        }

        public String getAsk_price_str() {
            return ask_price_str;
        }

        public void setAsk_price_str(String ask_price_str) {
            this.ask_price_str = ask_price_str;
        }

        public String getAsk_size_str() {
            return ask_size_str;
        }

        public void setAsk_size_str(String ask_size_str) {
            this.ask_size_str = ask_size_str;
        }
    }
}
