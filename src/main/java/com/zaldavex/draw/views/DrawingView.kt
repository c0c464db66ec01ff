/*
 * A custom Android View that lets the user place, select, drag and delete chart annotation shapes
 * inside a display rectangle, handing storage, coordinate conversion and rendering to a
 * DrawController. Touches go from onTouchEvent into handleTouch, whose behaviour depends on
 * drawMode: in Selected mode each tap adds a point to the last shape through addPoint2, and in
 * Idle mode a drag moves one control point or the whole active shape. handleSelect picks a
 * finished shape when nothing is active. The shapes list and currentShape are shared by all these
 * paths. Shapes are loaded on an IO coroutine when code, market or kline type change, and
 * drawShapes or drawShapesCached remap stored points through convertXY before drawing, with
 * pointsMapped and the last* fields deciding when that remap repeats.
 */
package com.zaldavex.draw.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.zaldavex.draw.DrawConfig
import com.zaldavex.draw.DrawController
import com.zaldavex.draw.DrawManager
import com.zaldavex.draw.DrawPoint
import com.zaldavex.draw.DrawState
import com.zaldavex.draw.DrawUtils
import com.zaldavex.draw.InputCallback
import com.zaldavex.draw.OverlayHelper
import com.zaldavex.draw.shape.CustomShape
import com.zaldavex.draw.shape.FreeformShape
import com.zaldavex.draw.shape.ParallelogramShape
import com.zaldavex.draw.shape.PolylineShape
import com.zaldavex.draw.shape.RectangleShape
import com.zaldavex.draw.shape.Shape
import com.zaldavex.draw.shape.TextShape
import com.zaldavex.draw.shape.arrow.ArrowShape
import com.zaldavex.draw.shape.arrow.DownArrowShape
import com.zaldavex.draw.shape.arrow.UpArrowShape
import com.zaldavex.draw.shape.line.EquidistantLines
import com.zaldavex.draw.shape.line.HorizontalLine
import com.zaldavex.draw.shape.line.InfiniteLine
import com.zaldavex.draw.shape.line.LineSegment
import com.zaldavex.draw.shape.line.ParallelChannel
import com.zaldavex.draw.shape.line.ParallelChannel2
import com.zaldavex.draw.shape.line.Ray
import com.zaldavex.draw.shape.line.TwoPointBand
import com.zaldavex.draw.shape.line.VerticalLine
import com.zaldavex.draw.shape.polyline.PolylineShape4
import com.zaldavex.draw.shape.polyline.PolylineShape6
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.util.ArrayList
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Implements InputCallback so that the text dialog opened by notifyTextChanged, which receives
 * this view, reports its result back through onConfirm or cancel.
 */
class DrawingView(
    context: Context,
    private val mCallback: DrawController
) : View(context), InputCallback {
    //当前形态的索引
    private var shapeType: Int = 1
    /**
     * While in Selected mode the last element is the shape still being built; addPoint2,
     * setShapeType and discardActive all rely on that position.
     */
    private var shapes = mutableListOf<Shape>()
    private var currentShape: Shape? = null
    /**
     * Selected is what isDrawing reports (points are being placed), Idle is what isSelecting
     * reports (a finished shape is active for editing), and Creating is what isIdle reports
     * (nothing active). Starts in Creating.
     */
    private var drawMode: DrawState = DrawState.Creating
    private val drawSettings = DrawManager.getInstance().config
    /**
     * The view's working style; createShape gives every new shape its own copy, so later
     * setDrawConfig calls only reach currentShape.
     */
    private var drawConfig = DrawConfig(drawSettings.accentColor, drawSettings.stockWidth)

    /**
     * "-1" marks that no instrument is set yet; setKlineType skips loading while it remains.
     */
    private var code: String = "-1"
    private var market: String = "HK"
    private var klineType = -1

    //控制是否可以绘制
    private var drawEnabled = false
    /**
     * Updated in place by setDisplayRect; touches outside it count as outside touches and all
     * drawing is clipped to it.
     */
    private var displayRect = Rect()
    /**
     * Position of the previous DOWN or MOVE; each MOVE computes its delta from these and then
     * overwrites them.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Returned by handleTouch when no branch returns earlier; set on DOWN and cleared on an
     * unconsumed UP, so a gesture keeps reporting handled until it ends.
     */
    private var handled = false
    private var forceReload: Boolean = false
    /**
     * False after resetState; drawShapes remaps each shape's points only while this is false and
     * sets it after one pass.
     */
    private var pointsMapped: Boolean = false
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var updateJob: Job? = null

    /**
     * Viewport parameters seen by the last drawShapesCached call; -1 values make the next call
     * remap all points.
     */
    private var lastScale = -1;
    private var lastOffset = -1;
    private var lastValue = -1f;
    private var lastTopValue = -1f;
    private var lastIndex = -1;

    private fun fetchShapes(code: String, market: String, klineType: Int): List<Shape> {
        return mCallback.loadShapes(code, market, klineType)
    }

    /**
     * Forces the next drawShapes or drawShapesCached call to remap every point; called whenever
     * the display rect, instrument or kline type change and after a reload.
     */
    private fun resetState() {
        lastScale = -1;
        lastOffset = -1;
        lastValue = -1f;
        lastTopValue = -1f;
        lastIndex = -1;
        pointsMapped = false
    }

    /**
     * Passes the current text, or null when no shape is active; the answer comes back through
     * onConfirm or cancel.
     */
    private fun notifyTextChanged() {
        mCallback.showInputDialog(this, currentShape?.drawText)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleTouch(event: MotionEvent): Boolean {
        if (!drawEnabled) return false
        val y = event.y
        val eventX = event.x
        var handle = DrawUtils.isPointInRect(displayRect, eventX, y);
        if (!isDrawing() && !isSelecting() || handle) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    Log.d("DrawingView", "onTouchEvent: down")
                    lastX = eventX
                    lastY = y
                    // A control point is tested before the shape path, so it wins when both match;
                    // hitTestPoint stores the hit point as curPoint for later MOVEs. Missing both
                    // deactivates and saves the shape and returns to Creating, yet the gesture is
                    // still marked handled.
                    if (isSelecting()) {
                        if (hitTestPoint(eventX, y, currentShape)) {
                            handled = true
                            return true
                        }
                        val shape: Shape? = hitTestShape(currentShape, eventX, y)
                        if (shape != null) {
                            handled = true
                            return true
                        } else {
                            setMode(DrawState.Creating)
                            currentShape?.isActive = false
                            saveShape(currentShape)
                        }
                        handled = true
                    }
                    if (isDrawing()) {
                        handled = true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // A tap adds a point; once the shape is complete, with continueDraw it is
                    // saved and a fresh shape of the same type appended so Selected mode
                    // continues, otherwise the shape becomes active in Idle mode for editing. A
                    // text shape then opens the input dialog.
                    if (isDrawing() && inDisplayRect(eventX, y)) {
                        addPoint2(eventX, y)
                        if (shapes.last().isDrawDone()) {
                            if (drawConfig.continueDraw) {
                                saveShape(shapes.last())
                                shapes.add(createShape(shapeType))
                                currentShape = shapes.last()
                                setMode(DrawState.Selected)
                            } else {
                                shapes.last().isActive = true
                                currentShape = shapes.last()
                                setMode(DrawState.Idle)
                            }
                        }
                        mCallback.applyState(drawMode, currentShape)
                        if (currentShape != null && currentShape!!.drawType == 5) {
                            notifyTextChanged()
                        }
                        return true
                    }
                    // Any other UP hides the magnifier and clears curPoint after syncing it, so
                    // the next drag moves the whole shape unless DOWN hits a point again.
                    OverlayHelper.hide(null)
                    currentShape?.syncCurPoint()
                    currentShape?.curPoint = null
                    if (isDrawing() || isSelecting()) return true
                    handled = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Dragging only acts in Idle mode; a locked shape or a zero delta is consumed
                    // without change. Example: lastX 100 and event x 112 give dx 12.
                    if (isSelecting()) {
                        if (currentShape == null || currentShape!!.drawConfig.lock) {
                            return true
                        }
                        val eventY = event.y
                        val eventX = event.x
                        val dx = eventX - lastX
                        val dy = eventY - lastY
                        if (dx == 0f && dy == 0f) {
                            return true
                        }
                        // 拖动单个控制点时，放大镜跟随该点移动后的位置
                        var overlayX = eventX
                        var overlayY = eventY
                        // A single control point's delta is first constrained against displayRect,
                        // then handed to the controller's moveDrawPoint with the shape's magnet
                        // flag; the magnifier follows the returned point. Without a curPoint every
                        // point is shifted by the delta and passed to convertValue with attraction
                        // off.
                        if (currentShape?.curPoint != null) {
                            currentShape?.let { shape: Shape ->
                                shape.curPoint?.let { dp: DrawPoint ->
                                    val constrainedPoint = DrawUtils.constrainPoint(
                                        dx,
                                        dy,
                                        dp,
                                        displayRect
                                    )
                                    val moved = convertMove(
                                        dp,
                                        constrainedPoint.x,
                                        constrainedPoint.y,
                                        currentShape != null && currentShape!!.drawConfig.magnet
                                    )
                                    overlayX = moved.x
                                    overlayY = moved.y
                                    currentShape?.movePoint(moved)
                                }
                            }
                        } else {
                            currentShape?.let { shape: Shape ->
                                shape.points.forEach { p ->
                                    p.x = p.x + dx
                                    p.y = p.y + dy
                                    convertValue(p, false)
                                }
                            }
                        }
                        lastX = eventX
                        lastY = eventY
                        DrawUtils.logIfDebug(
                            "DrawingView",
                            "onTouchEvent:move  start croppedBitmap lastX= $lastX  lastY$lastY"
                        )
                        // Crops the magnifier image from the parent view at the overlay position;
                        // onDraw paints it later through drawOverlay.
                        val parent = parent
                        if (parent is View) {
                            OverlayHelper.cropBitmap(parent, overlayX, overlayY)
                        }
                        DrawUtils.logIfDebug(
                            "DrawingView",
                            "onTouchEvent:move  end croppedBitmap  = eventX " +
                                    "${event.x}  eventY ${event.y}"
                        )
                        return true
                    }
                }
            }
        } else {
            OverlayHelper.hide(null)
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                mCallback.onOutsideTouch()
            }
            return true
        }
        return handled
    }

    /**
     * Cancelling the previous job keeps only the latest request's shapes: the fetch runs on IO,
     * and ensureActive on Main drops the result if a newer call cancelled this one in between.
     */
    private fun updateData() {
        updateJob?.cancel()
        updateJob = coroutineScope.async {
            val fetch = fetchShapes(code, market, klineType)
            withContext(Dispatchers.Main) {
                ensureActive()
                shapes.clear()
                shapes.addAll(fetch)
                resetState()
            }
        }
    }

    private fun setMode(newMode: DrawState) {
        drawMode = newMode
        mCallback.applyState(drawMode, currentShape)
    }

    /**
     * Starts a new shape when the list is empty or the last shape is complete; every point goes
     * through convertValue with the working style's magnet flag before being stored.
     */
    private fun addPoint2(x: Float, y: Float) {
        if (shapes.size == 0 || shapes.last().isDrawDone()) {
            val shape = createShape(shapeType)
            shape.addPoint(convertValue(DrawPoint(x, y), drawConfig.magnet))
            shapes.add(shape)
        } else shapes.last().addPoint(convertValue(DrawPoint(x, y), drawConfig.magnet))
    }

    /**
     * Returns the first shape in list order that is complete, contains the point and was fully
     * inside the display rect at its last mapping.
     */
    private fun findShapeAt(x: Float, y: Float): Shape? {
        for (shape in shapes) {
            val hit = hitTestShape(shape, x, y)
            if (hit != null && hit.inRect) {
                return hit
            }
        }
        return null
    }

    private fun hitTestShape(shape: Shape?, x: Float, y: Float): Shape? {
        if (shape == null) return null
        if (shape.isDrawDone() && shape.checkInPath(x, y)) {
            return shape
        }
        return null
    }

    /**
     * Returns true for the first point closer than the touch radius and, as a side effect, makes
     * it the shape's curPoint.
     */
    private fun hitTestPoint(x: Float, y: Float, activeShape: Shape?): Boolean {
        if (activeShape == null) return false
        val count = activeShape.points.size
        for (i in 0 until count) {
            val p = activeShape.points[i]
            if (isWithinRadius(x, y, p.x, p.y)) {
                activeShape.curPoint = p
                return true
            }
        }
        return false
    }


    /**
     * 坐标是否在指定的绘制区域内
     */
    private fun inDisplayRect(x: Float, y: Float): Boolean {
        val eventX = x.toInt()
        val eventY = y.toInt()
        val rect = displayRect
        return eventX >= rect.left && eventX <= rect.right && eventY >= rect.top && eventY <= rect.bottom
    }


    //创建具体对应的形态
    private fun createShape(shape: Int): Shape {
        val shape: Shape = when (shape) {
            2 -> TwoPointBand()
            3 -> VerticalLine()
            4 -> ParallelChannel2()
            5 -> TextShape()
            6 -> PolylineShape()
            7 -> RectangleShape()
            8 -> ParallelogramShape()
            9 -> CustomShape()
            10 -> FreeformShape()
            11 -> ArrowShape()
            12 -> Ray()
            13 -> InfiniteLine()
            14 -> HorizontalLine()
            15 -> EquidistantLines()
            16 -> ParallelChannel()
            17 -> PolylineShape4()
            18 -> PolylineShape6()
            19 -> DownArrowShape()
            20 -> UpArrowShape()
            else -> LineSegment()
        }
        shape.drawConfig = copyOfDrawConfig()
        shape.code = code
        shape.market = market
        shape.kLineType = klineType
        shape.isAdd = true
        return shape
    }

    /**
     * This and the two wrappers below log any controller exception and return the original point,
     * so touch handling and drawing keep going.
     */
    private fun convertMove(point: DrawPoint, offsetX: Float, offsetY: Float, attract: Boolean) =
        try {
            mCallback.moveDrawPoint(point, offsetX, offsetY, attract)
        } catch (e: Exception) {
            DrawUtils.logIfDebug("DrawingView", "dataConvertMove  $e".toString())
            point
        }

    private fun convertValue(point: DrawPoint, attract: Boolean) = try {
        mCallback.findPoint(point, attract)
    } catch (e: Exception) {
        DrawUtils.logIfDebug("DrawingView", "dataConvertValue $e".toString())
        point
    }

    private fun convertXY(point: DrawPoint, attract: Boolean) = try {
        mCallback.findMagnetPoint(point, attract)
    } catch (e: Exception) {
        DrawUtils.logIfDebug("DrawingView", "dataConvertXY $e".toString())
        point
    }

    private fun onShapeDeleted(shape: Shape) {
        mCallback.removeShape(shape)
    }

    private fun drawOverlay(canvas: Canvas) {
        val parent2 = this.parent
        if (parent2 is View) {
            OverlayHelper.drawCroppedBitmap(canvas, parent2)
        }
    }

    /**
     * Strict Euclidean test against half of shadowWidth. Example: a point at (100,100) and a touch
     * at (103,104) are 5 apart, inside a radius of 20 when shadowWidth is 40.
     */
    private fun isWithinRadius(x: Float, y: Float, cx: Float, cy: Float): Boolean {
        val r = drawSettings.shadowWidth / 2
        val d: Double = sqrt(
            (x - cx).toDouble().pow(2.0) + (y - cy).toDouble().pow(2.0)
        )
        return d < r
    }

    /**
     * postInvalidate schedules a redraw from any thread; the controller is then asked to refresh
     * too.
     */
    private fun refresh() {
        postInvalidate()
        mCallback.refresh()
    }

    /**
     * True when any of the five viewport values differs from the last drawShapesCached call.
     */
    private fun needsRedraw(
        currentIndex: Int,
        currentScale: Int,
        currentOffset: Int,
        currentValue: Float,
        currentTopValue: Float
    ): Boolean {
        return lastScale != currentScale
                || lastOffset != currentOffset
                || lastValue != currentValue
                || lastTopValue != currentTopValue
                || lastIndex != currentIndex
    }

    //返回当前是否在绘图
    fun isDrawing(): Boolean {
        return drawMode == DrawState.Selected
    }

    fun hasShapes(): Boolean {
        return shapes.isNotEmpty()
    }

    //返回当前是否空闲
    fun isIdle(): Boolean {
        return drawMode == DrawState.Creating
    }

    /**
     * Acts only on an UP inside the rect while nothing is active; a hit becomes the active shape
     * in Idle mode. Returning false leaves the event to the caller.
     */
    fun handleSelect(event: MotionEvent): Boolean {
        if (!drawEnabled) return false
        if (event.actionMasked == MotionEvent.ACTION_UP &&
            isIdle() && inDisplayRect(event.x, event.y)
        ) {
            val hitShape = findShapeAt(event.x, event.y)
            if (hitShape != null) {
                this.currentShape = hitShape
                hitShape.isActive = true
                setMode(DrawState.Idle)
                refresh()
                return true
            }
        }
        return false
    }

    //通知显示文字的Dialog
    fun onTextEditRequested() {
        notifyTextChanged()
    }

    fun saveShape(shape: Shape?) {
        mCallback.addShape(shape)
    }

    /**
     * Copies the bounds into the existing Rect instead of keeping the caller's object, then
     * invalidates the point mapping.
     */
    fun setDisplayRect(rect: Rect) {
        displayRect.left = rect.left
        displayRect.top = rect.top
        displayRect.right = rect.right
        displayRect.bottom = rect.bottom
        resetState()
        DrawUtils.logIfDebug(
            "DrawingView",
            "updateDisplayRect left = " + displayRect.left + " right = " + displayRect.right + " top= " + displayRect.top + " bottom= " + displayRect.bottom
        )
    }

    /** A shape's own copy of the toolbar's style, which later changes of the toolbar leave as it is. */
    private fun copyOfDrawConfig() = DrawConfig(drawSettings.accentColor, drawSettings.stockWidth).also { it.copy(drawConfig) }

    /**
     * The active shape gets a fresh copy of the new style; no redraw is requested while nothing is
     * active.
     */
    fun setDrawConfig(drawConfig: DrawConfig) {
        this.drawConfig.copy(drawConfig)
        currentShape?.drawConfig = copyOfDrawConfig()
        if (drawMode != DrawState.Creating) {
            refresh()
        }
    }

    /**
     * The style is always copied; picking the same type while placing points changes nothing else.
     * Otherwise the pending shape is settled first: in Selected mode a complete last shape is
     * saved and an incomplete one dropped, in Idle mode the active shape is deactivated and saved.
     * A fresh shape is then appended and placing starts.
     */
    fun setShapeType(shape: Int, drawConfig: DrawConfig) {
        this.drawConfig.copy(drawConfig)
        if (isDrawing() && shapeType == shape) return
        shapeType = shape
        if (drawMode == DrawState.Selected) {
            if (shapes.size > 0) {
                val lastShape = shapes.last()
                if (lastShape.isDrawDone()) {
                    lastShape.isActive = false
                    saveShape(lastShape)
                } else
                    shapes.remove(lastShape)
            }
        } else if (drawMode == DrawState.Idle) {
            currentShape?.let {
                it.isActive = false
                saveShape(currentShape)
            }
        }
        shapes.add(createShape(shapeType))
        currentShape = shapes.last()
        setMode(DrawState.Selected)
        refresh()
    }

    /**
     * Reloads only once an instrument code other than "-1" is set.
     */
    fun setKlineType(kLineType: Int) {
        resetState()
        this.klineType = kLineType
        if (!"-1".equals(this.code)) {
            updateData()
            refresh()
        }
    }

    /**
     * Reloads only when the code or market actually changes; a repeated pair is ignored whatever
     * forceReload is.
     */
    fun setCodeAndMarket(code: String, market: String, forceReload: Boolean) {
        if (this.code != code || this.market != market) {
            resetState()
            this.code = code
            this.market = market
            this.forceReload = forceReload
            updateData()
        }
    }

    /**
     * Empty text removes the shape. A new, incomplete text shape gets a second point to the right
     * of its first by the text width, which completes it. Example: first point at x 50 and text
     * width 120 put the second point at x 170 on the same y.
     */
    override fun onConfirm(displayText: String?) {
        if (currentShape != null) {
            val isAdd: Boolean = currentShape!!.isAdd
            if (displayText.isNullOrEmpty()) {
                shapes.remove(currentShape)
                currentShape = null
                if (isAdd && drawConfig.continueDraw) {
                    shapes.add(createShape(shapeType))
                    currentShape = shapes.last()
                    setMode(DrawState.Selected)
                } else {
                    setMode(DrawState.Creating)
                }
            } else {
                if (isAdd && currentShape is TextShape && !currentShape!!.isDrawDone()) {
                    val tempShape = currentShape as TextShape
                    addPoint2(
                        tempShape.points[0].x + tempShape.getTextWidth(),
                        tempShape.points[0].y
                    )
                }
                currentShape!!.drawText = displayText
                if (isAdd && drawConfig.continueDraw) {
                    saveShape(currentShape)
                    shapes.add(createShape(shapeType))
                    currentShape = shapes.last()
                    setMode(DrawState.Selected)
                } else {
                    currentShape!!.isActive = true
                    setMode(DrawState.Idle)
                }
            }
            refresh()
        }
    }

    /**
     * triggerNewShape is read before currentShape may be cleared; an incomplete shape is removed,
     * a complete one only deactivated.
     */
    override fun cancel() {
        val triggerNewShape = currentShape?.isAdd == true
        if (currentShape != null && !currentShape!!.isDrawDone()) {
            shapes.remove(currentShape)
            currentShape = null
        } else {
            currentShape?.isActive = false
        }
        if (triggerNewShape && drawConfig.continueDraw) {
            shapes.add(createShape(shapeType))
            currentShape = shapes.last()
            setMode(DrawState.Selected)
        } else {
            setMode(DrawState.Creating)
        }
        refresh()
    }

    /**
     * Shapes and the magnifier are painted through the controller only while a shape is being
     * placed or edited.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isSelecting() || isDrawing()) {
            mCallback.drawShapes(canvas)
            drawOverlay(canvas)
        }

    }

    /**
     * Every consumed event triggers a redraw of this view and the controller.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = handleTouch(event)
        if (handled) {
            refresh()
        }
        return handled
    }

    /**
     * The controller's saveDrawings runs with the current code, market and kline type before the
     * local list is emptied.
     */
    fun clearShapes() {
        mCallback.saveDrawings(code, market, klineType)
        shapes.clear()
        currentShape = null
        setMode(DrawState.Creating)
        refresh()
    }

    /**
     * Does nothing when no shape is active; otherwise removes it locally and through the
     * controller.
     */
    fun deleteSelected() {

        currentShape?.let { selected ->
            shapes.remove(selected)
            onShapeDeleted(selected)
            currentShape = null
            setMode(DrawState.Creating)
            refresh()
        }
    }

    fun setDrawEnable(drawEnable: Boolean) {
        drawEnabled = drawEnable

    }

    /**
     * On the first pass after resetState each shape's points are re-added after convertXY mapping,
     * and inRect records whether all of them fall in the display rect. Shapes with any point
     * outside are skipped on this and every later pass until the next reset.
     */
    fun drawShapes(canvas: Canvas) {
        val currentTimeMillis = System.currentTimeMillis()
        canvas.save()
        canvas.clipRect(displayRect)
        for (shape in shapes) {
            if (!pointsMapped) {
                val pointList = ArrayList<DrawPoint>()
                pointList.addAll(shape.points)
                shape.points.clear()
                var inRect = true
                for (point in pointList) {
                    convertXY(point, shape.drawConfig?.magnet == true)
                    shape.addPoint(point)
                    if (inRect && !inDisplayRect(point.x, point.y)) {
                        inRect = false
                    }
                }
                shape.inRect = inRect
            }
            if (shape.inRect)
                shape.draw(canvas, displayRect)
        }
        pointsMapped = true
        canvas.restore()
        val currentTimeMillis2 = System.currentTimeMillis()
        DrawUtils.logIfDebug("DrawingView", "drawShape time= ${currentTimeMillis2 - currentTimeMillis}")

    }

    /**
     * Points are remapped only when the viewport values differ from the previous call; the last*
     * fields change after the loop, so every shape in one call gets the same decision. All shapes
     * are drawn regardless of inRect.
     */
    fun drawShapesCached(
        canvas: Canvas,
        currentIndex: Int,
        currentScale: Int,
        currentOffset: Int,
        currentValue: Float,
        currentTopValue: Float
    ) {
        canvas.save()
        canvas.clipRect(displayRect)
        for (shape in shapes) {
            if (needsRedraw(currentIndex, currentScale, currentOffset, currentValue, currentTopValue)) {
                val pointList = ArrayList<DrawPoint>()
                pointList.addAll(shape.points)
                shape.points.clear()
                for (pair2 in pointList) {
                    convertXY(pair2, shape.drawConfig?.magnet == true)
                    shape.addPoint(pair2)
                }
            }
            shape.draw(canvas, displayRect)
        }
        canvas.restore()
        lastScale = currentScale;
        lastOffset = currentOffset;
        lastValue = currentValue;
        lastTopValue = currentTopValue;
        lastIndex = currentIndex;
    }

    /**
     * In Selected mode the pending last shape is dropped; in Idle mode the active shape is
     * deactivated and saved. Both end in Creating mode.
     */
    fun discardActive() {
        if (isDrawing()) {
            shapes.removeLast()
            currentShape = null
        } else if (isSelecting()) {
            currentShape?.isActive = false
            saveShape(currentShape)
            currentShape = null
        }
        setMode(DrawState.Creating)
        refresh()
    }

    //返回当前是否有选中的形态
    fun isSelecting(): Boolean {
        return drawMode == DrawState.Idle
    }

}
