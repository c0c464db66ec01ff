/*
 * Adds moving-average lines over the volume bars. computeRange is inherited unchanged, so the
 * averages from MaData use the bar range and scale. draw lets VolumeChart paint the bars first and
 * then strokes one path per average. The axis labels give the max, half the max and nothing at the
 * bottom. The top text lists the raw value followed by each average.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.techline.data.MaData;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class VolumeMaChart extends VolumeChart {
    private MaData maData;

    public VolumeMaChart(Stock stock, List<KLineSnapshot> snapshots, Rect chartRect, Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, snapshots, chartRect, topTextRect, textSize, textPadding, precision);
        this.maData = new MaData(stock, snapshots);
    }

    @Override
    protected void computeRange(int startIndex, int stopIndex) {
        super.computeRange(startIndex, stopIndex);
    }

    @Override
    public void draw(Canvas canvas, int x, int startIndex, int stopIndex, int candleWidth, int candleSpace, int pixelsPerPoint, int paddingTop) {
        super.draw(canvas, x, startIndex, stopIndex, candleWidth, candleSpace, pixelsPerPoint, paddingTop);

        canvas.save();
        canvas.clipRect(this.chartRect);
        int currentX = this.chartRect.left + x;
        int bottom = this.chartRect.bottom;
        // Slot 0 stays empty. Average j-1 goes into slot j, which is the colour index its top text
        // uses.
        Path[] lines = new Path[maData.periods.length + 1];

        for (int i = startIndex; i <= stopIndex; ++i) {
            int centerX = currentX + candleWidth / 2;

            for (int j = 1; j <= this.maData.enabled.length; ++j) {
                // Skips periods of zero or less and any index before the first full window. For
                // example, a period of 5 starts at index 4.
                if (this.maData.periods[j - 1] > 0 && i >= this.maData.periods[j - 1] - 1) {
                    // For example, bottom 300, minValue 0, scale 0.02 and an average of 4000 give
                    // y = 220. An average above maxValue lands above the rect and is clipped.
                    this.addPathPoint(lines, j, centerX, (float) ((double) bottom - (this.maData.getValue(j - 1, i) - this.minValue) * this.scale));
                }
            }
            currentX += candleWidth + candleSpace;
        }

        this.drawPaths(canvas, lines);
        canvas.restore();
    }


    @Override
    public String getCenterValueString() {
        // Half of maxValue, which is the midpoint of the range when minValue is 0.
        return KLineStyle.formatLargeNumber(this.maxValue / 2.0d, this.precision);
    }

    @Override
    public String getMaxValueString() {
        // In volume mode the resource string serves as the format pattern around the formatted
        // number.
        return String.format(showAmount ? "%s" : ResourceUtils.getString( R.string.stock_detail_unit), KLineStyle.formatLargeNumberWithUnit(this.maxValue, this.precision));
    }


    @Override
    public String getMinValueString() {
        // No label is shown at the bottom of the chart.
        return "";
    }

    @Override
    public TopTextItem[] getTopTextItems(int x, int i, int rightPosition) {
        KLineSnapshot snapshot = getSnapshot(i);
        double unit = getUnit();
        // The title takes one slot when shown, then VOL1, then one slot per period. A period of
        // zero or less leaves its slot null.
        TopTextItem[] items = hideTitle ? new TopTextItem[maData.periods.length + 1] : new TopTextItem[maData.periods.length + 2];

        if (!hideTitle) items[0] = new TopTextItem(ResourceUtils.getString( R.string.mavol_tech), KLineStyle.getTextColor());
        int index = hideTitle ? 0 : 1;
        items[index] = new TopTextItem("VOL1:" + KLineStyle.formatRatio(precision, showAmount ? snapshot.amount : snapshot.volume, unit), KLineStyle.getLineColor(0));

        for (int j = 0; j < maData.periods.length; j++) {
            if (maData.periods[j] > 0) {
                // With the title shown, period j lands at slot j+2, so the first period goes to
                // slot 2.
                items[hideTitle ? j + 1 : j + 2] = new TopTextItem("VOL" + maData.periods[j] + ":" + KLineStyle.formatRatio(precision, maData.getValue(j, i), unit), KLineStyle.getLineColor(j + 1));
            }
        }
        return items;
    }

    @Override
    protected ChartData getData() {
        return maData;
    }
}
