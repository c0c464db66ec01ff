package com.fentalor.stock.module.quote.monitor.api.request;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * One page of monitor signals. market: 0 hk, 1 us, 2 hs, 3 every market; type: 0 all, 1 industry, 3 index,
 * 4 holdings, 5 watchlist, 6 new stocks; identifier: the industry or index chosen; seqNum and
 * unixTime of the oldest signal held (0 for the newest page).
 */
@Keep
public class SignalListRequestBody {
    private int market;
    private int type;
    private int count;
    private long seqNum;
    private long unixTime;
    private String identifier;
    private ArrayList<String> secuIds;

    public SignalListRequestBody(int market, int type, int count, long seqNum, long unixTime, String identifier) {
        this(market, type, count, seqNum, unixTime, identifier, null);
    }

    public SignalListRequestBody(int market, int type, int count, long seqNum, long unixTime, String identifier, ArrayList<String> secuIds) {
        this.market = market;
        this.type = type;
        this.count = count;
        this.seqNum = seqNum;
        this.unixTime = unixTime;
        this.identifier = identifier;
        this.secuIds = secuIds;
    }
}
