package com.fentalor.stock.module.quote.view.stockdetail

/**
 * One side of an order-book level: its price, size and order count. Rows the app adds itself
 * (beyond the levels received) have no size or count; priceText and sizeText carry values already
 * formatted by the server.
 */
data class ItemData(
    val price: Double,
    val size: Double?,
    val count: Double?,
    val priceText: String? = null,
    val sizeText: String? = null
)
