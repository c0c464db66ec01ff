package com.fentalor.stock.module.quote.market

/**
 * Plain val, not const val, so these cannot be annotation arguments.
 */
val warrantType = "warrant"

val cbbcType = "cbbc"
