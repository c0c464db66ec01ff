package com.fentalor.stock.module.quote.view.chart.boll;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;

import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.KLineStyle;
import com.fentalor.stock.module.quote.view.techline.data.ChartData;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/**
 * A chart of the K-line view (the candles or an indicator): it maps the values of the visible
 * snapshots into chartRect and writes its title and values into the row topTextRect.
 */
public abstract class BaseChart {

    /** A piece of the top text row: text in its colour. */
    public static class TopTextItem {
        public final String text;
        public final int color;

        public TopTextItem(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    protected Stock stock;
    protected List<KLineSnapshot> klineList;
    protected Rect chartRect;
    protected Rect topTextRect;
    protected int textSize;
    protected int textPadding;
    /** Decimal digits of the values. */
    protected int precision;

    protected double maxValue;
    protected double minValue;
    /** Pixels per value unit. */
    protected double scale;
    protected int startIndex = -1;
    protected int endIndex = -1;
    /** The values changed: the range is computed again at the next draw. */
    protected boolean dirty = true;
    protected boolean hideTitle;

    protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected final DashPathEffect dashPathEffect = new DashPathEffect(new float[]{6, 4}, 0);

    private int topLabelMargin;
    private boolean showAboutIcon;
    private boolean showSettings;
    private Canvas canvas;

    public BaseChart(Stock stock, List<KLineSnapshot> klineList, Rect chartRect, Rect topTextRect,
                     int textSize, int textPadding, int precision) {
        this.stock = stock;
        this.klineList = klineList;
        this.chartRect = chartRect;
        this.topTextRect = topTextRect;
        this.textSize = textSize;
        this.textPadding = textPadding;
        this.precision = precision;
        paint.setTextSize(textSize);
    }

    /** The items of the top text row for the snapshot at index (null: no row). */
    protected abstract TopTextItem[] getTopTextItems(int candleWidth, int index, int mode);

    /** The indicator values drawn, or null. */
    protected abstract ChartData getData();

    /** Finds maxValue, minValue and scale for the snapshots startIndex..endIndex. */
    protected void computeRange(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * Draws the top text row for the cross line's snapshot (the last visible one without a cross
     * line); subclasses draw their lines after this.
     */
    public void draw(Canvas canvas, int left, int startIndex, int endIndex, int candleWidth, int space,
                     int crossIndex, int mode) {
        if (dirty || startIndex != this.startIndex || endIndex != this.endIndex) {
            computeRange(startIndex, endIndex);
            dirty = false;
        }
        int index = crossIndex >= 0 && crossIndex < klineList.size() ? crossIndex : endIndex;
        TopTextItem[] items = getTopTextItems(candleWidth, index, mode);
        this.canvas = canvas;
        if (getTopTextCount(items) > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setTextSize(textSize);
            int x = topTextRect.left + topLabelMargin;
            drawTopTextItems(items, x, topTextRect.centerY(), topTextRect.right - x, paint);
        }
        drawTopExtra(canvas, candleWidth, index, mode);
    }

    /** Writes the items one after the other from x while they fit into width; returns the x after the last. */
    protected int drawTopTextItems(TopTextItem[] items, int x, int y, int width, Paint paint) {
        int right = x + width;
        for (TopTextItem item : items) {
            if (item == null || item.text == null || item.text.isEmpty()) {
                continue;
            }
            int textWidth = KLineStyle.measureTextWidth(item.text, paint);
            if (x + textWidth > right) {
                break;
            }
            paint.setColor(item.color);
            KLineStyle.drawTextAligned(canvas, paint, item.text, x, y, 0x10);
            x += textWidth + textPadding;
        }
        return x;
    }

    /** Draws what the row shows besides the items: the mark of the data notes when shown. */
    protected void drawTopExtra(Canvas canvas, int candleWidth, int index, int mode) {
        if (showAboutIcon) {
            paint.setColor(KLineStyle.getLabelColor());
            KLineStyle.drawTextAligned(canvas, paint, "\u24d8", topTextRect.right, topTextRect.centerY(), 0x12);
        }
    }

    protected int getTopTextCount(TopTextItem[] items) {
        int count = 0;
        if (items != null) {
            for (TopTextItem item : items) {
                count += item != null ? 1 : 0;
            }
        }
        return count;
    }

    protected void addPathPoint(Path[] paths, int slot, float x, float y) {
        if (paths[slot] == null) {
            paths[slot] = new Path();
            paths[slot].moveTo(x, y);
        } else {
            paths[slot].lineTo(x, y);
        }
    }

    /** Adds values[index], measured up from bottom. */
    protected void addPathPoint(Path[] paths, int slot, double[] values, int index, float x, float bottom) {
        addPathPoint(paths, slot, x, (float) (bottom - (values[index] - minValue) * scale));
    }

    /** Strokes each path in the line colour of its slot. */
    protected void drawPaths(Canvas canvas, Path[] paths) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(1.6f);
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null) {
                paint.setColor(KLineStyle.getLineColor(i));
                canvas.drawPath(paths[i], paint);
            }
        }
    }

    protected KLineSnapshot getSnapshot(int index) {
        return klineList != null && index >= 0 && index < klineList.size() ? klineList.get(index) : null;
    }

    /** Whether the snapshot carries the user's orders (the bars the order marks are drawn on). */
    protected boolean isFiltered(int index) {
        KLineSnapshot snapshot = getSnapshot(index);
        return snapshot != null && snapshot.quoteEvent != null && snapshot.quoteEvent.getOrderEvent() != null;
    }

    protected boolean isShowSettings() {
        return showSettings;
    }

    /** The newest snapshot changed: the list and the indicator values follow it. */
    public void updateLastNode(List<KLineSnapshot> list, KLineSnapshot snapshot) {
        klineList = list;
        ChartData data = getData();
        if (data != null) {
            data.updateLast(list, snapshot);
        }
        dirty = true;
    }

    public String getMaxValueString() {
        return KLineStyle.formatVolume(precision, maxValue);
    }

    public String getCenterValueString() {
        return KLineStyle.formatVolume(precision, (maxValue + minValue) / 2);
    }

    public String getMinValueString() {
        return KLineStyle.formatVolume(precision, minValue);
    }

    public void setDispRect(Rect rect) {
        chartRect = rect;
        dirty = true;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void setTopLabelMargin(int topLabelMargin) {
        this.topLabelMargin = topLabelMargin;
    }

    public void setShowAboutIcon(boolean showAboutIcon) {
        this.showAboutIcon = showAboutIcon;
    }

    /** Whether the row starts with the K-line's adjustment type. */
    public void setAdjustType(boolean showSettings) {
        this.showSettings = showSettings;
    }
}
