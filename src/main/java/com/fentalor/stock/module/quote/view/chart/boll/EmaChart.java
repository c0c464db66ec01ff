/*
 * Overlays exponential-moving-average lines from an EmaIndicator on the candle chart and builds
 * the header row that shows each EMA value at a given index. The indicator is built once, from the
 * list passed to the constructor. draw lets CandleChart paint the candles first, then clips to
 * chartRect again and collects one path per period through the slot centres. When candles are at
 * their narrowest width, which the base draws as a close line, the header and the EMA lines are
 * both left out.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.kline.KLineView;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.techline.data.EmaIndicator;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class EmaChart extends CandleChart {

    /**
     * One series per entry in periods; entries with a period of zero or less are skipped in both
     * the header and the drawing.
     */
    private EmaIndicator emaData;

    public EmaChart(Stock stock, List<KLineSnapshot> klineList, Rect chartRect,
                    Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, klineList, chartRect, topTextRect, textSize, textPadding, precision);

        emaData = new EmaIndicator(klineList);
    }

    @Override
    protected TopTextItem[] getTopTextItems(int mCandleWidth, int index, int rightFix) {
        if (mCandleWidth == KLineView.minCandleWidth) {
            // 分时图不需要显示ema数据
            return null;
        }

        boolean showSettings = isShowSettings();
        // Layout is: hideTitle gives values only; showSettings gives setting, title, values;
        // otherwise title, values. Slots for periods <= 0 stay null. Example: 3 periods with
        // settings makes 5 items, the first EMA at index 2.
        TopTextItem[] items;
        if (hideTitle) {
            items = new TopTextItem[emaData.periods.length];
        } else if (showSettings) {
            items = new TopTextItem[emaData.periods.length + 2];
            items[0] = new TopTextItem(
                    QuoteFormatter.formatSetting(KLineSettings.getAdjusted().getAdjustedType()),
                    KLineStyle.getTextColor()
            );
            items[1] = new TopTextItem(
                    ResourceUtils.getString(R.string.ema_tech),
                    KLineStyle.getTextColor()
            );
        } else {
            items = new TopTextItem[emaData.periods.length + 1];
            items[0] = new TopTextItem(
                    ResourceUtils.getString(R.string.ema_tech),
                    KLineStyle.getTextColor()
            );
        }

        for (int s = 0; s < emaData.periods.length; s++) {
            if (emaData.periods[s] > 0) {
                int dataIndex = s;
                if (hideTitle) {
                    dataIndex = s;
                } else if (showSettings) {
                    dataIndex = s + 2;
                } else {
                    dataIndex = s + 1;
                }
                // Text is EMA, the period, a colon and the value at index formatted to the chart
                // precision, coloured by the slot s.
                items[dataIndex] = new TopTextItem(
                        "EMA" + emaData.periods[s] + ":" + KLineStyle.formatVolume(precision, emaData.valueAt(s, index)),
                        KLineStyle.getLineColor(s)
                );
            }
        }

        return items;
    }

    @Override
    protected ChartData getData() {
        return emaData;
    }

    @Override
    public void draw(Canvas canvas, int left, int startIndex, int endIndex, int candleWidth, int space, int startAnimationIndex, int endAnimationIndex) {
        super.draw(canvas, left, startIndex, endIndex, candleWidth, space, startAnimationIndex, endAnimationIndex);

        if (candleWidth == KLineView.minCandleWidth) {
            return;
        }

        // The base draw restored the canvas, so the clip is set again for the lines.
        canvas.save();
        canvas.clipRect(chartRect);
        left = chartRect.left + left;
        int bottom = chartRect.bottom;

        Path[] paths = new Path[emaData.periods.length];
        for (int i = startIndex; i <= endIndex; i++) {
            // Points sit at slot centres; with candleWidth 20 and space 4 the slots are 24 pixels
            // apart and each point is 10 pixels into its slot.
            int x = left + (candleWidth / 2);
            for (int s = 0; s < emaData.periods.length; s++) {
                if (emaData.periods[s] <= 0) {
                    continue;
                }
                // y stays a float instead of being truncated like candle coordinates, and every
                // index in range gets a point.
                float y = (float) (bottom - (emaData.valueAt(s, i) - minValue) * scale);
                addPathPoint(paths, s, x, y);
            }

            left = left + candleWidth + space;
        }

        // All points are collected before drawPaths is called once.
        drawPaths(canvas, paths);

        canvas.restore();
    }
}
