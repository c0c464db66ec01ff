package com.fentalor.stock.module.quote.stockquote

import com.fentalor.stock.module.quote.QuoteFormatter
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * Price texts of the grey-market panels and the check that routes warrants to the modern page.
 */
object StockQuoteHelper {
    @JvmStatic
    fun formatLatestPrice(info: QuoteInfo?): String = QuoteFormatter.formatPrice(info)

    @JvmStatic
    fun formatChange(info: QuoteInfo?): String = QuoteFormatter.formatChange(info)

    @JvmStatic
    fun formatChangePercent(info: QuoteInfo?): String = QuoteFormatter.formatChangeRatio(info)

    @JvmStatic
    fun getChangeColor(info: QuoteInfo?): Int = QuoteFormatter.getChangeColor(info)

    /** HK warrants, CBBCs and inline warrants. */
    @JvmStatic
    fun isWarrantStock(stock: Stock?): Boolean =
        stock != null && (stock.type1 == 5 || stock.isHKWarrant || stock.isHKCbbc || stock.isInlineWarrant)
}
