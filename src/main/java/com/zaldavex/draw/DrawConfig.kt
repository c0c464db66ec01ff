/*
 * Holds the mutable stroke settings for a drawing, and copy overwrites them field by field from
 * another config.
 */
package com.zaldavex.draw

import androidx.annotation.Keep

@Keep
class DrawConfig(
    var lineColor: Int,
    var strokeWidth: Float,
    var dashPathEffect: FloatArray? = null,
    var magnet: Boolean = false,
    var lock: Boolean = false,
    var continueDraw: Boolean = false) {
    val lineType: Int
        get() = if (dashPathEffect == null) {
            0
        } else {
            1
        }

    fun copy(config: DrawConfig) {
        lineColor = config.lineColor
        strokeWidth = config.strokeWidth
        // Only the array reference is copied, so both configs share the same dash array.
        dashPathEffect = config.dashPathEffect
        magnet = config.magnet
        lock = config.lock
        continueDraw = config.continueDraw
    }

}
