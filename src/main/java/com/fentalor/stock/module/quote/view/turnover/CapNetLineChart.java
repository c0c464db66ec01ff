/*
 * Custom view that plots net inflow through a trading day from a NetInflowSummary. Each point's x
 * is its minute index across the session length. Its y places the summary's maximum at the top
 * padding and its minimum at plotBottom. onDraw runs the time axis, the y labels, the curve and
 * the optional crosshair in that order, because the axis sets plotBottom and the curve sets
 * pointSpacing for the steps after them. A long press that stays within 20 px shows a crosshair
 * that follows the finger and reports the nearest point to a listener. When the gesture ends, the
 * crosshair is hidden and the listener receives null.
 */
package com.fentalor.stock.module.quote.view.turnover;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.utils.Utils;
import com.fentalor.stock.R;
import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingConfig;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.quote.data.CapNetData;

import java.util.List;

/**
 * 资金净流入曲线走势图
 */
public class CapNetLineChart extends View {
    private NetInflowSummary data;
    private Path circlePath;
    private Path linePath;
    private TextPaint textPaint;
    private Paint linePaint;
    private DashPathEffect dashEffect;

    /**
     * Y of the time axis line. Every drawAxis call recomputes it from the view height and the
     * label height.
     */
    private float plotBottom;

    private int lineColor;
    private int gridColor;
    private float lineWidth;
    private int textColor;
    private float textSize;

    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int paddingLeft;

    private int width;
    private int height;
    private float plotWidth;

    /**
     * Pixels per session minute. drawCurve sets it, and indexAt and drawCrossLine read it.
     */
    private float pointSpacing;
    private float pointRadius;
    private boolean showMarkers;
    private boolean showEndLabel; // 显示结束点的数值

    private boolean supportCrossLine;
    private boolean crossLineVisible;
    // 在用户记录按下时的坐标，主要用于在按下滑动出去的长按事件触发
    private int touchDownX;
    private int touchDownY;
    private boolean longPressPending; // 是否检测长按事件
    private int touchX;

    private final float touchSlop  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
            getResources().getDisplayMetrics());
    /**
     * Kept as one instance so that removeCallbacks cancels the same Runnable that postDelayed
     * queued.
     */
    private Runnable longPressRunnable = this::onLongPress;

    private OnLongPressListener longPressListener;

    public CapNetLineChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapNetLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CapNetLineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        supportCrossLine = SettingsCache.getSettings().getBoolean("key_capflow_trend");
        // Attributes are read first because initPaints copies lineWidth, textColor and textSize
        // into the paints.
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Snaps touchX to the nearest point, then draws a dashed white vertical line from the top
     * padding to plotBottom and a ring on the curve. It then reports that point, so the listener
     * is called on every redraw while the crosshair is shown.
     */
    private void drawCrossLine(Canvas canvas) {
        int index = indexAt(touchX);
        if (index < 0) {
            return;
        }
        List<CapNetData> points = data.getDatas();
        if (points == null || points.isEmpty()) {
            return;
        }
        CapNetData point = points.get(index);
        linePaint.setColor(Color.WHITE);
        linePaint.setPathEffect(dashEffect);
        float x = paddingLeft + (index * pointSpacing);
        int topPadding = paddingTop;
        canvas.drawLine(x, topPadding, x, plotBottom, linePaint);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        // Uses the same mapping as drawCurve: y = top + (plotBottom - top) * (max - netin) / span.
        // With top 10, plotBottom 210, max 500 and span 1000, a netin of 0 lands at 110. A zero
        // span puts every point at plotBottom / 2.
        float y = data.getNetinSpan() == 0 ? plotBottom / 2f
                : topPadding + (float) ((plotBottom - topPadding) * (data.getMaxNetin() - point.getNetin()) / data.getNetinSpan());
        canvas.drawCircle(x, y, pointRadius, linePaint);
        linePaint.setColor(Color.WHITE);
        // A white disc 2 px smaller, drawn over the coloured one, leaves a ring in the line
        // colour.
        canvas.drawCircle(x, y, pointRadius - 2, linePaint);
        notifyLongPress(point);
    }

    private void notifyLongPress(CapNetData point) {
        if (longPressListener != null) {
            longPressListener.onLongPress(point);
        }
    }

    private void drawAxis(Canvas canvas) {
        linePaint.setColor(gridColor);
        linePaint.setPathEffect(null);
        // When isStmStock holds, the default sessions are used; otherwise the sessions come from
        // getDefaultSessions for the stock. Each row holds a session's start and end, and
        // ranges[1] is read, so at least two sessions are expected.
        int[][] ranges = data.getStock().isStmStock() ? TimeSharingConfig.defaultSessions :  TimeSharingConfig.getDefaultSessions(data.getStock());
        String text = TimeSharingConfig.formatTime(ranges[0][0]);
        int offset = Utils.calcTextHeight(textPaint, text);
        // Leaves room below the axis for the time labels, whose height is measured from the first
        // start time.
        plotBottom = height - offset - paddingBottom;
        canvas.drawLine(0, plotBottom, width, plotBottom, linePaint);
        float originY = height - textPaint.getFontMetrics().bottom;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(TimeSharingConfig.formatTime(ranges[0][0]), paddingLeft, originY, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(TimeSharingConfig.formatTime(ranges[ranges.length - 1][1]), width - paddingRight, originY, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // When the first session ends where the second begins, one time is shown at the centre.
        // Otherwise both times are shown, as end/start.
        if (ranges[0][1] == ranges[1][0]) {
            canvas.drawText(TimeSharingConfig.formatTime(ranges[0][1]), plotWidth / 2 + paddingLeft, originY, textPaint);
        } else {
            canvas.drawText(TimeSharingConfig.formatTime(ranges[0][1]) + "/" + TimeSharingConfig.formatTime(ranges[1][0]), plotWidth / 2 + paddingLeft, originY, textPaint);
        }
    }

    private void drawYAxis(Canvas canvas) {
        linePaint.setColor(gridColor);
        linePaint.setPathEffect(null);
        float x = lineWidth / 2;
        canvas.drawLine(x, paddingTop, x, plotBottom, linePaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
        double span = data.getNetinSpan();
        int fontHeight = Utils.calcTextHeight(textPaint, "0.00");
        // With a zero span, only 0.00 is drawn near the bottom and the other labels are skipped.
        if (span == 0) {
            canvas.drawText("0.00", lineWidth, plotBottom - fontHeight / 2f, textPaint);
            return;
        }
        // The minimum sits on plotBottom with its descent above the line. The maximum hangs one
        // font height below the top padding.
        canvas.drawText(data.getFormattedMin(), lineWidth, plotBottom - textPaint.descent(), textPaint);
        canvas.drawText(data.getFormattedMax(), lineWidth, paddingTop + fontHeight, textPaint);
        String avgText = data.getFormattedAverage();
        if (data.getAverageNetin() != 0) {
            // Average 非零时直接在正中央显示
            canvas.drawText(avgText, lineWidth, (plotBottom +paddingTop - fontHeight) / 2f, textPaint);
        } else {
            // Average 零不在最上，也不在整体的最下，进行展示
            float centerY = (float) (plotBottom - (plotBottom - paddingTop) * Math.abs(data.getMinNetin()) / span);
            // The label is skipped within 1.5 font heights of the top or 2 font heights of the
            // bottom, where the max and min labels are. fontHeight * 3 / 2 uses integer division.
            if (!(Math.abs(paddingTop - centerY) < fontHeight * 3 / 2)
                    && !(Math.abs(plotBottom - centerY) < fontHeight * 2)) {
                canvas.drawText(avgText, lineWidth, centerY + fontHeight / 2f, textPaint);
            }
        }
    }

    private void drawCurve(Canvas canvas) {
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePath.reset();
        circlePath.reset();
        List<CapNetData> points = data.getDatas();
        if (points != null) {
            // The spacing divides plotWidth by the total session minutes, so a partial day leaves
            // the right side empty. For example, 330 px over 330 minutes gives 1 px per point.
            pointSpacing = plotWidth / (data.getStock().isStmStock() ?
                    TimeSharingConfig.sumSessionMinutes(TimeSharingConfig.defaultSessions)
                    : TimeSharingConfig.countSessionMinutes(data.getStock(), 0));
            for (int i = 0; i < points.size(); i++) {
                CapNetData point = points.get(i);
                int topPadding = paddingTop;
                float x = paddingLeft + i * pointSpacing;
                float y;
                if (data.getNetinSpan() == 0) {
                    y = plotBottom / 2f;
                } else {
                    y = topPadding + (float) ((plotBottom - topPadding) * (data.getMaxNetin() - point.getNetin()) / data.getNetinSpan());
                }
                if (i == 0) {
                    linePath.moveTo(x, y);
                } else {
                    linePath.lineTo(x, y);
                }
                if (i == points.size() - 1) {
                    // A marker circle is added only for the last point, and only when its time
                    // counts as morning.
                    if (isMorningTime(point.getTime()) && showMarkers) {
                        circlePath.addCircle(x, y, pointRadius, Path.Direction.CCW);
                    }
                    if (showEndLabel) {
                        // 最后的数值显示在最后
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        // The end label shows netin divided by the summary's unit.
                        String text = QuoteFormatter.formatValue(point.getNetin() / data.getUnit());
                        // tw holds the text height and th holds its width.
                        int tw = Utils.calcTextHeight(textPaint, text);
                        int th = Utils.calcTextWidth(textPaint, text);
                        // A baseline half a text height below y centres the label on the point. If
                        // that would pass plotBottom, the baseline moves half a height above y
                        // instead, which puts the text just above the point.
                        float ty = tw / 2 + y > plotBottom ? y - tw / 2f : tw / 2f + y;
                        float tx = x + UIUtil.dpToPx(5);
                        // If the label would run past the right edge, it is pulled back to end at
                        // width. It is then moved a text height plus 2 dp above the point when the
                        // point is in the lower half, or below it when the point is in the upper
                        // half.
                        if (tx + th > width) {
                            tx = width - th;
                            ty = y > plotBottom / 2f ? y - tw - UIUtil.dpToPx(2) : y + tw + UIUtil.dpToPx(2);
                        }
                        canvas.drawText(text, tx, ty, textPaint);
                    }
                }
            }
        }
        canvas.drawPath(linePath, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        if (!circlePath.isEmpty()) {
            canvas.drawPath(circlePath, linePaint);
        }
    }

    private int indexAt(int x) {
        if (data == null) {
            return -1;
        }
        List<CapNetData> points = data.getDatas();
        if (points == null || points.isEmpty()) {
            return -1;
        }
        // Rounds to the nearest point and clamps the result to the list. With paddingLeft 30 and
        // spacing 1.5, x = 100 gives 70 / 1.5 = 46.67, so the index is 47.
        return Math.min(Math.max(0, Math.round((x - paddingLeft) / pointSpacing)), points.size() - 1);
    }

    /**
     * Accepts only 12-digit values and compares the four digits after the first eight with 1600. A
     * value ending in 1130 counts as morning, one ending in 1605 does not, and any other length
     * does not.
     */
    public boolean isMorningTime(long date) {
        String timeStr = String.valueOf(date);
        if (timeStr.length() != 12) {
            return false;
        }
        timeStr = timeStr.substring(8);
        try {
            long time = Long.parseLong(timeStr);
            if (time < 1600) {
                // 1600以前的数据都归属为上午
                return true;
            }
        } catch (NumberFormatException ignored) {
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        drawAxis(canvas);
        drawYAxis(canvas);
        drawCurve(canvas);
        if (crossLineVisible) {
            drawCrossLine(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w - getPaddingStart() - getPaddingEnd();
        height = h - getPaddingTop() - getPaddingBottom();
        // The right reserve is at least pointRadius, so the end marker is not clipped. Width 400,
        // left 30, right 30 and radius 9 give 340.
        plotWidth = width - paddingLeft - Math.max(paddingRight, pointRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 需要记录按下的位置坐标，为长按事件触发提供前提条件
                touchDownX = x;
                touchDownY = y;
                longPressPending = true;
                if (supportCrossLine) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (crossLineVisible) {
                    touchX = x;
                    invalidate();
                } else if (longPressPending) {
                    // 在长按触发前就滑动出去，取消十字线事件触发
                    if (Math.abs(touchDownX - x) > 20 || Math.abs(touchDownY - y) > 20) {
                        removeCallbacks(longPressRunnable);
                        longPressPending = false;
                    }
                }
                break;
            // Up, cancel and any other action end the gesture: the pending press is cancelled, the
            // crosshair is hidden and the listener receives null.
            default:
                removeCallbacks(longPressRunnable);
                crossLineVisible = false;
                longPressPending = false;
                invalidate();
                notifyLongPress(null);
                break;
        }
        return true;
    }

    private void onLongPress() {
        // Returns if a move or the end of the gesture cleared the pending flag before the timeout.
        if (!longPressPending) {
            return;
        }
        crossLineVisible = true;
        longPressPending = false;
        touchX = touchDownX;
        invalidate();
        // 通知父布局不要拦截
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CapNetLineChart);
        try {
            gridColor = ResourceUtils.getColor(ta.getResourceId(0, R.color.dividerColor2));
            textColor = ResourceUtils.getColor(ta.getResourceId(1, R.color.textColorHint));
            lineColor = ta.getColor(7, getResources().getColor(R.color.finance_legend_1));
            lineWidth = ta.getDimension(8, UIUtil.dpToPx(1));
            textSize = ta.getDimension(10, UIUtil.spToPx(9));
            paddingLeft = ta.getDimensionPixelSize(9, UIUtil.dpToPx(30));
            paddingRight = ta.getDimensionPixelSize(5, UIUtil.dpToPx(30));
            paddingTop = ta.getDimensionPixelSize(11, UIUtil.dpToPx(3));
            paddingBottom = ta.getDimensionPixelSize(2, UIUtil.dpToPx(5));
            pointRadius = ta.getDimension(4, UIUtil.dpToPx(3));
            showMarkers = ta.getBoolean(3, true);
            showEndLabel = ta.getBoolean(6, true);
        } catch (Exception ignored) {
        } finally {
            ta.recycle();
        }
    }

    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        linePath = new Path();
        circlePath = new Path();
        dashEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 0); // 画十字虚线
    }

    /**
     * 更新数据
     */
    public void setData(NetInflowSummary data) {
        // No values are cached here; the scale and spacing are derived in the next onDraw.
        this.data = data;
        postInvalidate();
    }

    public void setLongPressListener(OnLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setSupportCrossLine(boolean supportCrossLine) {
        this.supportCrossLine = supportCrossLine;
    }

    /**
     * onLongPress receives the point under the crosshair, or null when the gesture ends.
     */
    public interface OnLongPressListener {
        void onLongPress(CapNetData data);
    }
}
