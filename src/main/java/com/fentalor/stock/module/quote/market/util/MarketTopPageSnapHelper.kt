/*
 * Snaps a horizontal list to pages of COUNT_PER_PAGE items and reports page changes. A fling goes
 * through findTargetSnapPosition, which returns the first position of the target page and sets
 * needsRecalc. When scrolling settles, findSnapView and calculateDistanceToFinalSnap give the
 * remaining offset. Without a fling, that offset is instead rounded from the scroll position to
 * whole RecyclerView widths. Once the offset is within one pixel, the flag is cleared and the page
 * is reported.
 */
package com.fentalor.stock.module.quote.market.util

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SmoothScroller.ScrollVectorProvider
import androidx.recyclerview.widget.SnapHelper
import com.yx.basic.common.callback.ValueCallback2
import com.yx.basic.utils.log.AppLog
import kotlin.math.abs

class MarketTopPageSnapHelper: SnapHelper() {

    companion object {
        const val TAG = "MarketTopPageSnapHelper"
        const val COUNT_PER_PAGE = 3
    }

    private var pageListener: ValueCallback2<Int>? = null
    /**
     * Last reported page. Because it starts at 0, nothing is reported until the computed page
     * differs from 0.
     */
    private var currentPage = 0

    /**
     * The first estimate lines up the target's decorated start with the start edge, measured
     * inside the padding when clipToPadding is set.
     */
    private fun computeDistance(layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper): Int {
        var distance = helper.getDecoratedStart(targetView) - if (layoutManager.clipToPadding) helper.startAfterPadding else 0
        /**
         * OnFlingListener findTargetSnap未被调用
         * 重新计算distance
         */
        if (!needsRecalc) {
            AppLog.debug(TAG, "recalculate distance")
            distance = computePageScrollDistance(layoutManager, helper)
        }

        /**
         * 相邻距离小于1像素识别不滑动
         */
        if (abs(distance) <= 1) {
            // Ends the fling case, so the next settle that follows no fling uses
            // computePageScrollDistance.
            needsRecalc = false
            val firstVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // (first + 2) / 3 rounds up, so a partly passed page counts as the next one: first
            // visible 4 gives 2, 3 gives 1, and 0 gives 0.
            updateCurrentPage((firstVisibleItemPosition + 2 ) / COUNT_PER_PAGE)
        }
        return distance
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        // Only the x slot is filled. For a vertical layout both values stay 0, so no snap scroll
        // is made.
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = computeDistance(layoutManager, targetView, getHorizontalHelper(layoutManager))
        }
        return out
    }

    /**
     * Set on every fling by findTargetSnapPosition and cleared when a snap settles. While it is
     * false, computeDistance ignores the target view.
     */
    private var needsRecalc: Boolean = false

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return if (layoutManager.canScrollHorizontally()) findNearestChild(
            layoutManager,
            getHorizontalHelper(layoutManager)
        ) else null
    }

    /**
     * Cached for one layout manager. getHorizontalHelper rebuilds it when a different manager is
     * passed.
     */
    private var horizontalHelper: OrientationHelper? = null

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null || horizontalHelper!!.layoutManager != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private fun findNearestChild(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        // The reference is the start edge, not a midpoint. The child whose decorated start lies
        // closest to it wins, and on a tie the earlier child is kept.
        val center =
            if (layoutManager.clipToPadding) helper.startAfterPadding else 0
        var absClosest = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childCenter = abs(helper.getDecoratedStart(child) - center)
            if (childCenter < absClosest) {
                absClosest = childCenter
                closestChild = child
            }
        }
        return closestChild
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        // Set before any early return, so even a fling that yields NO_POSITION makes
        // computeDistance use the target view.
        needsRecalc = true
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }
        var currentView: View? = null
        if (layoutManager.canScrollHorizontally()) {
            currentView = findLeadingView(layoutManager, getHorizontalHelper(layoutManager))
        }
        if (currentView == null) {
            return RecyclerView.NO_POSITION
        }
        val currentPosition = layoutManager.getPosition(currentView)
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        // Page of the leftmost child, even if most of it is off-screen: position 4 gives page 1.
        val currentPage = currentPosition / COUNT_PER_PAGE

        val forwardDirection =
            if (layoutManager.canScrollHorizontally()) velocityX > 0 else velocityY > 0
        var reverseLayout = false
        // A negative scroll vector toward the last item means the layout runs end to start, so a
        // forward fling goes to a lower page.
        if (layoutManager is ScrollVectorProvider) {
            val vectorProvider = layoutManager as ScrollVectorProvider
            val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
            if (vectorForEnd != null) { reverseLayout = (vectorForEnd.x < 0) || (vectorForEnd.y < 0)}
        }
        // A backward fling stays on the leading view's page, which is already partly scrolled
        // past. From position 4, a forward fling returns 6 and a backward one returns 3.
        val targetPage = if (reverseLayout) {
            if (forwardDirection)  currentPage - 1 else currentPage
        } else {
            if (forwardDirection) currentPage + 1 else currentPage
        }
        return targetPage * COUNT_PER_PAGE
    }

    private fun findLeadingView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        // Starting at Int.MAX_VALUE makes the first child a candidate; the child with the smallest
        // decorated start wins.
        val center = Int.MAX_VALUE
        var leastChild = center
        var view: View? = null
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childStart = helper.getDecoratedStart(child)
            if (childStart < leastChild){
                leastChild = childStart
                view = child
            }
        }
        return view
    }

    private fun computePageScrollDistance(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): Int {
        val linearLayoutManager =  (layoutManager as LinearLayoutManager)
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        val currentFirstChild = layoutManager.getChildAt(0)
        // Treats every item as the first child's width: with width 300, first visible 2 and child
        // 0 starting at -100, the scroll is 600 + 100 = 700.
        val currentScrollX = firstVisibleItemPosition*currentFirstChild!!.width - helper.getDecoratedStart(currentFirstChild)

        // With the last item visible, the target offset is the furthest reachable scroll, itemCount ×
        // item width less the RecyclerView's width.
        val distance = if (lastVisibleItemPosition == linearLayoutManager.itemCount - 1 ) {
            linearLayoutManager.itemCount*currentFirstChild.width - linearLayoutManager.width - currentScrollX
        } else {
            // Adding half a width rounds to the nearest page one RecyclerView wide. With width
            // 900, scroll 500 gives page 1 and a distance of 400, while scroll 400 gives page 0
            // and -400. This agrees with the three-item pages only when three items span that
            // width.
            val targetPage = (currentScrollX + linearLayoutManager.width/2)/linearLayoutManager.width
            AppLog.debug(TAG, "current scrollx ：$currentScrollX ; target Page : $targetPage")
            targetPage * linearLayoutManager.width - currentScrollX
        }
        return distance
    }

    private fun updateCurrentPage(pageCurrent: Int) {
        // The listener is called before currentPage changes.
        if (currentPage != pageCurrent) {
            pageListener?.onValue(pageCurrent)
            currentPage = pageCurrent
        }
    }

    fun attachWithListener(recyclerView: RecyclerView?, callBack: ValueCallback2<Int>?) {
        super.attachToRecyclerView(recyclerView)
        pageListener = callBack
    }


}
