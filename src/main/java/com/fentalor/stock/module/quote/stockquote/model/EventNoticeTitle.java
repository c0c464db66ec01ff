package com.fentalor.stock.module.quote.stockquote.model;

/**
 * Title row above the corporate events of the notices tab.
 */
public class EventNoticeTitle {
    private final String title;

    public EventNoticeTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
