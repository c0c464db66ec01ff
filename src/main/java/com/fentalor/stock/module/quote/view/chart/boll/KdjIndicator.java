/*
 * Draws the K, D and J lines of the KDJ indicator over a visible window of snapshots and labels
 * their values. The constructor builds KdjData from the snapshots. computeRange records the window
 * and finds the smallest and largest shown value to set the vertical scale. draw walks the same
 * indices and adds points to up to three paths that are drawn together at the end. getTopTextItems
 * places a title and one label per shown line, and getData exposes the data to the base chart.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.techline.data.KdjData;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class KdjIndicator extends TechLineChart {

    /**
     * Holds the K, D and J arrays, the three periods shown in the title and a show flag per line.
     */
    private KdjData data;

    public KdjIndicator(Stock stock, List<KLineSnapshot> snapshots, Rect chartRect, Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, snapshots, chartRect, topTextRect, textSize, textPadding, precision);
        data = new KdjData(snapshots);
    }

    @Override
    protected void computeRange(int startIndex, int endIndex) {
        super.computeRange(startIndex, endIndex);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // maxValue starts at 0, so the upper bound is at least 0.
        maxValue = 0;
        // minValue is seeded from the first shown line at the first visible index, trying K, then
        // D, then J; with all three hidden it keeps its previous value.
        if (data.showK || data.showD || data.showJ) {
            if (data.showK) {
                minValue = data.kValues[startIndex];
            } else if (data.showD) {
                minValue = data.dValues[startIndex];
            } else {
                minValue = data.jValues[startIndex];
            }
        }
        // Each shown line widens the bounds at every index in the inclusive window.
        while (startIndex <= endIndex) {
            if (data.showK) {
                maxValue = Math.max(maxValue, data.kValues[startIndex]);
                minValue = Math.min(minValue, data.kValues[startIndex]);
            }
            if (data.showD) {
                maxValue = Math.max(maxValue, data.dValues[startIndex]);
                minValue = Math.min(minValue, data.dValues[startIndex]);
            }
            if (data.showJ) {
                maxValue = Math.max(maxValue, data.jValues[startIndex]);
                minValue = Math.min(minValue, data.jValues[startIndex]);
            }
            startIndex++;
        }
        // A flat range keeps the previous scale. For a 200 px chart and values from -20 to
        // 80, the scale is 2 px per unit.
        if (maxValue - minValue != 0) {
            scale = chartRect.height() / (maxValue - minValue);
        }
    }

    @Override
    public void draw(Canvas canvas, int x, int indexBegin, int indexEnd, int itemWidth, int itemSpace, int paddingTop, int paddingBottom) {
        super.draw(canvas, x, indexBegin, indexEnd, itemWidth, itemSpace, paddingTop, paddingBottom);
        KLineStyle.logMessage("KLineTechChartKDJ", "KTechChartKDJ draw start");
        canvas.save();
        canvas.clipRect(chartRect);

        // The incoming x is relative to the chart's left edge; adding chartRect.left makes it a
        // canvas coordinate.
        x = x + chartRect.left;
        int y = chartRect.bottom;

        // One path slot per line: 0 for K, 1 for D, 2 for J, matching line colours 0, 1 and 2 in
        // the legend.
        Path[] paths = new Path[3];
        while (indexBegin <= indexEnd) {
            // Each point is centred in its item.
            int centerX = x + itemWidth / 2;

            if (data.showK) {
                addPathPoint(paths, 0, data.kValues, indexBegin, centerX, y);
            }
            if (data.showD) {
                addPathPoint(paths, 1, data.dValues, indexBegin, centerX, y);
            }
            if (data.showJ) {
                addPathPoint(paths, 2, data.jValues, indexBegin, centerX, y);
            }
            // Move past this item's width and the gap to the next item.
            x = x + itemWidth + itemSpace;
            indexBegin++;
        }
        drawPaths(canvas, paths);
        canvas.restore();
        KLineStyle.logMessage("KLineTechChartKDJ", "KTechChartKDJ draw end");
    }

    @Override
    public TopTextItem[] getTopTextItems(int startIndex, int index, int end) {
        // Length is one title slot plus the number of shown lines.
        TopTextItem[] items = new TopTextItem[data.getShownLineCount() + 1];
        // The title always shows all three periods, whichever lines are visible.
        items[0] = new TopTextItem((hideTitle ? "" : ResourceUtils.getString(R.string.kdj_tech)) + "("
                + data.period + "," + data.kPeriod + "," + data.dPeriod + ")",
                KLineStyle.getTextColor());

        if (data.showK) {
            items[1] = new TopTextItem("K:" + KLineStyle.formatVolume(precision, data.kValues[index]), KLineStyle.getLineColor(0));
        }

        if (data.showD) {
            // D follows K when K is shown, otherwise it takes slot 1.
            items[data.showK ? 2 : 1] = new TopTextItem("D:" + KLineStyle.formatVolume(precision, data.dValues[index]), KLineStyle.getLineColor(1));
        }

        if (data.showJ) {
            // J always takes the last slot; with only K and J shown that is slot 2.
            items[items.length - 1] = new TopTextItem("J:" + KLineStyle.formatVolume(precision, data.jValues[index]), KLineStyle.getLineColor(2));
        }

        return items;
    }

    @Override
    protected ChartData getData() {
        return data;
    }
}
