package com.fentalor.stock.module.quote.stockquote

/**
 * A bid or ask entry of an order book level.
 */
data class DeepOrderItem(
    val price: Double?,
    val priceText: String?,
    val size: Double?,
    val sizeText: String?,
    val priceBgColor: Int
)
