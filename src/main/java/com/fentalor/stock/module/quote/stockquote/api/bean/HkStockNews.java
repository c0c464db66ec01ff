/*
 * Holds one news article for display and read tracking. Each getter returns its field as stored.
 * There are no setters and no constructor arguments, so the values are filled in from outside this
 * class.
 */
package com.fentalor.stock.module.quote.stockquote.api.bean;

import com.fentalor.stock.data.news.read.NewsReadManager;

import java.util.List;

/**
 * A news article about a stock. publishTime is in milliseconds.
 */
public class HkStockNews implements NewsReadManager.Item {
    private String newsId;
    private String title;
    private String source;
    private String tag;
    private long publishTime;
    /**
     * Primitive int, so a missing type reads as 0.
     */
    private int newsType;
    private List<String> pictureUrls;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getNewsType() {
        return newsType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show here too; it is
     * null when no pictures were set.
     */
    public List<String> getPictureUrls() {
        return pictureUrls;
    }
}
