/*
 * Intermediate abstract renderer for the economic charts. Its draw only forwards to
 * ChartRenderer.draw, so subclasses such as the bar series inherit the range check and header-text
 * drawing unchanged.
 */
package com.fentalor.stock.module.quote.view.economic.chart;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalor.stock.module.quote.view.economic.CrossData;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public abstract class EconomicSeries extends ChartRenderer {

    EconomicSeries(Stock stock, List<CrossData> dataList, Rect bounds, Rect clipRect, int textSize) {
        super(stock, dataList, bounds, clipRect, textSize);
    }

    @Override
    public void draw(Canvas canvas, int offsetX, int startIndex, int endIndex, int itemWidth, int itemSpacing, int selectedItem) {
        super.draw(canvas, offsetX, startIndex, endIndex, itemWidth, itemSpacing, selectedItem);
    }
}
