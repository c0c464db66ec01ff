/*
 * Fills one circle at the centre of the view. Its colour and radius come from the CircleView
 * styled attributes read in init, with blue and 12 dp used when they are absent.
 */
package com.zaldavex.draw.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zaldavex.draw.DensityUtils

class CircleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var color = Color.BLUE
    private var radius = DensityUtils.dpToPx(12f).toInt()


    init {
        paint.style = Paint.Style.FILL
        val array =
            context.obtainStyledAttributes(attrs, com.zaldavex.draw.R.styleable.CircleView)
        this.color = array.getColor(com.zaldavex.draw.R.styleable.CircleView_circle_color, color)
        this.radius = array.getDimensionPixelSize(com.zaldavex.draw.R.styleable.CircleView_circle_radius, radius)
        array.recycle()
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The centre is half the current width and height, but the radius does not depend on the
        // view's size.
        canvas.drawCircle(width / 2f, height / 2f, radius.toFloat(), paint)
    }
}
