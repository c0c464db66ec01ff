/*
 * Callback contract for handing a chosen Stock to a listener.
 */
package com.fentalor.stock.module.quote.search.view

import com.yx.quote.domainmodel.model.Stock

interface StockSelectListener {
    fun onStockSelected(stock: Stock)

}
