package com.fentalor.stock.module.quote.stockpicker

import com.fentalor.stock.module.quote.optional.views.LandTitleContainer

/**
 * Hands a title's new sort state (column index, state) to a function.
 */
class LandTitleCallbackAdapter(private val callback: (Int, Int) -> Unit) : LandTitleContainer.ChangeListener {
    override fun onStateChanged(index: Int, state: Int) {
        callback(index, state)
    }
}
