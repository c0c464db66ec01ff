/*
 * Every property is nullable with a null default, which gives a no-argument constructor and leaves
 * omitted values null. nowDate and subscribeEndTime are both Strings, so comparing them means
 * parsing them first.
 */
package com.fentalor.stock.module.quote.api.response

import androidx.annotation.Keep

/**
 * Margin bookings open for upcoming IPOs, with the server's time (yyyy-MM-dd HH:mm:ss).
 */
@Keep
class IPOConfigListResponse {
    var nowDate: String? = null
    var data: List<IPOConfigItem>? = null

    @Keep
    data class IPOConfigItem(
        var subscribeId: String? = null,
        var stockCode: String? = null,
        var compnayName: String? = null,
        var introduction: String? = null,
        var exchangeType: Int? = null,
        var subscribeEndTime: String? = null,
        var usedQuota: Double? = null,
        var surplusQuota: Double? = null,
        var applied: Boolean? = null
    )
}
