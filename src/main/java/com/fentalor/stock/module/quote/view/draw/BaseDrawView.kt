/*
 * Chart view base that owns a DrawingView layer and serves as its DrawController, since
 * initDrawingView hands the layer this view. Controller calls route shape saving, deleting and
 * loading to the DrawDataManager singleton, and status changes and tips to one optional
 * OnDrawStatusChangeListener. The open setters forward display rect, style, kline type, stock key
 * and enable flag straight to the layer.
 */
package com.fentalor.stock.module.quote.view.draw

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.view.drawLine.db.DrawDataManager
import com.fentalor.stock.utils.ResourceUtils
import com.zaldavex.draw.DrawConfig
import com.zaldavex.draw.DrawController
import com.zaldavex.draw.DrawState
import com.zaldavex.draw.InputCallback
import com.zaldavex.draw.OnDrawStatusChangeListener
import com.zaldavex.draw.shape.Shape
import com.zaldavex.draw.views.DrawingView

abstract class BaseDrawView constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int
) : View(context, attrs, defStyle), DrawController {
    /**
     * Set only by initDrawingView; any method that reads it earlier, including dispatchTouchEvent
     * on the first touch, throws UninitializedPropertyAccessException.
     */
    lateinit var drawingView: DrawingView
    private var inputTextDialog: DrawInputTextDialog? = null
    /**
     * Flag for subclasses, reached only through isDrawn and setDrawn.
     */
    private var drawn = false
    private var drawStatusListener: OnDrawStatusChangeListener? = null


    override fun addShape(shape: Shape?) {
        DrawDataManager.getInstance().save(shape)
    }

    override fun applyState(drawStatus: DrawState, shape: Shape?) {
        // With no listener registered, the state change is dropped.
        if (drawStatusListener != null) {
            drawStatusListener!!.onStatusChanged(drawStatus, shape)
        }
    }

    /**
     * Stored shapes are looked up by code, market and klineType together.
     */
    override fun loadShapes(code: String, market: String, klineType: Int): List<Shape> {
        return DrawDataManager.getInstance().loadShapes(code, market, klineType)
    }

    override fun removeShape(shape: Shape?) {
        DrawDataManager.getInstance().delete(shape)
    }

    override fun refresh() {
        // Passes the listener the drawing_line_tip string; with no listener this does nothing.
        drawStatusListener?.onMessage(
            ResourceUtils.getString(R.string.drawing_line_tip)
        )
    }

    override fun saveDrawings(code: String, market: String, klineType: Int) {
        DrawDataManager.getInstance().deleteShapes(code, market, klineType)
    }

    override fun showInputDialog(callBack: InputCallback, s: String?) {
        // The dialog is built once, with the callback from that first call; later calls reuse it
        // and only change the text shown.
        if (inputTextDialog == null) inputTextDialog = DrawInputTextDialog(context, callBack)
        inputTextDialog?.showWithText(s)
    }

    open fun clearDrawings() {
        drawingView.clearShapes()
    }

    /**
     * 撤销
     */
    open fun undoDrawing() {
        drawingView.deleteSelected()
    }

    /**
     * 刷新
     */
    open fun refreshDrawing() {
        drawingView.discardActive()
    }

    /**
     * The drawing layer takes the touches first: it draws and edits shapes while drawing is
     * enabled, and the chart is redrawn with them. Other touches go on to the chart.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // handleSelect runs only when onTouchEvent did not consume the event; if either one
        // consumes it, the chart is redrawn and its own touch handling is skipped.
        if (drawingView.onTouchEvent(event) || drawingView.handleSelect(event)) {
            invalidate()
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    fun initDrawingView() {
        drawingView = DrawingView(context, this)
    }

    protected fun isDrawn(): Boolean {
        return drawn
    }

    open fun finishDrawing() {
        drawingView.onTextEditRequested()
    }

    open fun updateDrawingRect(rect: Rect) {
        drawingView.setDisplayRect(rect)
    }

    open fun setDrawConfig(drawConfig: DrawConfig) {
        drawingView.setDrawConfig(drawConfig)
    }

    open fun setDrawConfigAt(shapeType: Int, drawConfig: DrawConfig) {
        drawingView.setShapeType(shapeType, drawConfig)
    }

    open fun setDrawPage(klineType: Int) {
        drawingView.setKlineType(klineType)
    }

    /**
     * 需要根据代码与市场
     */
    open fun setDrawEnableForStock(code: String, market: String, enable: Boolean) {
        drawingView.setCodeAndMarket(code, market, enable)
    }

    open fun setDrawEnable(enable: Boolean) {
        drawingView.setDrawEnable(enable)
    }

    protected fun setDrawn(isDrawn: Boolean) {
        drawn = isDrawn
    }

    open fun setOnDrawStatusChangeListener(drawStatusListener: OnDrawStatusChangeListener?) {
        this.drawStatusListener = drawStatusListener
    }
}
