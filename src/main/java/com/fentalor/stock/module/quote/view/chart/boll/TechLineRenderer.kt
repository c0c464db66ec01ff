/*
 * Draws a single line from the per-snapshot values in ClosePriceSeries inside the chart area of
 * its TechLineChart parent, and supplies that line's header text. computeRange sets startIndex,
 * endIndex, maxValue, minValue and scale for a visible window. draw clips to chartRect, walks the
 * same kind of inclusive index range, and passes each point's x position to addPathPoint before
 * drawPaths renders the result. getTopTextItems and getData read from the same series.
 */
package com.fentalor.stock.module.quote.view.chart.boll

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot
import com.fentalor.stock.module.quote.view.kline.KLineStyle
import com.fentalor.stock.module.quote.view.techline.data.ClosePriceSeries
import com.fentalor.stock.utils.ResourceUtils
import com.yx.quote.domainmodel.model.Stock

class TechLineRenderer(
    stock: Stock,
    list: List<KLineSnapshot>,
    dispRect: Rect,
    topTextRect: Rect,
    precision: Int,
    startIndex: Int,
    endIndex: Int
) :
    TechLineChart(stock, list, dispRect, topTextRect, precision, startIndex, endIndex) {
    /**
     * Built once from the constructor's list, and every method below indexes it by snapshot
     * position.
     */
    private val priceSource = ClosePriceSeries(list)

    /**
     * Finds the min and max over values[start..end] inclusive, seeding both from values[start], so
     * start must be a valid index. Example: values 0.2, 0.5, 0.3 with a chart height of 300 give
     * max 0.5, min 0.2 and scale 300 / 0.3 = 1000.
     */
    override fun computeRange(start: Int, end: Int) {
        startIndex = start
        endIndex = end
        maxValue = priceSource.values[start]
        minValue = priceSource.values[start]

        for (i in start..end) {
            val `val` = priceSource.values[i]
            maxValue = maxOf(maxValue, `val`)
            minValue = minOf(minValue, `val`)
        }

        // When every value in the window is equal, the range is zero, so scale keeps its previous
        // value instead of dividing by zero.
        if (maxValue - minValue != 0.0) {
            scale = chartRect.height() / (maxValue - minValue)
        }
    }

    override fun draw(
        canvas: Canvas?,
        xOffset: Int,
        start: Int,
        end: Int,
        pointWidth: Int,
        pointSpace: Int,
        selectedIndex: Int,
        selectedOffset: Int
    ) {
        super.draw(canvas, xOffset, start, end, pointWidth, pointSpace, selectedIndex, selectedOffset)

        // Clipping to chartRect stops points scrolled past the edges from drawing outside the
        // chart. The restore below undoes the clip.
        canvas?.save()
        canvas?.clipRect(chartRect)
        // Each point is drawn at the centre of its slot. With left 10, xOffset -5, pointWidth 8
        // and pointSpace 2, the first point lands at x 9 and the next at 19.
        var tech = chartRect.left.toFloat() + xOffset
        val bottom = chartRect.bottom.toFloat()
        // One path slot, index 0, collects every point in the range.
        val paths = arrayOfNulls<Path>(1)

        for (i in start..end) {
            val x = tech + pointWidth / 2f
            val y = priceSource.values.toDoubleArray()
            addPathPoint(paths, 0, y, i, x, bottom)
            tech += (pointWidth + pointSpace).toFloat()
        }

        drawPaths(canvas, paths)
        canvas?.restore()
    }

    override fun getTopTextItems(
        firstIndex: Int,
        curIndex: Int,
        lastIndex: Int
    ): Array<TopTextItem?> {
        //0：IV；
        val list = ArrayList<TopTextItem?>()
        // The title comes first, then the value at curIndex formatted with precision, so curIndex
        // must index into values.
        list.add(TopTextItem(ResourceUtils.getString(R.string.iv_tech), KLineStyle.getTitleColor()))
        list.add(
            TopTextItem(
                ResourceUtils.getFormattedString(
                    R.string.iv_tech_data,
                    KLineStyle.formatVolume(precision, priceSource.values[curIndex])
                ), KLineStyle.getLineColor(0)
            )
        )
        return list.toTypedArray()
    }

    override fun getData() = priceSource
}
