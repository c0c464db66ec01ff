/*
 * Lays out a label TextView followed by a value TextView that fills the rest of the width. Callers
 * style the two parts through the setters, which replace layout params and padding outright, so a
 * later call undoes an earlier one. setLabelAndListener sets the underline and decides whether the
 * whole row is clickable.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/**
 * One handicap cell: a label and its value on one line. A selectable cell underlines its label
 * and takes the click.
 */
class HandicapItemView(context: Context) : LinearLayout(context) {
    private val labelView = TextView(context)
    private val valueView = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(labelView)
        // Weight 1 with zero width lets the value take whatever width the label leaves.
        addView(valueView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    fun setLabel(label: String?) {
        labelView.text = label
    }

    fun setLabelAndListener(label: String?, isSelectable: Boolean, listener: View.OnClickListener?) {
        labelView.text = label
        labelView.paint.isUnderlineText = isSelectable
        setOnClickListener(listener)
        // setOnClickListener(null) does not turn clickability off, so it is reset here and a null
        // listener leaves the row unclickable even when underlined.
        isClickable = listener != null
    }

    fun setLabelStyle(color: Int, textSize: Int, padding: Int) {
        labelView.setTextColor(color)
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        // A negative padding keeps the label's current padding; zero clears the end padding.
        if (padding >= 0) {
            labelView.setPadding(0, 0, padding, 0)
        }
    }

    fun setLabelLayout(width: Int, height: Int, gravity: Int) {
        labelView.layoutParams = LayoutParams(width, height)
        labelView.gravity = gravity
    }

    fun setValueLayout(height: Int, padding: Int, gravity: Int) {
        valueView.layoutParams = LayoutParams(0, height, 1f)
        valueView.setPadding(padding, 0, 0, 0)
        valueView.gravity = gravity
    }

    fun setValueStyle(textSize: Int, fontRes: Int) {
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        // A font resource of 0 keeps the current typeface, and a font that fails to load falls
        // back to the default one.
        if (fontRes != 0) {
            valueView.typeface = ResourcesCompat.getFont(context, fontRes) ?: Typeface.DEFAULT
        }
    }

    /** A color of 0 keeps the current one. */
    fun setValueTextAndColor(text: String?, color: Int) {
        valueView.text = text
        if (color != 0) {
            valueView.setTextColor(color)
        }
    }
}
