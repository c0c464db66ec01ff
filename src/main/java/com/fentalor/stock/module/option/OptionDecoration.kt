/*
 * Reserves space under each row of a strike-price list and paints a thin divider or a taller price
 * band into it. getItemOffsets and onDraw both call isPriceBoundary, which compares each row's
 * strike with the underlying's current price taken from quoteInfo. The row whose strike is at or
 * below that price, with the next strike above it, gets a band instead of a 1dp line, and the
 * price text is centred in that band. When the first strike is already above the price, the band
 * sits at the top of row 0 instead. Setting hideDividers switches both methods to plain 1dp lines.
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
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseApplication
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

/**
 * **描述:** 期权链 表格装饰器
 *
 * **功能介绍:**
 *
 * * 1）绘制现价区域的背景水位线
 * * 2）区分现价上下元素的边界线颜色
 *
 */
class OptionDecoration(
    private val dataList: SortedList<OptionChainData>
) : RecyclerView.ItemDecoration() {


    /**
     * 当前标的物的行情
     */
    var quoteInfo: QuoteInfo? = null

    /**
     * 只绘制普通分割线，不显示现价水位线
     */
    var hideDividers: Boolean = false

    /**
     * 复用
     */
    private val itemBounds = Rect()

    /**
     * 分割线的 Color
     */
    private val dividerColor: Int = ResourceUtils.getColor(R.color.dividerColor)

    /**
     * 强调线的颜色
     */
    private val highlightColor: Int = ResourceUtils.getColor(R.color.dark_fourth_text_color)

    /**
     * 分割线的 Height
     */
    private val dividerHeight = UIUtil.dpToPx(1f)

    /**
     * 现价水位线的 height
     * 空洞区域的高度
     */
    private val strikeGapHeight = UIUtil.dpToPx(20f)

    /**
     * One paint serves every rectangle; onDraw sets its colour before each drawRect, so the colour
     * set here is overwritten before any use.
     */
    private val fillPaint = Paint().apply {
        color = ResourceUtils.getColor(R.color.popupBackground)
    }

    /**
     * Centre alignment makes the x passed to drawText the band's horizontal middle.
     */
    private val textPaint = TextPaint().apply {
        color = ResourceUtils.getColor(R.color.white)
        textSize = UIUtil.spToPx(10f).toFloat()
        textAlign = Paint.Align.CENTER
        typeface = ResourcesCompat.getFont(
            BaseApplication.getInstance(),
            R.font.dinpro_medium
        )
    }

    /**
     * 位于现价水位线上的元素
     */
    private fun isPriceBoundary(position: Int): Boolean {
        // Positions outside dataList, including RecyclerView.NO_POSITION (-1) for a row being
        // removed, never count as the boundary.
        if (position !in (0 until dataList.size())) return false
        // 第一个元素高于现价时
        if (position == 0 && dataList[position].strikePrice > getCurrentPrice()) return true
        // 最后一个元素低于现价时
        if (position == dataList.size() - 1 && dataList[position].strikePrice < getCurrentPrice()) return true
        // Example: strikes 10, 12, 14 with price 12.5 make row 1 the boundary (12 <= 12.5 < 14).
        // For the last row nextStrike is price + 1, so the test reduces to strike == price,
        // because strictly lower was already caught above. With no quote the price is 0.0, so a
        // positive first strike makes row 0 the boundary.
        val currentStrike = dataList[position].strikePrice
        // 当前标的物的价格位于当前柁上的价格与下一档柁的价格之间
        val nextStrike =
            if (position >= (dataList.size() - 1)) (getCurrentPrice() + 1) else dataList[position + 1].strikePrice
        // currentStrike <= 现价 < nextStrike
        return currentStrike <= getCurrentPrice() && nextStrike > getCurrentPrice()
    }

    /**
     * 获取当前现价
     */
    fun getCurrentPrice(): Double {
        // A missing quote or a missing now value gives 0.0.
        return quoteInfo?.quote_data?.now ?: 0.0
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        // isPriceBoundary does its own range check, so calling it before the check below is
        // harmless.
        val isPriceBoundary = isPriceBoundary(adapterPosition)
        if (adapterPosition !in (0 until dataList.size())) return
        if (hideDividers) {
            outRect.bottom = dividerHeight
            return
        }
        // 第一个位置拔高处理
        if (adapterPosition == 0 && dataList[adapterPosition].strikePrice > getCurrentPrice()) {
            // Returning here leaves row 0 with no bottom offset, even though isPriceBoundary(0) is
            // also true in this case.
            outRect.top = strikeGapHeight
            return
        }
        // 当前标的物的价格位于当前柁上的价格与下一档柁的价格之间
        if (isPriceBoundary) {
            // The 20dp bottom gap here is the space onDraw fills with the price band.
            outRect.bottom = strikeGapHeight
        } else {
            outRect.bottom = dividerHeight
        }

    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // Nothing is clipped or transformed between this save and the restore at the end.
        canvas.save()
        val width = parent.width
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val adapterPosition = parent.getChildAdapterPosition(view)
            if (adapterPosition !in (0 until dataList.size())) continue
            // These bounds include the offsets from getItemOffsets, so bottom is the lower edge of
            // the reserved gap.
            parent.getDecoratedBoundsWithMargins(view, itemBounds)

            // 1 只绘制普通分割线，不绘制水位线
            if (hideDividers) {
                fillPaint.color = dividerColor
                canvas.drawRect(
                    0f,
                    (itemBounds.bottom - dividerHeight).toFloat(),
                    width.toFloat(),
                    itemBounds.bottom.toFloat(),
                    fillPaint
                )
                continue
            }

            // 2 当前柁有强调带
            var draw = itemBounds.bottom
            // For row 0 above the price, top + 20dp is the bottom of the reserved top gap. gap is
            // also true then, so the band fills exactly that space.
            if (adapterPosition == 0 && dataList[adapterPosition].strikePrice > getCurrentPrice()) {
                draw = itemBounds.top + strikeGapHeight
            }

            // 当前标的物的价格位于当前柁上的价格与下一档柁的价格之间
            val gap = isPriceBoundary(adapterPosition)
            val height = if (gap) strikeGapHeight else dividerHeight
            fillPaint.color = if (gap) highlightColor else dividerColor

            // 绘制分割线
            canvas.drawRect(
                0f,
                (draw - height).toFloat(),
                width.toFloat(),
                draw.toFloat(),
                fillPaint
            )

            // The baseline centres the text vertically: band middle minus half of (fontMetrics.top
            // + fontMetrics.bottom). For a band 100..120 with top -9 and bottom 3, that gives 110
            // + 4.5 - 1.5 = 113.
            if (gap) {
                // 绘制现价
                val currentY =
                    (draw - height + draw) / 2f - textPaint.fontMetrics.top / 2f - textPaint.fontMetrics.bottom / 2f
                canvas.drawText(
                    QuoteDisplayHelper.getNowPriceSummary(quoteInfo),
                    (0 + width) / 2f,
                    currentY,
                    textPaint
                )
            }
        }
        canvas.restore()
    }
}
