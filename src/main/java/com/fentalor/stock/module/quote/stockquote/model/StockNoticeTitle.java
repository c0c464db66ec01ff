package com.fentalor.stock.module.quote.stockquote.model;

/**
 * Title row of the announcements, with the type filter; empty when no announcement follows.
 */
public class StockNoticeTitle {
    private final boolean empty;

    public StockNoticeTitle(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
