/*
 * A FrameLayout that recognises directional flings over itself and its children and reports them
 * to slideListener as left, right, up or down swipes. Every event first reaches the
 * GestureDetector through onInterceptTouchEvent. When a fling is recognised, interception returns
 * true, so the child's gesture is cancelled. If no child takes the down, onTouchEvent keeps
 * feeding the detector the rest of the stream.
 */
package com.fentalor.stock.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class SlideContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    // 滑动距离超过这个值时，才会回调 SlideListener
    private val touchSlop: Int
    /**
     * The system's scaled minimum fling speed, in pixels per second, compared against the absolute
     * fling velocity.
     */
    private val minFlingVelocity: Int

    interface SlideListener {
        fun onSwipeLeft()
        fun onSwipeUp()
        fun onSwipeDown()
        fun onSwipeRight()
    }

    init {
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
        minFlingVelocity = vc.scaledMinimumFlingVelocity
    }

    /**
     * Built without locking on first use, which assumes touch events arrive on a single thread.
     */
    private val gestureListener: GestureDetector.OnGestureListener by lazy(LazyThreadSafetyMode.NONE) {
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float,
            ): Boolean {
                val touchSlop = this@SlideContainer.touchSlop.toFloat()
                val minFlingVelocity = this@SlideContainer.minFlingVelocity
                // Without a start event the distance can't be measured, so the fling is reported
                // as unhandled.
                val e1X = e1?.x ?: return false
                val e2X = e2.x
                val e1Y = e1.y
                val e2Y = e2.y
                // Horizontal tests come first, so a diagonal fling passing both a horizontal and a
                // vertical test reports left or right. For example, with touchSlop 16, moving from
                // x=200 to x=150 (50 > 16) with a velocityX magnitude above the minimum gives
                // onSwipeLeft.
                when {
                    e1X - e2X > touchSlop && abs(velocityX) > minFlingVelocity -> {
                        slideListener?.onSwipeLeft()
                        return true
                    }
                    e2X - e1X > touchSlop && abs(velocityX) > minFlingVelocity -> {
                        slideListener?.onSwipeRight()
                        return true
                    }
                    e1Y - e2Y > touchSlop && abs(velocityY) > minFlingVelocity -> {
                        slideListener?.onSwipeUp()
                        return true
                    }
                    e2Y - e1Y > touchSlop && abs(velocityY) > minFlingVelocity -> {
                        slideListener?.onSwipeDown()
                        return true
                    }
                }
                // A fling that is too short or too slow leaves the event to the children.
                return false
            }
        }
    }

    private val gestureDetector: GestureDetector by lazy(LazyThreadSafetyMode.NONE) {
        GestureDetector(context, gestureListener)
    }

    var slideListener: SlideListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(ev)
    }

    /**
     * Receives the stream when no child takes the down event. The down was already passed to the
     * detector in onInterceptTouchEvent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_DOWN) gestureDetector.onTouchEvent(event)
        // Returning true keeps this view as the target for the rest of the gesture.
        return true
    }
}
