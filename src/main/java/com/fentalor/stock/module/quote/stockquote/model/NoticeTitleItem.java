package com.fentalor.stock.module.quote.stockquote.model;

/**
 * The events title row as the notices view model lists it (shown as an EventNoticeTitle).
 */
public class NoticeTitleItem extends EventNoticeTitle {

    public NoticeTitleItem(String title) {
        super(title);
    }
}
