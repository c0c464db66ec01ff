/*
 * A RecyclerView whose measured height is capped at maxH when the parent passes an AT_MOST height
 * spec. In every other case the normal measurement stands.
 */
package com.fentalor.stock.module.quote.warrant.view

import android.content.Context
import android.util.AttributeSet
import com.fentalor.stock.views.skin.SkinRecyclerView

class MaxHRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : SkinRecyclerView(context, attrs, defStyleAttr) {

    /**
     * A value of 0 or less turns the cap off. Setting it does not trigger a new layout, because
     * only onMeasure reads it.
     */
    var maxH: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // cap the height at maxH when the parent only gives an upper bound
        if (maxH > 0 && mode == MeasureSpec.AT_MOST) {
            // Width and height come from the spec, not from super's result. For example, an
            // AT_MOST spec of 800 by 1200 with maxH 600 gives 800 by 600, even when the content is
            // shorter.
            setMeasuredDimension(width, height.coerceAtMost(maxH))
        }
    }
}
