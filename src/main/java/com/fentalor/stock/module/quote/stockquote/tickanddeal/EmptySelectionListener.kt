/*
 * Gives item-selection listeners an empty onNothingSelected, so implementers only need to write
 * onItemSelected.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.widget.AdapterView

interface EmptySelectionListener: AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
