/*
 * Holds the exchange type as the body of a config list request.
 */
package com.fentalor.stock.module.quote.api.request

import androidx.annotation.Keep

@Keep
data class ECMConfigListRequest(
    val exchangeType:Int
)
