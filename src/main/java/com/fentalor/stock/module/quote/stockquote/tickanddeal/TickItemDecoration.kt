/*
 * Paints thin dividers for the tick list: one across the top edge of the RecyclerView and one
 * under every attached child, each spanning the full width.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.UIUtil

class TickItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * 0.5dp is converted to pixels and then truncated to a whole pixel count.
     */
    private val dividerHeight = UIUtil.dpToPx(0.5f).toInt()
    private val dividerColor = ResourceUtils.getColor(R.color.dividerColor)
    private val paint: Paint = Paint()

    init {
        paint.color = dividerColor
    }

    /**
     * Drawn in onDraw, beneath the item views, from each child's current bottom, so the lines
     * follow the rows while scrolling. No item offsets are reserved, so each line overlaps the top
     * of whatever lies below its row.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        val right = parent.width.toFloat()
        //画顶部分割线
        c.drawRect(0f, 0f, right, dividerHeight.toFloat(), paint)
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val top = view.bottom.toFloat()
            val bottom = top + dividerHeight
            c.drawRect(0f, top, right, bottom, paint)
        }
    }
}
