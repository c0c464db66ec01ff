/*
 * Splits the chart into five equal segments and draws each line of nodes in its own segment. Point
 * spacing in each segment comes from that segment's own node count, and data comes from
 * TimeSharingFiveDayData.
 */
package com.fentalor.stock.module.quote.view.ts_chart.chart;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingView;
import com.fentalor.stock.module.quote.view.ts_chart.chart.data.ChartData;
import com.fentalor.stock.module.quote.view.ts_chart.chart.data.TimeSharingFiveDayData;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.Stock;

public class TimeSharingFiveDayChart extends TimeSharingChart{
    public TimeSharingFiveDayChart(TimeSharingView view, Stock stock, int periodType, Rect rect, double preClose, double highPrice, double lowPrice, boolean showSL) {
        super(view, stock, periodType, rect, preClose, highPrice, lowPrice, showSL);
    }
    @Override
    public void setBounds(Rect rect) {
        this.bounds = rect;
        // Each segment gets a fifth of the width, but pointSpacing still divides by the count for
        // the whole period.
        segmentWidth = bounds.width() / 5f;
        pointSpacing = segmentWidth / (data.getNodeCount(periodType) - 1);
        recalculateRange();
    }

    @Override
    protected ChartData createData(Stock stock) {
        return new TimeSharingFiveDayData(stock, periodType);
    }

    @Override
    protected void drawLines(Canvas canvas) {
        //每天一段，依次绘制
        if (data == null || data.nodes == null) {
            return;
        }
        KLineStyle.logMessage("TimeSharingFiveDayChart", "drawTimeSharingLine  mNodes length = " + data.nodes.length);
        for (int i =0 ;i<data.nodes.length;i++){
            // Segment i starts at bounds.left + i × segmentWidth. Only segment 0 starts at the
            // left edge, so only it draws the latest-price line.
            drawSeries(canvas, data.nodes[i], bounds.left + i * segmentWidth, 2.5f, UIUtil.dpToPx(1), getSpacingAt(i));
        }
    }

    @Override
    public float getSpacingAt(int index) {
        int col = data.getDayNodeCount(periodType, index);
        // Example: segmentWidth 200 and a segment with 101 slots give 2 px between points, with
        // the first and last points on the segment's edges.
        return segmentWidth / (col - 1);
    }
}
