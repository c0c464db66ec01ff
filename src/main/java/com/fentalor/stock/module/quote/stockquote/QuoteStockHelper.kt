package com.fentalor.stock.module.quote.stockquote

import com.yx.quote.domainmodel.model.Stock

/**
 * Checks on a stock's own status fields.
 */
object QuoteStockHelper {
    /** A US stock whose listing status is 32. */
    @JvmStatic
    fun isUsMarketCodeStatus32(stock: Stock?): Boolean =
        stock != null && isUsMarketCodeStatus32(stock.market, stock.list_status)
}
