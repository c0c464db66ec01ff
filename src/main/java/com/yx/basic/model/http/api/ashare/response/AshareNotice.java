/*
 * Holds one announcement as text fields with getters only, so the fields are filled when the
 * object is built from response data. It implements the empty NoticeItem interface, so a list
 * typed by NoticeItem accepts it.
 */
package com.yx.basic.model.http.api.ashare.response;

import androidx.annotation.Keep;

/**
 * One announcement of an A-share company.
 */
@Keep
public class AshareNotice implements NoticeItem {
    private String title;
    private String source;
    private String publishTime;
    private String webUrl;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
