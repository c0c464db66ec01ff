/*
 * Renders a list of CapitalFlowBean points as a horizontally scrollable chart in which every point
 * takes a fixed slot of barWidth plus barGap pixels. The two series are drawn by a
 * CapitalFlowChart and an IndexCapitalChart, while the view itself draws the grid lines, the start
 * and end dates and the cross line. Callers build the renderers with createCapitalRenderer and
 * createIndexRenderer and pass them to setData with the list; once layout is known the view
 * scrolls to the right end. Scroll state is scrollX (committed) plus dragOffset (in progress, from
 * a drag or from a fling run by the inner GestureScroller), and updateContentWidth and
 * calculateDisplaySection turn it into the visible index range and pixel offset used by onDraw and
 * the renderers. A long press in the chart shows a cross line that follows the finger and reports
 * the point under it through KLineListener, while UnitDateListener receives the unit text and the
 * last point's date.
 */
package com.fentalor.stock.module.quote.market.view.capital;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.fentalor.stock.module.quote.api.bean.CapitalFlowBean;
import com.fentalor.stock.module.quote.market.util.ChartUtils;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CapitalFlowView extends View {
    /**
     * Radius of the ring drawn on the index line at the cross-line point; onDraw paints a second
     * circle 2 px smaller in the background colour to hollow it out.
     */
    private float circleRadius;
    private int textSize;
    private Paint paint;
    /**
     * contentRect is the bordered chart area starting at y 0; chartRect is that area inset by the
     * text paddings and is where slots are positioned; dateRect is the text row just below
     * contentRect.
     */
    private Rect contentRect;
    private Rect chartRect;
    private Rect dateRect;

    /**
     * Pixel offset of the startIndex slot's left edge from chartRect.left, set by
     * calculateDisplaySection and passed to both renderers.
     */
    private int chartOffsetX;
    /**
     * Total pixel width of all slots minus one trailing gap; 0 means not yet measured, which makes
     * updateContentWidth jump to the right end.
     */
    private int contentWidth;
    private int rowNum;
    private CapitalFlowView.KLineListener klineListener;
    private CapitalFlowView.UnitDateListener unitDateListener;
    private boolean autoHideCrossLine;
    private int textPaddingV;
    private int textPaddingH;
    private int textHeight;
    /**
     * crossLineIndex, crossLineX and crossLineY are all -1 while the cross line is hidden.
     */
    private boolean crossLineShown;
    private int crossLineIndex;
    private int crossLineX;
    private int crossLineY;
    /**
     * In-progress scroll delta added on top of scrollX during a drag or fling; it is folded into
     * scrollX and reset to 0 when the gesture ends.
     */
    private int dragOffset;
    /**
     * Committed left edge of the visible window in content pixels, clamped to 0 through
     * contentWidth minus the chart width after each gesture.
     */
    private int scrollX;
    private int barWidth;
    private int barGap;
    /**
     * Number of decimals used for the index value label at the right end of the horizontal cross
     * line.
     */
    public int decimalPlaces;
    public final TreeMap<Long, CapitalFlowBean> quoteMap;
    private List<CapitalFlowBean> quoteList;
    private IndexCapitalChart indexRenderer;
    private CapitalFlowChart capitalRenderer;
    private GestureScroller gestureHelper;
    /**
     * Visible index range, both -1 until data is laid out; onDraw only draws series and dates when
     * startIndex >= 0 and endIndex >= startIndex.
     */
    private int startIndex;
    private int endIndex;
    private boolean drawStepLine;
    /**
     * True from a press until the finger moves more than 10 px, a second finger lands or the press
     * ends; the long-press runnable shows the cross line only while it is still true.
     */
    private boolean tapPending;
    private int downX;
    private int downY;
    /**
     * Raw screen coordinates of the press, used for the tap movement threshold.
     */
    private float downRawX;
    private float downRawY;
    private boolean horizontalScrolling;
    private boolean hkMode;
    private String indexCode;
    /**
     * Flow keys shown by the capital renderer; createCapitalRenderer seeds one default key when
     * the list is empty.
     */
    List<String> indicatorNames;
    private Runnable updateRunnable;
    /**
     * Set once layoutChart has seen a positive size; until then updateRunnable keeps rescheduling
     * itself.
     */
    private boolean layoutReady;
    private Runnable hideCrossLineRunnable;
    private Runnable showCrossLineRunnable;

    public CapitalFlowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapitalFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.circleRadius = UIUtil.dpToPx(3.0F);
        this.contentRect = new Rect();
        this.chartRect = new Rect();
        this.dateRect = new Rect();
        this.startIndex = -1;
        this.endIndex = -1;
        this.crossLineIndex = -1;
        this.rowNum = 4;
        this.hkMode = false;
        this.indexCode = "000001";
        this.indicatorNames = new ArrayList();
        this.drawStepLine = true;
        this.layoutReady = false;
        this.autoHideCrossLine = false;
        this.decimalPlaces = 2;
        this.quoteMap = new TreeMap();
        // Recalculates the content width on the main thread once the layout is known
        this.updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (CapitalFlowView.this.layoutReady && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    CapitalFlowView.this.updateContentWidth();
                    CapitalFlowView.this.postInvalidate();
                } else {
                    // Not laid out yet or not on the main thread: retry every 100 ms until both
                    // hold, so the width is never computed against an empty chartRect.
                    CapitalFlowView.this.postDelayed(CapitalFlowView.this.updateRunnable, 100L);
                }

            }
        };
        // Hides the cross line; updateCrossLine with crossLineShown false clears the index and
        // coordinates and tells the listener with index -1.
        this.hideCrossLineRunnable = new Runnable() {
            @Override
            public void run() {
                CapitalFlowView.this.crossLineShown = false;
                CapitalFlowView.this.updateCrossLine(CapitalFlowView.this.downX, CapitalFlowView.this.downY);
            }
        };
        // Long press: shows the cross line at the touch point
        this.showCrossLineRunnable = new Runnable() {
            @Override
            public void run() {
                // The long press is dropped if a horizontal scroll has started, no data or index
                // renderer is set, or tapPending was cleared by movement, a second finger or
                // release.
                if (!CapitalFlowView.this.horizontalScrolling && CapitalFlowView.this.quoteList != null && CapitalFlowView.this.indexRenderer != null && CapitalFlowView.this.tapPending) {
                    CapitalFlowView.this.tapPending = false;
                    CapitalFlowView.this.crossLineShown = true;
                    CapitalFlowView.this.updateCrossLine(CapitalFlowView.this.downX, CapitalFlowView.this.downY);
                }

            }
        };
        this.initResources();
    }

    // Picks the index value of the point that matches the current index code
    private Double getIndexValue(CapitalFlowBean point) {
        switch (this.indexCode) {
            case "HSI":
                return point.hsiIndex;
            case "000001":
                return point.shIndex;
            case "399001":
                return point.szIndex;
            // Any other code yields null, in which case onDraw draws no marker.
            default:
                return null;
        }
    }

    /**
     * Sets up the shared paint and the slot geometry in pixels; the final setTextSize applies the
     * 10 dp text size.
     */
    private void initResources() {
        ChartUtils.init(this.getContext());
        this.gestureHelper = new CapitalFlowView.GestureScroller();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextSize((float)this.textSize);
        this.paint.setTypeface(ChartUtils.getTypeface());
        this.textPaddingH = ChartUtils.dpToPx(2.0F);
        this.textPaddingV = ChartUtils.dpToPx(1.0F);
        // Each point takes barWidth plus barGap pixels, the unit used by every index and offset
        // calculation below.
        this.barWidth = ChartUtils.dpToPx(9.0F);
        this.barGap = ChartUtils.dpToPx(3.0F);
        this.textHeight = ChartUtils.dpToPx(16.0F);
        this.textSize = ChartUtils.dpToPx(10.0F);
        this.paint.setTextSize((float)this.textSize);
    }

    /**
     * Recomputes the visible range and tells the KLineListener when it moved, or whenever the view
     * sits at index 0; the last argument reports whether a drag or fling is running.
     */
    private void notifyKLineRange() {
        int startIndex = this.startIndex;
        int endIndex = this.endIndex;
        this.updateContentWidth();
        if (this.klineListener != null) {
            if (this.startIndex == 0 || startIndex != this.startIndex || endIndex != this.endIndex) {
                this.klineListener.onRangeChanged(this.quoteList != null ? this.quoteList.size() : 0, this.startIndex, this.endIndex, this.horizontalScrolling || this.gestureHelper.flinging);
            }

        }
    }

    /**
     * Maps a touch position to a point and snaps the cross line to that slot's centre. Example
     * with barWidth 9, barGap 3, chartRect.left 10, chartOffsetX -9 and startIndex 24: touchX 100
     * gives 24 + (100 - 10 + 9) / 12 = 32, and crossLineX = 10 - 9 + 8 * 12 + 4 = 97.
     */
    private void updateCrossLine(int touchX, int touchY) {
        int listSize = 0;
        if (this.crossLineShown) {
            listSize = this.quoteList != null ? this.quoteList.size() : 0;
            this.crossLineIndex = this.startIndex + (touchX - this.chartRect.left - this.chartOffsetX) / (this.barWidth + this.barGap);
            // Clamps the index into the list; with an empty list this yields -1, so no point is
            // reported.
            if (this.crossLineIndex >= listSize) {
                this.crossLineIndex = listSize - 1;
            } else if (this.crossLineIndex < 0) {
                this.crossLineIndex = 0;
            }

            this.crossLineX = this.chartRect.left + this.chartOffsetX + (this.crossLineIndex - this.startIndex) * (this.barWidth + this.barGap) + this.barWidth / 2;

            // If the snapped centre falls outside chartRect, step one slot at a time toward the
            // inside, stopping at the list ends.
            while(this.crossLineX < this.chartRect.left && this.crossLineIndex < listSize - 1) {
                ++this.crossLineIndex;
                this.crossLineX = this.chartRect.left + this.chartOffsetX + (this.crossLineIndex - this.startIndex) * (this.barWidth + this.barGap) + this.barWidth / 2;
            }

            while(this.crossLineX > this.chartRect.right && this.crossLineIndex > 0) {
                --this.crossLineIndex;
                this.crossLineX = this.chartRect.left + this.chartOffsetX + (this.crossLineIndex - this.startIndex) * (this.barWidth + this.barGap) + this.barWidth / 2;
            }

            // Y is clamped to the chart's vertical range so the horizontal line and its labels
            // stay inside it.
            this.crossLineY = touchY;
            if (touchY < this.chartRect.top) {
                this.crossLineY = this.chartRect.top;
            } else if (touchY > this.chartRect.bottom) {
                this.crossLineY = this.chartRect.bottom;
            }
        } else {
            this.crossLineIndex = -1;
            this.crossLineX = -1;
            this.crossLineY = -1;
        }

        // point is the item under the line and previous the one before it, each null when out of
        // range; the last listener argument is true when the line is left of the content centre.
        CapitalFlowBean point = null;
        if (this.crossLineIndex >= 0 && this.quoteList != null) {
            point = this.quoteList.get(this.crossLineIndex);
        }

        CapitalFlowBean previous = null;
        if (this.crossLineIndex - 1 >= 0 && this.quoteList != null) {
            previous = this.quoteList.get(this.crossLineIndex - 1);
        }

        if (this.klineListener != null) {
            this.klineListener.onCrossLineChanged(this.crossLineIndex, point, previous, this.crossLineX < this.contentRect.centerX());
        }

        ChartUtils.logInfo("CapitalFlowView", "mCrossLineIndex = " + this.crossLineIndex + " mCrossLineX = " + this.crossLineX + " mCrossLineY = " + this.crossLineY);
        this.invalidate();
    }

    /**
     * Splits the given size: contentRect takes the width inside the horizontal padding and the
     * height minus one text row (textHeight + textPaddingV), which is reserved below for dates;
     * chartRect is contentRect inset by the text paddings.
     */
    private synchronized void layoutChart(int totalWidth, int totalHeight) {
        int width = totalWidth - this.getPaddingLeft() - this.getPaddingRight();
        int height = totalHeight - this.getPaddingTop() - this.getPaddingBottom();
        if (width > 0 && height > 0) {
            int oldWidth = (int)this.contentRect.width();
            int oldDateBottom = this.dateRect.bottom;
            height -= this.textHeight + this.textPaddingV;
            this.contentRect.top = 0;
            this.contentRect.bottom = this.contentRect.top + height;
            this.contentRect.left = this.getPaddingLeft();
            this.contentRect.right = this.contentRect.left + width;
            this.chartRect.top = this.contentRect.top + this.textPaddingV;
            this.chartRect.bottom = this.contentRect.bottom - this.textPaddingV;
            this.chartRect.left = this.contentRect.left + this.textPaddingH;
            this.chartRect.right = this.contentRect.right - this.textPaddingH;
            this.dateRect.top = this.contentRect.bottom;
            this.dateRect.bottom = this.dateRect.top + this.textHeight;
            this.dateRect.left = this.contentRect.left;
            this.dateRect.right = this.contentRect.right;
            this.layoutReady = true;
            // When the size changes after data has arrived, contentWidth is reset to 0 so
            // updateContentWidth treats the change as a first load and scrolls back to the right
            // end.
            if (this.quoteList != null && (oldWidth != this.contentRect.width() || oldDateBottom != this.dateRect.bottom)) {
                this.contentWidth = 0;
                this.updateRunnable.run();
            }

        }
    }

    // Works out the first and last visible bar and the horizontal offset of the first one
    private void calculateDisplaySection() {
        ChartUtils.logInfo("CapitalFlowView", "calculateDisplaySection");
        int listSize = 0;
        if (this.quoteList != null) {
            listSize = this.quoteList.size();
        }

        // Left edge of the window in content pixels, including any drag. The loop advances
        // startIndex while that slot's bar ends (i * unit + barWidth) before the edge, so a slot
        // whose bar is hidden and only its gap is visible is skipped.
        int startXl = this.scrollX + this.dragOffset;

        for(this.startIndex = startXl / (this.barWidth + this.barGap); (this.barWidth + this.barGap) * this.startIndex + this.barWidth < startXl; ++this.startIndex) {
        }

        if (this.startIndex < 0) {
            this.startIndex = 0;
        }

        // At index 0 the window snaps to content x 0, so dragging past the left end shows the
        // first slot flush with the chart edge.
        if (this.startIndex == 0) {
            startXl = 0;
        }

        // endIndex becomes the first slot whose end (i + 1) * unit reaches the window's right
        // edge, then is clamped to the last item; with an empty list it becomes -1.
        int endX = startXl + this.chartRect.width();

        for(this.endIndex = endX / (this.barWidth + this.barGap); (this.endIndex + 1) * (this.barWidth + this.barGap) < endX + 0; ++this.endIndex) {
        }

        if (this.endIndex >= listSize) {
            this.endIndex = listSize - 1;
        }

        // When the window reaches the last item the content is right-aligned: hiddenWidth is the
        // part left of the chart and startIndex the slot containing its end. Example with unit 12,
        // 50 items (contentWidth 597) and chart width 300: hiddenWidth 297, startIndex 24,
        // chartOffsetX 24 * 12 - 297 = -9. When everything fits, startIndex and the offset are 0.
        int hiddenWidth = 0;
        if (this.endIndex == listSize - 1) {
            if (this.contentWidth > this.chartRect.width()) {
                hiddenWidth = this.contentWidth - this.chartRect.width();
                this.startIndex = hiddenWidth / (this.barWidth + this.barGap);
            } else {
                this.startIndex = 0;
            }
        } else {
            hiddenWidth = startXl;
        }

        // The offset is negative when part of the first slot is scrolled off, and stays below
        // barGap when the edge falls in the gap skipped above.
        this.chartOffsetX = this.startIndex * (this.barWidth + this.barGap) - hiddenWidth;
        ChartUtils.logInfo("CapitalFlowView", "calculateDisplaySection end mStartIndex = " + this.startIndex + "  mEndIndex = " + this.endIndex + " mChartOffsetX = " + this.chartOffsetX);
    }

    /**
     * Reconciles the stored contentWidth with the list size (size * unit - barGap), moves scrollX,
     * then recomputes the visible section. On a first call (contentWidth 0) it shows the right
     * end, or 0 if the content fits.
     */
    private void updateContentWidth() {
        int listSize = this.quoteList != null ? this.quoteList.size() : 0;
        int contentWidth = listSize * (this.barWidth + this.barGap) - this.barGap;
        int viewWidth = this.chartRect.width();
        if (this.contentWidth == 0) {
            this.contentWidth = contentWidth;
            if (contentWidth <= viewWidth) {
                this.scrollX = 0;
            } else {
                this.scrollX = contentWidth - viewWidth;
            }
        } else if (this.contentWidth < contentWidth) {
            this.scrollX = this.scrollX + (contentWidth - this.contentWidth);
            this.contentWidth = contentWidth;
        } else if (this.contentWidth > contentWidth) {
            if (contentWidth <= viewWidth) {
                this.scrollX = 0;
            } else {
                this.scrollX = contentWidth - viewWidth;
            }

            this.contentWidth = contentWidth;
        }

        this.calculateDisplaySection();
    }

    /**
     * Drops the data, the renderers and the scroll state; contentWidth 0 makes the next setData
     * start at the right end. The map is cleared while holding its own monitor.
     */
    public void reset() {
        synchronized(this.quoteMap) {
            this.quoteMap.clear();
        }

        this.quoteList = null;
        this.indexRenderer = null;
        this.capitalRenderer = null;
        this.scrollX = 0;
        this.startIndex = -1;
        this.endIndex = -1;
        this.chartOffsetX = 0;
        this.crossLineIndex = -1;
        this.crossLineShown = false;
        this.contentWidth = 0;
    }

    /**
     * Installs a new list with its renderers and places them through updateRunnable, which runs at
     * once on the main thread after layout and otherwise retries. Content narrower than the chart
     * resets contentWidth so the new data is placed as a first load.
     */
    public void setData(List<CapitalFlowBean> quoteList, IndexCapitalChart indexRenderer, CapitalFlowChart capitalRenderer) {
        if (this.contentWidth < this.chartRect.width()) {
            this.contentWidth = 0;
        }

        this.quoteList = quoteList;
        this.indexRenderer = indexRenderer;
        this.capitalRenderer = capitalRenderer;
        this.updateRunnable.run();
        // The range is reported whenever the first visible index is below 20, even if it did not
        // change; the unit listener then gets the renderer's max-value text and the last point's
        // time reformatted from yyyyMMddHHmmssSSS to yyyy/MM/dd, or "--" for an empty list.
        if (this.startIndex < 20 && this.klineListener != null) {
            this.klineListener.onRangeChanged(this.quoteList != null ? this.quoteList.size() : 0, this.startIndex, this.endIndex, this.horizontalScrolling || this.gestureHelper.flinging);
        }

        if (this.unitDateListener != null) {
            String shares = "";
            if (this.capitalRenderer != null) {
                shares = this.capitalRenderer.formatMaxValue();
            }

            this.unitDateListener.onSharesUnitChanged(shares);
            this.unitDateListener.onUpdateTimeChanged(CollectionUtils.isEmpty(this.quoteList) ? "--" : DateUtils.formatDate("" + this.quoteList.get(this.quoteList.size() - 1).time, "yyyyMMddHHmmssSSS", "yyyy/MM/dd"));
        }

    }

    /**
     * Only acts when a capital renderer exists and at least one key is active; the renderer is
     * handed the list again after the key change.
     */
    public void removeIndicator(String indicator) {
        if (this.capitalRenderer != null && !CollectionUtils.isEmpty(this.indicatorNames)) {
            this.indicatorNames.remove(indicator);
            this.capitalRenderer.removeFlowKey(indicator);
            this.capitalRenderer.setQuoteList(this.quoteList);
            this.invalidate();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        this.gestureHelper.updateScroll();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.horizontalScrolling || this.crossLineShown) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    public String getSharesUnit() {
        String unit = "";
        if (this.capitalRenderer != null) {
            unit = this.capitalRenderer.formatMaxValue();
        }

        return unit;
    }

    /**
     * Same date text that setData sends to the unit listener.
     */
    public String getUpdateTime() {
        return CollectionUtils.isEmpty(this.quoteList) ? "--" : DateUtils.formatDate("" + this.quoteList.get(this.quoteList.size() - 1).time, "yyyyMMddHHmmssSSS", "yyyy/MM/dd");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ChartUtils.logInfo("CapitalFlowView", "KLineView onDraw start");
        canvas.save();
        this.paint.setPathEffect(null);
        this.paint.setColor(ChartUtils.getDividerColor());
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1.0F);
        int scaleGap;
        int x;
        float posY;
        // rowNum - 1 evenly spaced horizontal lines split contentRect into rowNum rows, inset 1 dp
        // on each side; for example, a height of 200 with 4 rows puts lines at 50, 100 and 150.
        if (this.drawStepLine) {
            scaleGap = ChartUtils.dpToPx(1.0F);
            x = this.contentRect.left + scaleGap;
            int right = this.contentRect.right - scaleGap;
            int rowNum = this.rowNum;
            float rowGap = (float)this.contentRect.height() / (float)rowNum;
            posY = (float)this.contentRect.top;

            for(scaleGap = 1; scaleGap < rowNum; ++scaleGap) {
                posY += rowGap;
                canvas.drawLine((float)x, posY, (float)right, posY, this.paint);
            }
        }

        ChartUtils.logInfo("CapitalFlowView", "mStartIndex = " + this.startIndex + "  mEndIndex = " + this.endIndex);
        // The capital renderer draws first, so the index renderer's output is painted over it.
        if (this.startIndex >= 0 && this.endIndex >= this.startIndex && this.capitalRenderer != null) {
            this.capitalRenderer.draw(canvas, this.chartOffsetX, this.startIndex, this.endIndex, this.barWidth, this.barGap, this.crossLineIndex);
        }

        if (this.startIndex >= 0 && this.endIndex >= this.startIndex && this.indexRenderer != null) {
            this.indexRenderer.draw(canvas, this.chartOffsetX, this.startIndex, this.endIndex, this.barWidth, this.barGap, this.crossLineIndex);
        }

        this.paint.setPathEffect(null);
        this.paint.setColor(ChartUtils.getDividerColor());
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1.0F);
        canvas.drawRect(this.contentRect, this.paint);
        // The dates of the first and last visible points are written into dateRect.
        if (this.startIndex >= 0 && this.endIndex >= this.startIndex && this.quoteList != null) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(ChartUtils.getKlineTextColor());
            this.paint.setTextSize((float)this.textSize);
            this.paint.setTextAlign(Paint.Align.LEFT);
            ChartUtils.drawTextInRect(canvas, this.paint, ChartUtils.formatDateMonthDay(this.quoteList.get(this.startIndex).time), this.dateRect, 1, 0.5F);
            ChartUtils.drawTextInRect(canvas, this.paint, ChartUtils.formatDateMonthDay(this.quoteList.get(this.endIndex).time), this.dateRect, 2, 0.5F);
        }

        if (this.crossLineShown && this.quoteList != null) {
            this.paint.setPathEffect(null);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setTextSize((float)this.textSize);
            // scaleGap is reused here as the font height, and x as the top of the label box.
            scaleGap = (int)ChartUtils.getFontHeight(this.paint.getFontMetrics());
            // Label box around the horizontal cross line, kept inside the content area
            x = this.crossLineY - scaleGap / 2 - this.textPaddingV;
            int labelBottom = x + scaleGap + 2 * this.textPaddingV;
            // A box pushed past the top is moved down to start at contentRect.top; one pushed past
            // the bottom is moved up to end at contentRect.bottom, keeping its height.
            if (x < this.contentRect.top) {
                x = this.contentRect.top;
                labelBottom = x + scaleGap + 2 * this.textPaddingV;
            } else if (labelBottom > this.contentRect.bottom) {
                labelBottom = this.contentRect.bottom;
                x = labelBottom - scaleGap - 2 * this.textPaddingV;
            }

            canvas.drawLine((float)this.contentRect.left, (float)this.crossLineY, (float)this.contentRect.right, (float)this.crossLineY, this.paint);
            canvas.drawLine((float)this.crossLineX, (float)this.contentRect.top, (float)this.crossLineX, (float)this.contentRect.bottom, this.paint);
            // The left label shows the capital renderer's value at the line's Y and the right
            // label the index renderer's value formatted with decimalPlaces; each sits on a
            // background-coloured box as wide as its text plus horizontal padding.
            String left = this.capitalRenderer.formatValueAt(this.crossLineY);
            int leftWidth = 2 * this.textPaddingH + ChartUtils.measureTextWidth(left, this.paint);
            this.paint.setColor(ChartUtils.getBackgroundColor());
            canvas.drawRect((float)this.contentRect.left, (float)x, (float)(this.contentRect.left + leftWidth), (float)labelBottom, this.paint);
            this.paint.setColor(ChartUtils.getTextColor());
            ChartUtils.drawAlignedText(canvas, this.paint, left, this.contentRect.left + this.textPaddingH, x + this.textPaddingV, 1);
            String lastValue = ChartUtils.formatValue(this.decimalPlaces, this.indexRenderer.yToValue(this.crossLineY));
            int lastValueWidth = 2 * this.textPaddingH + ChartUtils.measureTextWidth(lastValue, this.paint);
            this.paint.setColor(ChartUtils.getBackgroundColor());
            canvas.drawRect((float)(this.contentRect.right - lastValueWidth), (float)x, (float)this.contentRect.right, (float)labelBottom, this.paint);
            this.paint.setColor(ChartUtils.getTextColor());
            ChartUtils.drawAlignedText(canvas, this.paint, lastValue, this.contentRect.right - this.textPaddingH, x + this.textPaddingV, 2);
            this.paint.setColor(ChartUtils.getCrossLineColor());
            this.paint.setStrokeWidth(1.5F);
            // The time label is centred on crossLineX and pushed back inside dateRect at either
            // end; it is empty when the index is -1.
            String timeText = this.crossLineIndex >= 0 ? ChartUtils.formatDateTime(this.quoteList.get(this.crossLineIndex).time) : "";
            int timeTextWidth = (int)this.paint.measureText(timeText) + 2 * this.textPaddingH;
            int startXt = this.crossLineX - timeTextWidth / 2;
            if (startXt < this.dateRect.left) {
                startXt = this.dateRect.left;
            }

            if (startXt + timeTextWidth > this.dateRect.right) {
                startXt = this.dateRect.right - timeTextWidth;
            }

            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(ChartUtils.getBackgroundColor());
            this.paint.setTextSize((float)this.textSize);
            canvas.drawRect((float)startXt, (float)this.dateRect.top, (float)(startXt + timeTextWidth), (float)this.dateRect.bottom, this.paint);
            this.paint.setColor(ChartUtils.getTextColor());
            ChartUtils.drawAlignedText(canvas, this.paint, timeText, startXt + timeTextWidth / 2, this.dateRect.centerY(), 48);
            // The ring marker sits on the index line at the Y of the point's index value for the
            // current code; there is no marker when that value is null.
            if (this.quoteList != null && this.crossLineIndex >= 0 && this.crossLineIndex <= this.quoteList.size() - 1) {
                Double indexValue = this.getIndexValue(this.quoteList.get(this.crossLineIndex));
                if (indexValue != null) {
                    posY = this.indexRenderer.valueToY(indexValue);
                    this.paint.setColor(ChartUtils.getEconomicRatioColor());
                    canvas.drawCircle((float)this.crossLineX, posY, this.circleRadius, this.paint);
                    this.paint.setColor(ChartUtils.getBackgroundColor());
                    canvas.drawCircle((float)this.crossLineX, posY, this.circleRadius - 2.0F, this.paint);
                }
            }
        }

        // The unit text is reported on every draw, not only from setData.
        if (this.unitDateListener != null) {
            String shares = "";
            if (this.capitalRenderer != null) {
                shares = this.capitalRenderer.formatMaxValue();
            }

            this.unitDateListener.onSharesUnitChanged(shares);
        }

        canvas.restore();
        ChartUtils.logInfo("CapitalFlowView", "onDraw end");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ChartUtils.logInfo("CapitalFlowView", "onMeasure width= " + this.getMeasuredWidth() + "  height = " + this.getMeasuredHeight());
        this.layoutChart(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        ChartUtils.logInfo("CapitalFlowView", "touchEvent:" + event.toString());
        int x = (int)event.getX();
        int y = (int)event.getY();
        if (!this.crossLineShown && this.indexRenderer != null && this.capitalRenderer != null) {
            this.gestureHelper.handleTouch(event);
        }

        // This action value is handled as a cancel
        if (event.getAction() == 150994943) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }

        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                this.downY = y;
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                this.tapPending = true;
                // A pending auto-hide is cancelled. A press while the cross line is shown hides it
                // and starts nothing else; otherwise the press clears any previous drag.
                this.removeCallbacks(this.hideCrossLineRunnable);
                if (this.crossLineShown) {
                    this.crossLineShown = false;
                    this.tapPending = false;
                    this.updateCrossLine(x, y);
                } else {
                    this.tapPending = true;
                    this.dragOffset = 0;
                    this.horizontalScrolling = false;
                }

                // A press inside the chart schedules the cross line after 500 ms, unless that
                // edge-flag bit is set on the event.
                if (this.chartRect.contains(x, y)) {
                    if ((event.getEdgeFlags() & 134217728) == 0) {
                        this.postDelayed(this.showCrossLineRunnable, 500L);
                    } else {
                        this.tapPending = false;
                    }
                }
            // ACTION_DOWN falls through to here and stops.
            case MotionEvent.ACTION_OUTSIDE:
            default:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the cross line stays up, and is hidden 3 s later only with
                // autoHideCrossLine. A finished drag folds dragOffset into scrollX and clamps it
                // to 0 through contentWidth minus the chart width, the lower bound winning when
                // the content is narrower than the chart.
                if (this.crossLineShown) {
                    if (this.autoHideCrossLine) {
                        this.postDelayed(this.hideCrossLineRunnable, 3000L);
                    }
                } else if (this.horizontalScrolling) {
                    this.horizontalScrolling = false;
                    this.scrollX = this.scrollX + this.dragOffset;
                    this.dragOffset = 0;
                    if (this.scrollX > this.contentWidth - this.chartRect.width()) {
                        this.scrollX = this.contentWidth - this.chartRect.width();
                    }

                    if (this.scrollX < 0) {
                        this.scrollX = 0;
                    }

                    this.notifyKLineRange();
                }

                // Any release or cancel removes the pending long press.
                this.removeCallbacks(this.showCrossLineRunnable);
                this.tapPending = false;
                this.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.crossLineShown) {
                    this.updateCrossLine(x, y);
                } else if (this.indexRenderer != null && this.capitalRenderer != null) {
                    // dragOffset is downX - x, so moving the finger left gives a positive offset
                    // and reveals later points.
                    int offsetX = this.downX - x;
                    int offsetY = this.downY - y;
                    boolean scrollHorizontally = Math.abs(offsetX) >= Math.abs(offsetY);
                    // A drag becomes a horizontal scroll once the finger is more than 10 px from
                    // the press horizontally; the parent is told not to intercept only if
                    // horizontal movement dominates at that moment.
                    if (!this.horizontalScrolling) {
                        this.horizontalScrolling = Math.abs(offsetX) > 10;
                        if (this.horizontalScrolling) {
                            this.tapPending = false;
                            ViewParent parent = this.getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(scrollHorizontally);
                            }
                        }
                    }

                    // Offsets are applied only while horizontal movement dominates, so a move that
                    // turns mostly vertical leaves the last offset in place.
                    if (this.horizontalScrolling && scrollHorizontally) {
                        this.dragOffset = offsetX;
                        this.notifyKLineRange();
                        this.invalidate();
                    }
                }

                // Moving more than 10 raw px in either axis clears tapPending, which disarms the
                // pending long press.
                if (this.tapPending) {
                    float threshold = 10.0F;
                    if (Math.abs(event.getRawX() - this.downRawX) <= threshold && Math.abs(event.getRawY() - this.downRawY) <= threshold) {
                        return true;
                    }

                    this.tapPending = false;
                }

                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger disarms the long press unless the cross line is already shown.
                if (!this.crossLineShown) {
                    this.tapPending = false;
                }
        }

        return true;
    }

    /**
     * With true, a cross line left up after release is hidden 3 s later.
     */
    public void setAutoHideCrossLine(boolean autoHideCrossLine) {
        this.autoHideCrossLine = autoHideCrossLine;
    }

    public void setDrawStepLine(boolean drawStepLine) {
        this.drawStepLine = drawStepLine;
    }

    /**
     * Switches the view's layer between hardware and software rendering.
     */
    public void setHardwareAccelerationEnabled(boolean enabled) {
        if (enabled) {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    /**
     * Read when renderers are created: HK mode forces the index code to HSI and picks the other
     * default flow key.
     */
    public void setHkSharesMode(boolean modeHK) {
        this.hkMode = modeHK;
    }

    /**
     * Applies at once to an existing index renderer, handing it the list again and refreshing the
     * range; without a renderer only the stored code changes.
     */
    public void setIndexCode(String indexCode) {
        this.indexCode = indexCode;
        if (this.indexRenderer != null) {
            this.indexRenderer.setIndexCode(indexCode);
            this.indexRenderer.setQuoteList(this.quoteList);
            this.notifyKLineRange();
            this.invalidate();
        }
    }

    public void setOnKLineListener(CapitalFlowView.KLineListener listener) {
        this.klineListener = listener;
    }

    public void setOnUnitDateListener(CapitalFlowView.UnitDateListener unitDateListener) {
        this.unitDateListener = unitDateListener;
    }

    /**
     * Used by onDraw's grid and by renderers created afterwards.
     */
    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    /**
     * Height of the date row; it takes effect on the next layoutChart.
     */
    public void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    /**
     * Duplicates are ignored; like removeIndicator, this needs a capital renderer.
     */
    public void addIndicator(String indicator) {
        if (this.capitalRenderer != null && !this.indicatorNames.contains(indicator)) {
            this.indicatorNames.add(indicator);
            this.capitalRenderer.addFlowKey(indicator);
            this.capitalRenderer.setQuoteList(this.quoteList);
            this.invalidate();
        }
    }

    /**
     * Returns null for a null list; otherwise builds a renderer over chartRect with the text size,
     * the current code and grid lines matching rowNum.
     */
    public IndexCapitalChart createIndexRenderer(List<CapitalFlowBean> quoteList) {
        if (quoteList == null) {
            return null;
        } else {
            if (this.hkMode) {
                this.indexCode = "HSI";
            }

            IndexCapitalChart indexRenderer = new IndexCapitalChart(quoteList, this.chartRect, this.textSize, this.indexCode);
            indexRenderer.setGridLines(this.rowNum);
            return indexRenderer;
        }
    }

    /**
     * Returns null for a null list; otherwise seeds the default flow key if none is set and builds
     * a renderer with the current keys and HK mode.
     */
    public CapitalFlowChart createCapitalRenderer(List<CapitalFlowBean> quoteList) {
        if (quoteList == null) {
            return null;
        } else {
            if (this.indicatorNames.isEmpty()) {
                if (this.hkMode) {
                    this.indicatorNames.add("HSSCHK");
                } else {
                    this.indicatorNames.add("HKSCHS");
                }
            }

            CapitalFlowChart capitalRenderer = new CapitalFlowChart(quoteList, this.chartRect, this.textSize, this.indicatorNames, this.hkMode);
            capitalRenderer.setGridLines(this.rowNum);
            return capitalRenderer;
        }
    }

    /**
     * Turns flings into a decaying dragOffset: a Scroller runs from 0, and computeScroll copies
     * its position into the view each frame until the window hits an end or the fling stops, when
     * finishScroll commits it.
     */
    private final class GestureScroller {
        Scroller scroller;
        private boolean flinging;
        private GestureDetector gestureDetector;

        private GestureScroller() {
            this.flinging = false;
            this.scroller = new Scroller(CapitalFlowView.this.getContext());
            // onDown returns true so the detector keeps tracking the gesture and can report a
            // fling.
            this.gestureDetector = new GestureDetector(CapitalFlowView.this.getContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // The Scroller's final X is bounded between 0 and the velocity value, so a
                    // fling travels at most that many pixels in its direction.
                    if (velocityX > 0.0F) {
                        GestureScroller.this.startFling((int)velocityX, 0, (int)velocityX);
                    } else {
                        GestureScroller.this.startFling((int)velocityX, (int)velocityX, 0);
                    }

                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }
            });
        }

        /**
         * dragOffset is the negated Scroller position, so a rightward fling (positive velocity)
         * moves toward earlier points. The fling continues only while scrollX + dragOffset stays
         * strictly between 0 and contentWidth minus the chart width; reaching either end finishes
         * it.
         */
        private void updateScroll() {
            int contentWidth;
            if (this.scroller.computeScrollOffset()) {
                ChartUtils.logInfo("CapitalFlowView", "Scroller x = " + this.scroller.getCurrX());
                CapitalFlowView.this.dragOffset = -this.scroller.getCurrX();
                contentWidth = CapitalFlowView.this.scrollX + CapitalFlowView.this.dragOffset;
                if (contentWidth < CapitalFlowView.this.contentWidth - CapitalFlowView.this.chartRect.width() && contentWidth > 0) {
                    CapitalFlowView.this.notifyKLineRange();
                    CapitalFlowView.this.postInvalidate();
                } else {
                    this.finishScroll();
                }
            } else if (this.flinging) {
                ChartUtils.logInfo("CapitalFlowView", "Scroller over");
                this.finishScroll();
            }

        }

        /**
         * A new press during a fling stops it and keeps the position reached.
         */
        private void handleTouch(MotionEvent event) {
            this.gestureDetector.onTouchEvent(event);
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (this.flinging) {
                        this.finishScroll();
                    }
                default:
            }
        }

        /**
         * Ignored while a fling is running; postInvalidate triggers the draw pass that calls
         * computeScroll.
         */
        private void startFling(int velocity, int minX, int maxX) {
            if (!this.flinging) {
                this.flinging = true;
                this.scroller.fling(0, 0, velocity, 0, minX, maxX, 0, 0);
                CapitalFlowView.this.postInvalidate();
            }

        }

        /**
         * Does nothing when no fling is active; otherwise stops the Scroller, folds dragOffset
         * into scrollX with the same clamping as a drag release, and reports the range.
         */
        private void finishScroll() {
            if (this.scroller.computeScrollOffset() || this.flinging) {
                this.scroller.forceFinished(true);
                this.flinging = false;
                CapitalFlowView.this.scrollX = CapitalFlowView.this.scrollX + CapitalFlowView.this.dragOffset;
                CapitalFlowView.this.dragOffset = 0;
                if (CapitalFlowView.this.scrollX > CapitalFlowView.this.contentWidth - CapitalFlowView.this.chartRect.width()) {
                    CapitalFlowView.this.scrollX = CapitalFlowView.this.contentWidth - CapitalFlowView.this.chartRect.width();
                }

                if (CapitalFlowView.this.scrollX < 0) {
                    CapitalFlowView.this.scrollX = 0;
                }

                CapitalFlowView.this.notifyKLineRange();
                CapitalFlowView.this.postInvalidate();
            }

        }
    }

    /**
     * Receives the capital renderer's max-value text and the last point's date.
     */
    public interface UnitDateListener {
        void onSharesUnitChanged(String unit);

        void onUpdateTimeChanged(String time);
    }

    /**
     * onRangeChanged carries the item count, the visible range and whether a drag or fling is
     * running; onCrossLineChanged gets index -1 and null points when the line is hidden.
     */
    public interface KLineListener {
        void onRangeChanged(int count, int startIndex, int endIndex, boolean scrolling);

        void onCrossLineChanged(int index, @Nullable CapitalFlowBean point, @Nullable CapitalFlowBean previous, boolean onLeft);
    }
}
