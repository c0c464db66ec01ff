/*
 * Wraps one page of StockNotice entries; getList returns the stored list, or null when none was
 * set.
 */
package com.fentalor.stock.module.quote.stockquote.api.response;

import com.fentalor.stock.module.quote.stockquote.api.bean.StockNotice;

import java.util.List;

/**
 * A page of a stock's announcements.
 */
public class StockNoticeResponse {
    private List<StockNotice> list;

    public List<StockNotice> getList() {
        return list;
    }
}
