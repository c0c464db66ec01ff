package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Bull/bear trend signals of underlyings, newest first, each with the contract picked for it;
 * paged by (nextPageSeqNum, nextPageUnixTime).
 */
@Keep
public class PbSignalResponse {
    public List<ListBean> list;
    public long nextPageSeqNum;
    public long nextPageUnixTime;
    public boolean hasMore;

    @Keep
    public static class ListBean {
        public Signal signal;
        public Top top;
    }

    @Keep
    public static class Signal {
        public String market;
        public String symbol;
        public String name;
        public long latestTime;
        public String indicatorsName;
    }

    @Keep
    public static class Top {
        public String market;
        public String symbol;
        public String name;
    }
}
