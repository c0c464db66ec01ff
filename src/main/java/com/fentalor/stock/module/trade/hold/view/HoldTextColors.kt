/*
 * Sets a TextView's text color to the dark third-text color resource through a singleton helper.
 */
package com.fentalor.stock.module.trade.hold.view

import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

object HoldTextColors {
fun applyThirdTextColor(text: TextView) {
    text.setTextColor(ResourceUtils.getColor(R.color.dark_third_text_color))
}
}
