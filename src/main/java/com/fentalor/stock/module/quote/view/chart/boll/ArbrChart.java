/*
 * Draws the AR and BR indicator lines over the visible candle range of a sub-chart. computeRange
 * fits the vertical range to whichever of the two series are visible and derives scale from it.
 * draw then walks the same indices left to right, adds points to a two-slot Path array and hands
 * it to drawPaths inside the clipped chartRect. getTopTextItems builds the header: a title with
 * the period, then the value at the selected index for each visible series. The series and both
 * visibility flags come from the ArbrData built from the snapshot list.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.chart.data.ArbrData;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class ArbrChart extends TechLineChart {

    /**
     * Holds both series, their visibility flags and the period; getData exposes it to the base
     * class.
     */
    private ArbrData arbrData;

    public ArbrChart(Stock stock, List<KLineSnapshot> snapshotList, Rect chartRect, Rect topTextRect,
            int textSize, int textPadding, int precision) {
        super(stock, snapshotList, chartRect, topTextRect, textSize, textPadding,
                precision);
        arbrData = new ArbrData(snapshotList);
    }

    /**
     * The scan covers startIndex to endIndex inclusive, so endIndex must be a valid index into
     * every visible series array.
     */
    @Override protected void computeRange(int startIndex, int endIndex) {
        super.computeRange(startIndex, endIndex);

        this.startIndex = startIndex;
        this.endIndex = endIndex;

        // maxValue is seeded with 0, not with a data value, so the top of the range is never below
        // 0. minValue is seeded from the first visible series at startIndex; if neither series is
        // visible it keeps its previous value and the loop changes nothing.
        maxValue = 0;
        if (arbrData.arVisible){
            minValue = arbrData.arValues[startIndex];
        } else if (arbrData.brVisible){
            minValue = arbrData.brValues[startIndex];
        }

        double value = 0;
        // Each visible series widens both bounds. With AR 120 and BR 90 at one index, max is at
        // least 120 and min at most 90.
        for (int i = startIndex; i <= endIndex; i++) {
            if (arbrData.arVisible) {
                value = arbrData.arValues[i];
                maxValue = Math.max(maxValue, value);
                minValue = Math.min(minValue, value);
            }
            if (arbrData.brVisible) {
                value = arbrData.brValues[i];
                maxValue = Math.max(maxValue, value);
                minValue = Math.min(minValue, value);
            }
        }
        // With a zero range, scale keeps its previous value instead of dividing by zero.
        // Example: values from 80 to 160 on a 200px chart give a scale of 2.5.
        if (maxValue - minValue != 0) {
            scale = (chartRect.height()) / (maxValue - minValue);
        }
    }

    @Override
    public void draw(Canvas canvas, int left, int startIndex, int endIndex, int candleWidth,
                     int space, int topY, int mode) {
        super.draw(canvas, left, startIndex, endIndex, candleWidth, space, topY, mode);
        KLineStyle.logMessage("KLineTechChartARBR", "KLineTechChartARBR draw start");
        canvas.save();
        canvas.clipRect(chartRect);

        // sx is the left edge of the current candle slot and cx its centre. With chartRect.left
        // 10, left 0, candleWidth 8 and space 2, centres fall at 14, 24 and 34.
        int sx = chartRect.left + left;
        int bottom = chartRect.bottom;
        int cx;
        Path[] paths = new Path[2];
        for (int i = startIndex; i <= endIndex; i++) {
            cx = sx + candleWidth / 2;
            // Candles before index period-1 get no point, so each line starts at the first full
            // period; with period 26 the first point is at index 25.
            if (i >= (arbrData.period - 1)) {
                if (arbrData.arVisible) {
                    // Slot 0 collects AR points and slot 1 BR points; drawPaths strokes them after
                    // the loop.
                    addPathPoint(paths, 0, arbrData.arValues, i, cx, bottom);
                }
                if (arbrData.brVisible) {
                    addPathPoint(paths, 1, arbrData.brValues, i, cx, bottom);
                }
            }
            sx += candleWidth + space;
        }

        drawPaths(canvas, paths);
        canvas.restore();
        KLineStyle.logMessage("KLineTechChartARBR", "KLineTechChartARBR draw end");
    }

    @Override protected BaseChart.TopTextItem[] getTopTextItems(int candleWidth, int index, int mode) {
        // One title slot plus getLineCount() value slots. BR is written to the last slot, so it
        // follows AR when both are shown and takes the slot after the title when the count is 1.
        BaseChart.TopTextItem[] texts =
                new BaseChart.TopTextItem[arbrData.getLineCount() + 1];
        // With hideTitle set only the period remains, for example "(26)".
        texts[0] = new BaseChart.TopTextItem(
                (hideTitle ? "" : ResourceUtils.getString(R.string.arbr_tech)) + "(" + arbrData.period + ")"
                , KLineStyle.getTextColor());
        if (arbrData.arVisible){
            texts[1] = new BaseChart.TopTextItem(
                    "AR:" + KLineStyle
                            .formatVolume(precision, arbrData.arValues[index]),
                    KLineStyle.getLineColor(0));
        }
        if (arbrData.brVisible){
            texts[texts.length - 1] = new BaseChart.TopTextItem(
                    "BR:" + KLineStyle
                            .formatVolume(precision, arbrData.brValues[index]),
                    KLineStyle.getLineColor(1));
        }
        return texts;
    }

    @Override protected ChartData getData() {
        return arbrData;
    }
}
