/*
 * Holds one stock listed in a topic: the symbol, market, name, latestPrice, pctchng and an integer
 * priceBase, all non-null.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class TopicStock(
    val latestPrice: Double,
    val market: String,
    val name: String,
    val pctchng: Double,
    val priceBase: Int,
    val symbol: String
)
