/*
 * Draws the BollData band lines (upper, mid, lower) over the candles that the parent chart draws,
 * and builds the header text showing the period, the multiplier and each shown band's value at a
 * chosen candle. The band arrays come from a BollData built once in the constructor from the same
 * snapshot list. Both draw and getTopTextItems skip the band work when candles are at the minimum
 * width.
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
import com.fentalor.stock.module.quote.view.techline.data.BollData;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class BollChart extends CandleChart {

    /**
     * Only assigned in the constructor, so the bands reflect the list passed there.
     */
    private BollData bollData;

    public BollChart(Stock stock, List<KLineSnapshot> data, Rect chartRect, Rect topTextRect, int textSize, int textPadding, int precision) {
        super(stock, data, chartRect, topTextRect, textSize, textPadding, precision);
        bollData = new BollData(data);
    }

    @Override
    public void draw(Canvas canvas, int left, int from, int to, int candleWidth, int gap, int leftCount, int rightCount) {
        super.draw(canvas, left, from, to, candleWidth, gap, leftCount, rightCount);
        // At the minimum candle width, only the parent's candles are drawn.
        if (candleWidth == KLineView.minCandleWidth)
            return;
        canvas.save();
        canvas.clipRect(chartRect);
        // Holds the left edge of the current candle, starting at the chart's left plus the scroll
        // offset.
        int right = chartRect.left + left;
        final int bottom = chartRect.bottom;
        // Slot 0 is upper, 1 is mid and 2 is lower.
        Path[] paths = new Path[3];
        for (int i = from; i <= to; i++) {
            // Each band point sits at the candle's horizontal center.
            int posX = right + (candleWidth / 2);
            // Earlier candles lack a full period of history; with period 20, points start at index
            // 19.
            if (i >= (bollData.period - 1)) {
                if (bollData.showUpper) {
                    addPathPoint(paths, 0, bollData.upper, i, posX, bottom);
                }
                if (bollData.showMid) {
                    addPathPoint(paths, 1, bollData.mid, i, posX, bottom);
                }
                if (bollData.showLower) {
                    addPathPoint(paths, 2, bollData.lower, i, posX, bottom);
                }
            }
            // add space for the candles.
            right += candleWidth + gap;
        }
        // Paths are drawn only after the loop, so each band becomes one continuous line; restore
        // then removes the clip.
        drawPaths(canvas, paths);
        canvas.restore();
    }

    @Override
    public TopTextItem[] getTopTextItems(int candleWidth, int index, int appendCount) {
        if (candleWidth == KLineView.minCandleWidth)
            return null;
        // An extra leading row shows the price adjustment setting.
        boolean hasExtraRow = isShowSettings();
        TopTextItem items[];
        if (hasExtraRow) {
            // With settings shown and getCount returning 3, the length is 5: setting, title,
            // upper, mid, lower.
            items = new TopTextItem[bollData.getCount() + 2];
        } else {
            items = new TopTextItem[bollData.getCount() + 1];
        }
        if (hasExtraRow) {
            items[0] = new TopTextItem(QuoteFormatter.formatSetting(KLineSettings.getAdjusted().getAdjustedType()), KLineStyle.getTitleColor());
            items[1] = new TopTextItem((!hideTitle ? ResourceUtils.getString(R.string.boll_tech) : "") + "("+bollData.period+","+bollData.multiplier+")", KLineStyle.getTitleColor());
        } else {
            items[0] = new TopTextItem((!hideTitle ? ResourceUtils.getString(R.string.boll_tech) : "") + "("+bollData.period+","+bollData.multiplier+")", KLineStyle.getTitleColor());
        }
        if (bollData.showUpper) {
            int pos = hasExtraRow ? 2 : 1;
            String maName = "UPPER:" + KLineStyle.formatVolume(precision, bollData.upper[index]);
            items[pos] = new TopTextItem(maName, KLineStyle.getLineColor(0));
        }
        if (bollData.showMid) {
            // Mid goes right after upper when upper is shown, otherwise in upper's slot.
            int pos = hasExtraRow ? 2 : 1;
            if (bollData.showUpper) {
                pos++;
            }
            String maName = "MID:" + KLineStyle.formatVolume(precision, bollData.mid[index]);
            items[pos] = new TopTextItem(maName, KLineStyle.getLineColor(1));
        }
        if (bollData.showLower) {
            String maName = "LOWER:" + KLineStyle.formatVolume(precision, bollData.lower[index]);
            // Lower always takes the last slot, whatever else is shown.
            items[items.length - 1] = new TopTextItem(maName, KLineStyle.getLineColor(2));
        }
        return items;
    }

    /**
     * Gives the parent chart the band data in place of plain candle data.
     */
    @Override
    protected ChartData getData() {
        return bollData;
    }
}
