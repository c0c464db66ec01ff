/*
 * Wraps the JSON list field of the collection reply; Gson leaves starNewsList null when the reply
 * carries no list.
 */
package com.fentalor.stock.module.information.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.information.api.bean.StarNews;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's collected news.
 */
@Keep
public class StarListResponse {
    @SerializedName("list")
    private List<StarNews> starNewsList;

    public List<StarNews> getStarNewsList() {
        return starNewsList;
    }
}
