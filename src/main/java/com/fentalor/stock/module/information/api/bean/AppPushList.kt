/*
 * Immutable record of an id and seven integer fields; data-class equality compares all eight.
 */
package com.fentalor.stock.module.information.api.bean

import androidx.annotation.Keep

@Keep
data class AppPushList(
    val id: String,
    val smart_policy: Int,
    val quote_smart: Int,
    val quote_stock: Int,
    val smart_channel: Int,
    val news: Int,
    val live: Int,
    val hot_stock: Int
)
