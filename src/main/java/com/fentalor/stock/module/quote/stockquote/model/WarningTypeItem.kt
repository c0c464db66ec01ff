package com.fentalor.stock.module.quote.stockquote.model

import android.graphics.drawable.Drawable

/**
 * An alert type row of the alert type list: its name and icon follow from the type.
 * hasCondition is false for the types without a value to set (events, signals, insights).
 */
class WarningTypeItem(val type: Int) {
    val name: String = StockWarningUtils.conditionDescription(type)
    val icon: Drawable = StockWarningUtils.warningIcon(type)
    var hasCondition = true
    var selected: Boolean? = null
    var enable: Boolean? = null
}
