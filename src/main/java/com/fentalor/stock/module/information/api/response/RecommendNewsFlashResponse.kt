package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep
import com.fentalor.stock.module.information.api.bean.NewsBean
import com.google.gson.annotations.SerializedName

/**
 * One page of a news tab; the last item's id and time are the cursor of the next page.
 */
@Keep
class RecommendNewsFlashResponse(
    @SerializedName("list")
    val newsBeanList: List<NewsBean>?
)
