/*
 * Draws thin dividers between option chain rows and a taller labelled block marking where the
 * underlying's current price falls among the strikes. isOurPlace picks the row the price block
 * belongs to. getItemOffsets reserves 1 dp or 20 dp for each row and onDraw paints into that
 * space, so both must make the same choice for each row. quoteInfo is set from outside and read on
 * every layout and draw pass.
 */
package com.fentalor.stock.module.option

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import com.fentalor.stock.R
import com.fentalor.stock.module.option.chain.OptionPair
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseApplication
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.model.quote.QuoteInfo

class OptionAllDecoration(private val dataList: SortedList<OptionPair>) : RecyclerView.ItemDecoration() {

    /**
     * Reused for each child in onDraw so that no Rect is made per frame.
     */
    private val bounds = Rect()
    private val lineColor = ResourceUtils.getColor(R.color.dividerColor)
    private val blockColor = ResourceUtils.getColor(R.color.dark_fourth_text_color)
    var quoteInfo: QuoteInfo? = null

    private val lineHeight = UIUtil.dpToPx(1f)
    private val blockHeight = UIUtil.dpToPx(20f)
    private val backgroundPaint = Paint()
    private val textLinePaint = TextPaint()

    /**
     * Without a quote the price is 0.0, so a first row with a positive strike gets the block above
     * it.
     */
    fun getNowPrice(): Double = quoteInfo?.quote_data?.now ?: 0.0

    // True for the item after which the current price marker is drawn
    private fun isOurPlace(position: Int) = when {
        position < 0 || position >= dataList.size() -> {
            false
        }
        // Example with strikes 10, 15, 20: a price of 17 selects position 1 (15 <= 17 < 20), a
        // price of 5 selects position 0 with the block above it, and a price of 25 selects
        // position 2.
        position == 0 && dataList[position].strikePrice > getNowPrice() -> {
            true
        }
        position == dataList.size() - 1 && dataList[position].strikePrice < getNowPrice() -> {
            true
        }
        else -> {
            val strikePrice = dataList[position].strikePrice
            // For the last row the next strike is taken as price + 1, so that row matches whenever
            // its strike is at or below the price.
            val nextStrikePrice = if (position >= dataList.size() - 1)
                getNowPrice() + 1
            else
                dataList[position + 1].strikePrice

            strikePrice <= getNowPrice() && nextStrikePrice > getNowPrice()
        }
    }

    init {
        backgroundPaint.color = ResourceUtils.getColor(R.color.popupBackground)
        textLinePaint.color = ResourceUtils.getColor(R.color.white)
        textLinePaint.textSize = UIUtil.spToPx(10f).toFloat()
        textLinePaint.textAlign = Paint.Align.CENTER
        textLinePaint.typeface = ResourcesCompat.getFont(BaseApplication.getInstance(), R.font.dinpro_medium)
    }

    private var fullLines = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        val ourPlace = isOurPlace(position)
        if (position in 0 until dataList.size()) {
            if (fullLines) {
                outRect.bottom = lineHeight
            } else if (position == 0 && dataList[position].strikePrice > getNowPrice()) {
                outRect.top = blockHeight
            } else if (ourPlace) {
                outRect.bottom = blockHeight
            } else {
                outRect.bottom = lineHeight
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        canvas.save()
        val right = parent.width
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || position >= dataList.size()) {
                continue
            }
            // These bounds include the offsets from getItemOffsets, so bounds.bottom is the bottom
            // of the reserved gap.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (fullLines) {
                backgroundPaint.color = lineColor
                val bottom = bounds.bottom
                canvas.drawRect(0f, (bottom - lineHeight).toFloat(), right.toFloat(), bottom.toFloat(), backgroundPaint)
            } else {
                // In the first-row case the block fills the top gap and ends blockHeight below
                // bounds.top.
                val bottom = if (position == 0 && dataList[position].strikePrice > getNowPrice()) {
                    bounds.top + blockHeight
                } else bounds.bottom
                val ourPlace = isOurPlace(position)
                // top holds a height, not a coordinate; the rectangle spans from bottom minus that
                // height to bottom.
                val top = if (ourPlace) blockHeight else lineHeight
                backgroundPaint.color = if (ourPlace) blockColor else lineColor
                canvas.drawRect(0f, (bottom - top).toFloat(), right.toFloat(), bottom.toFloat(), backgroundPaint)

                if (ourPlace) {
                    // Centres the text vertically by taking the block's middle minus half the sum
                    // of fontMetrics.top and bottom. With bottom 100, height 20, top -10 and
                    // bottom 3, the baseline is 90 + 5 - 1.5 = 93.5.
                    val offY = (bottom - top + bottom) / 2f - textLinePaint.fontMetrics.top / 2f - textLinePaint.fontMetrics.bottom / 2f
                    canvas.drawText(QuoteDisplayHelper.getNowPriceSummary(quoteInfo), right / 2f, offY, textLinePaint)
                }
            }
        }
        canvas.restore()
    }
}
