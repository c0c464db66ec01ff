/*
 * Holds one banner entry read from JSON by Gson. Each field is bound to a snake_case key through
 * @SerializedName, and the class has only getters and setters with no logic. @Keep stops code
 * shrinking from removing or renaming the class, which reflection-based parsing depends on.
 */
package com.fentalor.stock.module.quote.api.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BannerData {
    @SerializedName("ad_name")
    private String adName;
    /**
     * This is a primitive int, so a missing "ad_pos" key leaves it at 0 rather than null. Callers
     * cannot tell "absent" from a real position 0.
     */
    @SerializedName("ad_pos")
    private int adPos;
    @SerializedName("ad_type")
    private String adType;
    @SerializedName("banner_id")
    private String bannerId;
    @SerializedName("banner_title")
    private String bannerTitle;
    @SerializedName("news_id")
    private String newsId;
    /**
     * Like adPos, this is 0 when "news_jump_type" is missing from the JSON.
     */
    @SerializedName("news_jump_type")
    private int newsJumpType;
    @SerializedName("picture_url")
    private String pictureUrl;
    /**
     * The Java name differs from the wire name. Gson reads the key "jump_url" into stepUrl, so the
     * annotation string, not the field name, must match the server key.
     */
    @SerializedName("jump_url")
    private String stepUrl;
    @SerializedName("tag")
    private String tag;

    public String getAdName() {
        return adName;
    }

    public int getAdPos() {
        return adPos;
    }

    public String getAdType() {
        return adType;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getNewsId() {
        return newsId;
    }

    public int getNewsJumpType() {
        return newsJumpType;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getStepUrl() {
        return stepUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsJumpType(int newsJumpType) {
        this.newsJumpType = newsJumpType;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setStepUrl(String stepUrl) {
        this.stepUrl = stepUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
