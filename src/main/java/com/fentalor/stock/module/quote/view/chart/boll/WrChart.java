/*
 * Draws the two WR lines held in WrData over a window of snapshots. computeRange seeds and widens
 * minValue and maxValue from the lines that are enabled and have reached their period, then
 * derives the pixel scale. draw plots the same points with addPathPoint and strokes them with
 * drawPaths. getTopTextItems shows both periods and the values at one index, and getData hands
 * WrData to the base class.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.techline.data.WrData;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class WrChart extends TechLineChart {
    /**
     * wr1 and wr2 each hold values from index period-1 onward, and enabled1 and enabled2 switch
     * each line on or off.
     */
    private final WrData wrData;

    public WrChart(Stock stock, List<KLineSnapshot> snapshots, Rect chartRect, Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, snapshots, chartRect, topTextRect, textSize, textPadding, precision);
        this.wrData = new WrData(snapshots);
    }

    @Override
    protected void computeRange(int startIndex, int stopIndex) {
        super.computeRange(startIndex, stopIndex);
        this.startIndex = startIndex;
        this.endIndex = stopIndex;

        for (int i = startIndex; i <= stopIndex; i++) {
            // the first index where the shorter period has a value seeds the range
            if (i != this.wrData.period2 - 1 || this.wrData.period2 >= this.wrData.period1 || !this.wrData.enabled2) {
                if (i == this.wrData.period1 - 1 && this.wrData.period1 < this.wrData.period2 && this.wrData.enabled1) {
                    this.maxValue = this.minValue = this.wrData.wr1[i];
                }
            } else {
                this.maxValue = this.minValue = this.wrData.wr2[i];
            }

            // Each enabled line widens the bounds only from its first valued index, so the
            // unfilled leading entries are left out.
            if (i >= this.wrData.period1 - 1 && this.wrData.enabled1) {
                this.maxValue = Math.max(this.maxValue, this.wrData.wr1[i]);
                this.minValue = Math.min(this.minValue, this.wrData.wr1[i]);
            }

            if (i >= this.wrData.period2 - 1 && this.wrData.enabled2) {
                this.maxValue = Math.max(this.maxValue, this.wrData.wr2[i]);
                this.minValue = Math.min(this.minValue, this.wrData.wr2[i]);
            }
        }

        // For example, height 150 with values from -80 to -20 gives 2.5 px per point. A flat range
        // leaves scale unassigned here.
        if (this.maxValue - this.minValue != 0) {
            this.scale = chartRect.height() / (this.maxValue - this.minValue);
        }
    }


    @Override
    public void draw(Canvas canvas, int x, int startIndex, int stopIndex, int candleWidth, int candleSpace, int pixelsPerPoint, int paddingTop) {
        super.draw(canvas, x, startIndex, stopIndex, candleWidth, candleSpace, pixelsPerPoint, paddingTop);
        KLineStyle.logMessage("KLineTechChartWR", "KLineTechChartWR draw start");
        canvas.save();
        canvas.clipRect(this.chartRect);
        int currentX = this.chartRect.left + x;
        int bottom = this.chartRect.bottom;
        // Path 0 is WR1 and path 1 is WR2, matching the colour indexes used in the top text.
        Path[] lines = new Path[2];

        for (int i = startIndex; i <= stopIndex; i++) {
            int centerX = currentX + candleWidth / 2;
            // Uses the same start rule as computeRange, so the plotted points match the range they
            // were scaled to.
            if (i >= this.wrData.period1 - 1 && this.wrData.enabled1) {
                this.addPathPoint(lines, 0, this.wrData.wr1, i, centerX, bottom);
            }

            if (i >= this.wrData.period2 - 1 && this.wrData.enabled2) {
                this.addPathPoint(lines, 1, this.wrData.wr2, i, centerX, bottom);
            }

            currentX += candleWidth + candleSpace;
        }
        this.drawPaths(canvas, lines);
        canvas.restore();
        KLineStyle.logMessage("KLineTechChartWR", "KLineTechChartWR draw end");
    }

    @Override
    protected TopTextItem[] getTopTextItems(int x, int i, int rightPosition) {
        // One slot holds the title, plus getCount() more. WR1 sits at slot 1 and WR2 at the last
        // slot, so WR2's position follows getCount rather than a fixed index.
        int count = this.wrData.getCount() + 1;
        TopTextItem[] items = new TopTextItem[count];
        // hideTitle drops the label text but keeps the pair of periods.
        items[0] = new TopTextItem((hideTitle ? "" : ResourceUtils.getString(R.string.wr_tech)) + "(" + this.wrData.period1 + "," + this.wrData.period2 + ")", KLineStyle.getTextColor());
        if (this.wrData.enabled1) {
            items[1] = new TopTextItem("WR1:" + KLineStyle.formatVolume(this.precision, this.wrData.wr1[i]), KLineStyle.getLineColor(0));
        }
        if (this.wrData.enabled2) {
            items[count - 1] = new TopTextItem("WR2:" + KLineStyle.formatVolume(this.precision, this.wrData.wr2[i]), KLineStyle.getLineColor(1));
        }

        return items;
    }

    @Override
    protected ChartData getData() {
        return this.wrData;
    }
}
