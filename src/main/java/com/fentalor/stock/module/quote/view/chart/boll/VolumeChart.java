/*
 * Draws one bar per snapshot, scaled against the visible window. It uses the traded amount when
 * KLineStyle.isHkIndex is true for the stock and the volume otherwise. computeRange sets minValue,
 * maxValue and scale, and drawVolumeBar relies on that scale to turn each value into a bar height
 * above the chart bottom. The same showAmount flag selects the unit for the max label, the top
 * text and getUnit, which subclasses use.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class VolumeChart extends TechLineChart {

    /**
     * Fixed at construction. Every value read in this class picks amount or volume by this flag.
     */
    protected boolean showAmount;

    public VolumeChart(Stock stock, List<KLineSnapshot> snapshots, Rect chartRect, Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, snapshots, chartRect, topTextRect, textSize, textPadding, precision);
        showAmount = KLineStyle.isHkIndex(stock);
    }


    /**
     * Called from draw with close set to the chart bottom and open set to the candle width, so the
     * bar spans x to x+open and rises from close.
     */
    private void drawVolumeBar(Canvas canvas, KLineSnapshot snapshot, int x, int close, int open, double scale) {
        // Resets the shared paint for each bar, since draw leaves the paint dashed and stroked
        // after its loop.
        this.paint.setPathEffect(null);
        this.paint.setStyle(Paint.Style.FILL);
        // The subtraction binds to volume only: amount is scaled as it is, while volume is offset
        // by minValue.
        double value = showAmount ? snapshot.amount : snapshot.volume - minValue;
        // With scale 0.02, a volume of 2500 gives a 50 px bar. The int cast truncates any
        // fraction.
        int volumePx = (int) (value * scale);
        int top = close - volumePx;
        // keep at least one pixel visible for zero-height bars
        if (top == close) {
            top--;
        }
        this.paint.setColor(KLineStyle.getCandleColor(snapshot));


        // Candles one pixel wide or narrower get a line instead of a rectangle.
        if (open > 1) {
            canvas.drawRect(x, top, x + open, close, this.paint);
        } else {
            canvas.drawLine(x, top, x, close, this.paint);
        }

    }

    @Override
    protected void computeRange(int startIndex, int stopIndex) {
        super.computeRange(startIndex, stopIndex);
        this.startIndex = startIndex;
        this.endIndex = stopIndex;
        KLineSnapshot snapshot = this.getSnapshot(startIndex);
        // Starting min at 0 keeps zero in the range unless some value is negative, so the bars
        // grow from a zero baseline.
        this.minValue = 0;
        this.maxValue = showAmount ? snapshot.amount : snapshot.volume;

        for (int i = startIndex; i <= stopIndex; i++) {
            KLineSnapshot snapshot1 = this.getSnapshot(i);
            this.maxValue = Math.max(this.maxValue, showAmount ? snapshot1.amount : snapshot1.volume);
            this.minValue = Math.min(minValue, showAmount ? snapshot1.amount : snapshot1.volume);
        }
        // For example, height 100 with max 5000 and min 0 gives a scale of 0.02. A flat range
        // leaves scale unassigned here.
        if (this.maxValue - this.minValue != 0) {
            this.scale = (double) this.chartRect.height() / (this.maxValue - this.minValue);
        }

    }

    @Override
    public void draw(Canvas canvas, int x, int startIndex, int stopIndex, int candleWidth, int candleSpace, int pixelsPerPoint, int paddingTop) {
        super.draw(canvas, x, startIndex, stopIndex, candleWidth, candleSpace, pixelsPerPoint, paddingTop);
        KLineStyle.logMessage("KLineTechChartVolume", "KTechChartVolume draw start");
        canvas.save();
        canvas.clipRect(this.chartRect);
        int currentX = this.chartRect.left + x;
        int bottom = this.chartRect.bottom;

        for (int i = startIndex; i <= stopIndex; i++) {
            KLineSnapshot snapshot = this.getSnapshot(i);
            this.drawVolumeBar(canvas, snapshot, currentX, bottom, candleWidth, this.scale);
            currentX += candleWidth + candleSpace;
        }
        // Leaves the paint dashed and stroked at 1.2 px for any drawing after this call.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(dashPathEffect);
        this.paint.setStrokeWidth(1.2F);
        canvas.restore();

        KLineStyle.logMessage("KLineTechChartVolume", "KTechChartVolume draw end");
    }


    @Override
    public String getMaxValueString() {
        String unit = showAmount ? "" : ResourceUtils.getString( R.string.stock_unit);
        return KLineStyle.formatRate(this.maxValue) + unit;
    }


    @Override
    public TopTextItem[] getTopTextItems(int x, int i, int rightPosition) {
        KLineSnapshot snapshot = this.getSnapshot(i);
        // Amount mode shows only the formatted number. Volume mode adds the label before the
        // number and the unit string after it.
        return new TopTextItem[]{new TopTextItem(showAmount ? KLineStyle.formatRate(snapshot.amount) : ResourceUtils.getString( R.string.stock_detail_vol) + ":" + KLineStyle.formatRate(snapshot.volume) + ResourceUtils.getString( R.string.stock_unit), KLineStyle.getTextColor())};
    }

    @Override
    protected ChartData getData() {
        // No indicator series backs the plain volume bars.
        return null;
    }

    /**
     * Divisor that VolumeMaChart passes to formatRatio for its top-text values, chosen by
     * showAmount.
     */
    protected double getUnit() {
        return showAmount ? 100000000 : 10000d;
    }
}
