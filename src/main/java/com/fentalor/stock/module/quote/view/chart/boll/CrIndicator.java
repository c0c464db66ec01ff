/*
 * Draws the CR indicator line and its moving averages in a chart area, with a legend of their
 * values. The constructor builds a CrData from the snapshots once. computeRange then scans a
 * visible index window and writes the inherited startIndex, endIndex, maxValue, minValue and scale
 * fields. draw walks the same window and adds one point per snapshot to a per-line Path before
 * drawing them together. getTopTextItems builds the title and value labels for one selected index,
 * and getData hands the data object to the base chart.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.techline.data.CrData;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class CrIndicator extends TechLineChart {
    /**
     * Holds the CR values, the moving-average arrays, their periods and shifts, and the per-line
     * show flags; every method reads it by snapshot index.
     */
    private final CrData data;

    public CrIndicator(Stock stock, List<KLineSnapshot> snapshots, Rect chartRect, Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, snapshots, chartRect, topTextRect, textSize, textPadding, precision);
        data = new CrData(snapshots);
    }

    @Override
    protected void computeRange(int startIndex, int endIndex) {
        super.computeRange(startIndex, endIndex);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // maxValue starts at 0, so the upper bound is at least 0, while minValue is seeded from a
        // real value below.
        maxValue = 0;
        // the first visible value seeds the minimum
        boolean hasData = data.showCr;
        if (hasData) {
            minValue = data.crValues[startIndex];
        }
        for (int index = startIndex; index <= endIndex; index++) {
            if (data.showCr) {
                maxValue = Math.max(maxValue, data.crValues[index]);
                minValue = Math.min(minValue, data.crValues[index]);
            }
            for (int ma = 0; ma < data.maValues.length; ma++) {
                // A moving average has no value before index period - 1 + shift, so with period 10
                // and shift 3 the first index used is 12; hidden averages are skipped the same
                // way.
                if ((index < data.maPeriods[ma] - 1 + data.maShifts[ma]) || !data.showMa[ma]) {
                    continue;
                }
                // When CR is hidden, the first valid moving-average value seeds both bounds, so
                // the range is not pulled toward a leftover value.
                if (hasData) {
                    maxValue = Math.max(maxValue, data.maValues[ma][index]);
                    minValue = Math.min(minValue, data.maValues[ma][index]);
                } else {
                    hasData = true;
                    maxValue = data.maValues[ma][index];
                    minValue = data.maValues[ma][index];
                }
            }
        }
        // A flat range keeps the previous scale instead of dividing by zero. For a 200 px
        // chart with values from 40 to 120, the scale is 2.5 px per unit.
        if (maxValue - minValue != 0) {
            scale = chartRect.height() / (maxValue - minValue);
        }
    }

    @Override
    public void draw(Canvas canvas, int x, int startIndex, int endIndex, int itemWidth, int itemSpace, int paddingTop, int paddingBottom) {
        super.draw(canvas, x, startIndex, endIndex, itemWidth, itemSpace, paddingTop, paddingBottom);
        KLineStyle.logMessage("KLineTechChartCR", "KLineTechChartCR draw start");
        canvas.save();
        canvas.clipRect(this.chartRect);

        // The incoming x is an offset from the chart's left edge and becomes an absolute canvas
        // coordinate here.
        x = this.chartRect.left + x;
        int y = this.chartRect.bottom;
        Path[] pathArray = new Path[5]; // path 0 is the CR line, the others its moving averages
        for (; startIndex <= endIndex; ++startIndex) {
            // Points sit at the middle of each item; with itemWidth 9, integer division puts the
            // point 4 px from the item's left edge.
            int centerX = x + itemWidth / 2;
            int pathIndex = 0;
            if (data.showCr) {
                addPathPoint(pathArray, pathIndex, data.crValues, startIndex, centerX, y);
            }
            // each moving average draws into the path after the previous one
            for (int ma = 0; ma < data.maValues.length; ma++) {
                pathIndex += 1;
                // Same start rule as computeRange, so the drawn points match the values that set
                // the scale.
                if ((startIndex < data.maPeriods[ma] - 1 + data.maShifts[ma]) || !data.showMa[ma]) {
                    continue;
                }
                addPathPoint(pathArray, pathIndex, data.maValues[ma], startIndex, centerX, y);
            }
            // Each item takes its width plus the gap before the next one.
            x = x + itemWidth + itemSpace;
        }
        drawPaths(canvas, pathArray);
        canvas.restore();
        KLineStyle.logMessage("KLineTechChartCR", "KLineTechChartCR draw end");
    }

    @Override
    protected TopTextItem[] getTopTextItems(int x, int dataIndex, int snapshotSize) {
        // One title slot plus one slot per shown line, so the array length follows the show flags.
        int titles = 1 + data.getShownLineCount();
        TopTextItem[] items = new TopTextItem[titles];
        // The title always lists the CR period and the first four moving-average periods,
        // whichever lines are shown.
        items[0] = new TopTextItem((hideTitle ? "" : ResourceUtils.getString(R.string.cr_tech)) + "("
                + data.period + "," + data.maPeriods[0] + ","
                + data.maPeriods[1] + "," + data.maPeriods[2] + "," + data.maPeriods[3] + ")",
                KLineStyle.getTextColor());
        if (data.showCr) {
            items[1] = new TopTextItem("CR:" + KLineStyle.formatVolume(precision, data.crValues[dataIndex]),
                    KLineStyle.getLineColor(0));
        }

        // Shown averages fill the next free slots in order; with CR hidden and only MA1 and MA3
        // shown, MA1 goes to slot 1 and MA3 to slot 2.
        int titleIndex = data.showCr ? 2 : 1;
        for (int ma = 0; ma < data.showMa.length; ma++) {
            if (data.showMa[ma]) {
                items[titleIndex++] = new TopTextItem("MA" + (ma + 1) + ":" + KLineStyle.formatVolume(precision, data.maValues[ma][dataIndex]),
                        KLineStyle.getLineColor(ma + 1));
            }
        }

        return items;
    }

    @Override
    protected ChartData getData() {
        return data;
    }
}
