/*
 * Draws the EMV line and its moving average EMVA for a visible range of snapshots, with a legend
 * for one index. The constructor builds EmvData from the snapshots. computeRange stores the
 * visible window and finds the value range from the valid points of each shown line, then sets the
 * scale. draw walks the same window and adds points to two paths, drawn after the loop.
 * getTopTextItems formats the title and the current values, and getData exposes the data to the
 * base chart.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.techline.data.EmvData;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class EmvIndicator extends TechLineChart {
    private EmvData data;

    public EmvIndicator(Stock stock, List<KLineSnapshot> snapshots, Rect chartRect, Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, snapshots, chartRect, topTextRect, textSize, textPadding, precision);
        // All EMV values are computed once here from the snapshot list.
        data = new EmvData(snapshots);
    }

    @Override
    protected void computeRange(int snapshotSize, int dataSize) {
        super.computeRange(snapshotSize, dataSize);
        this.startIndex = snapshotSize;
        this.endIndex = dataSize;
        // Both bounds start at 0, so zero is always inside the plotted range.
        maxValue = 0;
        minValue = 0;
        while (snapshotSize <= dataSize) {
            // EMV has no value before index period - 1; with period 14 the first counted index is
            // 13.
            if (snapshotSize >= data.period - 1) {
                if (data.showEmv) {
                    maxValue = Math.max(maxValue, data.emvValues[snapshotSize]);
                    minValue = Math.min(minValue, data.emvValues[snapshotSize]);
                }
            }
            // EMVA needs maPeriod - 1 further EMV values, so with period 14 and maPeriod 9 it
            // starts at index 21.
            if (snapshotSize >= data.period + data.maPeriod - 2) {
                if (data.showEmva) {
                    maxValue = Math.max(maxValue, data.emvaValues[snapshotSize]);
                    minValue = Math.min(minValue, data.emvaValues[snapshotSize]);
                }
            }
            ++snapshotSize;
        }
        // A flat range keeps the previous scale instead of dividing by zero.
        if (maxValue - minValue != 0) {
            scale = chartRect.height() / (maxValue - minValue);
        }
    }

    @Override
    public void draw(Canvas canvas, int x, int startIndex, int endIndex, int itemWidth, int itemSpace, int paddingTop, int paddingBottom) {
        super.draw(canvas, x, startIndex, endIndex, itemWidth, itemSpace, paddingTop, paddingBottom);
        KLineStyle.logMessage("KLineTechChartEMV", "KTechChartKDJ draw start");
        canvas.save();
        canvas.clipRect(chartRect);

        x += chartRect.left;
        int y = chartRect.bottom;

        Path[] paths = new Path[2];
        while (startIndex <= endIndex) {
            int centerX = x + itemWidth / 2;
            // draw uses the data's emvStart and emvaStart fields as the first drawable indices,
            // not the period arithmetic in computeRange.
            if (startIndex >= data.emvStart) {
                if (data.showEmv) {
                    addPathPoint(paths, 0, data.emvValues, startIndex, centerX, y);
                }
                // The EMVA check sits inside the EMV check, so no EMVA point is drawn before
                // emvStart, whatever emvaStart holds.
                if (startIndex >= data.emvaStart) {
                    if (data.showEmva) {
                        addPathPoint(paths, 1, data.emvaValues, startIndex, centerX, y);
                    }
                }
            }

            // Advance by one item width plus the gap to reach the next item's left edge.
            x += itemWidth + itemSpace;
            ++startIndex;
        }
        drawPaths(canvas, paths);
        canvas.restore();
        KLineStyle.logMessage("KLineTechChartEMV", "KTechChartEMV draw end");
    }

    @Override
    public TopTextItem[] getTopTextItems(int startIndex, int index, int end) {
        TopTextItem[] items = new TopTextItem[data.getShownLineCount() + 1];
        items[0] = new TopTextItem((hideTitle ? "" : ResourceUtils.getString(R.string.emv_tech)) + "("
                + data.period + "," + data.maPeriod + ")",
                KLineStyle.getTextColor());

        // Colour index base: EMV uses line colour 0 and EMVA uses colour 1.
        int pos = 0;
        if (data.showEmv) {
            items[1] = new TopTextItem("EMV:" + KLineStyle.formatVolume(precision, data.emvValues[index]),
                    KLineStyle.getLineColor(pos));
        }

        if (data.showEmva) {
            // EMVA always fills the last slot, which is slot 1 when EMV is hidden and slot 2 when
            // it is shown.
            items[items.length - 1] = new TopTextItem("EMVA:" + KLineStyle.formatVolume(precision, data.emvaValues[index]),
                    KLineStyle.getLineColor(pos + 1));
        }

        return items;
    }

    @Override
    protected ChartData getData() {
        return data;
    }
}
