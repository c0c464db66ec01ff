package com.yx.basic.model.http.api.stock.picker.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Stocks matching the screener's conditions: the total count and one page of rows.
 */
@Keep
public class QueryResponse {
    private int total;
    private List<StockDetail> list;

    public int getTotal() {
        return total;
    }

    public List<StockDetail> getList() {
        return list;
    }

    /**
     * One matching stock with the fields the conditions can be shown in; ratios are fractions.
     */
    @Keep
    public static class StockDetail {
        public String market;
        public String code;
        public String name;
        public double price;
        public double netchng;
        public double pctchng;
        public double amount;
        public double volume;
        public double volRatio;
        public double cittThan;
        public double turnoverRate;
        public double mktCap;
        public double eps;
        public double divYield;
        public long latestTime;
        public double pe;
        public double pb;
        public double peTTM;
        public double rangeChng5Day;
        public double rangeChng10Day;
        public double rangeChng30Day;
        public double rangeChng60Day;
        public double rangeChng120Day;
        public double rangeChng250Day;
        public double rangeChngThisYear;
        public double issuedShare;
        public double floatCap;
        public double floatShare;
        public String exchange;
        public Industry industry;
        public double biYoyGRatio;
        public double netIncomeGRatio;
        public long insertTime;
        public long listDate;
        public int hkschs;
        public int hsschk;
        public int ah;
        public int margin;
        public List<String> board;
        public List<Industry> index;
        public double netIncomeLtm;
        public double roa;
        public double roe;
        public double businessIncome;
        public double bvps;
        public double mainInflow;
        /** Chosen in the result list's selection mode; not sent by the server. */
        public transient boolean selected;

        public boolean getChecked() {
            return selected;
        }
    }

    /**
     * A named entry (industry or index) a stock belongs to.
     */
    @Keep
    public static class Industry {
        public String code;
        public String name;
    }
}
