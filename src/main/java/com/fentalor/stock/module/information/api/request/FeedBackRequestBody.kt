package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Why the user does not want to see a news item: its id and the chosen reasons.
 */
@Keep
class FeedBackRequestBody(
    @SerializedName("news_id")
    val newsId: String,
    @SerializedName("feedback_ids")
    val feedbackIds: List<String>
)
