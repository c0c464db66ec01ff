/*
 * Lets the group's first child be dragged inside the group. attachDragListener installs a shared
 * touch listener whose moves update dragLeft and dragTop, clamp them to the group's bounds and
 * request a layout. onLayout then places the child from those two values. onSizeChanged sets the
 * starting position only while no drag has begun, because the listener sets dragging through
 * setDragging.
 */
package com.zaldavex.draw.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.math.max
import kotlin.math.min

class DragViewGroup(context: Context, attrs: AttributeSet?) :
    ViewGroup(
        context,
        attrs
    ) {
    private val touchListener =
        DragTouchListener()
    private val bottomMargin = 200
    private var dragging = false
    var dragLeft = 0
    var dragTop = 0

    fun attachDragListener(view: View) {
        view.setOnTouchListener(touchListener)
    }

    /**
     * Only child 0 is placed, so the group needs at least one child. dragLeft is the child's
     * horizontal centre, not its left edge.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childView = getChildAt(0)
        childView.layout(
            dragLeft - childView.measuredWidth / 2,
            dragTop,
            dragLeft + childView.measuredWidth / 2,
            dragTop + childView.measuredHeight
        )
    }

    /**
     * Uses the spec sizes whatever their mode, so the group takes the full size its parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (!dragging) {
            val childView = getChildAt(0)
            dragLeft = width / 2
            // For example, a height of 1920 and a child height of 150 give dragTop = 1920 - 150 -
            // 200 = 1570, with the child centred horizontally.
            dragTop = height - childView.measuredHeight - bottomMargin
        }
    }

    inner class DragTouchListener : OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f
        private var moved = false
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val dragView = getChildAt(0)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.x
                    lastY = event.y
                    moved = false
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Offsets are measured from the ACTION_DOWN position, because lastX and lastY
                    // are set only there.
                    val offsetX = event.x - lastX
                    val offsetY = event.y - lastY
                    // A move is ignored only when both axis offsets are zero.
                    if (offsetX == 0f && offsetY == 0f) {
                        return false
                    }
                    val targetLeft = (dragLeft + offsetX).toInt()
                    val targetTop = (dragTop + offsetY).toInt()
                    // Clamps the centre so the child stays inside the group. With a width of 1080
                    // and a child width of 200, dragLeft may range from 100 to 980, so a target of
                    // 1000 becomes 980.
                    dragLeft = max(
                        dragView.width / 2, min(
                            targetLeft,
                            width - dragView.width / 2
                        )
                    )
                    dragTop =
                        min(max(0, targetTop), height - dragView.height)
                    requestLayout()
                    setDragging(
                        this@DragViewGroup,
                        true
                    )
                    return true
                }
                else -> return false
            }
        }
    }

    companion object {
        fun setDragging(
            group: DragViewGroup,
            dragging: Boolean
        ) {
            group.dragging = dragging
        }
    }
}
