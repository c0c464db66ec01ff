/*
 * Spaces RecyclerView items and, when a non-zero color is given, paints that color into the gaps.
 * For a GridLayoutManager, getItemOffsets splits horizontalSpacing between neighbouring columns
 * and adds topSpacing above every row except the first. For a LinearLayoutManager it adds one gap
 * before every item after the first, along the list's orientation. onDraw reads the resulting
 * insets back from the layout manager and fills them, but it does so only for grids.
 */
package com.fentalor.stock.views.recycler

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class CommenDecoration2(
   private val topSpacing:Int,
   private val horizontalSpacing:Int,
   private val color: Int  = 0
) : RecyclerView.ItemDecoration(){
    /**
     * Stays null when color is 0, which turns the fill off. It is assigned only in init.
     */
    private var paint:  Paint? = null

    init {
        if (color != 0){
            paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
                style = Paint.Style.FILL
            }

        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first or
        // grids would fall into the linear branch.
        if (parent.layoutManager is GridLayoutManager){
            val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            val position = parent.getChildAdapterPosition(view)
            outRect.set(computeOffset(spanCount, position, Gravity.LEFT),
                computeOffset(spanCount, position, Gravity.TOP),
                computeOffset(spanCount, position, Gravity.RIGHT),
                0
            )
        }else if (parent.layoutManager is LinearLayoutManager){
            val position = parent.getChildAdapterPosition(view)
            val linearLayout = parent.layoutManager as LinearLayoutManager
            // A horizontal list puts its gap on the left of each item after the first, and a
            // vertical list puts it on top.
            if (linearLayout.orientation == RecyclerView.HORIZONTAL){
                outRect.set(
                    if (position>0)horizontalSpacing else 0,
                    0,
                    0,
                    0,
                )
            }else{
                outRect.set(
                    0,
                    if (position>0)topSpacing else 0,
                    0,
                    0,
                )
            }
        }



    }

    private fun computeOffset(spanCount: Int, position: Int, gravity: Int): Int{
        return when(gravity){
            Gravity.TOP ->{ if (position >= spanCount) topSpacing else 0 }
            // With spanCount 3 and horizontalSpacing 20, column 0 gets a right inset of 10, column
            // 1 gets 10 on each side and column 2 gets a left inset of 10. Every gap between
            // columns therefore totals 20. Integer division drops an odd pixel, so a spacing of 21
            // also gives 20.
            Gravity.LEFT ->{ if (position % spanCount != 0) horizontalSpacing / 2 else 0 }
            Gravity.RIGHT ->{ if (position % spanCount != spanCount-1) horizontalSpacing / 2 else 0 }
            else -> 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Copies the mutable property into a local so the null check smart-casts it.
        val paint = paint
        if (paint != null){
            val layoutManager = parent.layoutManager
            if (layoutManager is GridLayoutManager) {
                val count = parent.childCount
                for (i in 0 until count) {
                    val child = parent.getChildAt(i)
                    // The layout manager reports the total insets of the child, and these are the
                    // rectangles painted below.
                    val left = layoutManager.getLeftDecorationWidth(child)
                    val top = layoutManager.getTopDecorationHeight(child)
                    val right = layoutManager.getRightDecorationWidth(child)
                    val bottom = layoutManager.getBottomDecorationHeight(child)

                    /**Item左侧Decoration*/
                    if (left > 0) {
                        // The side strips run from the top of the top gap to the bottom of the
                        // bottom gap, so the corners between cells are covered too.
                        val leftRect = Rect(child.left - left, child.top - top, child.left, child.bottom + bottom)
                        c.drawRect(leftRect, paint)
                    }

                    /**Item右侧Decoration*/
                    if (right > 0) {
                        val rightRect = Rect(child.right, child.top - top, child.right + right, child.bottom + bottom)
                        c.drawRect(rightRect, paint)
                    }

                    /**Item上侧Decoration*/
                    if (top > 0) {
                        val topRect = Rect(child.left - left, child.top - top, child.right + right, child.top)
                        c.drawRect(topRect, paint)
                    }

                    /**Item底部Decoration*/
                    if (bottom > 0) {
                        val bottomRect = Rect(child.left - left, child.bottom, child.right + right, child.bottom + bottom)
                        c.drawRect(bottomRect, paint)
                    }
                }
            }

        }
    }

}
