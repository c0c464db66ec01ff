/*
 * Plain data holder for one page of a turnover rank: each record carries a stock's name, market
 * and code with long ask, bid, total and netFlow values, and one priceBase is shared by all
 * records.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RankByTurnOverResponse {
    public List<RecordsBean> records;

    public int priceBase;


    @Keep
    public static class RecordsBean {
        public String name;
        public String market;
        public String code;
        public long ask;
        public long bid;
        public long total;
        public long netFlow;
    }


    /**
     * Adds no members, so it holds exactly what RecordsBean holds.
     */
    public static class RankByTurnOverRecord extends RecordsBean {
    }
}
