package com.fentalor.stock.module.quote.stockquote.api.response

import androidx.annotation.Keep

/**
 * ETF其他标题
 *
 */
@Keep
data class EtfOtherTitle(
    val title_name: String,
    val title_content: String
)
