package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Daily quota of the Stock Connect channels: for each channel (SH_NORTH, SZ_NORTH, SH_SOUTH,
 * SZ_SOUTH) the quota, the balance left and the net flow, in the currency's unit times
 * 10^priceBase; time is yyyyMMddHHmmssSSS.
 */
@Keep
public class ScmResponse {
    private int priceBase;
    private String time;
    private List<Channel> list;

    public int getPriceBase() {
        return priceBase;
    }

    public String getTime() {
        return time;
    }

    public List<Channel> getList() {
        return list;
    }

    /** The channel of that type, or null. */
    public Channel getChannel(String type) {
        if (list != null) {
            for (Channel c : list) {
                if (type.equals(c.type)) {
                    return c;
                }
            }
        }
        return null;
    }

    @Keep
    public static class Channel {
        private String type;
        private long quota;
        private long balance;
        private long netFlow;

        public String getType() {
            return type;
        }

        public long getQuota() {
            return quota;
        }

        public long getBalance() {
            return balance;
        }

        public long getNetFlow() {
            return netFlow;
        }
    }
}
