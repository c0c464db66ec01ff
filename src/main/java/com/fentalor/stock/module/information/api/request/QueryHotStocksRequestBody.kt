/*
 * Request body whose only field names the market to query.
 */
package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

@Keep
data class QueryHotStocksRequestBody(
    val market: String
)
