package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list inside the quote page's scrolling content. While the user drags it, the page's own
 * pull-to-refresh is held off through the refresh callback.
 */
class AppbarRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /** refreshing false holds the page's pull-to-refresh off, true lets it work again. */
    fun interface RefreshCallback {
        fun onRefresh(refreshing: Boolean)
    }

    var refreshCallback: RefreshCallback? = null

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        refreshCallback?.onRefresh(state == SCROLL_STATE_IDLE)
    }
}
