package com.fentalor.stock.module.quote

import android.widget.TextView

/** Shows text, or nothing for null. */
fun TextView.setTextOrEmpty(text: CharSequence?) {
    this.text = text ?: ""
}

/** Colours the text with the colour picked from a price difference (rise, fall or flat). */
fun TextView.setColorByDiff(color: Int) {
    setTextColor(color)
}
