/*
 * Detects a pull-down at the top of a LinearLayoutManager list. onScrolled records whether the
 * latest scroll step moved mainly vertically with a negative dy. When scrolling then settles to
 * idle with item 0 fully visible, onPullDown is called. Subclasses that override
 * onScrollStateChanged must call super, or the detection stops.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

abstract class TickViewPullDownListener : RecyclerView.OnScrollListener() {

    private var pullDownReady = false

    abstract fun onPullDown()


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val lm = recyclerView.layoutManager
        //pullDown 触发需要满足三个条件
        //1.RecyclerView 停止滚动
        //2.第一个可见条目的ItemPos是完全可见的且在第一个位置上
        //3.上一次滑动为下拉
        if (newState == RecyclerView.SCROLL_STATE_IDLE
            && lm is LinearLayoutManager
            && lm.findFirstCompletelyVisibleItemPosition() == 0
            && pullDownReady
        ) {
            onPullDown()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        //执行下拉操作的前提条件
        //1.Y轴上的移动量大于X轴移动量
        //2.dy小于0 表示手指放下往下滑的
        pullDownReady = abs(dy) > abs(dx) && dy < 0
    }
}
