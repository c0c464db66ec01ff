/*
 * A RadioGroup that draws a segmented-control look: a rounded border around the whole group, a
 * filled shape behind the checked child, and vertical dividers between children. updateCheckedPath
 * rebuilds the border rectangle and the checked shape from child bounds after layout, on size
 * changes, and whenever checkedIndex is set. dispatchDraw then paints the fill, the border, the
 * children and the dividers, in that order. checkedIndex follows the checked button through a
 * delegate that setOnCheckedChangeListener installs.
 */
package com.fentalor.stock.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.UIUtil

/**
 * 带边框的圆角RadioGroup
 */
class TitleRadioGroup(context: Context, attrs: AttributeSet?) :
    RadioGroup(context, attrs) {
    /**
     * Position of the checked child among direct children. Setting it rebuilds the shape from the
     * measured size and redraws; if the value is out of range, the previous path stays.
     */
    var checkedIndex = 0
        set(value) {
            field = value
            updateCheckedPath(measuredWidth, measuredHeight)
            invalidate()
        }

    var checkedColor = ResourceUtils.getColor(R.color.colorAccent)
    var borderColor = ResourceUtils.getColor(R.color.colorAccent)
    var borderWidth = UIUtil.dpToPx(1f)
    /**
     * Used both for the border's round rect and for the arcs at the outer ends of the checked
     * shape.
     */
    var cornerRadius = UIUtil.dpToPx(4f)

    /**
     * Shared by all three draw steps. Each step sets its own style and colour before drawing.
     */
    val mPaint = Paint()
    var checkedPath = Path()
    var borderRectF = RectF()

    init {
        with(mPaint) {
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeWidth = borderWidth.toFloat()
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }
    }

    /**
     * 计算边框区域以及当前选中item的路径path
     * @param width 控件宽度
     * @param height 控件高度
     */
    private fun updateCheckedPath(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            return
        }

        // Insets by half the stroke, because a stroke is centred on the rect edge and would
        // otherwise be clipped. For example, width 200, height 40 and borderWidth 2 give the rect
        // (1, 1, 199, 39).
        val halfBorderWidth = borderWidth / 2f
        borderRectF.set(halfBorderWidth, halfBorderWidth, width - halfBorderWidth, height - halfBorderWidth)

        // With one child or none, no checked shape is built, so whatever path was there before
        // remains.
        if (childCount <= 1) {
            return
        }

        if (childCount <= checkedIndex || checkedIndex < 0) {
            return
        }
        val checkedView = getChildAt(checkedIndex)

        val left = checkedView.left.toFloat()
        val top = checkedView.top.toFloat()
        val right = checkedView.right.toFloat()
        val bottom = checkedView.bottom.toFloat()

        checkedPath.reset()

        // checkedIndex is already known to be in range, so the modulo equals checkedIndex. The
        // first child gets rounded left corners, the last gets rounded right corners, and middle
        // ones get a plain rectangle.
        when (checkedIndex % childCount) {
            0 -> {
                // 当前展示第0个radioButton，左上角和左下角带radius，右侧不带radius
                checkedPath.moveTo(left + cornerRadius, top)
                // Starts at -90 (top) and sweeps -90 counter-clockwise to 180 (left), drawing the
                // top-left corner inside a square 2 × cornerRadius wide.
                checkedPath.arcTo(RectF(left, top, left + cornerRadius * 2, top + cornerRadius * 2), -90f, -90f, false)
                checkedPath.lineTo(left, bottom - cornerRadius)
                // Goes from 180 (left) to 90 (bottom), which forms the bottom-left corner.
                checkedPath.arcTo(RectF(left, bottom - cornerRadius * 2, left + cornerRadius * 2, bottom), 180f, -90f, false)
                checkedPath.lineTo(right, bottom)
                checkedPath.lineTo(right, top)
                checkedPath.close()
            }
            childCount - 1 -> {
                // 当前展示最后一个radioButton，左侧不带radius，右上角和右下角带radius
                checkedPath.moveTo(left, top)
                checkedPath.lineTo(left, bottom)
                checkedPath.lineTo(right - cornerRadius, bottom)
                // Goes from 90 (bottom) to 0 (right), which forms the bottom-right corner; the
                // next arc runs from 0 to -90 for the top-right.
                checkedPath.arcTo(RectF(right - cornerRadius * 2, bottom - cornerRadius * 2, right, bottom), 90f, -90f, false)
                checkedPath.lineTo(right, top + cornerRadius)
                checkedPath.arcTo(RectF(right - cornerRadius * 2, top, right, top + cornerRadius * 2), 0f, -90f, false)
                checkedPath.close()
            }
            else -> {
                // 当前展示其余种情况，不带radius
                checkedPath.moveTo(left, top)
                checkedPath.lineTo(left, bottom)
                checkedPath.lineTo(right, bottom)
                checkedPath.lineTo(right, top)
                checkedPath.close()
            }
        }
    }

    private fun drawBorder(canvas: Canvas?) {
        canvas ?: return
        mPaint.style = Paint.Style.STROKE
        mPaint.color = borderColor
        // The same cornerRadius as the checked shape's arcs, so the fill's ends follow the border.
        canvas.drawRoundRect(borderRectF, cornerRadius.toFloat(), cornerRadius.toFloat(), mPaint)
    }

    private fun drawChecked(canvas: Canvas?) {
        canvas ?: return
        mPaint.style = Paint.Style.FILL
        mPaint.color = checkedColor
        canvas.drawPath(checkedPath, mPaint)
    }

    /**
     * 绘制 radioButton 分隔符
     */
    private fun drawDividers(canvas: Canvas?) {
        canvas ?: return
        mPaint.style = Paint.Style.STROKE
        mPaint.color = borderColor

        // With two or fewer children, the only boundary borders the checked item, so no divider is
        // drawn.
        if (childCount <= 2) {
            return
        }

        for (i in 0 until childCount) {
            // Draws at child i's right edge only if i is at least two before the checked child, or
            // is after it and not last, so no line touches the checked child's sides. For example,
            // with 4 children and checkedIndex 1, i=0 gives 1 (not > 1) and i=3 is last, so only
            // the line after child 2 is drawn.
            if (checkedIndex - i > 1 || (i > checkedIndex && i < childCount - 1)) {
                val childView = getChildAt(i)
                if (childView.visibility == View.VISIBLE) {
                    // Inset by borderWidth at top and bottom, so the line stops at the border.
                    canvas.drawLine(
                        childView.right.toFloat(), borderWidth.toFloat(),
                        childView.right.toFloat(), canvas.height - borderWidth.toFloat(),
                        mPaint
                    )
                }
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The fill is painted first so the border and the child content sit on top of it, and the
        // dividers go last, over the children.
        drawChecked(canvas)
        drawBorder(canvas)
        super.dispatchDraw(canvas)
        drawDividers(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Child bounds are final only after super.onLayout, so the checked shape is rebuilt from
        // them here.
        updateCheckedPath(measuredWidth, measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Updates the border rect as soon as the size is known; the checked shape is rebuilt again
        // in onLayout once the children are placed.
        updateCheckedPath(w, h)
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        val delegateListener = OnCheckedChangeListener { group, checkedId ->
            checkedIndex = indexOfChild(findViewById(checkedId))
            // checkedIndex is updated first, so the caller's listener already sees the new index.
            listener?.onCheckedChanged(group, checkedId)
        }
        super.setOnCheckedChangeListener(delegateListener)
    }

}
