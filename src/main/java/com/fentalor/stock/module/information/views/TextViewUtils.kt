package com.fentalor.stock.module.information.views

import android.text.TextUtils
import android.widget.TextView

/**
 * Text view helpers of the information screens.
 */
object TextViewUtils {
    /** Shows at most lines lines, ending the last with an ellipsis. */
    @JvmStatic
    fun limitLines(textView: TextView, lines: Int) {
        textView.maxLines = lines
        textView.ellipsize = TextUtils.TruncateAt.END
    }
}
