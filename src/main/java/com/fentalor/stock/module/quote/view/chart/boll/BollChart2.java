/*
 * Overlays a dotted indicator series on the candle chart. Each visible candle from index period-1
 * onward gets a small stroked circle at the indicator value, coloured by comparing that value with
 * the candle's close. The dots use the candle chart's minValue and scale, so they share the
 * candles' price axis. At the minimum candle width neither the dots nor the header are shown. The
 * header lists period, multiplier and shift, may be preceded by the adjustment setting, and ends
 * with the current value when the series is visible.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineView;
import com.fentalor.stock.module.quote.view.kline.chart.data.BollData;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class BollChart2 extends CandleChart {

    /**
     * Series values, visibility flag and parameters; getData hands it to the base class.
     */
    private BollData bollData;

    public BollChart2(Stock stock, List<KLineSnapshot> snapshotList, Rect chartRect, Rect topTextRect,
                      int textSize, int textPadding, int precision) {
        super(stock, snapshotList, chartRect, topTextRect, textSize, textPadding,
                precision);
        bollData = new BollData(snapshotList);
    }

    @Override public void draw(Canvas canvas, int left, int startIndex, int endIndex,
                               int candleWidth, int space, int topY, int mode) {
        super.draw(canvas, left, startIndex, endIndex, candleWidth, space, topY, mode);
        // At the narrowest candle width only the candles drawn by super remain.
        if (candleWidth == KLineView.minCandleWidth) {
            return;
        }
        if (!bollData.visible) {
            return;
        }

        // The clip keeps circles at the edges inside chartRect; restore undoes it.
        canvas.save();
        canvas.clipRect(chartRect);
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(dashPathEffect);
        paint.setStrokeWidth(1.2f);
        int sx = chartRect.left + left;
        int bottom = chartRect.bottom;
        // The radius is 35% of the candle width, capped at 3.2dp. A 6px candle gives 2.1px, while
        // a wide candle is held to 3.2dp in pixels.
        float r = candleWidth * 0.35f;
        if (r > DensityUtils.dpToPx(3.2f)) {
            r = DensityUtils.dpToPx(3.2f);
        }
        int cx;
        float cy;
        for (int i = startIndex; i <= endIndex; i++) {
            cx = candleWidth / 2 + sx;
            // The colour is picked per candle from whether the value is strictly above the close;
            // an equal value takes the second colour.
            paint.setColor(bollData.values[i] > klineList.get(i).close
                    ? KLineStyle.getScreenHeight() : KLineStyle.getScreenWidth());
            // Dots start only once a full period is available, at index period-1.
            if (i >= (bollData.period - 1)) {
                // Screen y grows downward, so the value is measured up from the bottom edge. With
                // bottom 500, minValue 10, value 12 and scale 50, cy is 400.
                cy = (float) (bottom - (bollData.values[i] - minValue) * scale);
                canvas.drawCircle(cx, cy, r, paint);
            }
            paint.setStrokeWidth(1.2f);
            sx += candleWidth + space;
        }

        canvas.restore();

    }

    @Override protected BaseChart.TopTextItem[] getTopTextItems(int candleWidth, int index, int mode) {
        if (candleWidth == KLineView.minCandleWidth) {
            return null;
        }
        BaseChart.TopTextItem[] texts;
        int size;

        // With settings shown, slot 0 holds the adjustment setting and the title moves to slot 1.
        // Each branch adds one slot when the series is visible so the value fits at the end.
        if (isShowSettings()) {
            size = 2;
            if (bollData.visible) {
                size = 3;
            }
            texts = new BaseChart.TopTextItem[size];
            texts[0] = new BaseChart.TopTextItem(QuoteFormatter.formatSetting(KLineSettings.getAdjusted().getAdjustedType()),
                        KLineStyle.getTextColor());
            texts[1] = new BaseChart.TopTextItem(
                        (!hideTitle ? ResourceUtils.getString(R.string.sar_tech) : "") + "(" + bollData.period + ","
                                + bollData.multiplier + "," + bollData.shift + ")", KLineStyle.getTextColor());
        } else {
            size = 1;
            if (bollData.visible) {
                size = 2;
            }
            texts = new BaseChart.TopTextItem[size];
            texts[0] = new BaseChart.TopTextItem(
                        (!hideTitle ? ResourceUtils.getString(R.string.sar_tech) : "") + "(" + bollData.period + ","
                                + bollData.multiplier + "," + bollData.shift + ")", KLineStyle.getTextColor());
        }
        // The value always takes the last slot: slot 2 with settings, slot 1 without.
        if (bollData.visible) {
            texts[texts.length - 1] = new BaseChart.TopTextItem(
                        "BB:" + KLineStyle.formatVolume(precision, bollData.values[index]),
                        KLineStyle.getLineColor(0));
        }
        return texts;
    }

    @Override protected ChartData getData() {
        return bollData;
    }
}
