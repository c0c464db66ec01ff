/*
 * Wraps a nullable mutable list of Stock; getStocks returns that same list.
 */
package com.fentalor.stock.bean

import com.yx.quote.domainmodel.model.Stock

data class PopularStock(var list: java.util.ArrayList<Stock>? = null) {
    fun getStocks(): java.util.ArrayList<Stock>? = list
}
