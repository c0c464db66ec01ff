package com.fentalor.stock.module.quote.stockquote.model

/**
 * Columns hidden by the deal direction filter, with the price type and sort order to show.
 */
data class DealFilterState(val selectedTitle: List<Int>, val priceType: Int, val sortOrder: Int)
