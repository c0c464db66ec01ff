/*
 * Estimates how far a fling at a given velocity travels, using a spline-deceleration model. Its
 * constants are fixed once, from the screen density and the system scroll friction, when the
 * object is first used.
 */
package com.fentalor.stock.utils

import android.view.ViewConfiguration
import com.yx.basic.base.BaseApplication
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

object ScrollFlingHelper {
    private val scrollFriction: Float
    private val pixelsPerInch: Float
    private val physicalCoefficient: Float
    private val decelerationRate: Float
    private val inflexion: Float

    init {
        val context = BaseApplication.getInstance()
        // Density times 160 gives pixels per inch, so physicalCoefficient scales with the screen.
        pixelsPerInch = context.resources.displayMetrics.density * 160.0f
        physicalCoefficient = pixelsPerInch * 386.0878f * 0.84f
        scrollFriction = ViewConfiguration.getScrollFriction()
        decelerationRate = (ln(0.78) / ln(0.9)).toFloat()
        inflexion = 0.35f
    }

    private fun computeSplineTime(velocity: Double): Double {
        // decelerationRate is about 2.358, so the factor (rate - 1) / rate is positive. A velocity
        // of 0 gives time -Infinity and distance 0. A negative velocity gives NaN, which toInt
        // turns into 0.
        return (decelerationRate - 1.0) * ln(velocity / (scrollFriction * physicalCoefficient)) / decelerationRate
    }


    fun computeFlingDistance(velocity: Double): Int {
        val time = computeSplineTime(velocity)

        val distance = exp(time) * scrollFriction * physicalCoefficient

        return abs((distance / inflexion).toInt())
    }
}
