/*
 * Extends NestedScrollView to report each scroll together with whether a finger is down, and to
 * emit a scroll state of 0 for idle, 1 for dragging or 2 for settling. A DOWN event seen in
 * onInterceptTouchEvent sets touching. An UP or CANCEL seen in dispatchTouchEvent or onTouchEvent
 * clears it and starts a delayed check. Scrolls while touching report state 1; other scrolls
 * report state 2 and restart the check. A main-thread handler declares idle only once scrollY
 * stops changing between two checks with no finger down.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class ObservableScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    interface OnScrollListener {
        fun onScrolled(view: ObservableScrollView?, touching: Boolean,     // 是否触摸，true表示是用户滑动，false表示程序自动滑动或手指抬起后的惯性滑动
                       l: Int, t: Int, ol: Int, ot: Int)

        fun onScrollStateChanged(view: ObservableScrollView?,
                                 scrollState: Int    // 0 空闲，1 拖动，2 惯性滑动
        )

        companion object
    }

    private val scrollCheckDelay = 80
    private val scrollCheckMessage = 1
    private var scrollState = 0 // 缓存状态，解决重复触发滚动状态改变的问题

    private var scrollListener: OnScrollListener? = null

    private var touching = false // 触摸状态，区分程序主动滑动和用户手动触发的滑动

    /**
     * lastScrollY starts at Int.MIN_VALUE, so the first check after a reset never matches, and
     * idle comes at least two 80ms checks after the last movement. For example, a fling that stops
     * at 500 first reads 500 against an earlier 480 and is rescheduled; the next check reads 500
     * again and switches to idle.
     */
    private val handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        private var lastScrollY = Int.MIN_VALUE
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == scrollCheckMessage) {
                val scrollY = scrollY
                // 在滚动或触摸状态的时候scrollY可能一致，再判断一下touching，否则会导致IDLE状态被提前触发
                if (!touching && lastScrollY == scrollY) {
                    // Resetting the sentinel makes the next scroll sequence start fresh instead of
                    // matching a stale position.
                    lastScrollY = Int.MIN_VALUE
                    setScrollState(0)
                } else {
                    lastScrollY = scrollY
                    scheduleScrollCheck()
                }
                return true
            }
            return false
        }
    })

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the pending check stops the handler from reading scrollY or notifying the
        // listener after the view is detached.
        handler.removeMessages(scrollCheckMessage)
    }

    private fun updateTouching(ev: MotionEvent?) {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            touching = true
        }
    }

    private fun updateTouchEnd(ev: MotionEvent?) {
        if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            touching = false
            scheduleScrollCheck()
        }
    }

    private fun scheduleScrollCheck() {
        // Removing the old message first keeps at most one check pending, so each call pushes the
        // deadline a full 80ms further out.
        handler.removeMessages(scrollCheckMessage)
        handler.sendEmptyMessageDelayed(scrollCheckMessage, scrollCheckDelay.toLong())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        updateTouching(ev)
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // UP and CANCEL always pass through here, even when a child consumes them.
        val handled = super.dispatchTouchEvent(ev)
        updateTouchEnd(ev)
        return handled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        updateTouchEnd(ev)
        return super.onTouchEvent(ev)
    }

    private fun setScrollState(newState: Int) {
        // Only real transitions reach the listener; repeated scroll callbacks within the same
        // state are dropped.
        if (scrollState != newState) {
            scrollState = newState
            scrollListener?.onScrollStateChanged(this, newState)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (touching) {
            setScrollState(1)
        } else { // 没有手指触摸屏幕
            setScrollState(2)
            scheduleScrollCheck()
        }
        scrollListener?.onScrolled(this, touching, l, t, oldl, oldt)
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener?) {
        scrollListener = onScrollListener
    }

}
