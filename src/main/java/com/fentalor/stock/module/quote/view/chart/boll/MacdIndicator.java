/*
 * Draws the MACD indicator: DIF and DEA as lines and the MACD value as bars around the chart's
 * vertical middle, with a legend for one index. The constructor builds MacdData from the
 * snapshots. computeRange sets the inherited range and scale from every shown series and a
 * separate bar scale from the largest absolute MACD value. draw adds DIF and DEA points to two
 * paths and paints each bar at once; the paths are drawn after the loop, so the lines appear over
 * the bars.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.techline.data.MacdData;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class MacdIndicator extends TechLineChart {
    private MacdData data;
    /**
     * Pixels per MACD unit for the bars, kept apart from the line scale; it stays 0 until a window
     * with a non-zero MACD value is scanned.
     */
    private double macdScale;
    /**
     * Largest absolute MACD value in the current window, used only to size the bars.
     */
    private double maxAbsMacd;

    public MacdIndicator(Stock stock, List<KLineSnapshot> snapshots, Rect chartRect, Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, snapshots, chartRect, topTextRect, textSize, textPadding, precision);
        data = new MacdData(snapshots);
    }

    /**
     * x is the item's left edge, y the baseline, width the item width; positive values rise above
     * y and negative ones fall below it.
     */
    private void drawMacdBar(Canvas canvas, double macd, int x, int y, int width, double scale) {
        // The paint is inherited and shared, so any path effect and stroke style from line drawing
        // are cleared before filling the bar.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        // Canvas y grows downward, so subtracting moves a positive MACD upward; with scale 200 and
        // macd 0.25 the bar ends 50 px above y.
        int v = y - (int) (scale * macd);
        paint.setColor(KLineStyle.getChangeColor(macd));
        // A bar one pixel wide or less is drawn as a line; wider bars are filled rectangles.
        if (width > 1) {
            int right = x + width;
            // top and bottom are ordered so the rectangle is valid for both positive and negative
            // bars.
            float top = v > y ? y : v;
            float bottom = v > y ? v : y;
            canvas.drawRect(x, top, right, bottom, paint);
        } else {
            canvas.drawLine(x, v, x, y, paint);
        }
    }

    @Override
    protected void computeRange(int snapshotSize, int dataSize) {
        super.computeRange(snapshotSize, dataSize);
        this.startIndex = snapshotSize;
        this.endIndex = dataSize;
        maxValue = 0;
        // minValue is seeded from the first shown series at the first visible index, trying DIF,
        // then DEA, then MACD.
        if (data.showDif) {
            minValue = data.difValues[snapshotSize];
        } else if (data.showDea) {
            minValue = data.deaValues[snapshotSize];
        } else if (data.showMacd) {
            minValue = data.macdValues[snapshotSize];
        }
        maxAbsMacd = 0;
        while (snapshotSize <= dataSize) {
            if (data.showDif) {
                maxValue = Math.max(maxValue, data.difValues[snapshotSize]);
                minValue = Math.min(minValue, data.difValues[snapshotSize]);
            }
            if (data.showDea) {
                maxValue = Math.max(maxValue, data.deaValues[snapshotSize]);
                minValue = Math.min(minValue, data.deaValues[snapshotSize]);
            }
            if (data.showMacd) {
                // MACD values widen the shared range as well as the bar scale.
                maxAbsMacd = Math.max(maxAbsMacd, Math.abs(data.macdValues[snapshotSize]));
                maxValue = Math.max(maxValue, data.macdValues[snapshotSize]);
                minValue = Math.min(minValue, data.macdValues[snapshotSize]);
            }
            ++snapshotSize;
        }
        // A flat range keeps the previous line scale instead of dividing by zero.
        if (maxValue - minValue != 0) {
            scale = chartRect.height() / (maxValue - minValue);
        }
        // bars grow from the vertical middle, so half the height covers the largest bar
        if (maxAbsMacd > 0) {
            // With a 200 px chart and a largest absolute MACD of 0.5, macdScale is 200; an
            // all-zero window keeps the previous value.
            macdScale = chartRect.height() / 2.0f / maxAbsMacd;
        }
    }

    @Override
    public void draw(Canvas canvas, int x, int indexBegin, int indexEnd, int itemWidth, int itemSpace, int paddingTop, int paddingBottom) {
        super.draw(canvas, x, indexBegin, indexEnd, itemWidth, itemSpace, paddingTop, paddingBottom);
        KLineStyle.logMessage("KLineTechChartMACD", "KTechChartMACD draw start");
        canvas.save();
        canvas.clipRect(chartRect);

        x += chartRect.left;
        int y = chartRect.bottom;
        // Bars grow from this middle line, not from the bottom used by the DIF and DEA lines.
        int macdY = chartRect.top + chartRect.height() / 2;
        Path[] paths = new Path[2];
        while (indexBegin <= indexEnd) {
            int centerX = x + itemWidth / 2;

            if (data.showDif) {
                addPathPoint(paths, 0, data.difValues, indexBegin, centerX, y);
            }
            if (data.showDea) {
                addPathPoint(paths, 1, data.deaValues, indexBegin, centerX, y);
            }
            if (data.showMacd) {
                // The bar starts at the item's left edge and spans the full item width, while line
                // points use the centre.
                drawMacdBar(canvas, data.macdValues[indexBegin], x, macdY, itemWidth, macdScale);
            }

            x += itemWidth + itemSpace;
            ++indexBegin;
        }
        // The paths are drawn after every bar, so DIF and DEA stay visible over the bars.
        drawPaths(canvas, paths);
        canvas.restore();
        KLineStyle.logMessage("KLineTechChartMACD", "KTechChartMACD draw end");
    }

    @Override
    public TopTextItem[] getTopTextItems(int startIndex, int index, int end) {
        TopTextItem[] items = new TopTextItem[data.getShownLineCount() + 1];
        items[0] = new TopTextItem((hideTitle ? "" : ResourceUtils.getString(R.string.macd_tech)) + "("
                + data.shortPeriod + "," + data.longPeriod + "," + data.signalPeriod + ")",
                KLineStyle.getTextColor());

        if (data.showDif) {
            items[1] = new TopTextItem("DIF:" + KLineStyle.formatVolume(precision, data.difValues[index])
                    , KLineStyle.getLineColor(0));
        }

        if (data.showDea) {
            // DEA follows DIF when DIF is shown, otherwise it takes slot 1.
            items[data.showDif ? 2 : 1] = new TopTextItem("DEA:" + KLineStyle.formatVolume(precision, data.deaValues[index])
                    , KLineStyle.getLineColor(1));
        }

        if (data.showMacd) {
            // MACD always takes the last slot and uses line colour 2.
            items[items.length - 1] = new TopTextItem("MACD:" + KLineStyle.formatVolume(precision, data.macdValues[index])
                    , KLineStyle.getLineColor(2));
        }

        return items;
    }

    @Override
    protected ChartData getData() {
        return data;
    }
}
