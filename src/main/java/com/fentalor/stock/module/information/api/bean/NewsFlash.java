package com.fentalor.stock.module.information.api.bean;

import androidx.annotation.Keep;

import com.fentalor.stock.data.news.read.NewsReadManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A 7x24 flash: a short text with its time (ms) and the stocks it concerns. relatedStocks is
 * their codes as one text; relationStocks carries them with their changes.
 */
@Keep
public class NewsFlash implements NewsReadManager.Item {
    @SerializedName("news_id")
    private String newsId;
    private String title;
    private String content;
    @SerializedName("publish_time")
    private long publishTime;
    @SerializedName("related_stocks")
    private String relatedStocks;
    @SerializedName("relation_stocks")
    private List<NewsBean.RelationStock> relationStocks;
    @SerializedName("relation_user")
    private boolean relationUser;
    private transient boolean read;
    private transient boolean titleBar;

    @Override
    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getRelatedStocks() {
        return relatedStocks;
    }

    public List<NewsBean.RelationStock> getRelationStocks() {
        return relationStocks;
    }

    /** Whether the flash concerns a stock of the user's watchlist. */
    public boolean isRelationUser() {
        return relationUser;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** Whether this flash opens a new day in the list. */
    public void setTitleBar(boolean titleBar) {
        this.titleBar = titleBar;
    }
}
