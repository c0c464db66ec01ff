/*
 * Draws two lines on one pane, value and secondValue, each with its own range and scale so both
 * span the full height. onRangeChanged scans every index from startIndex to endIndex, then
 * updateScale rounds the limits to the label precision, widens flat ranges and computes both
 * scales. draw builds one Path per line through the slot centres and prints five labels per line:
 * max, three quarters, middle, one quarter and min. yToValue and secondValueToY map pixels and
 * values with the same numbers.
 */
package com.fentalor.stock.module.quote.view.economic.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.fentalor.stock.module.quote.view.economic.CrossData;
import com.fentalor.stock.module.quote.view.economic.CrossDataFormatter;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * 主图：绘制主、副两条折线及对应的刻度
 */
public class EconomicMainSeries extends ChartRenderer {

    protected final String TAG = EconomicMainSeries.class.getSimpleName();


    public EconomicMainSeries(Stock stock, List<CrossData> dataList, Rect bounds, Rect clipRect, int textSize) {
        super(stock, dataList, bounds, clipRect, textSize);
    }

    @Override
    protected TopTextItem[] getTopTexts(int itemWidth, int itemIndex) {
        return new TopTextItem[0];
    }

    /**
     * Precision is 2 when minValue exceeds 1, otherwise 3; the limits are reparsed from
     * formatValue so they equal what the labels print.
     */
    private void updateScale() {
        //根据最小值设置小数精度
        precision = minValue > 1 ? 2 : 3;
        // 此处解析解决是为了把数值放大进位成设置的小数位
        maxValue = Double.parseDouble(CrossDataFormatter.formatValue(precision, maxValue));
        minValue = Double.parseDouble(CrossDataFormatter.formatValue(precision, minValue));
        // 最大值、最小值相等时，上下各扩展一个最小单位
        if (Double.compare(maxValue, minValue) == 0 && minValue > 0) {
            minValue = minValue - Math.pow(10, -precision);
            maxValue = maxValue + Math.pow(10, -precision);
        }
        // 最大值与最小值之差的下限
        double minChartValue = 0.04f;
        if (maxValue - minValue < minChartValue) {
            maxValue = minValue + minChartValue;
        }
        this.scale = ((double) bounds.height()) / (maxValue - minValue);

        // The second line's limits are rounded with the same precision, while its labels always
        // print three decimals; a flat, non-negative range is widened by 0.001 each way.
        secondMax = Double.parseDouble(CrossDataFormatter.formatValue(precision, secondMax));
        secondMin = Double.parseDouble(CrossDataFormatter.formatValue(precision, secondMin));
        // 最大值、最小值相等时，上下各扩展0.001
        if (Double.compare(secondMax, secondMin) == 0 && secondMin >= 0) {
            secondMin = secondMin - Math.pow(10, -3);
            secondMax = secondMax + Math.pow(10, -3);
        }
        this.secondScale = ((double) bounds.height()) / (secondMax - secondMin);
    }

    @Override
    protected void onRangeChanged(int startIndex, int endIndex) {
        super.onRangeChanged(startIndex, endIndex);
        //可视范围变动时才重新计算极值
        this.startIndex = startIndex;
        this.endIndex = endIndex;

        CrossData item = getItem(startIndex);
        // maxValue and secondMax start at 0, so neither top limit falls below zero; the minimums
        // start from the first item in the range.
        this.maxValue = 0;
        this.minValue = item.value;
        this.secondMax = 0;
        this.secondMin = item.secondValue;

        for (int i = startIndex; i <= endIndex; i++) {
            item = getItem(i);
            maxValue = Math.max(maxValue, item.value);
            minValue = Math.min(minValue, item.value);
            secondMax = Math.max(secondMax, item.secondValue);
            secondMin = Math.min(secondMin, item.secondValue);
        }

        //检查最大最小值
        updateScale();
    }

    @Override
    public void draw(Canvas canvas, int offsetX, int startIndex, int endIndex, int itemWidth, int itemSpacing, int selectedItem) {
        super.draw(canvas, offsetX, startIndex, endIndex, itemWidth, itemSpacing, selectedItem);

        CrossDataFormatter.log(TAG, "EconomicChartCandle draw start" +
                " startIndex = " + startIndex +
                " endIndex = " + endIndex +
                " mMaxValue = " + this.maxValue +
                " mMinValue = " + this.minValue);

        canvas.save();
        canvas.clipRect(bounds);

        // x tracks each slot's left edge; each point sits at the slot's horizontal centre and is
        // measured up from the bottom of the bounds.
        int x = bounds.left + offsetX;
        int y = bounds.bottom;

        Path path = null;
        Path secondPath = null;
        CrossData item = null;
        int count = 0;
        for (int i = startIndex; i <= endIndex; i++, x += (itemWidth + itemSpacing)) {
            count++;
            item = getItem(i);
            if (item == null) {
                continue;
            }
            // 把数值换算成渲染区域内的坐标(以区域底边为基线)
            float xx = x + itemWidth * 0.5f;
            float yy = (float) (y - (item.value - minValue) * scale);
            float secondYy = (float) (y - (item.secondValue - secondMin) * secondScale);
            if (path == null) {
                path = new Path();
                path.moveTo(xx, yy);
            } else {
                path.lineTo(xx, yy);
            }
            if (secondPath == null) {
                secondPath = new Path();
                secondPath.moveTo(xx, secondYy);
            } else {
                secondPath.lineTo(xx, secondYy);
            }
        }
        // With a single slot, x has already advanced once, so the point is extended to the next
        // slot's left edge and a lone value still shows as a short horizontal line.
        if (count == 1 && item != null) {
            //只有一个数据时画横线
            path.lineTo(x, y - (int) ((item.value - minValue) * scale));
            secondPath.lineTo(x, y - (int) ((item.secondValue - secondMin) * secondScale));
        }
        if (path != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(UIUtil.dpToPx(1f));
            paint.setAntiAlias(true);
            paint.setColor(CrossDataFormatter.getMainLineColor());
            canvas.drawPath(path, paint);
        }
        if (secondPath != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(UIUtil.dpToPx(1f));
            paint.setAntiAlias(true);
            paint.setColor(CrossDataFormatter.getSubLineColor());
            canvas.drawPath(secondPath, paint);
        }

        // 绘制刻度坐标轴
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        // Restores the label size that the base class's header drawing changed to 10sp. Example:
        // maxValue 10 and minValue 2 give primary labels 10, 8, 6, 4 and 2.
        paint.setColor(CrossDataFormatter.getAxisTextColor());

        // 主、副刻度各5个点
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(precision, maxValue), bounds, 4);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(precision, (maxValue * 3 + minValue) / 4), bounds, 260);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(precision, (maxValue + minValue) / 2), bounds, 16);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(precision, (maxValue + minValue * 3) / 4), bounds, 264);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(precision, minValue), bounds, 8);

        // The secondary labels always use three decimals, whatever precision the primary line
        // uses.
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(3, secondMax), bounds, 6);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(3, (secondMax * 3 + secondMin) / 4), bounds, 262);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(3, (secondMax + secondMin) / 2), bounds, 18);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(3, (secondMax + secondMin * 3) / 4), bounds, 266);
        CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatValue(3, secondMin), bounds, 10);

        canvas.restore();

        CrossDataFormatter.log(TAG, "EconomicChartCandle draw end");
    }

    /**
     * Range and scale of the second line, set in onRangeChanged and updateScale and read by draw
     * and secondValueToY.
     */
    private double secondMax = 0.0;
    private double secondMin = 0.0;
    private double secondScale;

    /**
     * Inverse of valueToY: with bottom 400, scale 10 and minValue 2, y 300 gives 100 / 10 + 2 =
     * 12.
     */
    public final double yToValue(int y) {
        return ((bounds.bottom - y) / scale) + minValue;
    }

    /**
     * Same mapping as valueToY, but for the second line's range and scale.
     */
    public float secondValueToY(double secondValue) {
        return (float) (bounds.bottom - secondScale * (secondValue - secondMin));
    }
}
