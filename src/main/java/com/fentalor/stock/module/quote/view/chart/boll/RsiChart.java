/*
 * Draws RSI lines for a window of K-line snapshots. The constructor builds RsiData from the
 * snapshots. computeRange then fixes the vertical range and pixel scale from the enabled lines
 * over startIndex..stopIndex. draw maps each enabled value to a point at its candle centre through
 * addPathPoint, and drawPaths strokes the points. getTopTextItems labels the periods and the
 * values at one index, and getData hands the same RsiData to the base class.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.techline.data.RsiData;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class RsiChart extends TechLineChart {

    /**
     * Holds one values row per RSI line, with periods and enabled arrays indexed by the same line
     * number j.
     */
    private RsiData rsiData;

    public RsiChart(Stock stock, List<KLineSnapshot> snapshots, Rect chartRect, Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, snapshots, chartRect, topTextRect, textSize, textPadding, precision);
        this.rsiData = new RsiData(snapshots);
    }

    @Override
    protected void computeRange(int startIndex, int stopIndex) {
        super.computeRange(startIndex, stopIndex);
        this.startIndex = startIndex;
        this.endIndex = stopIndex;
        // Reset first, so the early return below leaves a zero range and a zero scale instead of
        // the bounds from a previous window.
        this.maxValue = 0.0D;
        this.minValue = 0.0D;
        this.scale = 0.0D;
        // Returns early when stopIndex comes before the first computed index of all three periods.
        // For example, periods 6, 12 and 24 with stopIndex 4 give 4 < 5, 4 < 11 and 4 < 23.
        if (stopIndex < this.rsiData.periods[0] - 1 && stopIndex < this.rsiData.periods[1] - 1 && stopIndex < this.rsiData.periods[2] - 1) {
            return;
        }

        // The first enabled value seeds both bounds, and later values only widen them.
        boolean hasValue = false;
        for (int i = startIndex; i <= stopIndex; ++i) {
            for (int j = 0; j < this.rsiData.values.length; ++j) {
                if (this.rsiData.enabled[j]) {
                    if (hasValue) {
                        this.maxValue = Math.max(this.maxValue, this.rsiData.values[j][i]);
                        this.minValue = Math.min(this.minValue, this.rsiData.values[j][i]);
                    } else {
                        hasValue = true;
                        this.maxValue = this.rsiData.values[j][i];
                        this.minValue = this.rsiData.values[j][i];
                    }
                }
            }
        }

        // A flat range keeps scale at 0. Otherwise, for example, height 200 with max 80 and min 30
        // gives 4 px per RSI point.
        if (this.maxValue - this.minValue != 0.0D) {
            this.scale = (double) this.chartRect.height() / (this.maxValue - this.minValue);
        }
    }

    @Override
    public void draw(Canvas canvas, int x, int startIndex, int stopIndex, int candleWidth, int candleSpace, int pixelsPerPoint, int paddingTop) {
        super.draw(canvas, x, startIndex, stopIndex, candleWidth, candleSpace, pixelsPerPoint, paddingTop);
        KLineStyle.logMessage("KLineTechChartRSI", "KTechChartRSI draw start");

        canvas.save();
        canvas.clipRect(this.chartRect);
        // x is a horizontal offset into the rect. Each centre is the candle's left edge plus half
        // its width: left 10, x -5 and width 8 give 9, then 19 with a spacing of 2.
        int currentX = this.chartRect.left + x;
        int bottom = this.chartRect.bottom;
        Path[] lines = new Path[this.rsiData.values.length];

        for (int i = startIndex; i <= stopIndex; ++i) {
            int centerX = currentX + candleWidth / 2;

            for (int j = 0; j < this.rsiData.values.length; ++j) {
                if (this.rsiData.enabled[j]) {
                    this.addPathPoint(lines, j, this.rsiData.values[j], i, centerX, bottom);
                }
            }
            currentX += candleWidth + candleSpace;
        }

        this.drawPaths(canvas, lines);
        canvas.restore();
        KLineStyle.logMessage("KLineTechChartRSI", "KTechChartRSI draw end");
    }

    @Override
    public TopTextItem[] getTopTextItems(int x, int i, int rightPosition) {
        // Slot 0 is the title, and slot j+1 belongs to line j. That slot stays null when the line
        // is disabled. The title reads periods 0 to 2 directly, so it expects at least three
        // periods, and hideTitle drops only the label text.
        TopTextItem[] items = new TopTextItem[this.rsiData.periods.length + 1];
        items[0] = new TopTextItem((hideTitle ? "" : ResourceUtils.getString( R.string.rsi_tech)) + "(" + this.rsiData.periods[0] + "," + this.rsiData.periods[1] + "," + this.rsiData.periods[2] + ")", KLineStyle.getTextColor());
        for (int j = 0; j < this.rsiData.periods.length; ++j) {
            if (this.rsiData.enabled[j]) {
                items[j + 1] = new TopTextItem("RSI" + (j + 1) + ":" + KLineStyle.formatVolume(this.precision, this.rsiData.values[j][i]), KLineStyle.getLineColor(j));
            }
        }

        return items;
    }

    @Override
    protected ChartData getData() {
        return this.rsiData;
    }
}
