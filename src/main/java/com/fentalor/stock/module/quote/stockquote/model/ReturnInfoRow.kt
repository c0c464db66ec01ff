package com.fentalor.stock.module.quote.stockquote.model

/**
 * One row of the ETF return table: a period label with the fund's and its target's return.
 */
data class ReturnInfoRow(val label: String, val stockRoc: String?, val targetRoc: String?)
