/*
 * A ViewGroup that places children left to right and wraps them onto new lines, optionally capped
 * at maxLines. onMeasure measures each child, computes its rectangle into childRects and sets
 * click listeners. onLayout then places children from those rectangles, so it relies on the latest
 * measure pass.
 */
package com.fentalor.stock.module.quote.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.fentalor.stock.utils.DensityUtils
import com.yx.basic.utils.log.AppLog

class YFlowLayout(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {
    private val childRects = ArrayList<ItemPos>()
    private var verticalSpacing = DensityUtils.dpToPx(10f)
    private var horizontalSpacing = DensityUtils.dpToPx(12f)
    var callBack: ItemClickListener? = null
    /**
     * 0 means unlimited; children beyond the cap are set to GONE during measure.
     */
    var maxLines: Int = 0

    companion object {
        private const val TAG = "YFlowLayout"
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childRects.size
        for (index in 0 until childCount) {
            getChildAt(index).layout(
                childRects[index].left, childRects[index].top,
                childRects[index].right, childRects[index].bottom
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        val specWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val specHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        val specHeightMode = MeasureSpec.getMode(heightMeasureSpec)

        val childCount = childCount

        childRects.clear()

        var lines = 0 // 行数

        var top = 0 // 控件实际的高度
        var width = 0 // 记录宽度
        var childBottom = 0 // 最底部位置

        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            if (maxLines == 0 || maxLines > 0 && lines < maxLines) {
                measureChild(childView, widthMeasureSpec, heightMeasureSpec)
                val childWidth = childView.measuredWidth
                //获取最大值
                childBottom = Math.max(childBottom, childView.measuredHeight)
                if (width != 0) {
                    width += horizontalSpacing + childWidth
                } else {
                    width += childWidth
                }
                // Example: content width 300 and spacing 12 with three 100 px children gives
                // widths 100, 212, then 324. That exceeds 300, so the third child starts a new
                // line at the left.
                if (width > specWidthSize - paddingRight - paddingLeft) {
                    top += verticalSpacing + childBottom
                    lines++
                    width = childWidth
                }
                //处理点击事件
                childView.setOnClickListener { callBack?.onItemClick(index) }

                //记录子视图的位置
                childRects.add(
                    ItemPos(
                        width + paddingLeft - childView.measuredWidth,
                        top + paddingTop, width + paddingLeft, top + childView.measuredHeight + paddingTop
                    )
                )
                if (index == childCount - 1) {
                    if (width > 0) {
                        if (maxLines == 0 || lines < maxLines)
                            top += verticalSpacing + childBottom
                    }
                }
                // The child whose wrap went past the cap still gets a rectangle but is hidden, and
                // later children get none.
                if (1 <= maxLines && lines >= maxLines) {
                    childView.visibility = View.GONE
                }
            } else {
                childView.visibility = View.GONE
            }
        }

        // Drops the trailing spacing: one line of 40 px children with spacing 10 ends at 50 and
        // becomes 40.
        top -= if (top > 0) verticalSpacing else 0
        AppLog.debug(TAG, "" + specWidthSize + "  0  " + specHeightSize + "   " + top + "  " + lines)

        //FLowLayout自身的高度和宽度
        setMeasuredDimension(
            if (specWidthMode == MeasureSpec.EXACTLY) specWidthSize
            else childRects.fold(paddingLeft) { acc, pos -> Math.max(acc, pos.right) } + paddingRight,
            if (specHeightMode == MeasureSpec.EXACTLY) specHeightSize else top + paddingBottom
        )
    }

}
