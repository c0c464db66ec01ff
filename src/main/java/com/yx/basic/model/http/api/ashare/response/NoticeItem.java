package com.yx.basic.model.http.api.ashare.response;

/**
 * An entry of a stock's announcement list.
 */
public interface NoticeItem {
}
