/*
 * Calls onPullUp when a scroll comes to rest with the last item of a LinearLayoutManager list
 * visible, but only if the last scroll step moved mainly vertically with positive dy.
 */
package com.fentalor.stock.module.quote.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PullUpListener : RecyclerView.OnScrollListener() {

    private var isScrollingUp: Boolean = false

    abstract fun onPullUp()

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val manager = recyclerView.layoutManager
        if (newState == RecyclerView.SCROLL_STATE_IDLE && manager is LinearLayoutManager) {
            val lastVisibleItem = manager.findLastVisibleItemPosition()
            if (lastVisibleItem == manager.itemCount - 1 && isScrollingUp) {
                onPullUp()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only the latest onScrolled call counts: a step that is mostly vertical, with positive
        // dy.
        isScrollingUp = Math.abs(dy) > Math.abs(dx) && dy > 0
    }
}
