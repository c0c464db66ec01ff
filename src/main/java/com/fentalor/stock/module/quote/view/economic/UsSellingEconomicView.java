/*
 * Draws a horizontally scrollable chart of CrossData items placed at a fixed stride of itemWidth
 * plus itemGap. It shows a grid, two pluggable renderers, the times of the first and last visible
 * items, and a long-press crosshair with value and time boxes. onMeasure lays out the shared Rects
 * and setData stores items and renderers. The refresh runnable then turns scrollX plus scrollDelta
 * into a visible index window (startIndex to endIndex) and a sub-item pixel offset, which onDraw
 * hands to both renderers. Drags change scrollDelta and flings are driven by ScrollHelper through
 * computeScroll; each is folded into scrollX when it ends, and the listener hears about window
 * changes and crosshair moves.
 */
package com.fentalor.stock.module.quote.view.economic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.view.economic.chart.ChartRenderer;
import com.fentalor.stock.module.quote.view.economic.chart.SellingBarRenderer;
import com.fentalor.stock.module.quote.view.economic.chart.SellingChartRenderer;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;
import java.util.TreeMap;

public class UsSellingEconomicView extends View {

    /**
     * Single paint reused for grid, axis text, crosshair boxes and the selected dot, so onDraw
     * resets style, colour and text size before each use.
     */
    private Paint paint;

    /**
     * scroller
     */
    private ScrollHelper scrollHelper;

    // 左右裕量
    private int horizontalInset;

    private int spacing; // 间隔

    // 当前滚动位置
    private int scrollX;
    /**
     * Offset of a drag or fling still in progress, not yet committed to scrollX; the effective
     * position is always scrollX + scrollDelta, and it is folded into scrollX on ACTION_UP/CANCEL
     * or in finishScroll.
     */
    private int scrollDelta;

    // 数据总宽度
    private int contentWidth;

    // 绘制区域
    private Rect contentRect = new Rect();
    // 图表绘制区域
    private Rect plotRect = new Rect();
    // 下方区域
    private Rect indicatorRect = new Rect();
    // 触摸区域
    private Rect touchRect = new Rect();
    // 标题
    private Rect titleRect = new Rect();
    // 时间轴
    private Rect timeAxisRect = new Rect();
    // 底部标签
    private Rect labelRect = new Rect();

    /**
     * Each item takes itemWidth + itemGap pixels of horizontal space (6dp + 3dp = 9dp); every
     * index-to-pixel conversion in this class uses that stride.
     */
    private int itemWidth;
    private int itemGap;

    private int textSize;
    private int textHeight;
    private int labelHeight;
    private int labelWidth;
    private int textPadding;

    public int digits = 2;

    private Stock stock;

    /**
     * Public sorted map keyed by string; reset clears it while holding the map's own monitor.
     */
    public final TreeMap<String, CrossData> cache = new TreeMap<>();

    private List<CrossData> items;
    private SellingChartRenderer primaryRenderer;
    private ChartRenderer secondaryRenderer;

    /**
     * 可视区域起始筛选项
     */
    private int startIndex = -1;
    /**
     * 可视区域截至筛选项
     */
    private int endIndex = -1;

    /**
     * 图表横向偏移量
     */
    private int chartOffsetX = 0;

    /**
     * 十字线位置
     */
    private int crossLineX;
    /**
     * crossLineX and crossLineY are clamped into plotRect while the crosshair is visible and are
     * -1 when it is hidden.
     */
    private int crossLineY;
    /**
     * Item index under the crosshair, or -1 when hidden; onDraw passes it to both renderers.
     */
    private int crossLineIndex = -1;

    private boolean crossLineVisible;

    /**
     * Becomes true after the first updateLayout with positive size; invalidateRunnable keeps
     * retrying until it is set.
     */
    private boolean layoutReady = false;
    /**
     * 按下后等待长按显示十字线
     */
    private boolean pendingLongPress;
    /**
     * True once a drag has moved more than 10 px horizontally from the down point; cleared on
     * ACTION_DOWN and ACTION_UP/CANCEL.
     */
    private boolean scrolling;
    /**
     * When true, lifting the finger schedules hideCrossLineRunnable after 3000 ms; a new
     * ACTION_DOWN cancels it.
     */
    private boolean autoHideCrossLine = false;
    private CrossLineListener listener;

    /**
     * View-relative down point, used for the crosshair position and drag distance; the raw screen
     * copies below are used only for the long-press movement tolerance.
     */
    private int downX;
    private int downY;
    private float rawDownX;
    private float rawDownY;

    private float pointRadius = UIUtil.dpToPx(3); // 选中的点圆形半径

    /**
     * Callbacks raised from the touch and scroll paths on the thread that delivers those events.
     */
    public interface CrossLineListener {

        /**
         * count is the item total, start and end are the inclusive visible indices, and scrolling
         * is true while a drag or fling is running.
         */
        void onRangeChanged(int count, int start, int end, boolean scrolling);

        /**
         * index is -1 and data and before are null when the crosshair is hidden; before is the
         * item at index - 1; leftShow is true when the crosshair sits left of the content centre.
         */
        void onCrossLineChanged(
                int index,
                @Nullable CrossData data,
                @Nullable CrossData before,
                boolean leftShow);
    }

    public UsSellingEconomicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsSellingEconomicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化一些配置
     */
    private void initView() {

        // CrossDataFormatter.init runs before any dp2px or typeface call below, since those go
        // through the formatter.
        CrossDataFormatter.log("EconomicView", "initView");

        CrossDataFormatter.init(getContext());

        scrollHelper = new ScrollHelper();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTypeface(CrossDataFormatter.getTypeface());

        // Every size is converted from dp; horizontalInset leaves a margin on each side of
        // plotRect, and onDraw puts the crosshair price and percent boxes in that margin at the
        // contentRect edges.
        textPadding = CrossDataFormatter.dp2px(2);
        horizontalInset = CrossDataFormatter.dp2px(43);
        spacing = CrossDataFormatter.dp2px(1);
        itemWidth = CrossDataFormatter.dp2px(6);
        itemGap = CrossDataFormatter.dp2px(3);
        textHeight = CrossDataFormatter.dp2px(16);
        labelHeight = CrossDataFormatter.dp2px(11);
        labelWidth = CrossDataFormatter.dp2px(32);

        textSize = CrossDataFormatter.dp2px(10);
        paint.setTextSize(textSize);
    }

    /**
     * Saves the old window, recomputes it through updateScrollRange, and notifies only when
     * startIndex is 0 or the window moved; start 5 and end 20 before and after gives no callback,
     * while startIndex 0 reports on every call.
     */
    private void notifyRangeChanged() {
        int position = startIndex;
        int lastEndIndex = endIndex;
        updateScrollRange();
        if (listener != null) {
            if (startIndex == 0 || position != startIndex || lastEndIndex != endIndex) {
                listener.onRangeChanged(
                        items != null ? items.size() : 0,
                        startIndex,
                        endIndex,
                        scrolling || scrollHelper.isFlinging);
            }
        }
    }

    /**
     * Maps a touch x to an item: index = startIndex + (x - plotRect.left - chartOffsetX) / stride.
     * With plot left 43, offset -4, stride 9, startIndex 10 and x 100, (100 - 43 + 4) / 9 = 6
     * gives index 16, and the line is centred at 43 - 4 + 6 * 9 + 3 = 96.
     */
    private void updateCrossLine(int targetX, int targetY) {
        CrossData entry;
        CrossData beforeEntry = null;

        if (crossLineVisible) {
            int total = items != null ? items.size() : 0;
            crossLineIndex = startIndex + (targetX - plotRect.left - chartOffsetX) / (itemGap + itemWidth);

            // Clamps the index to the data; with an empty list total - 1 is -1, so the index stays
            // -1 and the entries below are null.
            if (crossLineIndex >= total) {
                crossLineIndex = total - 1;
            } else if (crossLineIndex < 0) {
                crossLineIndex = 0;
            }

            crossLineX = plotRect.left + chartOffsetX + (crossLineIndex - startIndex) * (itemGap + itemWidth) + itemWidth / 2;

            // The sub-item offset can put the chosen column just outside the plot, so the index
            // steps inward until its centre lies between plotRect.left and plotRect.right.
            while (crossLineX < plotRect.left && crossLineIndex < total - 1) {
                crossLineX = plotRect.left + chartOffsetX + (++crossLineIndex - startIndex) * (itemGap + itemWidth) + itemWidth / 2;
            }
            while (crossLineX > plotRect.right && crossLineIndex > 0) {
                crossLineX = plotRect.left + chartOffsetX + (--crossLineIndex - startIndex) * (itemGap + itemWidth) + itemWidth / 2;
            }

            crossLineY = targetY;
            if (crossLineY < plotRect.top) {
                crossLineY = plotRect.top;
            } else if (crossLineY > plotRect.bottom) {
                crossLineY = plotRect.bottom;
            }
        } else {
            crossLineIndex = -1;
            crossLineX = -1;
            crossLineY = -1;
        }

        // Looks up the item under the line and the one before it; index 0 has no previous item, so
        // before is null.
        entry = crossLineIndex >= 0 && items != null ? items.get(crossLineIndex) : null;
        beforeEntry = crossLineIndex - 1 >= 0 && items != null ? items.get(crossLineIndex - 1) : null;

        if (listener != null) {
            listener.onCrossLineChanged(
                    crossLineIndex,
                    entry,
                    beforeEntry,
                    crossLineX < contentRect.centerX());
        }

        CrossDataFormatter.log("EconomicView",
                "mCrossLineIndex = " + crossLineIndex + " mCrossLineX = " + crossLineX + " mCrossLineY = " + crossLineY);

        invalidate();
    }

    /**
     * Derives every Rect from the view size; the content area ends textHeight + spacing above the
     * bottom, the time axis sits below it, and the title and label rows follow under the axis.
     */
    private synchronized void updateLayout(int width, int height) {
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        // Zero-sized specs, such as an unspecified measure, leave the earlier layout and
        // layoutReady untouched.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // 是否重新计算
        int lastWidth = this.contentRect.width();
        int lastBottom = timeAxisRect.bottom;
        int itemHeight = contentHeight - textHeight - spacing;
        this.contentRect.set(
                getPaddingLeft(),
                0,
                getPaddingLeft() + contentWidth,
                (int) (0 + itemHeight)
        );

        // 图表
        this.plotRect.set(
                contentRect.left + horizontalInset,
                this.contentRect.top + spacing,
                this.contentRect.right - horizontalInset,
                this.contentRect.bottom
        );

        // 时间轴
        this.timeAxisRect.set(
                this.plotRect.left,
                this.contentRect.bottom,
                this.plotRect.right,
                this.contentRect.bottom + textHeight
        );

        // 底部标签
        this.layoutLabelRects(contentWidth, contentHeight);

        // Lower area spans the content width and is 28% of itemHeight tall, starting at the title
        // bottom.
        indicatorRect.set(
                contentRect.left,
                titleRect.bottom,
                contentRect.right,
                (int) (titleRect.bottom + (int) (itemHeight * 0.28))
        );

        // touchRect has the same bounds as plotRect and is the Rect handed to the bar renderer.
        touchRect.set(
                plotRect.left,
                plotRect.top,
                plotRect.right,
                plotRect.bottom
        );

        layoutReady = true;

        if (this.items != null) {
            // On a size change contentWidth is zeroed, so updateScrollRange re-anchors the view to
            // the right end of the data instead of keeping the old offset.
            if (lastWidth != contentRect.width() || lastBottom != timeAxisRect.bottom) {
                this.contentWidth = 0;
                invalidateRunnable.run();
            }
        }
    }

    /**
     * Turns the pixel position scrollX + scrollDelta into an inclusive index window and
     * chartOffsetX. With stride 9, itemWidth 6, position 50 and plot width 100: start 5, end 150 /
     * 9 = 16, offset 45 - 50 = -5, so item 5 is drawn 5 px left of plotRect.left.
     */
    private void calculateDisplaySection() {

        CrossDataFormatter.log("EconomicView", "calculateDisplaySection");

        int total = this.items != null ? items.size() : 0;
        int targetX = this.scrollX + scrollDelta;

        startIndex = (targetX) / (itemWidth + itemGap);

        // Skips an item whose whole bar lies left of the position; at position 52, item 5 ends at
        // 45 + 6 = 51, so start becomes 6 with offset 54 - 52 = 2.
        while ((itemWidth + itemGap) * startIndex + itemWidth < targetX) {
            startIndex++;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        // At the first item the offset is forced to zero, which also absorbs negative positions
        // during an overscrolled drag.
        if (startIndex == 0) {
            targetX = 0;
        }

        endIndex = (targetX + plotRect.width()) / (itemWidth + itemGap);
        // Extends the window while the next item's left edge is still inside the visible width.
        while ((endIndex + 1) * (itemWidth + itemGap) < targetX + plotRect.width()) {
            endIndex += 1;
        }
        if (endIndex >= total) {
            endIndex = total - 1;
        }

        // When the last item is visible the window is pinned so the data ends at the plot's right
        // edge. With 100 items contentWidth is 897; for plot width 100 the position becomes 797,
        // start 88 and offset 792 - 797 = -5. Data narrower than the plot starts at index 0.
        if (endIndex == total - 1) {
            if (contentWidth > plotRect.width()) {
                targetX = contentWidth - plotRect.width();
                startIndex = targetX / (itemWidth + itemGap);
            } else {
                targetX = 0;
                startIndex = 0;
            }
        }

        chartOffsetX = startIndex * (itemWidth + itemGap) - targetX;

        CrossDataFormatter.log("EconomicView",
                "calculateDisplaySection end mStartIndex = " + startIndex + "  mEndIndex = " + endIndex
                        + " mChartOffsetX = " + chartOffsetX);
    }

    /**
     * Arguments are already the content size; padding is subtracted again only as a guard, and the
     * method returns early when that leaves no space.
     */
    private void layoutLabelRects(int width, int height) {
        int left = width - getPaddingLeft() - getPaddingRight();
        int top = height - getPaddingTop() - getPaddingBottom();
        if (left <= 0 || top <= 0) {
            return;
        }
        int right = labelWidth;

        float size = CrossDataFormatter.sp2px(10);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(size);

        // The first set places the label row one spacing below the time axis, labelHeight tall and
        // labelWidth wide; the second moves its left edge to plotRect.left.
        this.labelRect.set(
                this.labelRect.left,
                this.timeAxisRect.bottom + spacing,
                this.labelRect.left + right,
                this.timeAxisRect.bottom + spacing + labelHeight
        );

        this.labelRect.set(
                this.plotRect.left,
                this.labelRect.top,
                this.plotRect.left + right,
                this.labelRect.bottom
        );

        // Title row spans the plot width under the time axis and is textHeight plus two spacings
        // tall.
        this.titleRect.set(
                this.plotRect.left,
                this.timeAxisRect.bottom + spacing,
                this.plotRect.right,
                this.timeAxisRect.bottom + spacing + textHeight + spacing
        );
    }

    /**
     * Total data width has no gap after the last item: n * stride - itemGap, so 100 items at 6 + 3
     * give 897. After that the window is recomputed.
     */
    private void updateScrollRange() {
        int range = this.items != null ? items.size() : 0;
        range = range * (itemWidth + itemGap) - itemGap;
        int width = this.plotRect.width();
        // contentWidth 0 means fresh data, layout or reset; the view then starts at the right end
        // (scrollX = range - width) or at 0 when everything fits.
        if (contentWidth == 0) {
            contentWidth = range;
            if (range <= width) {
                scrollX = 0;
            } else {
                scrollX = range - width;
            }
        } else {
            int newWidth = contentWidth;
            // When data grows, scrollX grows by the same amount, so the distance from the right
            // end stays constant; when it shrinks, the view is re-anchored to the right end.
            if (newWidth < range) {
                scrollX += range - newWidth;
            } else if (newWidth > range) {
                if (range <= width) {
                    scrollX = 0;
                } else {
                    scrollX = range - width;
                }
            }
            contentWidth = range;
        }
        calculateDisplaySection();
    }

    /**
     * Drops data, renderers, scroll state and the crosshair; contentWidth 0 makes the next data
     * anchor at the right end. It does not redraw by itself.
     */
    public void reset() {
        synchronized (cache) {
            cache.clear();
        }

        this.items = null;
        this.stock = null;

        this.primaryRenderer = null;
        this.secondaryRenderer = null;

        this.scrollX = 0;
        this.startIndex = -1;
        this.endIndex = -1;
        this.chartOffsetX = 0;

        this.crossLineIndex = -1;
        this.crossLineVisible = false;

        this.contentWidth = 0;
    }

    public void setData(
            List<CrossData> data,
            SellingChartRenderer theRenderer,
            ChartRenderer theIndexRenderer) {
        // Previous content narrower than the plot is treated as fresh, so the new data anchors to
        // the right end rather than being shifted by the growth rule.
        if (this.contentWidth < plotRect.width()) {
            this.contentWidth = 0;
        }

        this.items = data;
        this.primaryRenderer = theRenderer;
        this.secondaryRenderer = theIndexRenderer;

        // Runs the refresh immediately when on the main thread with layout ready; otherwise it
        // retries every 100 ms.
        invalidateRunnable.run();

        // Notifies whenever startIndex is below 20, whether or not the window changed; a deferred
        // refresh leaves startIndex at -1, which also passes.
        if (startIndex < 20) {
            listener.onRangeChanged(
                    items != null ? items.size() : 0,
                    startIndex,
                    endIndex,
                    scrolling || scrollHelper.isFlinging);
        }
    }

    /**
     * Recomputes scroll range and window, then schedules a redraw; it reposts itself until layout
     * is ready and it runs on the main thread, and onDetachedFromWindow removes it.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            if (layoutReady && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                updateScrollRange();
                postInvalidate();
            } else {
                // 布局未就绪或不在主线程时，延迟 100ms 重新刷新
                postDelayed(this, 100);
            }
        }
    };

    /**
     * 抬起后 3s 隐藏十字线
     */
    private Runnable hideCrossLineRunnable = new Runnable() {
        @Override
        public void run() {
            // Hiding goes through updateCrossLine so the listener receives index -1 and null data.
            crossLineVisible = false;
            updateCrossLine(downX, downY);
        }
    };

    /**
     * 长按显示十字线，跟随手指移动
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 300 ms after ACTION_DOWN; a drag started in the meantime, or no data or
            // renderer, leaves the crosshair hidden.
            if (!scrolling) {
                if (items == null || primaryRenderer == null) {
                    return;
                }
                // pendingLongPress is cleared by moving more than 10 px, a second finger or
                // lifting, so any of these cancels the crosshair.
                if (pendingLongPress) {
                    pendingLongPress = false;
                    crossLineVisible = true;
                    updateCrossLine(downX, downY);
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.verbose("EconomicView", "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the three posted runnables stops the 100 ms retry loop and the pending
        // long-press and hide timers once the view leaves the window.
        removeCallbacks(invalidateRunnable);
        removeCallbacks(longPressRunnable);
        removeCallbacks(hideCrossLineRunnable);

        AppLog.verbose("EconomicView", "onDetachedFromWindow");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CrossDataFormatter.log("EconomicView",
                "onMeasure width= " + getMeasuredWidth() + "  height = " + getMeasuredHeight());
        // Layout uses the raw spec sizes, not the measured size, so the Rects are rebuilt on every
        // measure pass.
        updateLayout(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Draw order matters: grid, then the secondary renderer, then the primary renderer on top,
     * axis times, and finally the crosshair over everything.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        CrossDataFormatter.log("EconomicView", "KLineView onDraw start");

        canvas.save();

        paint.setPathEffect(null);

        // 水平网格线
        this.paint.setColor(CrossDataFormatter.getGridColor());
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1);
        // Grid lines reach 1dp past the plot on each side.
        int offset = CrossDataFormatter.dp2px(1);
        int stopX = contentRect.right - horizontalInset + offset;

        float hh = this.contentRect.height();
        float startY = this.contentRect.top;
        // Four lines split the content height into thirds; a height of 150 gives lines at 0, 50,
        // 100 and 150.
        float steps = (hh) / 3;

        float startX = contentRect.left + horizontalInset - offset;
        float endX = stopX;
        canvas.drawLine(startX, startY, endX, startY, paint);
        for (int i = 1; i <= 3; i++) {
            startY += steps;
            canvas.drawLine(startX, startY, endX, startY, paint);
        }

        CrossDataFormatter.log("EconomicView", "mStartIndex = " + startIndex + "  mEndIndex = " + endIndex);

        // Both indices are -1 before the first data, so nothing is rendered until a window exists.
        if (startIndex >= 0 && endIndex >= startIndex) {
            if (secondaryRenderer != null) {
                secondaryRenderer.draw(canvas, chartOffsetX, startIndex, endIndex,
                        itemWidth, itemGap, crossLineIndex);
            }
            if (primaryRenderer != null) {
                primaryRenderer.draw(canvas, chartOffsetX, startIndex, endIndex,
                        itemWidth, itemGap, crossLineIndex);
            }
        }

        // 左右时间轴
        if (startIndex >= 0 && endIndex >= startIndex && items != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CrossDataFormatter.getAxisTextColor());
            paint.setTextSize(textSize);
            // Times of the first and last visible items are drawn in the time-axis row.
            CrossDataFormatter.drawTextInRect(
                    canvas, paint,
                    CrossDataFormatter.formatAxisTime(items.get(startIndex).time),
                    timeAxisRect,
                    17);

            CrossDataFormatter.drawTextInRect(
                    canvas, paint,
                    CrossDataFormatter.formatAxisTime(items.get(endIndex).time),
                    timeAxisRect,
                    18);
        }

        // 十字线
        if (this.crossLineVisible && this.items != null) {
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);

            // 左侧文字
            String price = QuoteFormatter.format(
                    primaryRenderer.getLeftAxisValue(crossLineY));
            int priceWidth = CrossDataFormatter.getTextWidth(price, paint) + textPadding * 2;

            // 右侧文字
            String percent = CrossDataFormatter.formatNumber(3, primaryRenderer.getRightAxisValue(crossLineY));
            int percentWidth = CrossDataFormatter.getTextWidth(percent, paint) + textPadding * 2;
            int fontHeight = CrossDataFormatter.getFontHeight(paint.getFontMetrics());
            // boxTop and boxBottom are the top and bottom of the value boxes. The box is centred
            // on crossLineY and is fontHeight + 2 * spacing tall; crossLineY 100, fontHeight 14
            // and spacing 1 give 92 to 108.
            int boxTop = crossLineY - fontHeight / 2 - spacing;
            int centredBottom = boxTop + fontHeight + spacing * 2;
            int boxBottom;

            // Keeps the box inside contentRect; crossLineY 3, fontHeight 14 and spacing 1 give a
            // top of -5, so the box is moved to 0 through 16.
            if (boxTop < contentRect.top) {
                boxBottom = contentRect.top + fontHeight + spacing * 2;
                boxTop = contentRect.top;
            } else if (centredBottom > contentRect.bottom) {
                boxBottom = contentRect.bottom;
                boxTop = contentRect.bottom - fontHeight - spacing * 2;
            } else {
                boxBottom = centredBottom;
            }

            // The price box sits flush with the content's left edge and the percent box flush with
            // its right edge, with 2dp rounded corners.
            int left = contentRect.left;
            int right = contentRect.right;

            paint.setColor(CrossDataFormatter.getLabelBackgroundColor());
            canvas.drawRect(left, boxTop, left + priceWidth, boxBottom, paint);
            paint.setColor(CrossDataFormatter.getLabelTextColor());
            CrossDataFormatter.drawText(canvas, paint, price, left + priceWidth / 2,
                    boxTop + fontHeight / 2 + 2, 48);

            // 右侧文本框
            right = right - percentWidth;
            paint.setColor(CrossDataFormatter.getLabelBackgroundColor());
            canvas.drawRoundRect(right, boxTop, right + percentWidth, boxBottom, UIUtil.dpToPx(2), UIUtil.dpToPx(2), paint);
            paint.setColor(CrossDataFormatter.getLabelTextColor());
            CrossDataFormatter.drawText(canvas, paint, percent, right + percentWidth / 2,
                    boxTop + fontHeight / 2 + 2, 48);

            // 横线
            paint.setColor(CrossDataFormatter.getCrossLineColor());
            paint.setStrokeWidth(1.5f);
            // Horizontal line starts at the price box's right edge; the vertical line spans the
            // full content height.
            canvas.drawLine(left + priceWidth, crossLineY, contentRect.right, crossLineY, paint);

            // 竖线
            canvas.drawLine(crossLineX, contentRect.top, crossLineX, contentRect.bottom, paint);

            // 底部日期文本框
            String time = crossLineIndex >= 0 ? CrossDataFormatter.formatCrossTime(items.get(crossLineIndex).time) : "";
            // Date box is centred on crossLineX and then pushed inside timeAxisRect. With axis 43
            // to 317, width 60 and crossLineX 300, the left becomes 270, the right 330 overflows,
            // so the left moves to 257.
            int timeWidth = (int) paint.measureText(time) + textPadding * 2;
            int halfTimeWidth = timeWidth / 2;
            int timeLeft = crossLineX - halfTimeWidth;
            if (timeLeft < timeAxisRect.left) {
                timeLeft = timeAxisRect.left;
            }
            int len4 = timeLeft + timeWidth;
            if (len4 > timeAxisRect.right) {
                len4 = timeAxisRect.right - timeWidth;
                timeLeft = len4;
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CrossDataFormatter.getLabelBackgroundColor());
            paint.setTextSize(textSize);
            canvas.drawRect(timeLeft, timeAxisRect.top, timeLeft + timeWidth, timeAxisRect.bottom, paint);
            paint.setColor(CrossDataFormatter.getLabelTextColor());
            CrossDataFormatter.drawText(canvas, paint, time, timeLeft + halfTimeWidth, timeAxisRect.centerY(), 48);

            // 选中点的圆点
            if (items != null) {
                // Two circles form a ring: the point colour at pointRadius, then the label
                // background 2 px smaller, centred on the item's y from the primary renderer.
                if (crossLineIndex >= 0 && crossLineIndex <= items.size() - 1) {
                    CrossData entry = items.get(crossLineIndex);
                    float pointY = primaryRenderer.getPointY(entry.value);
                    paint.setColor(CrossDataFormatter.getPointColor());
                    canvas.drawCircle(crossLineX, pointY, pointRadius, paint);
                    paint.setColor(CrossDataFormatter.getLabelBackgroundColor());
                    canvas.drawCircle(crossLineX, pointY, pointRadius - 2, paint);
                }
            }
        }

        canvas.restore();
        CrossDataFormatter.log("EconomicView", "onDraw end");
    }

    /**
     * Called by the framework while drawing after an invalidate; it advances the fling one step
     * per frame.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        scrollHelper.updateScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While dragging or showing the crosshair, the parent is asked on every event not to
        // intercept, so vertical scrolling containers do not steal the gesture.
        if (scrolling || crossLineVisible) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        CrossDataFormatter.log("EconomicView", "touchEvent:" + event.toString());

        int x = (int) event.getX();
        int y = (int) event.getY();

        int stopX = 0;
        int stopY = 0;
        boolean isHorizontal = false;

        // Fling detection only sees events while the crosshair is hidden and a renderer exists, so
        // a crosshair drag never flings.
        if (!crossLineVisible && this.primaryRenderer != null) {
            this.scrollHelper.handleTouch(event);
        }

        // 该特殊动作值按取消处理
        if (event.getAction() == 150994943) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                this.downY = y;
                this.rawDownX = event.getRawX();
                this.rawDownY = event.getRawY();
                pendingLongPress = true;

                removeCallbacks(hideCrossLineRunnable);
                // A tap while the crosshair shows only hides it; the long-press timer posted below
                // still fires but does nothing because pendingLongPress is false.
                if (crossLineVisible) {
                    // 有十字线等待，单击关闭十字线
                    crossLineVisible = false;
                    pendingLongPress = false;
                    updateCrossLine(x, y);
                } else {
                    // 没有十字线，等待长按显示
                    pendingLongPress = true;
                    // A new gesture starts with no drag offset; any running fling was already
                    // committed to scrollX by handleTouch above.
                    scrollDelta = 0;
                    scrolling = false;
                }

                // Long press is armed only inside the plot; touchRect has the same bounds, so both
                // checks cover the same area.
                if (plotRect.contains(x, y) || touchRect.contains(x, y)) {
                    // When this edge-flag bit is set, no long-press timer is posted.
                    boolean channel = (event.getEdgeFlags() & 0x8000000) != 0;
                    if (channel) {
                        pendingLongPress = false;
                    } else {
                        postDelayed(
                                longPressRunnable,
                                300
                        );
                    }
                }

                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (crossLineVisible) {
                    if (autoHideCrossLine) {
                        // 十字线显示，3s 后自动隐藏
                        this.postDelayed(hideCrossLineRunnable, 3000);
                    }
                } else if (scrolling) {
                    scrolling = false;
                    // The drag is committed and clamped to 0 to contentWidth - plotWidth; the
                    // upper clamp runs first, so content narrower than the plot ends at 0. With
                    // contentWidth 897 and plot width 274 the maximum is 623.
                    scrollX += scrollDelta;
                    scrollDelta = 0;
                    if (scrollX > contentWidth - this.plotRect.width()) {
                        scrollX = contentWidth - this.plotRect.width();
                    }
                    if (scrollX < 0) {
                        scrollX = 0;
                    }
                    notifyRangeChanged();
                }
                removeCallbacks(longPressRunnable);
                pendingLongPress = false;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (crossLineVisible) {
                    updateCrossLine(x, y);
                } else if (this.primaryRenderer != null) {
                    // stopX is positive when the finger moves left, which scrolls toward later
                    // items; it is measured from the down point, so scrollDelta is replaced, not
                    // accumulated.
                    stopX = this.downX - x;
                    stopY = this.downY - y;
                    isHorizontal = Math.abs(stopX) >= Math.abs(stopY);

                    if (!scrolling) {
                        // A drag starts only after more than 10 px of horizontal travel; the
                        // parent is then barred from intercepting only when the motion is mostly
                        // horizontal.
                        scrolling = Math.abs(stopX) > 10;
                        if (scrolling) {
                            pendingLongPress = false;

                            ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(isHorizontal);
                            }
                        }
                    }

                    if (scrolling) {
                        if (isHorizontal) {
                            scrollDelta = stopX;
                            notifyRangeChanged();
                            invalidate();
                        }
                    }
                }

                // Movement beyond 10 px in screen coordinates from the down point cancels a
                // pending long press.
                if (pendingLongPress) {
                    float dx = Math.abs(event.getRawX() - rawDownX);
                    float dy = Math.abs(event.getRawY() - rawDownY);
                    if (dx > 10 || dy > 10) {
                        pendingLongPress = false;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (crossLineVisible) {
                    return true;
                }
                // A second finger cancels a pending long press; while the crosshair shows, the
                // event is consumed without further handling.
                pendingLongPress = false;
                break;
        }
        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    public void setAutoHideCrossLine(boolean autoHideCrossLine) {
        this.autoHideCrossLine = autoHideCrossLine;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        if (enabled) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setOnKLineListener(CrossLineListener theKLineListener) {
        this.listener = theKLineListener;
    }

    /**
     * Forwards the stock to renderers that already exist; renderers built later by the create
     * methods take this.stock at creation, so call this first or again after setData.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
        this.digits = 2;
        if (this.primaryRenderer != null) {
            this.primaryRenderer.setStock(stock);
        }

        if (this.secondaryRenderer != null) {
            this.secondaryRenderer.setStock(stock);
        }
    }

    /**
     * Takes effect only at the next updateLayout, which runs during measure.
     */
    public void setTextHeight(int height) {
        textHeight = height;
    }

    /**
     * Runs flings through a Scroller that starts at 0 and maps its position onto scrollDelta with
     * the sign flipped, so the shared scroll fields are used the same way as in a finger drag.
     */
    private final class ScrollHelper {
        private boolean isFlinging = false;
        Scroller scroller = new Scroller(getContext());
        private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            // Returning true from onDown lets the GestureDetector track the gesture and report
            // flings.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling distance is bounded by the velocity value in pixels: a rightward fling
                // may travel 0 to velocityX, a leftward one velocityX to 0.
                if (velocityX > 0) {
                    startFling((int) velocityX, 0, (int) velocityX);
                    return false;
                }
                startFling((int) velocityX, (int) velocityX, 0);
                return false;
            }
        });

        private void updateScroll() {
            if (scroller.computeScrollOffset()) {
                CrossDataFormatter.log("EconomicView", "Scroller x = " + scroller.getCurrX());

                // A rightward fling gives a positive Scroller x and so a negative delta, moving
                // toward earlier items.
                scrollDelta = -scroller.getCurrX();
                int target = scrollX + scrollDelta;
                // The fling continues only while the position stays strictly between 0 and
                // contentWidth - plotWidth; reaching either end finishes and clamps it.
                if (target < contentWidth - plotRect.width()) {
                    if (target > 0) {
                        notifyRangeChanged();
                        postInvalidate();
                        return;
                    }
                }
                finishScroll();
            } else if (isFlinging) {
                CrossDataFormatter.log("EconomicView", "Scroller over");
                finishScroll();
            }
        }

        private void handleTouch(MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            // A new touch-down stops a running fling and commits its offset before onTouchEvent
            // resets scrollDelta.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                if (isFlinging) {
                    finishScroll();
                }
            }
        }

        private void startFling(int velocityX, int minX, int maxX) {
            // Ignores a new fling while one is running; postInvalidate triggers computeScroll to
            // start the animation.
            if (!isFlinging) {
                isFlinging = true;
                scroller.fling(0, 0, velocityX, 0, minX, maxX, 0, 0);
                postInvalidate();
            }
        }

        private void finishScroll() {
            // No-op when no fling is active; otherwise it commits and clamps scrollDelta the same
            // way ACTION_UP does and reports the new window.
            if (scroller.computeScrollOffset() || isFlinging) {
                scroller.forceFinished(true);
                isFlinging = false;
                scrollX += scrollDelta;
                scrollDelta = 0;
                if (scrollX > contentWidth - plotRect.width()) {
                    scrollX = contentWidth - plotRect.width();
                }
                if (scrollX < 0) {
                    scrollX = 0;
                }
                notifyRangeChanged();
                postInvalidate();
            }
        }
    }

    /**
     * Returns null for null data; passes this view's plotRect and titleRect objects, which
     * updateLayout changes in place with set and never replaces.
     */
    public SellingChartRenderer createPrimaryRenderer(List<CrossData> data) {
        return data == null ? null : new SellingChartRenderer(this.stock, data, this.plotRect, this.titleRect, this.textSize);
    }

    public ChartRenderer createSecondaryRenderer(List<CrossData> data) {
        // The bar renderer gets touchRect, which has the same bounds as plotRect, plus the shared
        // title Rect and current stock.
        return data == null ? null : new SellingBarRenderer(this.stock, data, this.touchRect, this.titleRect, this.textSize);
    }

}
