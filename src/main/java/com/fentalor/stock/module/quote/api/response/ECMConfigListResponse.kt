/*
 * Every property is nullable with a null default, so on the JVM the data class gets a no-argument
 * constructor and any value the data omits stays null. Callers must therefore handle null for
 * booked and exchangeType as well as for the text fields.
 */
package com.fentalor.stock.module.quote.api.response

import androidx.annotation.Keep

/**
 * International placing (ECM) bookings of an exchange.
 */
@Keep
class ECMConfigListResponse {
    var data: List<ECMConfigItem>? = null

    @Keep
    data class ECMConfigItem(
        var subscribeId: String? = null,
        var stockCode: String? = null,
        var applyCompnay: String? = null,
        var introduction: String? = null,
        var exchangeType: Int? = null,
        var boardName: String? = null,
        var statusName: String? = null,
        var applyDate: String? = null,
        var booked: Boolean? = null
    )
}
