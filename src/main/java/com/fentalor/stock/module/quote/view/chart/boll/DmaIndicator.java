/*
 * Draws the DMA indicator as a DDD line and its moving average, with a legend for a selected
 * index. The constructor builds DmaData from the snapshots. computeRange takes the first and last
 * visible indices, keeps them in the inherited fields and sets the value range and scale. draw
 * then walks that window, adding points to two paths before drawing them. getTopTextItems builds
 * the title and the two value labels, and getData exposes the data to the base chart.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.techline.data.DmaData;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class DmaIndicator extends TechLineChart {

    /**
     * Source of the DDD and DDDMA arrays, the three periods and the two show flags.
     */
    private DmaData data;

    public DmaIndicator(Stock stock, List<KLineSnapshot> snapshots, Rect chartRect, Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, snapshots, chartRect, topTextRect, textSize, textPadding, precision);
        data = new DmaData(snapshots);
    }

    @Override
    protected void computeRange(int snapshotsSize, int dataIndex) {
        super.computeRange(snapshotsSize, dataIndex);
        this.startIndex = snapshotsSize;
        this.endIndex = dataIndex;
        // Both bounds start at 0, so the range always includes zero even when every value is
        // positive.
        maxValue = 0;
        minValue = 0;
        // The range scan covers every visible index of a shown line and does not apply the start
        // thresholds used in draw.
        while (snapshotsSize <= dataIndex) {
            if (data.showDdd) {
                maxValue = Math.max(maxValue, data.dddValues[snapshotsSize]);
                minValue = Math.min(minValue, data.dddValues[snapshotsSize]);
            }
            if (data.showDddMa) {
                maxValue = Math.max(maxValue, data.dddMaValues[snapshotsSize]);
                minValue = Math.min(minValue, data.dddMaValues[snapshotsSize]);
            }
            ++snapshotsSize;
        }
        // A flat range keeps the previous scale instead of dividing by zero.
        if (maxValue - minValue != 0) {
            scale = chartRect.height() / (maxValue - minValue);
        }
    }

    @Override
    public void draw(Canvas canvas, int x, int start, int end, int step, int ma, int offset, int interval) {
        super.draw(canvas, x, start, end, step, ma, offset, interval);
        KLineStyle.logMessage("KLineTechChartDMA", "KLineTechChartDMA draw start");
        canvas.save();
        canvas.clipRect(chartRect);

        x += chartRect.left;
        int y = chartRect.bottom;

        Path[] paths = new Path[2];
        while (start <= end) {
            int xx = x + step / 2;
            // DDD starts at index longPeriod - 1; with longPeriod 50 the first point is at index
            // 49.
            if (start >= data.longPeriod - 1 && data.showDdd) {
                addPathPoint(paths, 0, data.dddValues, start, xx, y);
            }
            // DDDMA needs a further maPeriod - 1 DDD values, so with longPeriod 50 and maPeriod 10
            // it starts at index 58.
            if (start >= data.longPeriod + data.maPeriod - 2 && data.showDddMa) {
                addPathPoint(paths, 1, data.dddMaValues, start, xx, y);
            }
            x += step + ma;
            ++start;
        }
        drawPaths(canvas, paths);
        canvas.restore();
        KLineStyle.logMessage("KLineTechChartDMA", "KLineTechChartDMA draw end");
    }

    @Override
    protected TopTextItem[] getTopTextItems(int offset, int index, int interval) {
        // Title slot plus one slot per shown line, giving a length of 2 or 3.
        TopTextItem[] items = new TopTextItem[data.getShownLineCount() + 1];
        items[0] = new TopTextItem((hideTitle ? "" : ResourceUtils.getString(R.string.dma_tech)) + "("
                + data.shortPeriod + "," + data.longPeriod + "," + data.maPeriod + ")",
                KLineStyle.getTextColor());

        if (data.showDdd) {
            items[1] = new TopTextItem("DDD:" + KLineStyle.formatVolume(precision, data.dddValues[index]), KLineStyle.getLineColor(0));
        }
        if (data.showDddMa) {
            // DDDMA always takes the last slot, which is slot 2 when DDD is shown and slot 1 when
            // it is not.
            items[items.length - 1] = new TopTextItem("DDDMA:" + KLineStyle.formatVolume(precision, data.dddMaValues[index]), KLineStyle.getLineColor(1));
        }
        return items;
    }

    @Override
    protected ChartData getData() {
        return data;
    }
}
