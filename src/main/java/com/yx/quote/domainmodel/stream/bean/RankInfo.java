/*
 * The request fields are final and combine into getId. The total, options, quote page and counts
 * are set afterwards through setters or the public fields. getQuoteInfo reads the page and returns
 * null instead of failing, so callers need no bounds checks.
 */
package com.yx.quote.domainmodel.stream.bean;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.List;

/**
 * One rank list request (market, plate code, sort, page) and the page of quotes it returned,
 * with the list's total and its advance/decline counts.
 */
public class RankInfo {
    private final String market;
    private final String code;
    private final int sort_type;
    private final int sort_direct;
    private final int from;
    private final int count;
    private final int page_direct;
    private final int quoteLevel;
    private String options;
    private int total;
    private List<QuoteInfo> datas;
    /**
     * These fields are public and mutable, and none of them is part of getId.
     */
    public int rise_num;
    public int fall_num;
    public int draw_num;
    public int limit_up_num;
    public int limit_down_num;
    public String details;

    public RankInfo(String market, String code, int sort_type, int sort_direct, int from, int count, int page_direct, int quoteLevel) {
        this.market = market;
        this.code = code;
        this.sort_type = sort_type;
        this.sort_direct = sort_direct;
        this.from = from;
        this.count = count;
        this.page_direct = page_direct;
        this.quoteLevel = quoteLevel;
    }

    /**
     * Identifies the request: the same list, sort and page give the same id.
     */
    public String getId() {
        // Response fields are left out, so a refreshed page keeps the same id. For example, market
        // "M", code "C", sort_type 1, sort_direct 1, from 0, count 20, page_direct 0 and level 2
        // give "M:C:1:1:0:20:0:2". A null market prints as "null".
        return market + ":" + code + ":" + sort_type + ":" + sort_direct + ":" + from + ":" + count + ":" + page_direct + ":" + quoteLevel;
    }

    public String getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    public int getSort_type() {
        return sort_type;
    }

    public int getSort_direct() {
        return sort_direct;
    }

    public int getFrom() {
        return from;
    }

    public int getCount() {
        return count;
    }

    public int getPage_direct() {
        return page_direct;
    }

    public int getQuoteLevel() {
        return quoteLevel;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<QuoteInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<QuoteInfo> datas) {
        this.datas = datas;
    }

    public QuoteInfo getQuoteInfo(int index) {
        // A null list, a negative index or an index past the end all return null rather than
        // throwing.
        return datas != null && index >= 0 && index < datas.size() ? datas.get(index) : null;
    }
}
