/*
 * Base class for one chart pane. It holds the shared data list, the pane's drawing bounds, a clip
 * rectangle for the header texts, one Paint, and the value range (minValue, maxValue, scale) that
 * subclasses compute. draw records the horizontal layout and calls onRangeChanged on the first
 * draw or when the requested indices differ from the stored startIndex and endIndex. It then
 * paints the header texts from getTopTexts inside clipRect. Subclasses draw their own marks after
 * super.draw and place them with valueToY, isVisible and getItem.
 */
package com.fentalor.stock.module.quote.view.economic.chart;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.fentalor.stock.module.quote.view.economic.CrossData;
import com.fentalor.stock.module.quote.view.economic.CrossDataFormatter;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * 图表渲染器基类
 */
public abstract class ChartRenderer {


    //图表数据(当前上下文)
    private List<CrossData> dataList;

    //标记是否待绘制
    private volatile boolean dirty;
    protected int textSize;
    Rect bounds;
    private Rect clipRect;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    CornerPathEffect cornerEffect;
    //标记中的间隔
    private int padding;
    protected Stock stock;
    /**
     * 开始和结束数据索引
     */
    protected int startIndex = -1;
    protected int endIndex = -1;
    //渲染格的数据范围、比例
    double minValue = 0, maxValue = 0, scale;
    final int labelCount = 3;

    // 绘制数据时要用到的坐标数据
    private int offsetX;
    private int itemWidth;
    private int itemSpacing;
    int precision = 2;


    /**
     * dirty starts true so the first draw runs onRangeChanged even when the requested indices
     * happen to equal the stored ones.
     */
    ChartRenderer(Stock stock, List<CrossData> dataList, Rect bounds, Rect clipRect, int textSize) {
        this.dataList = dataList;
        setStock(stock);
        setBounds(bounds);
        applyTextSize(textSize);
        cornerEffect = new CornerPathEffect(CrossDataFormatter.toPixels(2.0f));
        this.clipRect = clipRect;

        //第一次绘制
        dirty = true;
    }

    /**
     * 设置渲染区域
     *
     * @param bounds 渲染区域范围(画布中)
     */
    private void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * 标题、刻度值、文字标记的Size
     *
     * @param textSize 标题、刻度值、文字标记的Size
     */
    private void applyTextSize(int textSize) {
        this.textSize = textSize;
        // Gap between header texts is half the text size, e.g. 24 px text gives 12 px.
        this.padding = textSize / 2;
        paint.setTextSize(textSize);
        paint.setTypeface(CrossDataFormatter.getTypeface());
    }


    /**
     * 数据可视范围变化回调
     *
     * @param startIndex 可视范围的起始数据索引
     * @param endIndex   可视范围的终止数据索引
     */
    protected void onRangeChanged(int startIndex, int endIndex) {
    }

    /**
     * Stores offsetX, itemWidth and itemSpacing before onRangeChanged runs, so isVisible uses the
     * current layout while ranges are recomputed; subclasses call this first. The header shows
     * highlightItem when it is zero or more, otherwise the last visible item.
     */
    @CallSuper
    public void draw(Canvas canvas, int offsetX, int startIndex, int endIndex, int itemWidth, int itemSpacing, int highlightItem) {
        this.offsetX = offsetX;
        this.itemWidth = itemWidth;
        this.itemSpacing = itemSpacing;
        //校验渲染范围
        if (dirty || this.startIndex != startIndex || this.endIndex != endIndex) {
            onRangeChanged(startIndex, endIndex);
            dirty = false;
        }

        int itemIndex = endIndex;
        if (highlightItem >= 0) {
            itemIndex = highlightItem;
        }
        drawTopTexts(canvas, itemWidth, itemIndex);
    }

    // 左上角的指标值
    private void drawTopTexts(Canvas canvas, int itemWidth, int itemIndex) {
        canvas.save();
        canvas.clipRect(clipRect);
        TopTextItem[] texts = getTopTexts(itemWidth, itemIndex);
        if (texts != null && texts.length > 0) {
            int x = clipRect.left;
            int y = clipRect.centerY();

            // Sets the shared paint to 10sp and leaves it that way, so subclasses that draw text
            // afterwards must set their own size again.
            int size = UIUtil.spToPx(10f);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1.2f);
            paint.setPathEffect(null);
            paint.setTextSize(size);
            for (TopTextItem item : texts) {
                if (item != null) {
                    paint.setColor(item.color);
                    KLineStyle.drawTextAligned(canvas, paint, item.text, x, y, 16);
                    x += KLineStyle.measureTextWidth(item.text, paint) + padding;
                }
            }
        }
        canvas.restore();
    }

    /**
     * 左上角的指标值
     */
    protected abstract TopTextItem[] getTopTexts(int itemWidth, int itemPosition);

    /**
     * 图表上边界对应的刻度值
     */
    public String getMaxLabel() {
        return CrossDataFormatter.formatValue(precision, maxValue);
    }

    /**
     * 图表中间对应的刻度值
     */
    public String getMiddleLabel() {
        // Midpoint of the range, e.g. maxValue 10 and minValue 2 give 6, formatted with the same
        // precision as the other labels.
        return CrossDataFormatter.formatValue(precision, (maxValue + minValue) / 2);
    }

    /**
     * 图表低边界对应的刻度值
     */
    public String getMinLabel() {
        return CrossDataFormatter.formatValue(precision, minValue);
    }

    /**
     * 获取指定位置的数据
     */
    @Nullable
    CrossData getItem(int position) {
        // Out-of-range positions or a null list give null rather than an exception, so callers
        // need to check the result.
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    /**
     * 数据(`value`)到y坐标的转换
     *
     * @param value 数据
     * @return y坐标值(画布中)
     */
    public float valueToY(double value) {
        //注意:`Canvas.getHeight()`跟渲染区域高度未必匹配(不排除有上下状态栏、标题等),而位置y是相对于渲染区域
        return (float) (bounds.bottom - scale * (value - minValue));
    }

    /**
     * 数据索引位置的数据是否在可视范围
     *
     * @param position 数据索引位置
     */
    boolean isVisible(int position) {
        // Left edge of the item's slot counted from startIndex: with bounds.left 0, offsetX 0,
        // startIndex 10, itemWidth 8 and itemSpacing 2, position 12 starts at 20 and counts as
        // visible if any of 20..28 lies within the bounds.
        int left = bounds.left + offsetX + (position - startIndex) * (itemWidth + itemSpacing);
        return left <= bounds.right && left + itemWidth >= bounds.left;
    }


    public void setStock(Stock stock) {
        this.stock = stock;
    }


    /**
     * 文字标记
     */
    public static class TopTextItem {
        final int color;
        final String text;

        protected TopTextItem(String text, int color) {
            this.color = color;
            this.text = text;
        }
    }

}
