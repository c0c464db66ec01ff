package com.zaldavex.draw

import androidx.annotation.Keep

/**
 * A point of a drawn shape: its screen position and the chart time and price it stands for.
 * offsetRatio is the offset from the time's slot centre in slot widths; moveX/moveY hold the
 * unsnapped position of a point being dragged (-1 when not dragged).
 */
@Keep
class DrawPoint(var x: Float, var y: Float) {
    var time: Long = 0
    var price: Double = 0.0
    var offsetRatio: Double = 0.0
    var moveX: Float = -1f
    var moveY: Float = -1f
}
