/*
 * Wraps a Stock with a mutable isSelected flag. Equality and hashCode use only the stock, so
 * wrappers of equal stocks match whatever their selection state.
 */
package com.fentalor.stock.module.quote.kcompare

import com.yx.quote.domainmodel.model.Stock

class KCompareStock (val stock: Stock) {
    var isSelected = false

    override fun hashCode(): Int {
        return stock.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if(this===other){ return true }
        if(other is KCompareStock){
            return stock == other.stock
        }
        return false
    }

    override fun toString(): String {
        return "KCompareStock(stock=$stock)"
    }
}
