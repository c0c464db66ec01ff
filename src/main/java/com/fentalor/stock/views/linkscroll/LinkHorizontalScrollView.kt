/*
 * Horizontal scroll view that reports its scroll offset and its touch start and end to a
 * ScrollCallback, which lets several such views in a list move together. From layout attributes it
 * reads a mode and a link key. When the mode is set, it jumps to its end the first time the
 * content is wider than the view, and records that in shared preferences under the key. It can
 * also post one delayed fling, and it can abort a running fling through the parent class's
 * scroller, which it reads by reflection.
 */
package com.fentalor.stock.views.linkscroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.OverScroller
import com.fentalor.stock.R
import com.fentalor.stock.utils.ScrollFlingHelper
import com.yx.basic.util.SharedPrefsHolder
import com.yx.basic.utils.log.AppLog

class LinkHorizontalScrollView : HorizontalScrollView {

    private val initialScrollMode: Int
    private val linkKey: String?

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        isHorizontalFadingEdgeEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        findScrollerField()
        val array = context.obtainStyledAttributes(attrs, R.styleable.LinkHorizontalScrollView)
        // Zero means onLayout never jumps to the end; any other value enables the jump.
        initialScrollMode = array.getInt(R.styleable.LinkHorizontalScrollView_lhsv_b_initialScrollMode, 0)
        linkKey = array.getString(R.styleable.LinkHorizontalScrollView_lhsv_a_linkKey)
        array.recycle()
    }

    private fun hasInitialScroll(): Boolean {
        // Without a link key the jump is never recorded, so it repeats on every layout that meets
        // the other conditions.
        val key = linkKey ?: return false
        return SharedPrefsHolder.getSharedPrefs().getBoolean("LinkHorizontalScrollView_$key")
    }

    private var scroller: OverScroller? = null

    // Reads the private scroller of HorizontalScrollView so a running fling can be aborted
    private fun findScrollerField() {
        try {
            HorizontalScrollView::class.java.getDeclaredField("mScroller").apply {
                isAccessible = true
                scroller = get(this@LinkHorizontalScrollView) as? OverScroller
            }
        } catch (e: Throwable) {
            AppLog.exception("LinkHorizontalScrollView", e)
        }
    }

    private fun markInitialScroll() {
        val key = linkKey ?: return
        SharedPrefsHolder.getSharedPrefs().putBoolean("LinkHorizontalScrollView_$key", true)
    }

    /**
     * Scrollable width is the child plus padding minus the view width: a 1200 px child with no
     * padding in a 400 px view gives 800. Without a child it is 0.
     */
    private fun getScrollRange() = getChildAt(0)?.let {
        paddingLeft + it.width + paddingRight - width
    } ?: 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val range = getScrollRange()
        // Scrolls to the end only once per link key
        if(initialScrollMode != 0 && range > 0 && !hasInitialScroll()) {
            scrollTo(getScrollRange(), 0)
            markInitialScroll()
        }
    }

    private var flingScheduled = false

    fun scheduleFling() {
        // The flag is set and never cleared, so each view posts at most one fling, 500 ms after
        // the first call.
        if(flingScheduled) return
        postDelayed({
            fling(-ScrollFlingHelper.computeFlingDistance(scrollX.toDouble()))
        }, 500)
        flingScheduled = true
    }

    fun stopFling() {
        // Does nothing when reflection failed and scroller is null.
        scroller?.abortAnimation()
    }

    private var scrollCallback: ScrollCallback? = null
    fun getCallback() = scrollCallback

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollCallback?.onScroll(this, l)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The callback fires after the parent has handled the event, and apply keeps the parent's
        // return value.
        return super.onTouchEvent(ev).apply {
            when(ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    scrollCallback?.onChildScrollStart(this@LinkHorizontalScrollView)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    scrollCallback?.onScrollEnd()
                }
            }
        }
    }

    fun setScrollCallBack(callback: ScrollCallback) {
        scrollCallback = callback
    }

    fun setCallback(callback: ScrollCallback?) {
        scrollCallback = callback
    }
}
