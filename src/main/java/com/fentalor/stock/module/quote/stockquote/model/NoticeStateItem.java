package com.fentalor.stock.module.quote.stockquote.model;

/**
 * The announcements title row as the notices view model lists it (shown as a StockNoticeTitle);
 * empty when no announcement follows.
 */
public class NoticeStateItem extends StockNoticeTitle {

    public NoticeStateItem(boolean empty) {
        super(empty);
    }
}
