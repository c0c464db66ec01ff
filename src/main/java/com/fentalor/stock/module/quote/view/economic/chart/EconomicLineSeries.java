/*
 * Draws the short-selling ratio of the visible days as one line that is scaled to the range of
 * those days. Each time the visible range changes, onRangeChanged finds the minimum and maximum of
 * item.value and sets the scale that draw later uses through valueToY. getTopTexts labels the day
 * at a given index with the ratio, shown as a percentage.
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
 * The short-selling ratio of the visible days as a line in the lower chart (createSubSeries, which only
 * the short-selling chart uses), scaled to its own range.
 */
public class EconomicLineSeries extends EconomicSeries {

    public EconomicLineSeries(Stock stock, List<CrossData> dataList, Rect bounds, Rect clipRect, int textSize) {
        super(stock, dataList, bounds, clipRect, textSize);
    }

    @Override
    protected TopTextItem[] getTopTexts(int itemWidth, int itemIndex) {
        // An index with no item yields no title.
        CrossData item = getItem(itemIndex);
        if (item == null) {
            return null;
        }
        // The ratio is formatted with the inherited precision and gets a percent sign.
        String text = ResourceUtils.getString(R.string.selling_ratio_title) + " "
                + CrossDataFormatter.formatValue(precision, item.value) + "%";
        return new TopTextItem[]{new TopTextItem(text, CrossDataFormatter.getMainLineColor())};
    }

    @Override
    protected void onRangeChanged(int startIndex, int endIndex) {
        super.onRangeChanged(startIndex, endIndex);
        // The range is saved here so that other members can work on the same visible days.
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        // The range is inclusive at both ends, and missing items are skipped.
        for (int i = startIndex; i <= endIndex; i++) {
            CrossData item = getItem(i);
            if (item != null) {
                maxValue = Math.max(maxValue, item.value);
                minValue = Math.min(minValue, item.value);
            }
        }
        // A flat line is drawn in the middle of the chart.
        if (maxValue - minValue <= 0) {
            maxValue += 1;
            minValue -= 1;
        }
        // Scale is pixels per unit of ratio. For example, a height of 200 px over a range from 1.5
        // to 3.5 gives 100 px per unit.
        scale = bounds.height() / (maxValue - minValue);
    }

    @Override
    public void draw(Canvas canvas, int offsetX, int startIndex, int endIndex, int itemWidth, int itemSpacing, int selectedItem) {
        super.draw(canvas, offsetX, startIndex, endIndex, itemWidth, itemSpacing, selectedItem);
        // The clip stops the line from spilling out of the chart, and restore removes the clip
        // again afterwards.
        canvas.save();
        canvas.clipRect(bounds);
        Path path = new Path();
        // x starts at the centre of the first visible item and moves on by one item plus its
        // spacing for each index, missing items included, so later points keep their columns.
        int x = bounds.left + offsetX + itemWidth / 2;
        for (int i = startIndex; i <= endIndex; i++, x += itemWidth + itemSpacing) {
            CrossData item = getItem(i);
            if (item == null) {
                continue;
            }
            float y = valueToY(item.value);
            // Only the first index of the range starts the path, and every later point extends it.
            if (i == startIndex) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // The paint is shared, so its style, corner effect, width and colour are set again on
        // every draw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(cornerEffect);
        paint.setStrokeWidth(CrossDataFormatter.dp2px(1));
        paint.setColor(CrossDataFormatter.getMainLineColor());
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
