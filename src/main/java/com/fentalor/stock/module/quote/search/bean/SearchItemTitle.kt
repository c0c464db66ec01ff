/*
 * A mutable header row whose title doubles as its sticky title, and whose showNext flag (true by
 * default) maps through visibility() to View.VISIBLE or View.GONE for a view to bind.
 */
package com.fentalor.stock.module.quote.search.bean

import android.view.View
import androidx.annotation.Keep

@Keep
class SearchItemTitle(var title: String, var type: Int, showNext: Boolean = true) : SearchItemBase() {

    // Starts from the constructor argument.
    var showNext: Boolean = showNext

    override fun getStickTitle(): String {
        return title
    }

    fun visibility(): Int {
        return if (showNext) View.VISIBLE else View.GONE
    }
}
