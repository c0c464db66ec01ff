/*
 * Holds one collected news item as Gson reads it from the collection list reply, plus a flag the
 * list screen sets while the user picks items in edit mode.
 */
package com.fentalor.stock.module.information.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A news item the user collected; selected marks it for deletion in the edit mode of the list.
 */
@Keep
public class StarNews {
    @SerializedName("news_id")
    private String newsId;
    private String title;
    private String source;
    @SerializedName("publish_time")
    private long publishTime;
    @SerializedName("image_url")
    private List<String> imageUrl;
    @SerializedName("skip_type")
    private int skipType;
    /**
     * Being transient, Gson neither fills nor writes this field, so every parsed item starts
     * unselected and the choice lives only in memory.
     */
    private transient boolean selected;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public int getSkipType() {
        return skipType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
