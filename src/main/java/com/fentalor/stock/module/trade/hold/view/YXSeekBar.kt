/*
 * Custom horizontal slider that draws a rounded track, a filled progress segment and a round
 * thumb, with progress mapped linearly between min and max. Setting min, max or progress always
 * goes through dispatchProgress, which notifies progressCallback, recomputes progressRect from
 * trackRect and redraws. onSizeChanged lays out trackRect, so progressRect only becomes meaningful
 * after the first non-zero size. Touches convert the x position into a progress value and assign
 * it through the same setter.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.utils.log.AppLog

class YXSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Changing min or max also fires the callback with the unchanged progress, because every
     * setter calls dispatchProgress.
     */
    var min = 0
        set(value) {
            field = value
            dispatchProgress(progress)
        }

    var max = 100
        set(value) {
            field = value
            dispatchProgress(progress)
        }
    var progress = 0
        set(value) {
            field = value
            dispatchProgress(progress)
        }

    private var dragging = false

    /**
     * Thumb diameter; half of it is also the inset at each end of the track, so the thumb stays
     * inside the view at min and max.
     */
    private var strokeWidth = DensityUtils.dpToPx(12f).toFloat()
    private var progressColor = ResourceUtils.getColor(R.color.colorAccent)
    private var trackColor = ResourceUtils.getColor(R.color.chip_progress)
    private var secondaryColor = ResourceUtils.getColor(R.color.colorAccent)

    /**
     * Track thickness; a corner radius of half this gives fully rounded ends.
     */
    private var barHeight = DensityUtils.dpToPx(4f).toFloat()

    private val trackRect: RectF = RectF()
    private var progressRect: RectF = RectF()

    /**
     * One shared paint whose color is switched before each shape is drawn.
     */
    val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.YXSeekBar)
        try {
            progressColor = array.getColor(
                R.styleable.YXSeekBar_yxsb_f_progressColor, ResourceUtils.getColor(
                    R.color.colorAccent
                )
            )
            strokeWidth = array.getDimension(
                R.styleable.YXSeekBar_yxsb_g_strokeWidth, DensityUtils.dpToPx(12f)
                    .toFloat()
            )
            trackColor = array.getColor(
                R.styleable.YXSeekBar_yxsb_b_trackColor, ResourceUtils.getColor(
                    R.color.chip_progress
                )
            )
            secondaryColor = array.getColor(
                R.styleable.YXSeekBar_yxsb_a_secondaryColor, ResourceUtils.getColor(
                    R.color.colorAccent
                )
            )
            barHeight =
                array.getDimension(R.styleable.YXSeekBar_yxsb_c_barHeight, DensityUtils.dpToPx(4f)
                    .toFloat())
            min = array.getInteger(R.styleable.YXSeekBar_yxsb_e_min, 0)
            max = array.getInteger(R.styleable.YXSeekBar_yxsb_d_max, 100)

            // min >= max would make max - min zero or negative in the progress formulas, so the
            // range falls back to 0..100; for example min 50 and max 50 both get reset. If an
            // exception is thrown earlier, later attributes keep their defaults.
            if (min >= max) {
                min = 0
                max = 100
            }
        } catch (e: Exception) {
            AppLog.exception("YXSeekBar", e)
        } finally {
            array.recycle()
        }
    }

    private fun updateProgressRect(){
        val left = trackRect.left
        val top = trackRect.top
        // Example: track width 200, min 0, max 100, progress 25 gives a segment 200 * 25 / 100 =
        // 50 wide from the track's left edge.
        val width = trackRect.width() * (progress - min) / (max - min)
        val right = left + width
        progressRect.set(left,top,right ,trackRect.bottom)
    }

    /**
     * The callback runs before the rectangle is updated and the view is redrawn.
     */
    private fun dispatchProgress(progress: Int) {
        progressCallback?.invoke(progress)
        updateProgressRect()
        invalidate()

    }

    /**
     * Called for every assignment to min, max or progress, including those made during touch
     * handling; during init it is still null.
     */
    var progressCallback: ((Int) -> Unit)? = null
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        paint.color = trackColor
        // Drawn in order: track first, then the progress segment over it, then the thumb.
        canvas.drawRoundRect(trackRect, barHeight / 2f, barHeight / 2, paint)

        paint.color = progressColor
        canvas.drawRoundRect(progressRect, barHeight / 2f, barHeight / 2f, paint)

        // Same fraction as progressRect, so the thumb centre sits at the right end of the filled
        // segment; the thumb keeps progressColor because the paint color is not changed again.
        val cx = trackRect.left + trackRect.width() * (progress - min) / (max - min)
        val cy = measuredHeight / 2f


        canvas.drawCircle(cx, cy, strokeWidth / 2, paint)

    }


    /**
     * The height becomes the larger of strokeWidth and barHeight; under AT_MOST that value is used
     * as is, otherwise it is capped by the spec size. Example: strokeWidth 12px and barHeight 4px
     * give 12px, or 8px under an exact 8px spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            setMeasuredDimension(
                widthMeasureSpec, strokeWidth.coerceAtLeast(barHeight).toInt()
            )
        } else {
            setMeasuredDimension(
                widthMeasureSpec,
                height.coerceAtMost(strokeWidth.coerceAtLeast(barHeight).toInt())
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero dimension leaves trackRect unchanged, so there is nothing sensible to draw.
        if (w == 0 || h == 0) {
            return
        }
        // The track is inset by half the thumb diameter horizontally and centred vertically with a
        // height of barHeight.
        trackRect.set(
            strokeWidth / 2f,
            (measuredHeight - barHeight) / 2f,
            measuredWidth - strokeWidth / 2,
            (measuredHeight + barHeight) / 2f
        )
        // progressRect depends on trackRect, so it has to be recomputed after every resize.
        updateProgressRect()

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Events whose x lies outside the view's width are ignored, but they are still consumed
        // because the method returns true.
        if (event.x in 0f..measuredWidth.toFloat()) {
            when (event.action) {
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                    dragging = true
                    //计算出 当前位置
                    val x = event.x
                    val width = trackRect.width()
                    val left = trackRect.left
                    // Example: left 6, width 200 and x 106 give 0.5; with a range of 0..100 that
                    // becomes progress 50. The clamp covers touches in the inset margins.
                    val offset = (x - left) / width
                    val atLeastZero = offset.coerceAtLeast(0f)
                    val fraction = atLeastZero.coerceAtMost(1f)
                    AppLog.debug("YXSeekBar", "$fraction ")
                    // toInt truncates, so max is reached only when the fraction is exactly 1.
                    val progress = min + ((max - min) * fraction).toInt()
                    // Assigning only on change keeps move events at the same value from firing the
                    // callback again.
                    if (this.progress != progress) {
                        this.progress = progress
                    }

                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    dragging = false
                }
            }
        }
        return true
    }

    companion object
}
