/*
 * Shows a stock's order-book levels as a horizontally paged grid, with a row of page dots under
 * it. A horizontal GridLayoutManager and PankouPagerSnapHelper share one span count, and the
 * helper treats each run of that many adapter positions as one page. Setting viewModel picks a
 * DetailFieldProvider for the stock and builds one PankouItem per level code. quoteInfoObserver
 * then fills those items from each quote and pushes them to the adapter. applyGrade switches
 * between 5 and 10 levels by changing the span count on both objects, and rebuilds the items and
 * dots. When the helper's page changes, the matching dot is selected.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ViewStockPankouTraditionalBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.adapter.TraditionalPankouAdapter
import com.fentalor.stock.module.quote.stockquote.detail.StockDetailLayoutFactory
import com.fentalor.stock.module.quote.view.pankou.DetailFieldProvider
import com.fentalor.stock.module.quote.view.pankou.PankouItem
import com.fentalor.stock.utils.DensityUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout
import com.brirotix.support.skin.widget.SkinCompatView
import kotlin.math.abs
import kotlin.math.ceil

/**
 * 交易-标准盘口：5档 || 10档
 */
class StockPankouTraditionalView @JvmOverloads constructor(
    context: Context, attr: AttributeSet
) : SkinCompatConstraintLayout(context, attr) {
    private val binding: ViewStockPankouTraditionalBinding = ViewStockPankouTraditionalBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Assigning a model rebuilds the provider from its stock and the levels for the current grade,
     * so grade should already be set. The items are then published without quote data.
     */
    var viewModel: StockDetailViewModel? = null
        set(value) {
            field = value
            handicapModel = StockDetailLayoutFactory.createStockDetailLayout(value?.getStock())
            updateLevels()
            updateAdapter(null)
        }
    /**
     * Read by updateLevels only. Assigning it directly leaves the span counts as they are;
     * applyGrade updates both.
     */
    var grade = 5
    private var levelCodes = intArrayOf()
    /**
     * Keyed by level code so items survive rebuilds; insertion order follows levelCodes and
     * becomes the adapter order.
     */
    private val levelItems = LinkedHashMap<Int, PankouItem>()


    private var handicapModel: DetailFieldProvider? = null
    /**
     * Runs once for each quote. bindRows and updateAdapter also run when the quote is null, or
     * when it has no stock.
     */
    val quoteInfoObserver = Observer<QuoteInfo?> {
        if (it != null) {
            it.stock?.let { quote ->
                val layout = StockDetailLayoutFactory.createStockDetailLayout(quote)
                // Classes are compared rather than instances because the factory returns a new
                // object on each call. The same class keeps the current levels and their items.
                if (layout.javaClass != handicapModel?.javaClass) {
                    // 如果layout类型发生变化需要重新生成 levelCodes
                    handicapModel = layout
                    updateLevels()
                }
            }
        }
        handicapModel?.bindRows(it, levelItems)
        updateAdapter(it)
    }

    private val pankouAdapter by lazy {
        TraditionalPankouAdapter(context)
    }

    private val pagerSnapHelper by lazy {
        PankouPagerSnapHelper()
    }

    private val gridLayoutManager by lazy {
        // The starting span of 7 matches the 5-level grade. init sets the same count on the snap
        // helper, because the helper computes pages from its own copy.
        GridLayoutManager(context, 7, RecyclerView.HORIZONTAL, false)
    }

    init {
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = pankouAdapter
        pagerSnapHelper.setSpanCount(7)
        pagerSnapHelper.attachToRecyclerView(binding.recyclerView)
        // getChildAt returns null for an index with no dot, so the ?. calls skip a page change
        // that happens before the dots exist.
        pagerSnapHelper.setOnPageChangeListener { oldIndex, newIndex ->
            binding.handicapDot.getChildAt(
                oldIndex
            )?.isSelected = false
            binding.handicapDot.getChildAt(newIndex)?.isSelected = true
        }
    }


    /**
     * Goes back to page 0 and rebuilds the dots only when the page count changed. Setting
     * currentIndex to 0 fires the listener if another page was selected.
     */
    private fun updateDots() {
        binding.recyclerView.scrollToPosition(0)
        pagerSnapHelper.currentIndex = 0
        // Pages are the item count divided by the span, rounded up. For example, 21 items at span
        // 7 give 3 pages, and 22 give 4.
        val size = ceil(pankouAdapter.getItems().size * 1.0 / gridLayoutManager.spanCount).toInt()
        // With zero or one page, no dots are shown.
        binding.handicapDot.isVisible = size > 1
        if (binding.handicapDot.childCount != size) {
            binding.handicapDot.removeAllViews()
            for (i in 0 until size) {
                val dot = SkinCompatView(context)
                val params = LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(6f),
                    DensityUtils.dpToPx(6f)
                )
                params.marginEnd = DensityUtils.dpToPx(6f)
                dot.layoutParams = params
                dot.setBackgroundResource(R.drawable.indicator_pankou)
                // currentIndex was just reset to 0, so only the first dot starts selected.
                dot.isSelected = (i == pagerSnapHelper.currentIndex)
                binding.handicapDot.addView(dot)
            }
        }
    }

    private fun updateAdapter(data: QuoteInfo?) {
        val items = levelItems.values.toList()
        // Dots depend on the item count, so they are recomputed only when it changes. A span
        // change alone does not trigger it here, which is why applyGrade calls updateDots.
        val needUpdateDots = pankouAdapter.getItems().size != items.size
        pankouAdapter.setItems(items)
        if (needUpdateDots) {
            updateDots()
        }
    }

    /**
     * Does nothing until a provider exists. Otherwise it replaces the level set with the codes
     * returned for the current grade.
     */
    private fun updateLevels() {
        val model = handicapModel ?: return
        val newLevels = model.getTitleIds(
            3, grade, false
        )
        levelCodes = newLevels
        val newLevelItems = mutableMapOf<Int, PankouItem>()
        // An existing item is reused by code so its bound values carry over. Codes that are no
        // longer returned are dropped. A repeated code keeps a single entry at its first position.
        for (code in levelCodes) {
            if (levelItems.containsKey(code)) {
                newLevelItems[code] = levelItems[code]!!
            } else {
                newLevelItems[code] = PankouItem(code)
            }
        }
        levelItems.clear()
        levelItems.putAll(newLevelItems)
    }

    /**
     * Grade 10 uses 10 spans for HK warrants and fund stocks, and 11 for other stocks; grade 5
     * uses 7. Any other value keeps the current spans, but it is still stored and the levels are
     * still rebuilt.
     */
    fun applyGrade(grade: Int) {
        this.grade = grade
        if (grade == 10) {
            if (viewModel?.getStock()?.isHKWarrant() == true) {
                //港股窝轮
                gridLayoutManager.spanCount = 10
                pagerSnapHelper.setSpanCount(10)
            } else if (viewModel?.getStock()?.isFundStock() == true) {
                //基金
                gridLayoutManager.spanCount = 10
                pagerSnapHelper.setSpanCount(10)
            } else {
                gridLayoutManager.spanCount = 11
                pagerSnapHelper.setSpanCount(11)
            }

        } else if (grade == 5) {
            gridLayoutManager.spanCount = 7
            pagerSnapHelper.setSpanCount(7)
        }
        updateLevels()
        updateAdapter(null)
        updateDots()
    }

    /**
     * Snaps to pages made of spanCount adapter positions. The page of a position is position /
     * spanCount.
     */
    class PankouPagerSnapHelper : SnapHelper() {
        //每页item 个数
        private var spanCount: Int = 0
        private var helper: OrientationHelper? = null

        /**
         * The listener is told the old and new page before the value is stored, and only when the
         * page actually changes.
         */
        var currentIndex: Int = 0
            set(value) {
                if (field != value) {
                    onPageChangeListener?.invoke(field, value)
                    field = value
                }
            }

        private var onPageChangeListener: ((oldIndex: Int, newIndex: Int) -> Unit)? = null

        /**
         * Distance from the child's decorated start to the content start. The content start is
         * after the padding only when the layout clips to padding.
         */
        private fun distanceToStart(
            layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper
        ): Int {
            return helper.getDecoratedStart(targetView) - if (layoutManager.clipToPadding) helper.startAfterPadding else 0
        }

        /**
         * Picks the child whose start is closest to the content start, on either side. With starts
         * of -30 and 250, the first wins at distance 30. Also moves currentIndex to that child's
         * page.
         */
        private fun findNearestView(
            layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper
        ): View? {
            val childCount = layoutManager.childCount
            if (childCount == 0) {
                return null
            }
            var closestView: View? = null
            val startest =
                if (layoutManager.clipToPadding) helper.startAfterPadding else 0
            var absClosest = Int.MAX_VALUE
            for (i in 0 until childCount) {
                val child = layoutManager.getChildAt(i)
                val childStart = helper.getDecoratedStart(child)
                val absDistanceToStart = abs(childStart - startest)
                if (absDistanceToStart < absClosest) {
                    absClosest = absDistanceToStart
                    closestView = child
                }
            }
            closestView?.let {
                val position = layoutManager.getPosition(it)
                if (position != RecyclerView.NO_POSITION) {
                    currentIndex = position / spanCount
                }
            }
            return closestView
        }

        /**
         * Picks the child with the smallest start, even if most of it is off screen.
         * findTargetSnapPosition uses it as the current page anchor during a fling.
         */
        private fun findFirstView(
            layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper
        ): View? {
            val childCount = layoutManager.childCount
            if (childCount == 0) {
                return null
            }
            var closestView: View? = null
            var startest = Int.MAX_VALUE
            for (i in 0 until childCount) {
                val child = layoutManager.getChildAt(i)
                val childStart = helper.getDecoratedStart(child)
                if (childStart < startest) {
                    startest = childStart
                    closestView = child
                }
            }
            return closestView
        }


        /**
         * The helper is cached, and recreated when a different layout manager is passed in.
         */
        private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
            if (helper == null || helper?.layoutManager != layoutManager) {
                helper = OrientationHelper.createHorizontalHelper(layoutManager)
            }
            return helper!!
        }

        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager, targetView: View
        ): IntArray? {
            AppLog.debug(TAG, "calculateDistanceToFinalSnap")
            // Only the x distance is filled in; y stays 0.
            val out = intArrayOf(0, 0)
            if (layoutManager.canScrollHorizontally()) {
                //计算要滚动的距离，即目标view的左边到起点的距离，获取HORIZONTAL的Helper，最终返回计算值
                out[0] = distanceToStart(layoutManager, targetView, getHorizontalHelper(layoutManager))
            } else {
                //不支持
                out[0] = 0
            }
            return out
        }

        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            AppLog.debug(TAG, "findSnapView")
            if (layoutManager.canScrollHorizontally()) {
                return findNearestView(layoutManager, getHorizontalHelper(layoutManager))
            }
            return null
        }

        /**
         * On a fling, moves one page from the page of the first child, in the direction of the
         * fling.
         */
        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int
        ): Int {
            AppLog.debug(TAG, "findTargetSnapPosition")
            val itemCount = layoutManager.itemCount
            var itemPosition = RecyclerView.NO_POSITION
            if (itemCount == 0) {
                return itemPosition
            }
            //获取起始位置最靠前的itemView
            val currentView = if (layoutManager.canScrollHorizontally()) {
                findFirstView(layoutManager, getHorizontalHelper(layoutManager))
            } else null

            if (currentView != null) {
                //获取到此View的position
                val currentPosition = layoutManager.getPosition(currentView)
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return itemPosition
                }
                // 判断是否向右侧滚动
                val hasScrolledToRight: Boolean
                hasScrolledToRight = if (layoutManager.canScrollHorizontally()) velocityX > 0 else velocityY > 0

                // 决定是往左添加还是往右添加
                val forwardDirection: Boolean
                // True when the scroll vector toward the last item points negative, as in a
                // reversed layout. The page step is then inverted.
                forwardDirection = if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
                    val vectorProvider: RecyclerView.SmoothScroller.ScrollVectorProvider =
                        layoutManager
                    val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
                    vectorForEnd != null && (vectorForEnd.x < 0 || vectorForEnd.y < 0)
                } else {
                    false
                }
                // 是否往右滑动，如果是，位置地址加1
                itemPosition = if (forwardDirection) {
                    if (hasScrolledToRight) currentPosition / spanCount - 1 else currentPosition / spanCount
                } else {
                    if (hasScrolledToRight) currentPosition / spanCount + 1 else currentPosition / spanCount
                }
                // Clamps the page to the range from 0 to the last page, then converts it to a
                // position. For example, with 21 items at span 7, a right fling from position 9
                // goes from page 1 to page 2 and returns 14. A backward fling from page 0 stays at
                // 0.
                itemPosition = itemPosition.coerceIn(0, (itemCount - 1) / spanCount) * spanCount
                currentIndex = itemPosition / spanCount
            }
            return itemPosition
        }


        fun setOnPageChangeListener(listener: ((oldIndex: Int, newIndex: Int) -> Unit)?) {
            onPageChangeListener = listener
        }

        fun setSpanCount(spanCount: Int) {
            this.spanCount = spanCount
        }

        companion object {
            private const val TAG = "PankouPagerSnapHelper"
        }
    }
}
