package com.fentalor.stock.module.quote.warrant.api.bean

import androidx.annotation.Keep

/**
 * 认购认沽流通股数请求
 */
@Keep
data class OutStandingRequest(
    var symbol: String,
    var market: String,
    var range: Double,
    var date: Long
)
