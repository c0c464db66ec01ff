/*
 * Holds one stock wiki entry: name, icon, summary, intro and state text.
 */
package com.fentalor.stock.module.quote.stockquote.api.bean

import androidx.annotation.Keep

@Keep
data class StockWiki (
    val name: String,
    val icon: String,
    val summary: String,
    val intro: String,
    val state: String
)
