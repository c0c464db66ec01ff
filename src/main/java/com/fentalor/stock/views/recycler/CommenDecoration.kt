/*
 * Gives every grid item a left gap unless it starts a row, and a top gap unless it is in the first
 * row, so spacing appears only between items. getItemOffsets asks computeOffset once per side. It
 * takes the span count from a GridLayoutManager and uses 1 for any other layout manager.
 */
package com.fentalor.stock.views.recycler

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds left and top spacing between the items of a grid.
 */
class CommenDecoration(
   private val topSpacing:Int,
   private val leftSpacing:Int
) : RecyclerView.ItemDecoration(){

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)

        outRect.set(computeOffset(spanCount, position, Gravity.LEFT),
            computeOffset(spanCount, position, Gravity.TOP),
            0,
            0
        )
    }

    private fun computeOffset(spanCount: Int, position: Int, gravity: Int): Int{
        return when(gravity){
            Gravity.TOP ->{ if (position >= spanCount) topSpacing else 0 }
            // With spanCount 3, positions 0, 3 and 6 start rows and get 0, while position 4 gets
            // leftSpacing. With spanCount 1 every position gives remainder 0, so no item gets a
            // left gap.
            Gravity.LEFT ->{ if (position % spanCount != 0) leftSpacing else 0 }
            else -> 0
        }
    }
}
