package com.zaldavex.draw

import android.graphics.Canvas
import com.zaldavex.draw.shape.Shape

/**
 * Operations on the drawn shapes: editing, state changes, point lookup, input dialogs and saving.
 */
interface DrawController {

    fun remove(shape: Shape)

    fun add(shape: Shape)

    fun applyState(state: DrawState, shape: Shape?)

    fun onDraw(canvas: Canvas)

    fun findOperationPoint(point: DrawPoint, handleAll: Boolean): DrawPoint?

    fun findMagnetPoint(point: DrawPoint, findMagnet: Boolean): DrawPoint?

    fun moveDrawPoint(point: DrawPoint, x: Float, y: Float, magnet: Boolean): DrawPoint?

    fun refreshCanvas()

    fun showInputDialog(callback: InputCallback, text: String?)

    /**
     * Saved shapes are keyed by symbol, period and index, and readDrawShapes takes the same three
     * keys.
     */
    fun saveDrawShapes(symbol: String, period: String, index: Int)

    fun readDrawShapes(symbol: String, period: String, index: Int): List<Shape>

    fun clearDrawShapes()
}
