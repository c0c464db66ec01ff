/*
 * Spaces and paints the gaps of a commodity grid. getItemOffsets chooses each item's gaps by its
 * type in items, looked up by layout position. onDraw then fills the gaps that GridLayoutManager
 * reports with the market background color.
 */
package com.fentalor.stock.module.quote.market.view

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.market.CommodityFragment
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.model.optstock.api.response.CommodityResponse
import com.yx.basic.util.UIUtil

class CommodityItemDecoration(data: List<Any>) : RecyclerView.ItemDecoration() {

    /**
     * Indexed by layout position, so it must have an entry for every adapter position, in the same
     * order.
     */
    private var items : List<Any> = data
    private val dividerPaint : Paint

    init {
        dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.color = ResourceUtils.getColor(R.color.market_background)
        dividerPaint.style = Paint.Style.FILL;
    }

    @SuppressLint("RtlHardcoded")
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildLayoutPosition(view)
        // The cast requires a GridLayoutManager; spanIndex is the column the item sits in.
        val params: GridLayoutManager.LayoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val spanIndex = params.spanIndex

        if (items[position] is CommodityResponse.CommodityCategory) {
            // Category headers get 10dp above them to separate groups, except at position 0, so
            // the list starts flush.
            outRect.top = if (position == 0) 0 else UIUtil.dpToPx(10f)
            outRect.bottom = UIUtil.dpToPx(1f)
        } else if (items[position] is CommodityResponse.CommodityStock) {
            // Stocks in columns 0 and 1 get a 1dp right gap and other columns get none; every
            // stock gets a 1dp bottom gap.
            if (spanIndex == 0 || spanIndex == 1) {
                outRect.right = UIUtil.dpToPx(1f)
            }
            outRect.bottom = UIUtil.dpToPx(1f)
        } else if (items[position] is CommodityFragment.PlaceholderItem) {
            outRect.bottom = UIUtil.dpToPx(1f)
        }
    }

    @SuppressLint("RtlHardcoded")
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Read again on every draw, so the paint follows the resource's current value rather than
        // the one read in init.
        dividerPaint.color = ResourceUtils.getColor(R.color.market_background)

        val layoutManager = parent.layoutManager as GridLayoutManager
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // These return the offsets set in getItemOffsets, so only gaps that exist get painted.
            val topHeight = layoutManager.getTopDecorationHeight(child)
            val rightWidth = layoutManager.getRightDecorationWidth(child)
            val bottomHeight = layoutManager.getBottomDecorationHeight(child)

            if (rightWidth > 0) {
                c.drawRect(
                    Rect(
                        child.right,
                        child.top,
                        child.right + rightWidth,
                        child.bottom
                    ),
                    dividerPaint
                );
            }

            if (topHeight > 0) {
                c.drawRect(
                    Rect(
                        child.left,
                        child.top - topHeight,
                        child.right,
                        child.top
                    ),
                    dividerPaint
                )
            }

            if (bottomHeight > 0) {
                // Widened by rightWidth so the corner where a right gap meets the bottom gap is
                // filled too.
                c.drawRect(
                    Rect(
                        child.left,
                        child.bottom,
                        child.right + rightWidth,
                        child.bottom + bottomHeight
                    ),
                    dividerPaint
                )
            }
        }
    }
}
