package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep
import com.fentalor.stock.module.information.api.bean.NewsFlash
import com.google.gson.annotations.SerializedName

/**
 * One page of the 7x24 flash list; offset is where the next page starts.
 */
@Keep
class NewsFlashListResponse(
    @SerializedName("list")
    val newsFlashList: List<NewsFlash>?,
    val offset: Int
)
