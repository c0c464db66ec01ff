package com.fentalor.stock.module.quote.stockquote.views

import com.yx.quote.domainmodel.model.Stock

/**
 * A section of the stock detail that follows the shown stock and its grey-market type.
 */
interface ChartListener {
    fun setGreyType(greyType: Int) {}

    fun setStock(stock: Stock?) {}

    fun bindStock(stock: Stock?) {}
}
