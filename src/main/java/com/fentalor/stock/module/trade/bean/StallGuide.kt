/*
 * Value type holding one string resource id, checked by @StringRes.
 */
package com.fentalor.stock.module.trade.bean

import androidx.annotation.StringRes

data class StallGuide(
    @StringRes
    val text: Int
)
