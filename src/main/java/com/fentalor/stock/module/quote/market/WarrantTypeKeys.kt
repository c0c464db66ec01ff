package com.fentalor.stock.module.quote.market

/**
 * Plain val, not const val, so these cannot be annotation arguments.
 */
object WarrantTypeKeys {
val warrantType = "warrant"

val cbbcType = "cbbc"
}

/** The signal pages' type keys under the names the trend-signal screens use. */
val TYPE_WARRANT = WarrantTypeKeys.warrantType
val TYPE_CBBC = WarrantTypeKeys.cbbcType
