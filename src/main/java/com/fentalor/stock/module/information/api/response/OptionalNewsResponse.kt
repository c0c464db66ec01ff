package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep
import com.fentalor.stock.module.information.api.bean.NewsBean
import com.google.gson.annotations.SerializedName

/**
 * One page of news on the stocks of the user's watchlist, newest first.
 */
@Keep
class OptionalNewsResponse(
    @SerializedName("list")
    val newsBeanList: List<NewsBean>?
)
