package com.fentalor.stock.module.quote.search.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class AutoMeasureHeightViewPager(context: Context, attrs: AttributeSet?, ) :
    ViewPager(context, attrs) {

    /**
     * Measures the pages the pager holds (the shown one and the neighbours its offscreen limit
     * keeps) with an unbounded height and fixes the pager to the tallest, e.g. pages of 120 and
     * 200 px give exactly 200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The pager adds those pages as it measures itself; asking the adapter here would add new
        // ones on every pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mAdapter = adapter
        var height = 0
        if (mAdapter != null) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                if (height < child.measuredHeight) {
                    height = child.measuredHeight
                }
            }
        }

        // Zero means no adapter, no pages or only zero-height pages, so the parent's spec is used
        // unchanged.
        if (height != 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
