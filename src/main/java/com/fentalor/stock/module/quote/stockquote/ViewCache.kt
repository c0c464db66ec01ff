package com.fentalor.stock.module.quote.stockquote

import com.fentalor.stock.databinding.FragmentStockDetailBinding
import java.util.Stack

/**
 * Fragment cache list for stock detail page.
 */
internal data class ViewCache(val detailCacheList: Stack<FragmentStockDetailBinding>) {
    fun getStack(): Stack<FragmentStockDetailBinding> = detailCacheList
}
