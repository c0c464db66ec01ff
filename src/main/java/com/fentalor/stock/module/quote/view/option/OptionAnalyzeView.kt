/*
 * Turns one option profit/loss record into a simple payoff diagram: a zero line, a flat segment
 * joined to a sloped segment, a shaded area between them, and a dashed marker at the current stock
 * price. bindData copies the prices, picks one of four layouts through resolveType and sizes the
 * gap through calcScale, then asks for a redraw. onDraw reads only the fields set there, so the
 * view draws the long-call layout with zero prices until the first bind. In every layout the
 * payoff slope is fixed by mScaleRatio, and the gap between the flat segment and the zero line
 * comes from gapSize.
 */
package com.fentalor.stock.module.quote.view.option

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.view.kline.KLineStyle
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.model.http.api.option.response.OptionProfitLossResponse
import com.yx.basic.util.NumberFormatUtils
import kotlin.math.abs

/**
 * Draws the profit/loss diagram of an option strategy.
 */
class OptionAnalyzeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) :
    View(context, attrs, defStyleAttr) {
    private var mode = 0
    private var maxProfit = 0.0
    private var minProfit = 0.0
    private var maxLoss = 0.0
    private var minLoss = 0.0
    private var stockPrice = 0.0
    private var strikePrice = 0.0
    private var breakEvenPrice = 0.0
    private var isOverlayStock = false
    private val mDefaultGapSize = DensityUtils.dpToPx(8f).toFloat()
    /**
     * Vertical distance in pixels between the zero line and the flat payoff segment, replaced on
     * every non-null bind by calcScale.
     */
    private var gapSize = mDefaultGapSize
    /**
     * Used only by the short layouts, which place the flat segment this far plus mDefaultGapSize
     * above the bottom baseline.
     */
    private var mChartHeight = DensityUtils.dpToPx(52f).toFloat()
    private var mTopMargin = DensityUtils.dpToPx(40f).toFloat()
    /**
     * Left strip kept free for the profit/loss labels drawn at paddingStart; it also serves as the
     * left end of the zero line and the zero point of the price mapping.
     */
    private var mLeftMargin = DensityUtils.dpToPx(50f).toFloat()
    private var mBottomMargin = DensityUtils.dpToPx(35f).toFloat()
    private var mDotRadius = DensityUtils.dpToPx(2.4f).toFloat()
    private val mLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Intervals are in raw pixels rather than dp, giving 8 px dashes with 8 px spaces for the
     * current-price marker.
     */
    private val mDashPathEffect: DashPathEffect =
        DashPathEffect(floatArrayOf(8f, 8f, 8f, 8f), 0f)
    private val mPath: Path = Path()
    private var mDarkThirdTextColor: Int =
        ResourceUtils.getColor(R.color.dark_third_text_color)
    private var mTextColorDefault: Int =
        ResourceUtils.getColor(R.color.textColorDefault)
    private var mTextColorPrimary: Int =
        ResourceUtils.getColor(R.color.textColorPrimary)
    private var mTextColorThird: Int =
        ResourceUtils.getColor(R.color.textColorThird)
    private var mTextColorSecond: Int =
        ResourceUtils.getColor(R.color.textColorSecond)
    private var mColorLine: Int = Color.parseColor("#CCCCCC")
    private var mShadowColor: Int = Color.parseColor("#4DD8D8D8")
    private var textSize: Float = DensityUtils.spToPx(10f).toFloat()

    /**
     * Slope of the sloped payoff segment, in vertical pixels per horizontal pixel; onDraw divides
     * vertical spans by it to find the break-even and strike x positions.
     */
    private var mScaleRatio = .46F

    init {
        mLinePaint.strokeWidth = DensityUtils.dpToPx(1f).toFloat()
        // Renders this view in a software layer, with mLinePaint as the layer paint.
        setLayerType(LAYER_TYPE_SOFTWARE, mLinePaint)
    }

    /**
     * Scales the gap between the zero line and the flat part of the payoff line by comparing the
     * new range with the one from the previous bind. Example: a stored maxLoss - minProfit of 100
     * and a new loss.max - porfit.min of 50 give scale = 0.5, so the gap is half of mDefaultGapSize.
     * Nothing caps scale, so a wider new range gives a larger gap.
     */
    private fun calcScale(
        mode: Int,
        loss: OptionProfitLossResponse.ListBean.LossBean,
        porfit: OptionProfitLossResponse.ListBean.PofitBean,
        isOverlayStock: Boolean,
    ): Float {
        // This holds only when all four stored bounds are zero, which is the state before any bind
        // or after a bind whose profit and loss were null or zero.
        if (maxLoss == minLoss && maxProfit == minProfit && minLoss == maxProfit && minProfit == 0.0) {
            return mDefaultGapSize.toFloat()
        }
        // A change of mode or isOverlayStock since the previous bind returns the default here.
        if (this.mode != mode || this.isOverlayStock != isOverlayStock) return mDefaultGapSize.toFloat()
        // Modes 0 and 3 (long call, short put) scale by the loss maximum against the profit
        // minimum; modes 1 and 2 use the profit maximum against the loss minimum. A range that
        // shrinks to zero falls back to the default gap instead of collapsing the gap.
        when (mode) {
            0, 3 -> {
                if (maxLoss - minProfit == 0.0) {
                    return mDefaultGapSize.toFloat()
                }
                val scale =
                    abs(loss.max - porfit.min) / abs(maxLoss - minProfit)
                val gap = (mDefaultGapSize * scale).toFloat()
                return if (gap == 0f) mDefaultGapSize.toFloat() else gap
            }
            1, 2 -> {
                if (maxProfit - minLoss == 0.0) {
                    return mDefaultGapSize.toFloat()
                }
                val scale =
                    abs(porfit.max - loss.min) / abs(maxProfit - minLoss)
                val gap = (mDefaultGapSize * scale).toFloat()
                return if (gap == 0f) mDefaultGapSize.toFloat() else gap
            }
        }
        return mDefaultGapSize.toFloat()
    }

    /**
     * Maps optionType and type to a layout mode. Without overlay, 1/0, 1/1, 2/0 and 2/1 map
     * directly to long call, short call, long put and short put. With overlay, the direction comes
     * from whether breakEvenPrice lies below or above strikePrice, so bindData must set both
     * prices before calling this. Any other combination, including nulls, falls back to
     * MODE_LONG_CALL.
     */
    private fun resolveType(
        optionType: Int?,
        type: Int?,
        isOverlayStock: Boolean,
    ): Int {
        //是否叠加正股
        if (optionType == 1 && type == 0 && !isOverlayStock) {
            return MODE_LONG_CALL
        } else if (optionType == 1 && type == 1 && !isOverlayStock) {
            return MODE_SHORT_CALL
        } else if (optionType == 2 && type == 0 && !isOverlayStock) {
            return MODE_LONG_PUT
        } else if (optionType == 2 && type == 1 && !isOverlayStock) {
            return MODE_SHORT_PUT
        } else if (optionType == 1 && type == 0 && isOverlayStock) {
            return if (breakEvenPrice < strikePrice) MODE_LONG_PUT else MODE_LONG_CALL
        } else if (optionType == 1 && type == 1 && isOverlayStock) {
            return if (breakEvenPrice < strikePrice) MODE_SHORT_PUT else MODE_SHORT_CALL
        } else if (optionType == 2 && type == 0 && isOverlayStock) {
            return if (breakEvenPrice > strikePrice) MODE_LONG_CALL else MODE_LONG_PUT
        } else if (optionType == 2 && type == 1 && isOverlayStock) {
            return if (breakEvenPrice > strikePrice) MODE_SHORT_CALL else MODE_SHORT_PUT
        }
        return MODE_LONG_CALL
    }

    /**
     * Returns an x position, not a y, for stockPrice. The first parameter is the strike x and the
     * second is the break-even x. Between the two prices it interpolates linearly; for example,
     * strike 100, break-even 110, minY 200, maxY 300 and stock 105 give 300 - 100 * 5 / 10 = 250.
     */
    private fun priceToY(minY: Float, maxY: Float): Double {
        var price: Double
        if (strikePrice <= breakEvenPrice) {
            price = if (stockPrice >= strikePrice && stockPrice <= breakEvenPrice) {
                maxY - (maxY - minY) * (breakEvenPrice - stockPrice) / (breakEvenPrice - strikePrice)
            } else if (stockPrice < strikePrice) {
                // Below the strike, price 0 maps to the left end of the chart and price
                // strikePrice maps to the strike x, so this segment has its own scale.
                paddingStart + mLeftMargin + stockPrice * (minY - paddingStart - mLeftMargin) / strikePrice
            } else {
                // Above the break-even, it extrapolates beyond the break-even x using the same
                // pixels-per-price scale as the middle segment.
                maxY + (maxY - minY) * (stockPrice - breakEvenPrice) / (breakEvenPrice - strikePrice)
            }
        } else {
            price = if (stockPrice >= breakEvenPrice && stockPrice <= strikePrice) {
                maxY + (minY - maxY) * (stockPrice - breakEvenPrice) / (strikePrice - breakEvenPrice)
            } else if (stockPrice > strikePrice) {
                paddingStart + mLeftMargin + stockPrice * (minY - paddingStart - mLeftMargin) / strikePrice
            } else {
                maxY - (minY - maxY) * (breakEvenPrice - stockPrice) / (strikePrice - breakEvenPrice)
            }
        }
        return price
    }

    fun bindData(
        listBean: OptionProfitLossResponse.ListBean?,
        optionType: Int?,
    ) {
        // A null record leaves the previous drawing state and does not request a redraw.
        if (listBean == null) return
        stockPrice = listBean.stockPrice
        strikePrice = listBean.strikePrice
        breakEvenPrice = listBean.breakEvenPoint
        // The three prices above must already be stored, because the overlay cases of resolveType
        // compare breakEvenPrice with strikePrice.
        val newMode = resolveType(optionType, listBean.tradingType, listBean.isOverlayStock)
        // This must run before mode, maxProfit, minProfit, maxLoss, minLoss and isOverlayStock are
        // overwritten, because calcScale compares against the previous bind's values.
        gapSize = calcScale(
            newMode,
            listBean.loss,
            listBean.porfit,
            listBean.isOverlayStock
        )
        mode = newMode
        // Missing profit or loss beans are stored as zero, and the next calcScale reads these as
        // the previous range.
        maxProfit = listBean.porfit?.max ?: 0.0
        minProfit = listBean.porfit?.min ?: 0.0
        maxLoss = listBean.loss?.max ?: 0.0
        minLoss = listBean.loss?.min ?: 0.0
        isOverlayStock = listBean.isOverlayStock
        // postInvalidate only schedules onDraw, so several binds in a row still lead to a single
        // redraw using the last values.
        postInvalidate()
    }


    /**
     * In every branch, minY is the y of the flat payoff segment and maxY is the y of the zero
     * line. mX is the y where the sloped segment ends at maxX, centerX is the break-even x on the
     * zero line, and centerY is the strike x where the flat segment bends.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        var minX: Float
        val maxX: Float
        val minY: Float
        val maxY: Float
        val centerY: Float
        val centerX: Float
        val mX: Float
        mLinePaint.pathEffect = null
        when (mode) {
            MODE_LONG_CALL -> {
                minX = paddingStart + mLeftMargin
                maxX = width.toFloat() - paddingEnd
                minY = height.toFloat() - paddingBottom - mBottomMargin
                maxY = minY - gapSize
                mX = paddingTop + mTopMargin
                // The slope ends at the top margin. Example: maxX 400, maxY 100, mX 54 give
                // centerX = 400 - 46 / 0.46 = 300. With gapSize 8, centerY = 300 - 8 / 0.46 ≈
                // 282.6.
                centerX = maxX - (maxY - mX) / mScaleRatio
                centerY = centerX - gapSize / mScaleRatio
            }
            MODE_SHORT_CALL -> {
                minX = paddingStart + mLeftMargin
                maxX = width.toFloat() - paddingEnd
                mX = height.toFloat() - paddingBottom - mBottomMargin
                // Short layouts invert the picture: the flat segment sits above the zero line, and
                // the slope falls to the bottom baseline at maxX.
                minY = mX - mChartHeight - mDefaultGapSize
                maxY = minY + gapSize
                centerX = maxX - (mX - maxY) / mScaleRatio
                centerY = centerX - gapSize / mScaleRatio
            }
            MODE_LONG_PUT -> {
                // Put layouts mirror the call layouts, so minX is the right edge and maxX the
                // left. For this reason the offsets below are added rather than subtracted.
                minX = width.toFloat() - paddingEnd
                maxX = paddingStart + mLeftMargin
                minY = height.toFloat() - paddingBottom - mBottomMargin
                maxY = minY - gapSize
                mX = paddingTop + mTopMargin
                centerX = (maxY - mX) / mScaleRatio + maxX
                centerY = centerX + gapSize / mScaleRatio
            }
            else -> {
                minX = width.toFloat() - paddingEnd
                maxX = paddingStart + mLeftMargin
                mX = height.toFloat() - paddingBottom - mBottomMargin
                minY = mX - mChartHeight - mDefaultGapSize
                maxY = minY + gapSize
                centerX = (mX - maxY) / mScaleRatio + maxX
                centerY = gapSize / mScaleRatio + centerX
            }
        }

        mLinePaint.color = mTextColorThird
        mLinePaint.style = Paint.Style.STROKE
        // The zero line is drawn in two colours, split at the break-even x.
        canvas?.drawLine(minX, maxY, centerX, maxY, mLinePaint)
        mLinePaint.color = mTextColorSecond
        canvas?.drawLine(centerX, maxY, maxX, maxY, mLinePaint)
        mLinePaint.color = ResourceUtils.getColor(R.color.fall)
        // Payoff line: flat from minX to the strike x, then sloped up or down to (maxX, mX).
        canvas?.drawLine(minX, minY, centerY, minY, mLinePaint)
        canvas?.drawLine(centerY, minY, maxX, mX, mLinePaint)
        mLinePaint.style = Paint.Style.FILL
        mLinePaint.color = mShadowColor
        // Closes the region between the zero line and the payoff line so that the translucent
        // shadow fills it.
        mPath.apply {
            reset()
            moveTo(minX, maxY)
            lineTo(maxX, maxY)
            lineTo(maxX, mX)
            lineTo(centerY, minY)
            lineTo(minX, minY)
            close()
        }
        canvas?.drawPath(mPath, mLinePaint)
        mLinePaint.style = Paint.Style.STROKE
        mLinePaint.pathEffect = mDashPathEffect
        // Strike x and break-even x are passed as the two reference points of the price mapping.
        var x = priceToY(centerY, centerX).toFloat()
        mLinePaint.color = mColorLine
        canvas?.drawLine(
            x, paddingTop + DensityUtils.dpToPx(21f).toFloat(), x,
            (height - paddingBottom).toFloat() - DensityUtils.dpToPx(15f), mLinePaint
        )
        mTextPaint.color = mDarkThirdTextColor
        mTextPaint.textSize = textSize
        val text = "${ResourceUtils.getString(R.string.stock_present_price)} ${NumberFormatUtils.formatNum(3, stockPrice)}"
        val textHalfWidth: Int = KLineStyle.measureTextWidth(text, mTextPaint) / 2
        // Keeps the current-price caption inside the chart by switching to right or left alignment
        // when a centred caption would cross the right edge or the left margin.
        if (x + textHalfWidth > width - paddingEnd) {
            mTextPaint.textAlign = Paint.Align.RIGHT
            x = width - paddingEnd.toFloat()
        } else if (x - textHalfWidth < paddingStart + mLeftMargin) {
            mTextPaint.textAlign = Paint.Align.LEFT
            x = paddingStart + mLeftMargin.toFloat()
        } else {
            mTextPaint.textAlign = Paint.Align.CENTER
        }
        canvas?.drawText(
            text, x, height - paddingBottom.toFloat() - DensityUtils.dpToPx(2f),
            mTextPaint
        )
        mLinePaint.color = ResourceUtils.getColor(R.color.colorAccent)
        mLinePaint.style = Paint.Style.FILL_AND_STROKE
        mLinePaint.pathEffect = null
        // Accent dot marks the strike. Its price label goes above the zero line in long layouts
        // and below it in short ones, where the flat segment lies above.
        canvas?.drawCircle(centerY, maxY, mDotRadius, mLinePaint)
        mTextPaint.textAlign = Paint.Align.CENTER
        mTextPaint.color = mTextColorDefault
        // This local value is the text height from the font metrics and hides the textSize field
        // for the rest of the method.
        val textSize = KLineStyle.getTextHeight(mTextPaint.fontMetrics)
        if (mode == MODE_LONG_CALL || mode == MODE_LONG_PUT) canvas?.drawText(
            NumberFormatUtils.formatNum(
                3,
                strikePrice
            ), centerY, maxY - textSize / 2, mTextPaint
        ) else canvas?.drawText(
            NumberFormatUtils.formatNum(
                3,
                strikePrice
            ), centerY, maxY + textSize, mTextPaint
        )
        mLinePaint.color = mTextColorDefault
        canvas?.drawCircle(centerX, maxY, mDotRadius, mLinePaint)
        // The break-even label sits on the side of the zero line away from the flat segment. It is
        // left-aligned in call layouts and right-aligned in put layouts, so the text extends
        // toward the sloped end.
        if (mode == MODE_SHORT_CALL || mode == MODE_SHORT_PUT) {
            if (mode == MODE_SHORT_CALL) mTextPaint.textAlign = Paint.Align.LEFT else mTextPaint.textAlign = Paint.Align.RIGHT

            canvas?.drawText(
                NumberFormatUtils.formatNum(
                    3,
                    breakEvenPrice
                ), centerX, maxY - textSize / 2, mTextPaint
            )
        } else {
            if (mode == MODE_LONG_CALL) mTextPaint.textAlign = Paint.Align.LEFT else mTextPaint.textAlign = Paint.Align.RIGHT
            canvas?.drawText(
                NumberFormatUtils.formatNum(
                    3,
                    breakEvenPrice
                ), centerX, maxY + textSize, mTextPaint
            )
        }
        var textWidth: Int
        if (mode == MODE_SHORT_CALL || mode == MODE_SHORT_PUT) {
            mTextPaint.color =
                mTextColorPrimary
            mTextPaint.textAlign = Paint.Align.LEFT
            val priceTv: String = if (mode == MODE_SHORT_CALL) ResourceUtils.getFormattedString(
                R.string.stock_price_str,
                NumberFormatUtils.formatNum(3, breakEvenPrice * 1.15)
            ) else ResourceUtils.getFormattedString(
                R.string.stock_price_str,
                NumberFormatUtils.formatNum(3, breakEvenPrice * 0.85)
            )
            textWidth = KLineStyle.measureTextWidth(priceTv, mTextPaint)
            val textOffset = if (mode == MODE_SHORT_CALL) DensityUtils.dpToPx(8f) else DensityUtils.dpToPx(8f)
            val lossTv: String = ResourceUtils.getFormattedString(R.string.loss_str, "15.00")
        } else {
            mTextPaint.color =
                mTextColorPrimary
            mTextPaint.textAlign = Paint.Align.LEFT
            val profitTv: String = ResourceUtils.getFormattedString(R.string.profit_str, "15.00")
            textWidth = KLineStyle.measureTextWidth(profitTv, mTextPaint)
            val textOffset = if (mode == MODE_LONG_CALL) DensityUtils.dpToPx(8f) else DensityUtils.dpToPx(8f)
            val priceTv: String = if (mode == MODE_LONG_CALL) {
                ResourceUtils.getFormattedString(
                    R.string.stock_price_str,
                    NumberFormatUtils.formatNum(3, breakEvenPrice * 1.15)
                )
            } else {
                ResourceUtils.getFormattedString(
                    R.string.stock_price_str,
                    NumberFormatUtils.formatNum(3, breakEvenPrice * 0.85)
                )
            }
            val highProfitTv: String = ResourceUtils.getFormattedString(R.string.profit_str, "30.00")
            textWidth = KLineStyle.measureTextWidth(highProfitTv, mTextPaint)
            val highTextOffset = if (mode == MODE_LONG_CALL) DensityUtils.dpToPx(20f) else DensityUtils.dpToPx(20f)
            val highPriceTv: String = if (mode == MODE_LONG_CALL) {
                ResourceUtils.getFormattedString(
                    R.string.stock_price_str,
                    NumberFormatUtils.formatNum(3, breakEvenPrice * 1.3)
                )
            } else {
                ResourceUtils.getFormattedString(
                    R.string.stock_price_str,
                    NumberFormatUtils.formatNum(3, breakEvenPrice * 0.7)
                )
            }
        }
        // Side labels start at paddingStart, inside the strip reserved by mLeftMargin.
        val textX = paddingStart.toFloat()
        var profitY: Float
        val label: String
        // In short call and long put, maximum profit is written beside its segment with the label
        // 0.9 text heights above the value. In the other two modes, maximum loss is written with
        // the label first and the value below it.
        if (mode == MODE_SHORT_CALL || mode == MODE_LONG_PUT) {
            label = ResourceUtils.getString(R.string.max_profit)
            profitY =
                (if (mode == MODE_SHORT_CALL) minY + textSize / 2 else mX + textSize / 2).toFloat()
            canvas?.drawText(NumberFormatUtils.formatNum(2, maxProfit), textX, profitY, mTextPaint)
            profitY -= textSize * 0.9f
            canvas?.drawText(label, textX, profitY, mTextPaint)
            mTextPaint.color =
                mDarkThirdTextColor

            if (mode != MODE_SHORT_CALL) textSize / 2
            if (minLoss != 0.0) NumberFormatUtils.formatNum(2, minLoss)
        } else {
            label = ResourceUtils.getString(R.string.max_loss)
            profitY =
                (if (mode == MODE_LONG_CALL) minY + textSize / 2 else mX).toFloat()
            canvas?.drawText(label, textX, profitY, mTextPaint)
            profitY += textSize * 0.9f
            canvas?.drawText(NumberFormatUtils.formatNum(2, maxLoss), textX, profitY, mTextPaint)
            mTextPaint.color =
                mDarkThirdTextColor

            if (mode == MODE_LONG_CALL) textSize / 2 else textSize / 4
            if (minProfit != 0.0) NumberFormatUtils.formatNum(2, minProfit)
        }
        // Drawn in mDarkThirdTextColor, which both branches above leave set on mTextPaint.
        val text2 = ResourceUtils.getString(R.string.exp_profit_loss)
        profitY = paddingTop.toFloat() + textSize * 0.75f
        canvas?.drawText(text2, textX, profitY, mTextPaint)
        mTextPaint.textAlign = Paint.Align.RIGHT
        // Call layouts have maxX on the right, and put layouts already have minX there, so the
        // right-aligned stock-price axis label always ends at the right edge.
        if (mode == MODE_LONG_CALL || mode == MODE_SHORT_CALL) minX = maxX
        canvas?.drawText(
            ResourceUtils.getString(R.string.stock_price), minX,
            (if (mode == MODE_LONG_CALL || mode == MODE_SHORT_PUT) maxY + textSize else maxY - textSize / 2).toFloat(),
            mTextPaint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }
    companion object {
        /**
         * Values written by resolveType and read by calcScale and onDraw; the field mode starts at
         * 0, which is MODE_LONG_CALL.
         */
        private const val MODE_LONG_CALL = 0
        private const val MODE_SHORT_CALL = 1
        private const val MODE_LONG_PUT = 2
        private const val MODE_SHORT_PUT = 3
    }
}
