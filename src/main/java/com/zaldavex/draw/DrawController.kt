/*
 * Defines what a drawing surface offers: adding, removing and painting shapes, and switching a
 * shape's DrawState. It also covers hit-testing and magnet-snapping of points, text entry through
 * an InputCallback, and saving and loading shapes per symbol, period and index.
 */
package com.zaldavex.draw

import android.graphics.Canvas
import com.zaldavex.draw.shape.Shape

interface DrawController {

    fun removeShape(shape: Shape?)

    fun addShape(shape: Shape?)

    fun applyState(state: DrawState, shape: Shape?)

    fun drawShapes(canvas: Canvas)

    fun findPoint(point: DrawPoint, handleAll: Boolean): DrawPoint

    fun findMagnetPoint(point: DrawPoint, findMagnet: Boolean): DrawPoint

    fun moveDrawPoint(point: DrawPoint, x: Float, y: Float, magnet: Boolean): DrawPoint

    fun refresh()

    fun showInputDialog(callback: InputCallback, text: String?)

    /**
     * Saved shapes are keyed by symbol, period and index, and loadShapes takes the same three
     * keys.
     */
    fun saveDrawings(symbol: String, period: String, index: Int)

    fun loadShapes(symbol: String, period: String, index: Int): List<Shape>

    fun onOutsideTouch()
}
