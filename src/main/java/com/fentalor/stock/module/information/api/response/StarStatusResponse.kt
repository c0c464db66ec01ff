package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Whether the user has collected the article.
 */
@Keep
class StarStatusResponse(
    @SerializedName("is_star")
    val isStar: Boolean
)
