/*
 * Formats a nullable Date with a caller-supplied SimpleDateFormat pattern and returns null for a
 * null date, building a new formatter on each call.
 */
package com.fentalor.stock.module.trade.follow

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

object DateFormatUtil {

    @JvmStatic
    fun formatDate(date: Date?, pattern: String): String? {
        return if (date != null) {
            @SuppressLint("SimpleDateFormat")
            val dateFormat = SimpleDateFormat(pattern)
            dateFormat.format(date)
        } else {
            null
        }
    }

}
