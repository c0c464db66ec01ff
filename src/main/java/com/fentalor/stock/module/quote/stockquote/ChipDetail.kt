package com.fentalor.stock.module.quote.stockquote

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

/**
 * Observable state of the seek bar and its start and end dates.
 */
internal data class ChipDetail(
    val seekBarVisibility: ObservableInt = ObservableInt(),
    val seekBarMax: ObservableInt = ObservableInt(),
    val seekBarProgress: ObservableInt = ObservableInt(),
    val dateEnd: ObservableField<String> = ObservableField(),
    val dateStart: ObservableField<String> = ObservableField()
)
