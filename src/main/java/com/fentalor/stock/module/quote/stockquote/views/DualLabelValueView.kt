/*
 * Builds a horizontal row of four text cells in a fixed order: left label, left value, right
 * label, right value. The four setters only replace text and can be called in any order.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A handicap row of two label/value pairs side by side.
 */
class DualLabelValueView(context: Context) : LinearLayout(context) {
    private val labelLeft = TextView(context)
    private val valueLeft = TextView(context)
    private val labelRight = TextView(context)
    private val valueRight = TextView(context)

    init {
        orientation = HORIZONTAL
        for (view in listOf(labelLeft, valueLeft, labelRight, valueRight)) {
            // The identity checks pick out the two labels; both values align to the end, so each
            // pair reads from its left edge to its right edge.
            view.gravity = if (view === labelLeft || view === labelRight) Gravity.START else Gravity.END
            // Zero base width with weight 1 splits the row into four equal columns whatever the
            // text length: a 400 px row gives 100 px to each cell.
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setLabelLeftText(text: String?) {
        labelLeft.text = text
    }

    fun setValueLeftText(text: String?) {
        valueLeft.text = text
    }

    fun setLabelRightText(text: String?) {
        labelRight.text = text
    }

    fun setValueRightText(text: String?) {
        valueRight.text = text
    }

    companion object {
        /** Label/value pairs per row. */
        @JvmStatic
        fun getItemCount(): Int = 2
    }
}
