/*
 * Draws a gradient bar pinned to the right edge whose length is a fraction of the view's width;
 * setRate computes the bounds and onDraw paints them.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

class IntradayRateView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    private val durationMs = 300L

    /**
     * 进度条的画笔参数
     */
    private var barGradient =
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(ResourceUtils.getColor(R.color.guess_green_dark), ResourceUtils.getColor(R.color.guess_green_light)))


    /**
     * Uses the current width and height, e.g. rate 0.25 on a 400px view spans x 300 to 400; a
     * radius of half the height rounds the ends.
     */
    private fun setRate(rate: Float) {
        barGradient.setBounds(
            (width * (1f - rate)).toInt(), 0, width, height,
        )
        barGradient.cornerRadius = height/2f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        barGradient.draw(canvas)
    }


}
