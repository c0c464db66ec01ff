/*
 * Draws a horizontally scrollable economic chart: a main area with grid lines, an x-axis time
 * strip, and a lower sub-chart, with the series themselves drawn by renderer objects that are
 * handed this view's rectangles. onMeasure calls layoutChildren to size the rectangles. setData
 * and layoutRunnable then derive totalWidth and scrollX, and calculateDisplaySection turns scrollX
 * plus the in-progress scrollDelta into a visible index window and a pixel offset that onDraw
 * passes to the renderers. Touches either drag, fling through an inner Scroller helper driven from
 * computeScroll, or long-press to show a crosshair reported through the listener. Drag and fling
 * offsets are folded into scrollX only when the gesture ends.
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

import com.fentalor.stock.module.quote.view.economic.chart.ChartRenderer;
import com.fentalor.stock.module.quote.view.economic.chart.EconomicBarSeries;
import com.fentalor.stock.module.quote.view.economic.chart.EconomicLineSeries;
import com.fentalor.stock.module.quote.view.economic.chart.EconomicMainSeries;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;
import java.util.TreeMap;

public class EconomicView extends View {
    /**
     * onRangeChanged is called from notifyListener and setData, with loadMore true while a drag or
     * fling is in progress. onCrossLineChanged receives rightToLeft as true when the crosshair
     * lies left of the main area's horizontal centre.
     */
    public interface OnKLineListener {
        /**
         * 可见区间变化
         */
        void onRangeChanged(int count, int fromIndex, int toIndex, boolean loadMore);

        /**
         * 十字线位置变化，隐藏时 index 为 -1
         */
        void onCrossLineChanged(int index, @Nullable CrossData current, @Nullable CrossData previous, boolean rightToLeft);
    }

    /**
     * Decimal places used for the crosshair value label; setStock sets it back to 2.
     */
    public int precision = 2;
    /**
     * Public; reset and clearData empty it while holding its own lock.
     */
    public final TreeMap<String, CrossData> itemCache = new TreeMap<>();
    private Stock stock;
    private EconomicMainSeries mainSeries;
    private ChartRenderer subSeries;
    private OnKLineListener listener;
    private List<CrossData> dataList;
    private FlingHelper flingHelper;
    private Paint paint;
    /**
     * Pixel sizes assigned in initView from dp values; every index-to-pixel conversion uses one
     * slot per item of barWidth + barSpacing.
     */
    private int horizontalInset, verticalGap, barWidth, barSpacing, textHeight, textSize;
    private int axisLabelWidth, axisLabelHeight;
    /**
     * Outer radius of the crosshair dots; a fill circle 2 px smaller is drawn on top to leave a
     * ring.
     */
    private float pointRadiusF = UIUtil.dpToPx(3);
    /**
     * priceRect is the framed main area and contentRect sits inside it, inset by horizontalInset
     * and verticalGap; subRect and subContentRect do the same for the lower chart.
     * createMainSeries and the other factories pass these same Rect objects to the series
     * constructors.
     */
    private Rect priceRect = new Rect();
    private Rect contentRect = new Rect();
    private Rect subRect = new Rect();
    private Rect subContentRect = new Rect();
    private Rect timeRect = new Rect();
    private Rect axisRect = new Rect();
    private Rect labelRect = new Rect();
    /**
     * scrollX is the committed left edge, in pixels, of the visible part of the full strip, and
     * scrollDelta is the uncommitted offset of a running drag or fling. startIndex and endIndex
     * are -1 until first computed. chartOffsetX is the x shift of the first visible item from
     * contentRect.left and is negative when that item is partly scrolled off. crossLineIndex is -1
     * while the crosshair is hidden.
     */
    private int scrollX, startIndex = -1, endIndex = -1, chartOffsetX = 0, scrollDelta = 0, totalWidth, crossLineIndex = -1, crossLineX, crossLineY;
    /**
     * View-relative coordinates of the last ACTION_DOWN; drag distances and the hide runnable use
     * them.
     */
    private int downX, downY;
    /**
     * Screen coordinates of the down point, used only for the 10 px long-press movement test.
     */
    private float rawDownX, rawDownY;
    /**
     * isLaidOut becomes true once layoutChildren has produced rectangles; layoutRunnable waits for
     * it.
     */
    private boolean isDragging, isLaidOut = false, isCrossLineShown;
    private boolean autoHideCrossLine = false;
    /**
     * True from a down inside the chart until the finger moves more than 10 px, a second pointer
     * lands, a drag starts, or the gesture ends; longPressRunnable shows the crosshair only while
     * it is still true.
     */
    private boolean pendingLongPress;

    public EconomicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EconomicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Recomputes the scroll range only after layout and on the main thread; otherwise it reposts
     * itself every 100 ms, so setData called before the first measure or off the main thread is
     * deferred until both hold.
     */
    private Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isLaidOut && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                updateScrollRange();
                postInvalidate();
            } else {
                postDelayed(layoutRunnable, 100);
            }
        }
    };

    /**
     * Posted 3000 ms after a lift when autoHideCrossLine is set; with the flag cleared,
     * updateCrossLine takes its hidden branch and reports index -1.
     */
    private Runnable hideCrossLineRunnable = new Runnable() {
        @Override
        public void run() {
            isCrossLineShown = false;
            updateCrossLine(downX, downY);
        }
    };

    /**
     * total is count slots minus one trailing spacing. Example with slot 45 and barSpacing 15: 100
     * items give 4485; with contentRect width 1000 the first call sets scrollX to 3485 so the
     * newest items sit at the right edge. On later calls, growth adds the difference to scrollX,
     * which keeps the distance to the right end unchanged; shrinking jumps to the right end of the
     * old width. With no data total is -barSpacing, which is nonzero, so the next call is treated
     * as a change rather than a first layout.
     */
    private void updateScrollRange() {
        int count = dataList != null ? dataList.size() : 0;
        int total = count * (barWidth + barSpacing) - barSpacing;
        int width = contentRect.width();
        // totalWidth == 0 marks a first layout; reset, setData and layoutChildren clear it to
        // force scrolling to the right end.
        if (totalWidth == 0) {
            totalWidth = total;
            if (total <= width) {
                scrollX = 0;
            } else {
                scrollX = total - width;
            }
        } else {
            if (totalWidth < total) {
                scrollX = scrollX + total - totalWidth;
            } else if (totalWidth > total) {
                if (totalWidth <= width) {
                    scrollX = 0;
                } else {
                    scrollX = totalWidth - width;
                }
            }
            totalWidth = total;
        }
        // Every range update ends by recomputing the visible window from the new scrollX.
        calculateDisplaySection();
    }

    /**
     * Posted 500 ms after a down inside the chart; it does nothing if a drag began, there is no
     * data or main series, or movement cleared pendingLongPress in the meantime.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDragging || dataList == null || mainSeries == null) return;
            if (!pendingLongPress) return;
            pendingLongPress = false;
            isCrossLineShown = true;
            updateCrossLine(downX, downY);
        }
    };

    /**
     * The paint's final text size comes from the second setTextSize, after textSize has been
     * assigned its dp value.
     */
    private void initView() {
        CrossDataFormatter.log("EconomicView", "initView");
        CrossDataFormatter.init(getContext());
        flingHelper = new FlingHelper();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTypeface(CrossDataFormatter.getTypeface());
        horizontalInset = CrossDataFormatter.dp(2);
        verticalGap = CrossDataFormatter.dp(1);
        barWidth = CrossDataFormatter.dp(10);
        barSpacing = CrossDataFormatter.dp(5);
        textHeight = CrossDataFormatter.dp(16);
        axisLabelHeight = CrossDataFormatter.dp(11);
        axisLabelWidth = CrossDataFormatter.dp(32);
        textSize = CrossDataFormatter.dp(10);
        paint.setTextSize(textSize);
    }

    /**
     * Saves the old window, recomputes it through updateScrollRange, then reports it when either
     * end moved, or on every call while the window starts at index 0 even if it is unchanged.
     */
    private void notifyListener() {
        int from = startIndex, to = endIndex;
        updateScrollRange();
        if (listener == null) return;
        if (startIndex == 0 || from != startIndex || to != endIndex) {
            int count = dataList != null ? dataList.size() : 0;
            listener.onRangeChanged(count, startIndex, endIndex, isDragging || flingHelper.isFlinging);
        }
    }

    /**
     * The index comes from the slot under x. Example: contentRect.left 6, chartOffsetX -20, slot
     * 45, startIndex 10, x 200 gives (200 - 6 + 20) / 45 = 4, index 14, and crossLineX = 6 - 20 +
     * 180 + 15 = 181, the bar's centre. The index is clamped to the list, then the loops step it
     * inward until that centre lies inside contentRect, since a partly visible edge item can
     * centre outside it.
     */
    private void updateCrossLine(int x, int y) {
        if (isCrossLineShown) {
            int count = dataList != null ? dataList.size() : 0;
            int startIndex = this.startIndex;
            crossLineIndex = (x - contentRect.left - chartOffsetX) / (barWidth + barSpacing) + startIndex;
            if (crossLineIndex >= count) {
                crossLineIndex = count - 1;
            } else if (crossLineIndex < 0) {
                crossLineIndex = 0;
            }
            crossLineX = contentRect.left + chartOffsetX + (crossLineIndex - startIndex) * (barSpacing + barWidth) + barWidth / 2;
            //校准 crossLineX 到合法的 contentRect 位置
            while (crossLineX < contentRect.left && crossLineIndex < count - 1) {
                crossLineIndex = crossLineIndex + 1;
                crossLineX = contentRect.left + chartOffsetX + (crossLineIndex - startIndex) * (barSpacing + barWidth) + barWidth / 2;
            }
            while (crossLineX > contentRect.right && crossLineIndex > 0) {
                crossLineIndex = crossLineIndex - 1;
                crossLineX = contentRect.left + chartOffsetX + (crossLineIndex - startIndex) * (barSpacing + barWidth) + barWidth / 2;
            }
            //校准 crossLineY 到合法的 contentRect 位置
            crossLineY = y;
            if (y < contentRect.top) {
                crossLineY = contentRect.top;
            } else if (y > contentRect.bottom) {
                crossLineY = contentRect.bottom;
            }
        } else {
            crossLineIndex = -1;
            crossLineX = -1;
            crossLineY = -1;
        }
        // With an empty list the clamp leaves the index at -1, so current and previous are both
        // null.
        CrossData current = crossLineIndex >= 0 && dataList != null ? dataList.get(crossLineIndex) : null;
        CrossData previous = crossLineIndex - 1 >= 0 && dataList != null ? dataList.get(crossLineIndex - 1) : null;
        if (listener != null) {
            boolean right = crossLineX < priceRect.centerX();
            listener.onCrossLineChanged(crossLineIndex, current, previous, right);
        }
        CrossDataFormatter.log("EconomicView", "mCrossLineIndex = " + crossLineIndex + " mCrossLineX = " + crossLineX + " mCrossLineY = " + crossLineY);
        invalidate();
    }

    /**
     * The height left after three text rows and one gap is split 72% to the main area and 28% to
     * the sub-chart. Example: available height 600, textHeight 48, verticalGap 3 gives 453, so
     * priceRect.bottom is (int)(453 × 0.72) = 326 and the sub-chart is (int)(453 × 0.28) = 126
     * tall. axisRect depends on priceRect, and layoutAxisRects must run before subRect because
     * subRect's top is timeRect.bottom.
     */
    private synchronized void layoutChildren(int width, int height) {
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int availableHeight = height - getPaddingTop() - getPaddingBottom();
        if (availableWidth <= 0 || availableHeight <= 0) return;
        int oldWidth = priceRect.width();
        int oldBottom = axisRect.bottom;
        int mainRatio = 72; // 上线区占比72%
        int subRatio = 100 - mainRatio;
        int total = (availableHeight - textHeight * 3 - verticalGap);
        final double totalRatio = 1.0D;
        priceRect.top = 0;
        priceRect.bottom = priceRect.top + (int) (total * (mainRatio / 100.0 * totalRatio));
        priceRect.left = getPaddingLeft();
        priceRect.right = getPaddingLeft() + availableWidth;
        contentRect.top = priceRect.top + verticalGap;
        contentRect.bottom = priceRect.bottom - verticalGap;
        contentRect.left = priceRect.left + horizontalInset;
        contentRect.right = priceRect.right - horizontalInset;
        axisRect.top = priceRect.bottom;
        axisRect.bottom = axisRect.top + textHeight;
        axisRect.left = contentRect.left;
        axisRect.right = contentRect.right;
        layoutAxisRects(availableWidth, availableHeight);
        subRect.top = timeRect.bottom;
        subRect.bottom = subRect.top + (int) (total * (subRatio / 100.0 * totalRatio));
        subRect.left = priceRect.left;
        subRect.right = priceRect.right;
        subContentRect.top = subRect.top + verticalGap;
        subContentRect.bottom = subRect.bottom - 1;
        subContentRect.left = contentRect.left;
        subContentRect.right = contentRect.right;
        isLaidOut = true;
        if (dataList != null) {
            // Only a change in width or axis position resets totalWidth, so the next range update
            // scrolls back to the right end; a measure that leaves both unchanged keeps the scroll
            // position.
            if (oldWidth != priceRect.width() || oldBottom != axisRect.bottom) {
                totalWidth = 0;
                layoutRunnable.run();
            }
        }
    }

    /**
     * from is the pixel position of the view's left edge within the full strip. startIndex starts
     * at from / slot and advances past an item whose bar ends before from, leaving only its gap in
     * view. Example: slot 45, barWidth 30, from 1000 gives 22, and 22 × 45 + 30 = 1020 is not
     * below 1000, so index 22 and offset 990 - 1000 = -10. endIndex extends while the next slot
     * begins before the right edge.
     */
    private void calculateDisplaySection() {
        CrossDataFormatter.log("EconomicView", "calculateDisplaySection");
        int count = dataList != null ? dataList.size() : 0;
        int from = scrollX + scrollDelta;
        startIndex = from / (barWidth + barSpacing);
        while (startIndex * (barWidth + barSpacing) + barWidth < from) {
            startIndex++;
        }
        // A negative from (dragging past the left end) pins the window to item 0 with no offset.
        if (startIndex < 0) startIndex = 0;
        if (startIndex == 0) from = 0;
        endIndex = (from + contentRect.width()) / (barWidth + barSpacing);
        while ((endIndex + 1) * (barWidth + barSpacing) < from + contentRect.width()) {
            endIndex++;
        }
        if (endIndex >= count) endIndex = count - 1;
        // Once the last item is in view, from is pinned so the newest item is right-aligned (or 0
        // when everything fits), which stops dragging past the right end. With no data endIndex is
        // -1 here, so onDraw's endIndex >= startIndex test skips the series.
        if (endIndex == count - 1) {
            from = totalWidth > contentRect.width() ? totalWidth - contentRect.width() : 0;
            startIndex = from / (barWidth + barSpacing);
        }
        chartOffsetX = startIndex * (barWidth + barSpacing) - from;

        CrossDataFormatter.log("EconomicView", "calculateDisplaySection end mStartIndex = " + startIndex + "  " + "mEndIndex = " + endIndex + " mChartOffsetX = " + chartOffsetX);
    }

    /**
     * Places labelRect, axisLabelWidth wide at the left, and timeRect, the full content width,
     * both one gap below axisRect.
     */
    private void layoutAxisRects(int width, int height) {
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int availableHeight = height - getPaddingTop() - getPaddingBottom();
        if (availableWidth <= 0 || availableHeight <= 0) return;
        int paraSpace = axisLabelWidth;
        new TextPaint().setTextSize(CrossDataFormatter.sp(10));
        labelRect.top = axisRect.bottom + verticalGap;
        labelRect.bottom = labelRect.top + axisLabelHeight;
        labelRect.left = contentRect.left;
        labelRect.right = labelRect.left + paraSpace;

        timeRect.top = axisRect.bottom + verticalGap;
        timeRect.bottom = timeRect.top + textHeight + verticalGap;
        timeRect.left = contentRect.left;
        timeRect.right = contentRect.right;
    }

    /**
     * Returns to the no-data state; totalWidth 0 makes the next data scroll to the right end. The
     * listener, autoHideCrossLine and sizes are kept.
     */
    public void reset() {
        synchronized (itemCache) {
            itemCache.clear();
        }
        dataList = null;
        stock = null;
        mainSeries = null;
        subSeries = null;
        scrollX = 0;
        startIndex = -1;
        endIndex = -1;
        chartOffsetX = 0;
        crossLineIndex = -1;
        isCrossLineShown = false;
        totalWidth = 0;
    }

    /**
     * Drops only the list; series, scroll position and totalWidth stay, so the next setData can
     * keep the position.
     */
    public void clearData() {
        synchronized (itemCache) {
            itemCache.clear();
        }
        dataList = null;
    }

    /**
     * A totalWidth below the view width means the old content fitted (or was empty), so the next
     * layout is treated as the first and scrolls to the right end if the new data overflows.
     * layoutRunnable runs at once when ready, else it is deferred and startIndex may still be -1
     * in the check below. A window starting within the first 20 items is reported immediately.
     */
    public void setData(List<CrossData> dataList, EconomicMainSeries series, ChartRenderer subSeries) {
        if (totalWidth < contentRect.width()) {
            this.totalWidth = 0;
        }

        this.dataList = dataList;
        this.mainSeries = series;
        this.subSeries = subSeries;
        layoutRunnable.run();
        if (startIndex < 20 && listener != null) {
            listener.onRangeChanged(dataList != null ? dataList.size() : 0, startIndex,
                    endIndex, isDragging || flingHelper.isFlinging);
        }
    }

    /**
     * Called by the framework while drawing; each call advances a running fling by one step.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        flingHelper.continueScroll();
    }

    /**
     * While dragging or showing the crosshair, every event tells the parent not to intercept, so
     * it cannot take over the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isDragging || isCrossLineShown) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.verbose("EconomicView", "onAttachedToWindow");
    }

    /**
     * Removing the pending runnables stops layoutRunnable's 100 ms retry loop and any delayed long
     * press or auto-hide on a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(layoutRunnable);
        removeCallbacks(longPressRunnable);
        removeCallbacks(hideCrossLineRunnable);
        AppLog.verbose("EconomicView", "onDetachedFromWindow");
    }

    /**
     * Later drawing covers earlier drawing: grid, series and sub-chart labels, frames, axis times,
     * then the crosshair on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CrossDataFormatter.log("EconomicView", "KLineView onDraw start");
        canvas.save();
        /**
         * 网格线
         */
        paint.setPathEffect(null);
        paint.setColor(CrossDataFormatter.gridColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);

        int sline = CrossDataFormatter.dp(1);
        int startX = priceRect.left + sline;
        int endX = priceRect.right - sline;
        float yGap = ((float) priceRect.height()) / 4;
        float startY = priceRect.top;
        // Three horizontal grid lines at quarter heights; for a 326 px main area they fall at
        // 81.5, 163 and 244.5.
        for (int index = 1; index < 4; index++) {
            startY += yGap;
            canvas.drawLine(startX, startY, endX, startY, paint);
        }
        CrossDataFormatter.log("EconomicView", "mStartIndex = " + startIndex + "  mEndIndex = " + endIndex);

        /**
         * 主线
         */
        if (startIndex >= 0 && endIndex >= startIndex) {
            
            // Each renderer receives the same offset, visible index window, slot sizes and
            // highlighted index so their items line up.
            if (mainSeries != null) {
                mainSeries.draw(canvas, chartOffsetX, startIndex, endIndex, barWidth, barSpacing, crossLineIndex);
            }
            /**
             * 副标区
             */
            if (subSeries != null) {
                subSeries.draw(canvas, chartOffsetX, startIndex, endIndex, barWidth, barSpacing, crossLineIndex);

                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(textSize);
                paint.setColor(CrossDataFormatter.textColor());
                // Sub-chart maximum, middle and minimum labels go at its top edge, inside its
                // centre and at its bottom edge.
                CrossDataFormatter.drawText(canvas, paint, subSeries.getMaxLabel(), subContentRect.left, subRect.top - 2, 4);
                CrossDataFormatter.drawTextInRect(canvas, paint, subSeries.getMiddleLabel(), subContentRect, 16);
                CrossDataFormatter.drawText(canvas, paint, subSeries.getMinLabel(), subContentRect.left, subRect.bottom + 2, 8);
            }

        }

        /**
         * 主线--外框
         */
        paint.setPathEffect(null);
        paint.setColor(CrossDataFormatter.gridColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        canvas.drawRect(priceRect, paint);

        /**
         * 副标区--外框
         */
        canvas.drawRect(subRect, paint);
        paint.setPathEffect(null);
        paint.setColor(CrossDataFormatter.gridColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // Dividing line through the vertical centre of the sub-chart content.
        canvas.drawLine(subRect.left, subContentRect.centerY(), subRect.right, subContentRect.centerY(), paint);
        /**
         * x坐标轴
         */
        if (startIndex >= 0 && endIndex >= startIndex && dataList != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CrossDataFormatter.highlightColor());
            paint.setTextSize(textSize);
            // Times of the first and last visible items are drawn inside the axis strip.
            CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatTime(dataList.get(startIndex).time), axisRect, 17);
            CrossDataFormatter.drawTextInRect(canvas, paint, CrossDataFormatter.formatTime(dataList.get(endIndex).time), axisRect, 18);
        }

        /**
         * 交叉线
         */
        if (isCrossLineShown && dataList != null) {
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            // The crosshair's y is converted back to a value by the main series and shown at the
            // current precision.
            String labelText = CrossDataFormatter.formatValue(precision, mainSeries.yToValue(crossLineY));
            int labelLength = CrossDataFormatter.textWidth(labelText, paint) + horizontalInset * 2;
            Paint.FontMetrics labelMetrics = paint.getFontMetrics();
            int labelHeight = CrossDataFormatter.fontHeight(labelMetrics);
            int labelTop = crossLineY - labelHeight / 2 - verticalGap;
            int labelBottom = labelTop + labelHeight + verticalGap * 2;
            // The label box is centred on crossLineY but kept inside the main area. Example: label
            // height 30, gap 3, crossLineY 10 gives top -8, so top becomes 0 and bottom 36.
            if (labelTop < priceRect.top) {
                labelTop = priceRect.top;
                labelBottom = labelTop + labelHeight + verticalGap * 2;
            } else if (labelBottom > priceRect.bottom) {
                labelBottom = priceRect.bottom;
                labelTop = labelBottom - labelHeight - verticalGap * 2;
            }
            int labelLeft = priceRect.left;
            int labelRight = priceRect.right;

            paint.setColor(CrossDataFormatter.crossFillColor());
            canvas.drawRect(labelLeft, labelTop, labelLeft + labelLength, labelBottom, paint);
            paint.setColor(CrossDataFormatter.crossTextColor());
            CrossDataFormatter.drawText(canvas, paint, labelText, labelLeft + labelLength / 2, labelTop + labelHeight / 2 + 2, 48);

            paint.setColor(CrossDataFormatter.crossLineColor());
            paint.setStrokeWidth(1.5f);
            // The horizontal line starts at the label's right edge; the vertical line is drawn in
            // two pieces so the axis strip stays clear for the time box.
            canvas.drawLine(labelLeft + labelLength, crossLineY, labelRight, crossLineY, paint);
            canvas.drawLine(crossLineX, priceRect.top, crossLineX, priceRect.bottom, paint);
            canvas.drawLine(crossLineX, axisRect.bottom, crossLineX, subRect.bottom, paint);

            String timeText = crossLineIndex >= 0 ? CrossDataFormatter.formatLabel(dataList.get(crossLineIndex).time) : "";
            int timeLength = (int) paint.measureText(timeText) + horizontalInset * 2;
            // The time box is centred on crossLineX, then shifted to stay within the axis strip at
            // either end.
            int timeLeft = crossLineX - timeLength / 2;
            if (timeLeft < axisRect.left) {
                timeLeft = axisRect.left;
            }
            int timeRight = timeLeft + timeLength;
            if (timeRight > axisRect.right) {
                timeLeft = axisRect.right - timeLength;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CrossDataFormatter.crossFillColor());
            paint.setTextSize(textSize);
            canvas.drawRect(timeLeft, axisRect.top, timeLeft + timeLength, axisRect.bottom, paint);
            paint.setColor(CrossDataFormatter.crossTextColor());
            CrossDataFormatter.drawText(canvas, paint, timeText, timeLeft + timeLength / 2, axisRect.centerY(), 48);

            // Dots mark the item's price, placed with secondValueToY, and its subValue, placed
            // with valueToY, both on the main series' scale.
            if (dataList != null && crossLineIndex >= 0 && crossLineIndex <= dataList.size() - 1) {
                CrossData current = dataList.get(crossLineIndex);
                float mainY = mainSeries.secondValueToY(current.price);
                paint.setColor(CrossDataFormatter.mainPointColor());
                canvas.drawCircle(crossLineX, mainY, pointRadiusF, paint);
                paint.setColor(CrossDataFormatter.crossFillColor());
                canvas.drawCircle(crossLineX, mainY, pointRadiusF - 2, paint);
                float subY = mainSeries.valueToY(current.subValue);
                paint.setColor(CrossDataFormatter.subPointColor());
                canvas.drawCircle(crossLineX, subY, pointRadiusF, paint);
                paint.setColor(CrossDataFormatter.crossFillColor());
                canvas.drawCircle(crossLineX, subY, pointRadiusF - 2, paint);
            }
        }

        canvas.restore();
        CrossDataFormatter.log("EconomicView", "onDraw end");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CrossDataFormatter.log("EconomicView", "onMeasure width= " + getMeasuredWidth() + "  height = " + getMeasuredHeight());
        // Layout uses the spec sizes passed in, not the measured dimensions, and runs on every
        // measure.
        layoutChildren(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true below, so this view receives the whole gesture after the down.
        super.onTouchEvent(event);
        CrossDataFormatter.log("EconomicView", "touchEvent:" + event.toString());
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The fling detector only sees events while the crosshair is hidden and a main series
        // exists. Its onFling fires here, before the ACTION_UP case commits the drag; since the
        // scroller starts at 0, fling offsets then apply on top of the committed scrollX.
        if (!isCrossLineShown && mainSeries != null) {
            flingHelper.handleTouch(event);
        }

        // 该特殊动作值按手势取消处理
        if (event.getAction() == 0x08FFFFFF) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //用户在屏幕上的点击操作 First press
                downX = x;
                downY = y;
                rawDownX = event.getRawX();
                rawDownY = event.getRawY();
                pendingLongPress = true;
                removeCallbacks(hideCrossLineRunnable);
                // A tap while the crosshair is showing hides it; a long press may still be posted
                // below but returns because pendingLongPress is false.
                if (isCrossLineShown) {
                    isCrossLineShown = false;
                    pendingLongPress = false;
                    updateCrossLine(x, y);
                } else {
                    pendingLongPress = true;
                    scrollDelta = 0;
                    isDragging = false;
                }
                if (contentRect.contains(x, y) || subContentRect.contains(x, y)) {
                    // When this edge-flag bit is set, no long press is scheduled.
                    if ((event.getEdgeFlags() & 0x8000000) != 0) {
                        pendingLongPress = false;
                    } else {
                        postDelayed(longPressRunnable, 500);
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN: //当屏幕上已经有触点（手指），再有一个触点压下屏幕
                if (!isCrossLineShown) {
                    pendingLongPress = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //用户按住第一个触点滑动 Contact slide
                if (isCrossLineShown) {
                    updateCrossLine(x, y);
                } else if (mainSeries != null) {
                    // Distances are from the down point, so scrollDelta holds the whole gesture's
                    // displacement, not a per-event step. Moving the finger left gives a positive
                    // disX and shows later items.
                    int disX = downX - x;
                    int disY = downY - y;
                    boolean horizontalScroll = Math.abs(disX) >= Math.abs(disY);
                    if (!isDragging) {
                        // A drag starts only after more than 10 px horizontally; the parent may
                        // then intercept if vertical movement dominates at that moment.
                        isDragging = Math.abs(disX) > 10;
                        if (isDragging) {
                            pendingLongPress = false;
                            ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(horizontalScroll);
                            }
                        }
                    }
                    if (isDragging) {
                        // Direction is rechecked on every move; vertically dominant moves leave
                        // scrollDelta at its last horizontal value.
                        if (horizontalScroll) {
                            scrollDelta = disX;
                            notifyListener();
                            invalidate();
                        }
                    }
                }
                if (pendingLongPress) {
                    if (Math.abs(event.getRawX() - rawDownX) > 10 || Math.abs(event.getRawY() - rawDownY) > 10) {
                        pendingLongPress = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The crosshair stays visible after the finger lifts unless auto-hide is on.
                if (isCrossLineShown) {//显示交叉线
                    if (autoHideCrossLine) {
                        postDelayed(hideCrossLineRunnable, 3000);
                    }
                } else if (isDragging) {
                    isDragging = false;
                    // The drag offset is folded into scrollX and clamped to [0, totalWidth -
                    // width]; the lower clamp comes second, so content narrower than the view ends
                    // at 0.
                    scrollX += scrollDelta;
                    scrollDelta = 0;
                    if (scrollX > totalWidth - contentRect.width()) {
                        scrollX = totalWidth - contentRect.width();
                    }
                    if (scrollX < 0) scrollX = 0;
                    notifyListener();
                }
                // Ending the gesture cancels any long press still waiting.
                removeCallbacks(longPressRunnable);
                pendingLongPress = false;
                invalidate();
                break;
        }
        return true;
    }

    public void setAutoHideCrossLine(boolean autoHideCrossLine) {
        this.autoHideCrossLine = autoHideCrossLine;
    }

    /**
     * Switches between hardware and software layer types for this view's drawing.
     */
    public void setHardwareAccelerationEnabled(boolean enabled) {
        if (enabled) {//启用硬件加速
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {//关闭硬件加速
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setOnKLineListener(OnKLineListener listener) {
        this.listener = listener;
    }

    /**
     * Forwarded to any existing series; series created later get it through the factory methods.
     */
    public void setStock(Stock stock) {
        this.stock = stock;
        precision = 2;
        if (mainSeries != null) {
            mainSeries.setStock(stock);
        }
        if (subSeries != null) {
            subSeries.setStock(stock);
        }
    }

    /**
     * Takes effect at the next layoutChildren, which subtracts three of these rows from the
     * height.
     */
    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    /**
     * Each factory returns null for a null list; call setStock first so the new series gets the
     * stock. The main series is bound to contentRect, the line and bar series to subContentRect.
     */
    public EconomicMainSeries createMainSeries(List<CrossData> dataList) {
        if (dataList == null) return null;
        return new EconomicMainSeries(stock, dataList, contentRect, timeRect, textSize);
    }


    public ChartRenderer createSubSeries(List<CrossData> dataList) {
        if (dataList == null) return null;
        return new EconomicLineSeries(stock, dataList, subContentRect, timeRect, textSize);
    }

    public ChartRenderer createIndexSeries(List<CrossData> dataList) {
        if (dataList == null) return null;
        return new EconomicBarSeries(stock, dataList, subContentRect, timeRect, textSize);
    }

    /**
     * Turns fling velocity into a temporary scrollDelta through a Scroller whose x starts at 0 for
     * each fling.
     */
    private final class FlingHelper {
        Scroller scroller;
        private boolean isFlinging = false;
        private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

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
                // A rightward fling (positive velocity) lets x run in [0, velocity], a leftward
                // one in [velocity, 0]; since scrollDelta is -x, a rightward fling moves toward
                // earlier items. Returns false either way.
                if (velocityX > 0) {
                    startFling((int) velocityX, 0, (int) velocityX);
                } else {
                    startFling((int) velocityX, (int) velocityX, 0);
                }
                return false;
            }
        });

        FlingHelper() {
            scroller = new Scroller(getContext());
        }

        /**
         * A new down during a fling stops it and commits the offset reached so far.
         */
        private void handleTouch(MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                if (isFlinging) finishScroll();
            }
        }

        /**
         * A fling already running is left alone.
         */
        private void startFling(int velocityX, int xMin, int xMax) {
            if (isFlinging) return;
            isFlinging = true;
            scroller.fling(0, 0, velocityX, 0, xMin, xMax, 0, 0);
            postInvalidate();
        }

        private void continueScroll() {
            if (scroller.computeScrollOffset()) {
                CrossDataFormatter.log("EconomicView", "Scroller x = " + scroller.getCurrX());
                // Each frame recomputes scrollDelta from the scroller; the fling ends once the
                // resulting position reaches either scroll limit, and finishScroll clamps it.
                scrollDelta = -scroller.getCurrX();
                int lastScrollX = scrollX + scrollDelta;
                if (lastScrollX < totalWidth - contentRect.width() && lastScrollX > 0) {
                    notifyListener();
                    postInvalidate();
                } else {
                    finishScroll();
                }
            } else if (isFlinging) {
                CrossDataFormatter.log("EconomicView", "Scroller over");
                finishScroll();
            }
        }

        /**
         * Returns when neither the scroller nor the flag shows a fling. isFlinging is cleared
         * before notifyListener, so the final report's loadMore depends on isDragging alone.
         */
        private void finishScroll() {
            if (!scroller.computeScrollOffset() && !isFlinging) return;
            scroller.forceFinished(true);
            isFlinging = false;
            scrollX += scrollDelta;
            scrollDelta = 0;
            if (scrollX > totalWidth - contentRect.width()) {
                scrollX = totalWidth - contentRect.width();
            }
            if (scrollX < 0) scrollX = 0;
            notifyListener();
            postInvalidate();
        }
    }
}
