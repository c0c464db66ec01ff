/*
 * Turns single taps on a RecyclerView into position callbacks. attachToRecyclerView stores the
 * list and registers this object as its item touch listener. Every intercepted touch event is then
 * fed to a lazily built GestureDetector. A tap-up that lands on a child reports that child's
 * layout position through the ValueCallback2. Taps are only resolved after attachToRecyclerView,
 * because the child lookup goes through the stored list.
 */
package com.fentalor.stock.module.quote.market.listener

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.yx.basic.common.callback.ValueCallback2

class IndexItemClickListener(
    val context: Context,
    val listener: ValueCallback2<Int>
) : RecyclerView.OnItemTouchListener {

    var recyclerView: RecyclerView? = null
        private set
    val gestureDetector: GestureDetector by lazy(LazyThreadSafetyMode.NONE) {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // A tap on empty space between or after rows finds no child, falls back to the
                // default result, and reports nothing.
                return recyclerView?.findChildViewUnder(e.x, e.y)?.let {
                    listener.onCallback(recyclerView?.getChildLayoutPosition(it))
                    // Returning true here makes onInterceptTouchEvent claim this up event for the
                    // listener.
                    true
                } ?: super.onSingleTapUp(e)
            }
        })
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        this.recyclerView?.addOnItemTouchListener(this)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(e)
    }

    /**
     * Nothing is needed after an intercept, because the tap was already reported from the
     * detector.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }
}
