/*
 * Wraps a reassignable, non-null list of stock id strings.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class ShowStocks(
    var stock_id_list: List<String>
)
