/*
 * Overlays moving-average lines from a MaIndicator on the candle chart and builds the header row
 * that shows each MA value at a given index. The indicator is built once, from the list passed to
 * the constructor. draw lets CandleChart paint the candles first, then clips to chartRect again
 * and collects one path per period through the slot centres, starting a line only at indices that
 * have a full period of data behind them. At the narrowest candle width the header and the lines
 * are both left out.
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
import com.fentalor.stock.module.quote.view.techline.data.MaIndicator;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class MaChart extends CandleChart {

    /**
     * One series per entry in periods; entries with a period of zero or less are skipped in both
     * the header and the drawing.
     */
    private MaIndicator maData;

    public MaChart(Stock stock, List<KLineSnapshot> klineList, Rect chartRect,
                   Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, klineList, chartRect, topTextRect, textSize, textPadding, precision);

        maData = new MaIndicator(klineList);
    }

    @Override
    protected TopTextItem[] getTopTextItems(int mCandleWidth, int index, int rightFix) {
        if (mCandleWidth == KLineView.minCandleWidth) {
            // 分时图不需要显示ma数据
            return null;
        }

        boolean showSettings = isShowSettings();

        // Same layout as the EMA header. Non-hideTitle layouts shift values right by one or two
        // slots. Periods <= 0 leave null entries.
        TopTextItem[] items;
        if (hideTitle) {
            items = new TopTextItem[maData.periods.length];
        } else if (showSettings) {
            items = new TopTextItem[maData.periods.length + 2];
            items[0] = new TopTextItem(
                    QuoteFormatter.formatSetting(KLineSettings.getAdjusted().getAdjustedType()),
                    KLineStyle.getTextColor()
            );

            items[1] = new TopTextItem(
                    ResourceUtils.getString(R.string.ma_tech),
                    KLineStyle.getTextColor()
            );
        } else {
            items = new TopTextItem[maData.periods.length + 1];
            items[0] = new TopTextItem(
                    ResourceUtils.getString(R.string.ma_tech),
                    KLineStyle.getTextColor()
            );
        }

        for (int s = 0; s < maData.periods.length; s++) {
            if (maData.periods[s] <= 0) {
                continue;
            }

            int dataIndex = s;
            if (hideTitle) {
                dataIndex = s;
            } else if (showSettings) {
                dataIndex = s + 2;
            } else {
                dataIndex = s + 1;
            }

            // Text is MA, the period, a colon and the value at index formatted to the chart
            // precision, coloured by the slot s.
            items[dataIndex] = new TopTextItem(
                    "MA" + maData.periods[s] + ":" + KLineStyle.formatVolume(precision, maData.valueAt(s, index)),
                    KLineStyle.getLineColor(s)
            );
        }

        return items;
    }

    @Override
    protected ChartData getData() {
        return maData;
    }

    @Override
    public void draw(Canvas canvas, int left, int startIndex, int endIndex, int candleWidth, int space, int startAnimationIndex, int endAnimationIndex) {
        super.draw(canvas, left, startIndex, endIndex, candleWidth, space, startAnimationIndex, endAnimationIndex);

        if (candleWidth == KLineView.minCandleWidth) {
            return;
        }

        canvas.save();
        canvas.clipRect(chartRect);
        // The base draw restored the canvas, so the clip is set again for the lines.
        left = chartRect.left + left;
        int bottom = chartRect.bottom;

        Path[] paths = new Path[maData.periods.length];
        for (int i = startIndex; i <= endIndex; i++) {
            // Points sit at slot centres, half a candle width into each slot.
            int x = left + (candleWidth / 2);
            for (int s = 0; s < maData.dataLists.length; s++) {
                if (maData.periods[s] <= 0) {
                    continue;
                }
                // 数据不足一个周期时不画
                if (i >= maData.periods[s] - 1) {
                    // Example: period 5 gets its first point at index 4, the fifth candle. Because
                    // i is the absolute list index, a window that starts at index 4 or later draws
                    // every point of that line.
                    float y = (float) (bottom - (maData.valueAt(s, i) - minValue) * scale);
                    addPathPoint(paths, s, x, y);
                }
            }
            left = left + candleWidth + space;
        }

        // All points are collected before drawPaths is called once.
        drawPaths(canvas, paths);

        canvas.restore();
    }
}
