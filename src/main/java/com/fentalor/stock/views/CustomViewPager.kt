/*
 * A ViewPager that, with a FragmentPagerAdapter, sets its height to the current page's fragment
 * view measured with unbounded height; other adapters measure normally.
 */
package com.fentalor.stock.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    private var pageHeight = 0
    private var currentItem = 0

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (adapter is FragmentPagerAdapter) {
            // The page shown now, which a swipe or setCurrentItem changes.
            currentItem = super.getCurrentItem()
            val fragmentPagerAdapter: FragmentPagerAdapter = adapter as FragmentPagerAdapter
            if(fragmentPagerAdapter.getCount() > currentItem) {
                val fragment = fragmentPagerAdapter.getItem(currentItem)
                val view = fragment.getView()
                if (view != null) {
                    // An UNSPECIFIED height lets the page report its full content height instead
                    // of being held to the pager's limit.
                    view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                    pageHeight = view.getMeasuredHeight()
                }
            }
            // If the fragment has no view yet or the index is out of range, the last measured
            // height is reused, and that height starts at 0.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
