/*
 * Plots one index as a line across the visible entries. indexCode picks the field: "000001" uses
 * shIndex, "399001" uses szIndex and "HSI" uses hsiIndex, and any other code gives no computed
 * range and no line. onRangeChanged finds that field's range and sets scale. draw joins the middle
 * point of each entry's slot into one Path, then labels every second grid line.
 */
package com.fentalor.stock.module.quote.market.view.capital;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.module.quote.api.bean.CapitalFlowBean;
import com.fentalor.stock.module.quote.market.util.ChartUtils;
import com.yx.basic.util.UIUtil;

import java.util.List;

public class IndexCapitalChart extends BaseCapitalChart {

    protected final String chartName = IndexCapitalChart.class.getSimpleName();
    private String indexCode;

    @Override
    protected void onRangeChanged(int startIndex, int endIndex) {
        super.onRangeChanged(startIndex, endIndex);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        CapitalFlowBean dataEntry;
        // The first entry seeds minValue so the low end follows the data; maxValue starts at 0,
        // which only matters when every value is negative. Values 3000, 3050 and 2980 give min
        // 2980 and max 3050.
        dataEntry = this.getQuote(startIndex);

        if ("000001".equals(indexCode)) {
            maxValue = 0;
            minValue = dataEntry.shIndex;
            for (int i = startIndex; i <= endIndex; i++) {
                dataEntry = this.getQuote(i);
                maxValue = Math.max(this.maxValue, dataEntry.shIndex);
                minValue = Math.min(this.minValue, dataEntry.shIndex);
            }
        } else if ("399001".equals(indexCode)) {
            maxValue = 0;
            minValue = dataEntry.szIndex;
            for (int i = startIndex; i <= endIndex; i++) {
                dataEntry = this.getQuote(i);
                maxValue = Math.max(this.maxValue, dataEntry.szIndex);
                minValue = Math.min(this.minValue, dataEntry.szIndex);
            }
        } else if ("HSI".equals(indexCode)) {
            maxValue = 0;
            minValue = dataEntry.hsiIndex;
            for (int i = startIndex; i <= endIndex; i++) {
                dataEntry = this.getQuote(i);
                maxValue = Math.max(this.maxValue, dataEntry.hsiIndex);
                minValue = Math.min(this.minValue, dataEntry.hsiIndex);
            }
        }
        updateScale();
    }


    /**
     * Rounds both ends to fixedDigits decimals and widens a flat positive series: 3000 throughout
     * becomes 2999.99 to 3000.01. With height 200 that gives a scale of 10000, so the line sits at
     * mid height.
     */
    private void updateScale() {
        this.maxValue = Double.parseDouble(ChartUtils.formatValue(fixedDigits, this.maxValue));
        this.minValue = Double.parseDouble(ChartUtils.formatValue(fixedDigits, this.minValue));

        if (Double.compare(this.maxValue, this.minValue) == 0 && this.minValue > 0) {
            this.minValue -= Math.pow(10, -decimalPlaces);
            this.maxValue += Math.pow(10, -decimalPlaces);
        }
        scale = bounds.height() / (maxValue - minValue);

    }


    public IndexCapitalChart(List<CapitalFlowBean> quoteList, Rect rect, int textSize, String indexCode) {
        super(quoteList, rect, textSize);
        this.indexCode = indexCode;
    }


    @Override
    public void draw(Canvas canvas, int leftOffset, int startIndex, int endIndex, int itemWidth, int itemSpace,
                     int bottomOffset) {
        // The base draw runs first, so a changed range updates minValue and scale before the
        // points are placed.
        super.draw(canvas, leftOffset, startIndex, endIndex, itemWidth, itemSpace, bottomOffset);
        CapitalFlowBean dataEntry;
        float startX;
        ChartUtils.logInfo(chartName,"CapitalFlowIndexChart draw start" + " startIndex = " + startIndex + " endIndex = " + endIndex
                + " mMaxValue = " + this.maxValue + " mMinValue = " + this.minValue);
        canvas.save();
        canvas.clipRect(this.bounds);
        startX = bounds.left + leftOffset;
        float bottomY = this.bounds.bottom;
        int count = 0;
        Path path = null;
        dataEntry = null;
        for (int i = startIndex; i <= endIndex; i++) {
            // count includes indexes whose entry is null.
            count++;
            dataEntry = this.getQuote(i);
            if (dataEntry != null) {
                // Each point sits in the middle of its slot; the first starts the path and later
                // ones connect to it.
                float centerX = startX + itemWidth * 0.5f;
                if ("000001".equals(indexCode)) {
                    // Example: bottom 300, value 3025, minValue 3000 and scale 4 give topY 200.
                    float topY = (float) (bottomY - (dataEntry.shIndex - this.minValue) * this.scale);
                    if (path == null) {
                        path = new Path();
                        path.moveTo(centerX, topY);
                    } else {
                        path.lineTo(centerX, topY);
                    }
                } else if ("399001".equals(indexCode)) {
                    float topY = (float) (bottomY - (dataEntry.szIndex - this.minValue) * this.scale);
                    if (path == null) {
                        path = new Path();
                        path.moveTo(centerX, topY);
                    } else {
                        path.lineTo(centerX, topY);
                    }
                } else if ("HSI".equals(indexCode)) {
                    float topY = (float) (bottomY - (dataEntry.hsiIndex - this.minValue) * this.scale);
                    if (path == null) {
                        path = new Path();
                        path.moveTo(centerX, topY);
                    } else {
                        path.lineTo(centerX, topY);
                    }
                }
            }
            // startX moves by one slot whether or not the entry exists.
            startX = (startX + (itemWidth + itemSpace));
        }
        // a single point is extended to a short line so that it stays visible
        if (count == 1 && dataEntry != null) {
            // startX has already moved to the next slot's left edge, so the single point becomes a
            // line from the slot centre to there at the same height.
            if ("000001".equals(indexCode)) {
                path.lineTo(startX, bottomY - (int) ((dataEntry.shIndex - this.minValue) * this.scale));
            } else if ("399001".equals(indexCode)) {
                path.lineTo(startX, bottomY - (int) ((dataEntry.szIndex - this.minValue) * this.scale));
            } else if ("HSI".equals(indexCode)) {
                path.lineTo(startX, bottomY - (int) ((dataEntry.hsiIndex - this.minValue) * this.scale));
            }
        }

        if (path != null) {
            // Stroked as a 1 dp line in the index's own colour.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(UIUtil.dpToPx(1.0f));
            paint.setAntiAlias(true);
            paint.setColor(ChartUtils.getCapitalFlowIndexColor(this.indexCode));
            canvas.drawPath(path, paint);
        }

        // The paint goes back to fill for the labels after the stroked line.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextSize(textSize);
        this.paint.setColor(ChartUtils.getKlineTitleColor());
        float ratio = 0;
        for (int i = 0; i <= gridLines; i++) {
            // Only even steps get a label: gridLines 4 labels ratios 0, 0.5 and 1, formatted to
            // fixedDigits decimals.
            if ((i & 0x01) == 0) {
                ratio = i * 1.0f / gridLines;
                ChartUtils.drawTextInRect(canvas, this.paint,
                        ChartUtils.formatValue(fixedDigits, this.maxValue - (this.maxValue - this.minValue) * ratio),
                        this.bounds, 2, ratio);
            }
        }
        canvas.restore();
        ChartUtils.logInfo(chartName,"CapitalFlowIndexChart draw end");

    }

    public final double yToValue(int y) {
        // Inverse of the point mapping: bottom 300, y 200, scale 4 and minValue 3000 give 3025.
        return (this.bounds.bottom - y) / this.scale + this.minValue;
    }

    /**
     * The new code's range is computed only when the next draw sees a data reset or a moved range.
     */
    public void setIndexCode(String indexCode){
        this.indexCode = indexCode;
    }

}
