package com.fentalor.stock.module.quote.search.bean

import android.view.View
import androidx.annotation.Keep

@Keep
class SearchItemTitle(var title: String, var type: Int, showNext: Boolean = true) : SearchItemBase() {

    // Always starts visible; the constructor argument is not applied.
    var showNext: Boolean = true

    override fun getStickTitle(): String {
        return title
    }

    /**
     * GONE rather than INVISIBLE, so a hidden element takes no space.
     */
    fun visibility(): Int {
        return if (showNext) View.VISIBLE else View.GONE
    }
}
