package com.fentalor.stock.module.quote.stockquote.model

/**
 * Section title row of the alert type list.
 */
data class WarningTitleItem(val title: String)
