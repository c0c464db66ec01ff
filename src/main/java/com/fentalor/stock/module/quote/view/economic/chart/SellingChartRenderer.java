/*
 * Draws two lines over the same visible days, the short-selling ratio (item.value) and the closing
 * price (item.secondValue), each with its own minimum, maximum and scale. onRangeChanged must run
 * before draw and the axis getters, because it sets both ranges and both scales. draw plots the
 * two paths and then labels each range's extremes. getLeftAxisValue and getRightAxisValue turn a
 * height back into a price or a ratio by inverting the same mapping.
 */
package com.fentalor.stock.module.quote.view.economic.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.economic.CrossData;
import com.fentalor.stock.module.quote.view.economic.CrossDataFormatter;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * The US short-selling chart: the closing price (left axis) and the short-selling ratio (right
 * axis) of the visible days as two lines, each scaled to its own range.
 */
public class SellingChartRenderer extends ChartRenderer {
    /**
     * The price range and its pixels per unit are kept apart from the inherited maxValue, minValue
     * and scale, which belong to the ratio.
     */
    private double priceMax;
    private double priceMin;
    private double priceScale;

    public SellingChartRenderer(Stock stock, List<CrossData> dataList, Rect bounds, Rect clipRect, int textSize) {
        super(stock, dataList, bounds, clipRect, textSize);
    }

    @Override
    protected TopTextItem[] getTopTexts(int itemWidth, int itemIndex) {
        CrossData item = getItem(itemIndex);
        if (item == null) {
            return null;
        }
        // The ratio always shows 3 decimals, while the price uses the stock's precision. An index
        // with no item yields no title.
        return new TopTextItem[]{
                new TopTextItem(ResourceUtils.getString(R.string.selling_ratio_title) + " "
                        + CrossDataFormatter.formatValue(3, item.value) + "%", CrossDataFormatter.getMainLineColor()),
                new TopTextItem(CrossDataFormatter.formatValue(precision, item.secondValue), CrossDataFormatter.getSubLineColor())};
    }

    @Override
    protected void onRangeChanged(int startIndex, int endIndex) {
        super.onRangeChanged(startIndex, endIndex);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // Both ranges are seeded the wrong way round, so the first item that is present sets them.
        maxValue = priceMax = -Double.MAX_VALUE;
        minValue = priceMin = Double.MAX_VALUE;
        for (int i = startIndex; i <= endIndex; i++) {
            CrossData item = getItem(i);
            if (item != null) {
                maxValue = Math.max(maxValue, item.value);
                minValue = Math.min(minValue, item.value);
                priceMax = Math.max(priceMax, item.secondValue);
                priceMin = Math.min(priceMin, item.secondValue);
            }
        }
        if (maxValue - minValue <= 0) {
            maxValue += 1;
            minValue -= 1;
        }
        if (priceMax - priceMin <= 0) {
            priceMax += 1;
            priceMin -= 1;
        }
        // A flat range is first widened by 1 on each side. For example, a height of 200 and prices
        // from 10 to 20 give a priceScale of 20 px per unit.
        scale = bounds.height() / (maxValue - minValue);
        priceScale = bounds.height() / (priceMax - priceMin);
    }

    @Override
    public void draw(Canvas canvas, int offsetX, int startIndex, int endIndex, int itemWidth, int itemSpacing, int selectedItem) {
        super.draw(canvas, offsetX, startIndex, endIndex, itemWidth, itemSpacing, selectedItem);
        canvas.save();
        canvas.clipRect(bounds);
        Path ratioPath = new Path();
        Path pricePath = new Path();
        // The x position advances past missing items as well, so each day keeps its column.
        int x = bounds.left + offsetX + itemWidth / 2;
        for (int i = startIndex; i <= endIndex; i++, x += itemWidth + itemSpacing) {
            CrossData item = getItem(i);
            if (item == null) {
                continue;
            }
            float ratioY = getPointY(item.value);
            // Price y is measured up from the bottom edge. With a bottom of 300, priceMin 10 and
            // priceScale 20, a price of 15 lands at 300 - 20 * 5 = 200.
            float priceY = (float) (bounds.bottom - priceScale * (item.secondValue - priceMin));
            if (i == startIndex) {
                ratioPath.moveTo(x, ratioY);
                pricePath.moveTo(x, priceY);
            } else {
                ratioPath.lineTo(x, ratioY);
                pricePath.lineTo(x, priceY);
            }
        }
        // The price line is drawn first, so the ratio line is painted over it where they cross.
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(cornerEffect);
        paint.setStrokeWidth(CrossDataFormatter.dp2px(1));
        paint.setColor(CrossDataFormatter.getSubLineColor());
        canvas.drawPath(pricePath, paint);
        paint.setColor(CrossDataFormatter.getMainLineColor());
        canvas.drawPath(ratioPath, paint);

        // Price labels on the left, ratio labels on the right.
        paint.setStyle(Paint.Style.FILL);
        // The corner effect set for the lines is cleared before the labels are drawn with the same
        // paint.
        paint.setPathEffect(null);
        paint.setTextSize(textSize);
        paint.setColor(CrossDataFormatter.getAxisTextColor());
        // The maximum and minimum of each range are drawn at the bounds using drawTextInRect
        // alignment flags; the ratio labels use 3 decimals and a percent sign.
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(precision, priceMax), bounds, 4);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(precision, priceMin), bounds, 8);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(3, maxValue) + "%", bounds, 6);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(3, minValue) + "%", bounds, 10);
        canvas.restore();
    }

    /** The closing price at height y. */
    public double getLeftAxisValue(int y) {
        // This inverts the price mapping: y 200 with a bottom of 300, priceScale 20 and priceMin
        // 10 gives 100 / 20 + 10 = 15.
        return (bounds.bottom - y) / priceScale + priceMin;
    }

    /** The short-selling ratio at height y. */
    public double getRightAxisValue(int y) {
        return (bounds.bottom - y) / scale + minValue;
    }

    public float getPointY(double value) {
        return valueToY(value);
    }
}
