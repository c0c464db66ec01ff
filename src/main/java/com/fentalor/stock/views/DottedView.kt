/*
 * Draws a dotted or dashed line inside the padding, along the width (orientation 0) or along the
 * height. Rounded mode draws circles whose diameter is the view's cross-axis size. Otherwise it
 * draws bars dashLength long that span the whole cross axis. Colour, gap and dash length come from
 * attributes.
 */
package com.fentalor.stock.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.R

class DottedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint: Paint
    private var dashLength = 0f
    private var spacing = 0f
    private var rounded = true
    // 0 为水平方向，其他为竖直方向
    private var orientation: Int


    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DottedView, defStyleAttr, 0)
        rounded = a.getBoolean(R.styleable.DottedView_dv_b_rounded, true)
        // The default gap and dash length are raw pixel values, not dp.
        spacing = a.getDimension(R.styleable.DottedView_dv_e_spacing, 5f)
        val color = a.getColor(R.styleable.DottedView_dv_a_color, Color.parseColor("#ffeeeeee"))
        orientation = a.getInt(R.styleable.DottedView_dv_d_orientation, 0)
        dashLength = a.getDimension(R.styleable.DottedView_dv_c_dashLength, 3f)
        a.recycle()
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        var scaledSpacing = if (orientation == 0) paddingStart.toFloat() else paddingTop.toFloat()
        val scaledSize = (if (orientation == 0) width - paddingEnd else height - paddingBottom)
        // A new item is drawn while its start is before the far padding edge, so the last one may
        // run past that edge.
        while (scaledSpacing < scaledSize) {
            if (orientation == 0) {
                if (rounded) {
                    canvas.drawCircle(
                        scaledSpacing + height / 2f,
                        height / 2f, height / 2f, paint
                    )
                    // The step is one diameter plus spacing: height 4 and spacing 5 put circle
                    // centres at 2, 11 and 20 when paddingStart is 0.
                    scaledSpacing += 2 * height / 2f + spacing
                } else {
                    canvas.drawRect(
                        scaledSpacing, height.toFloat(),
                        scaledSpacing + dashLength, 0f, paint
                    )
                    // The dash step is twice dashLength plus spacing, so the blank after each dash
                    // is dashLength + spacing: dashLength 3 and spacing 5 place dashes at 0, 11
                    // and 22.
                    scaledSpacing += 2 * dashLength + spacing
                }
            } else {
                if (rounded) {
                    canvas.drawCircle(
                        width / 2f,
                        scaledSpacing + width / 2f, width / 2f, paint
                    )
                    scaledSpacing += 2 * width / 2f + spacing
                } else {
                    canvas.drawRect(
                        0f,
                        scaledSpacing, width.toFloat(),
                        scaledSpacing + dashLength, paint
                    )
                    scaledSpacing += 2 * dashLength + spacing
                }
            }
        }
    }
}
