package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep
import com.fentalor.stock.module.information.api.bean.NewsBean
import com.google.gson.annotations.SerializedName

/**
 * One page of recommended news; the last item's score is the cursor of the next page.
 */
@Keep
class RecommendNewsResponse(
    @SerializedName("list")
    val newsBeanList: List<NewsBean>?
)
