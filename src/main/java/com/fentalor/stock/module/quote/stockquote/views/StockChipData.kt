/*
 * Holds the chip panel's bound values: two visibility ints and five strings. Each is an
 * ObservableInt or ObservableField, so bound layouts refresh when set() changes them.
 */
package com.fentalor.stock.module.quote.stockquote.views

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

data class StockChipData(
    var arrowVisibility: ObservableInt = ObservableInt(),
    var levelGroupVisibility: ObservableInt = ObservableInt(),
    var winRate: ObservableField<String> = ObservableField(),
    var average: ObservableField<String> = ObservableField(),
    var support: ObservableField<String> = ObservableField(),
    var pressure: ObservableField<String> = ObservableField(),
    var levelBtnText: ObservableField<String> = ObservableField(),
)
