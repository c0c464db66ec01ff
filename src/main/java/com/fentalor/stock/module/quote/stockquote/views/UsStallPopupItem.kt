/*
 * Pairs a string resource with whether the user has permission for that entry.
 */
package com.fentalor.stock.module.quote.stockquote.views

import androidx.annotation.StringRes

data class UsStallPopupItem(
    @StringRes val textRes: Int,
    val hasPermission: Boolean
)
