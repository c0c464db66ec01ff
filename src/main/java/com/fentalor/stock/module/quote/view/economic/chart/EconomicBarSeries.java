/*
 * Draws the visible items' change values as bars rising above or falling below the pane's vertical
 * middle. onRangeChanged scans only the visible items, then makes the range symmetric around zero
 * so the middle line stands for zero. The header shows the largest absolute change next to a
 * localized name.
 */
package com.fentalor.stock.module.quote.view.economic.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.economic.CrossData;
import com.fentalor.stock.module.quote.view.economic.CrossDataFormatter;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

public class EconomicBarSeries extends EconomicSeries {

    public EconomicBarSeries(Stock stock, List<CrossData> dataList, Rect bounds, Rect clipRect, int textSize) {
        super(stock, dataList, bounds, clipRect, textSize);
    }

    @Override
    protected TopTextItem[] getTopTexts(int itemWidth, int itemIndex) {
        TopTextItem[] texts = new TopTextItem[1];
        String name = ResourceUtils.getString(R.string.economic_change_volume);
        String text = CrossDataFormatter.formatWithUnit(maxValue, name);
        texts[0] = new TopTextItem(text, ResourceUtils.getColor(R.color.dark_third_text_color));
        return texts;
    }

    @Override
    protected void onRangeChanged(int startIndex, int endIndex) {
        super.onRangeChanged(startIndex, endIndex);
        //可视范围变动时才重新计算极值
        this.startIndex = startIndex;
        this.endIndex = endIndex;

        // These starting values are replaced by the first visible item; because the symmetric step
        // below uses absolute values, the result depends only on the largest magnitude seen.
        this.minValue = Double.MAX_VALUE;
        this.maxValue = Double.MIN_VALUE;

        for (int i = startIndex; i <= endIndex; i++) {
            if (!isVisible(i)) {
                continue;
            }
            CrossData item = getItem(i);
                maxValue = Math.max(maxValue, item.change);
                minValue = Math.min(minValue, item.change);
        }

        //最大值、最小值的绝对值一样大，上下对称
        maxValue = Math.max(Math.abs(maxValue), Math.abs(minValue));
        minValue = -maxValue;

        //检查最大最小值
        if (maxValue - minValue != 0) {
            this.scale = ((double) bounds.height()) / (maxValue - minValue);
        }
    }

    @Override
    public void draw(Canvas canvas, int offsetX, int startIndex, int endIndex, int itemWidth, int itemSpacing, int selectedItem) {
        super.draw(canvas, offsetX, startIndex, endIndex, itemWidth, itemSpacing, selectedItem);
        CrossDataFormatter.log("EconomicTechChartVolume", "draw start");

        canvas.save();
        canvas.clipRect(bounds);

        int x = bounds.left + offsetX;
        int bottom = bounds.bottom;
        // Bars grow from the vertical middle of the bounds, which the symmetric range maps to
        // zero.
        int y = (bounds.top + bottom) / 2;

        for (int i = startIndex; i <= endIndex; i++, x += (itemWidth + itemSpacing)) {
            CrossData item = getItem(i);
            drawBar(canvas, item, x, bottom, y, itemWidth, scale);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(cornerEffect);
        paint.setStrokeWidth(1.2f);
        canvas.restore();
        CrossDataFormatter.log("EconomicTechChartVolume", "draw end");
    }

    @Override
    public String getMaxLabel() {
        return CrossDataFormatter.formatVolume(maxValue);
    }

    /**
     * Blank because the middle of the symmetric range is always zero.
     */
    @Override
    public String getMiddleLabel() {
        return "";
    }

    @Override
    public String getMinLabel() {
        return CrossDataFormatter.formatVolume(minValue);
    }

    private void drawBar(Canvas canvas, CrossData item, int x, int baseline, int midLine, int barWidth, double scale) {

        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);

        // With midLine 100 and scale 20, a change of 2 gives a bar from 60 to 100 and a change of
        // -2 one from 100 to 140; min and max keep every non-zero bar at least 1 px tall.
        int barHalfHeight = 0, top = 0, bottom = 0;
        if (item.change > 0) {
            barHalfHeight = Math.min(midLine - 1, midLine - (int) (item.change * scale));
            top = barHalfHeight;
            bottom = midLine;
        } else if (item.change < 0) {
            barHalfHeight = Math.max(midLine + 1, (int) (Math.abs(item.change) * scale) + midLine);

            top = midLine;
            bottom = barHalfHeight;
        } else {
            // A zero change gets its top one pixel below its bottom, which sits on the middle
            // line.
            top = midLine + 1;
            bottom = midLine;
        }


        if (top == baseline) {//柱子顶部落在底边时上移1像素
            top = top - 1;
        }
        paint.setColor(CrossDataFormatter.getBarColor());
        canvas.drawRect(x, top, x + barWidth, bottom, paint);
    }
}
