package com.fentalor.stock.module.quote.stockquote

/**
 * One level of the order book with its bid and ask.
 */
data class DeepOrderBook(
        val priceBase: Int,
        val bid: DeepOrderItem?,
        val ask: DeepOrderItem?
)
