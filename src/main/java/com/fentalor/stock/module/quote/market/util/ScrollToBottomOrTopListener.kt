/*
 * Calls onReachTop when an upward scroll leaves the item at position edgeOffset first fully
 * visible. Calls onReachBottom when a downward scroll fully shows the item edgeOffset places
 * before the end. Either one fires on every scroll event while its condition holds.
 */
package com.fentalor.stock.module.quote.market.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yx.basic.utils.log.AppLog

abstract class ScrollToBottomOrTopListener(private var edgeOffset: Int = 0) : RecyclerView.OnScrollListener() {

    open fun onReachTop () { }

    abstract fun onReachBottom()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        AppLog.warn("dy", "$dy")

        // The cast requires the RecyclerView to use a LinearLayoutManager.
        val manager = recyclerView.layoutManager as LinearLayoutManager

        if (manager.findFirstCompletelyVisibleItemPosition() == edgeOffset && dy < 0) {
            onReachTop()
        }

        if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1 - edgeOffset && dy > 0) {
            onReachBottom()
        }
    }
}
