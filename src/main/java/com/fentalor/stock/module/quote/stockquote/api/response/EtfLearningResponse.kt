package com.fentalor.stock.module.quote.stockquote.api.response

import androidx.annotation.Keep

/**
 * ETF Learning Response
 * Data class for ETF learning response
 */
@Keep
data class EtfLearningResponse(
    val status: Int,
    val etf_name: String?,
    val etf_code: String?,
    val vedio_url: String?,
    val vedio_picture: String?,
    val main_title: String?,
    val other_title_list: List<EtfOtherTitle>?
)
