/*
 * Adds no state or behaviour of its own: the constructor and draw pass straight through to
 * BaseChart. Subclasses call super.draw first and then paint their own lines, so whatever
 * BaseChart draws lies underneath them.
 */
package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public abstract class TechLineChart extends BaseChart {

    public TechLineChart(Stock stock, List<KLineSnapshot> snapshotList, Rect chartRect, Rect topTextRect, int textSize,
            int textPadding, int precision) {
        super(stock, snapshotList, chartRect, topTextRect, textSize, textPadding,
                precision);
    }

    @Override
    public void draw(Canvas canvas, int left, int startIndex, int endIndex, int candleWidth,
                     int space, int topY, int mode) {
        super.draw(canvas, left, startIndex, endIndex, candleWidth, space, topY, mode);
    }
}
