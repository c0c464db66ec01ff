/*
 * Wraps a single ShowStocks value, which is non-null and has no default.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class LiveStockResponse(
    var show_stocks: ShowStocks
)
