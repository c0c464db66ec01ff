/*
 * Draws an intraday price chart: a grid, price and percent axis labels, shaded session bands on
 * the time axis, a volume strip underneath, a long-press cross line, and an optional cost line.
 * Stream updates lazily build a chart model through initChart, load data into it, refresh the
 * volume renderer and repaint. onMeasure fills contentRect, and onSizeChanged splits it into the
 * grid, chart, time, volume and extra rectangles and pushes those bounds to the model and
 * renderer. The view also converts between screen coordinates and time/price for the drawing
 * layer's shapes. Every draw step reuses one Paint, so each step sets its own style, path effect
 * and shader before drawing.
 */
package com.fentalor.stock.module.quote.view.ts_chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.fentalor.stock.module.quote.view.draw.BaseDrawView;
import com.fentalor.stock.module.quote.view.util.ChartDrawUtils;
import com.fentalor.stock.module.quote.view.ts_chart.chart.TimeSharingChart;
import com.fentalor.stock.module.quote.view.ts_chart.chart.TimeSharingFiveDayChart;
import com.fentalor.stock.module.quote.view.ts_chart.chart.data.ChartData;
import com.fentalor.stock.module.quote.view.ts_chart.chart.data.TimeSharingFiveDayData;
import com.fentalor.stock.module.quote.view.ts_chart.layer.chart.BaseChart;
import com.fentalor.stock.module.quote.view.ts_chart.layer.chart.VolumeChart;
import com.fentalor.stock.utils.ResourceUtils;
import com.zaldavex.draw.DrawManager;
import com.zaldavex.draw.DrawPoint;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.ImageUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.conduct.http.api.response.QuoteEventsResponse;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.stream.TimeSharingProStream;
import com.yx.quote.domainmodel.stream.TimeSharingStream;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time-sharing chart view.
 */
public class TimeSharingView extends BaseDrawView {

    private static final String TAG = "TimeSharingView";

    /**
     * Callbacks for chart gestures. onCrossSelected is called from updateCrossLine on every
     * cross-line move and on every hide, with null when no point is selected. The double-tap
     * handler in the constructor returns isDisabled() as its "consumed" result.
     */
    public interface TimeSharingListener {
        /**
         * Handle chart click events.
         */
        default void onChartClick() {}

        /**
         * Handle chart double tap events.
         *
         * @return whether the double tap was consumed.
         */
        default boolean isDisabled() { return false; }

        /**
         * Cross-line point changed. The point is null when the cross line is hidden.
         */
        void onCrossSelected(TimeSharingPoint point);
    }

    /**
     * Gates only the dashed base-price line that drawGrid draws for non-domestic markets.
     */
    private boolean preCloseLineEnable = true;
    /**
     * Passed to the chart model's constructor in initChart and forwarded live by setAvgLineEnable.
     */
    private boolean avgLineEnable = true;

    /**
     * Padding-inset drawing area filled by onMeasure; every other rectangle is derived from it in
     * layoutRects.
     */
    private Rect contentRect = new Rect();
    private Rect gridRect = new Rect(); // Grid area.
    private Rect chartRect = new Rect(); // Chart area.
    private Rect timeRect = new Rect(); // Time area.
    /**
     * Spans the full grid width below the time axis; it receives a border and the session divider
     * lines.
     */
    private Rect volumeRect = new Rect();
    /**
     * The volume area inset by vertical padding and narrowed to the chart's horizontal extent; it
     * is handed to VolumeChart as its bounds.
     */
    private Rect extraRect = new Rect(); // Additional area.

    private GestureDetector gestureDetector;
    private TimeSharingListener timeSharingListener;

    private boolean supportCrossLine = true;
    private boolean autoHideCrossLine = false;

    /**
     * Slot index inside the selected day, or -1 when the cross line is hidden. The model, the
     * volume renderer and drawCrossLineTags all read it.
     */
    private int crossLineIndex = -1;
    /**
     * Index of the day segment that the cross line sits in; it is 0 for single-day charts.
     */
    private int crossLineDay = 0;
    private float crossLineX;
    private float crossLineY;
    /**
     * Movement threshold in pixels, compared against raw screen coordinates to tell a tap or long
     * press from a drag.
     */
    private int touchSlop = 10;
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    /**
     * True from ACTION_DOWN until the long-press runnable fires, the finger moves past touchSlop,
     * or the gesture ends.
     */
    protected boolean longPressPending;
    /**
     * True while the cross line is shown; set by longPressRunnable and cleared on a new down or by
     * hideCrossLineRunnable.
     */
    private boolean crossLineActive;

    private int rowHeight;

    private Stock stock;
    /**
     * Session layout type taken from the streams; a change from a request-sourced stream rebuilds
     * the model.
     */
    private int chartType;
    /**
     * Five or more selects the five-day chart model and the five-day drawing page.
     */
    private int days;
    /**
     * Seeds the model constructor in initChart; these values are set by updateQuoteInfo and
     * cleared by reset.
     */
    private double preClosePrice;
    private TimeSharingChart chartModel;
    private BaseChart volumeRenderer;
    private float pointRadius = UIUtil.dpToPx(3);
    private int horizontalPadding = ChartDrawUtils.dp2px(2);
    private int verticalPadding = ChartDrawUtils.dp2px(2);
    private int textSize = ChartDrawUtils.sp2px(11);

    private double highPrice;
    private double lowPrice;
    /**
     * Passed to formatPrice for price text and replaced on every stream update.
     */
    private int priceBase = 2;
    private boolean volumeLabel = true;
    /**
     * Shared by every draw method, so each one resets the attributes it depends on.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showPriceLine;
    private boolean showCostLine;
    private boolean showOrderTrade;
    /**
     * -1 means no cost price is set; drawCostLine skips drawing in that case.
     */
    private double holdCostPrice = -1;
    /**
     * Decoded once in the constructor and drawn on the time axis at the first and last session
     * boundaries.
     */
    private final Bitmap preMarketBitmap, postMarketBitmap;

    public TimeSharingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Config resources are initialised before anything else so that colours are ready for the
     * first draw. The gesture detector only overrides double tap and posts to a main-looper
     * handler. The two session bitmaps are decoded once here.
     */
    public TimeSharingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TimeSharingConfig.initResources(context);
        initDrawingView();
        setLongClickable(false);
        paint.setTypeface(ChartDrawUtils.getDefaultTypeface());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (timeSharingListener != null) {
                    return timeSharingListener.isDisabled();
                }
                return super.onDoubleTap(e);
            }
        }, new Handler(Looper.getMainLooper()));

        preMarketBitmap = ImageUtils.drawableToBitmap(ResourceUtils.getDrawableFrom(context, com.fentalor.stock.R.drawable.ic_us_pre));
        postMarketBitmap = ImageUtils.drawableToBitmap(ResourceUtils.getDrawableFrom(context, com.fentalor.stock.R.drawable.ic_us_post));
    }

    /**
     * Draws three inner horizontal lines at quarter heights of chartRect. For example, a 400 px
     * tall chart gives dy = 100, so lines fall at top+100, top+200 and top+300. The middle line (i
     * == 2) is dashed for domestic markets, and for other markets a dashed base-price line is
     * added. Borders around the grid and volume areas are drawn last.
     */
    private void drawGrid(Canvas canvas) {
        final Paint paint = this.paint;
        paint.setColor(ChartDrawUtils.getGridColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);

        int dash = ChartDrawUtils.dp2px(1);
        // Lines are inset by one dash width on each side so they do not overlap the border stroke.
        final int left = gridRect.left + dash;
        final int right = gridRect.right - dash;

        // Draw horizontal grid lines.
        int num = 4;
        float dy = (float) chartRect.height() / num;
        float y = chartRect.top;
        for (int i = 1; i < num; i++) {
            y += dy;
            if (i == num / 2 && chartModel != null && chartModel.isDomesticMarket()) {
                // Dash of three units on and two off, built from the 1 dp unit.
                paint.setPathEffect(new DashPathEffect(new float[]{dash * 3, dash * 2}, 0));
            } else {
                paint.setPathEffect(null);
            }

            ChartDrawUtils.drawLine(canvas, paint, left, y, right, y);
        }

        // Draw base price line unless it lies outside the chart or on a grid line.
        if (chartModel != null && !chartModel.isDomesticMarket() && preCloseLineEnable) {
            float basePriceLineY = chartModel.getBasePriceY();
            boolean drawLine = basePriceLineY <= chartRect.top || basePriceLineY >= chartRect.bottom;
            for (int i = 0; i <= 4 && !drawLine; i++) {
                float yy = chartRect.top + i * dy;
                if (basePriceLineY == yy) {
                    drawLine = true;
                }
            }
            if (!drawLine) {
                paint.setColor(ChartDrawUtils.getFlatColor());
                paint.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 0));
                paint.setStrokeWidth(2.5f);
                ChartDrawUtils.drawLine(canvas, paint, left, basePriceLineY, right, basePriceLineY);
            }
        }
        // Clears the dash so the borders below are solid.
        paint.setPathEffect(null);

        // Draw borders.
        paint.setColor(ChartDrawUtils.getGridColor());
        canvas.drawRect(gridRect, paint);
        canvas.drawRect(volumeRect, paint);
    }

    /**
     * Draws the cross-line overlay only when a model exists, crossLineIndex is non-negative and
     * the point is non-null. It draws a price tag at the left, a percent tag at the right, a
     * horizontal line between them, vertical lines through the grid and volume areas, a time tag
     * on the axis, and ringed dots on the price and average lines.
     */
    private void drawCrossLineTags(Canvas canvas) {
        final TimeSharingChart model = this.chartModel;
        if (model == null) {
            return;
        }

        final ChartData data = model.getData();
        if (this.crossLineIndex < 0) {
            return;
        }

        TimeSharingPoint point = data.points[crossLineDay][this.crossLineIndex];
        if (point == null) {
            return;
        }

        final Paint paint = this.paint;
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);

        // Draw price tag.
        int tagHeight = ChartDrawUtils.getTextHeight(paint.getFontMetrics());
        // Price and percent come from the finger's y position, not from the point's price, so the
        // tags follow the finger vertically.
        double price = model.getPriceAtY(crossLineY);
        String priceText = ChartDrawUtils.formatPrice(priceBase, price);
        int priceTagWidth = ChartDrawUtils.getTextWidth(priceText, paint) + 2 * horizontalPadding;
        int percentTagWidth = 0;
        String percentText = null;
        // The percent tag is skipped when the base price is zero; lineRight then stays at the
        // grid's right edge.
        if (!ChartDrawUtils.isZero(model.getBasePrice())) {
            double percent = model.getPercentAtY(crossLineY);
            percentText = ChartDrawUtils.formatPrice(2, percent) + "%";
            percentTagWidth = ChartDrawUtils.getTextWidth(percentText, paint) + 2 * horizontalPadding;
        }
        // Centres the tag on crossLineY, then clamps it inside gridRect. For example, with
        // tagHeight 30, verticalPadding 5, crossLineY 10 and gridRect.top 0, top becomes -10 and
        // is clamped to 0, giving a bottom of 40.
        int top = (int) crossLineY - tagHeight / 2 - verticalPadding;
        int bottom = top + tagHeight + 2 * verticalPadding;
        if (top < gridRect.top) {
            top = gridRect.top;
            bottom = top + tagHeight + 2 * verticalPadding;
        } else if (bottom > gridRect.bottom) {
            bottom = gridRect.bottom;
            top = bottom - tagHeight - 2 * verticalPadding;
        }

        int left = gridRect.left;
        int right = left + priceTagWidth;
        // Uses a gradient fill when the theme supplies gradient colours and the solid background
        // colour otherwise.
        if (ChartDrawUtils.getTagGradientColors() != null) {
            LinearGradient priceTagPaint = new LinearGradient(gridRect.left, top, right, bottom, ChartDrawUtils.getTagGradientColors(), null, Shader.TileMode.CLAMP);
            paint.setShader(priceTagPaint);
        } else {
            paint.setColor(ChartDrawUtils.getBackgroundColor());
        }
        // Forces full opacity whatever alpha the chosen colour carried.
        paint.setAlpha(255);
        canvas.drawRect(left, top, right, bottom, paint);
        // Clears the shader so the label text uses the solid tag text colour.
        paint.setShader(null);
        paint.setColor(ChartDrawUtils.getTagTextColor());
        ChartDrawUtils.drawText(canvas, paint, priceText, chartRect.left, top + tagHeight / 2 + 2, 16);

        // Draw tag for percent.
        int lineRight = gridRect.right;
        if (percentText != null) {
            lineRight -= percentTagWidth;
            if (ChartDrawUtils.getTagGradientColors() != null) {
            LinearGradient priceTagPaint = new LinearGradient(lineRight, top, gridRect.right, bottom, ChartDrawUtils.getTagGradientColors(), null, Shader.TileMode.CLAMP);
            paint.setShader(priceTagPaint);
            } else {
            paint.setColor(ChartDrawUtils.getBackgroundColor());
            }
            canvas.drawRect(lineRight, top, gridRect.right, bottom, paint);
            paint.setShader(null);
            paint.setColor(ChartDrawUtils.getTagTextColor());
            ChartDrawUtils.drawText(canvas, paint, percentText, chartRect.right, top + tagHeight / 2 + 2, 18);
        }

        // Draw cross line.
        paint.setColor(ChartDrawUtils.getCrossLineColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.2f);

        // Runs from the price tag's right edge to the percent tag's left edge, or to the grid's
        // right edge.
        canvas.drawLine(right, crossLineY, lineRight, crossLineY, paint); // Horizontal
        canvas.drawLine(crossLineX, gridRect.top, crossLineX, gridRect.bottom, paint); // Vertical in chart region.
        // The vertical line is split in two so the time-axis strip stays clear for the time tag.
        canvas.drawLine(crossLineX, timeRect.bottom, crossLineX, volumeRect.bottom, paint); // Vertical in volume region.

        // Draw time label.
        String timeTagText = DateUtils.formatTime(data.points[crossLineDay][crossLineIndex].time);
        int timeTagWidth = (int) paint.measureText(timeTagText) + 2 * horizontalPadding;
        // Centres the time tag on crossLineX and keeps it inside timeRect. For example, with
        // timeRect 0..1000 and a width of 80, crossLineX 20 gives left -20, clamped to 0, and
        // crossLineX 990 gives right 1030, so left moves to 920. Drawing uses left + timeTagWidth,
        // so right is not recomputed.
        left = (int) (crossLineX - timeTagWidth / 2);
        if (left < timeRect.left) {
            left = timeRect.left;
        }
        right = left + timeTagWidth;
        if (right > timeRect.right) {
            left = timeRect.right - timeTagWidth;
        }

        if (ChartDrawUtils.getTagGradientColors() != null) {
        LinearGradient priceTagPaint = new LinearGradient(left, timeRect.top, left + timeTagWidth, timeRect.bottom, ChartDrawUtils.getTagGradientColors(), null, Shader.TileMode.CLAMP);
        paint.setShader(priceTagPaint);
        } else {
        paint.setColor(ChartDrawUtils.getBackgroundColor());
        }

        paint.setAlpha(255);
        paint.setTextSize(textSize);
        canvas.drawRect(left, timeRect.top, left + timeTagWidth, timeRect.bottom, paint);
        paint.setShader(null);
        paint.setColor(ChartDrawUtils.getTagTextColor());
        int yCenter = timeRect.centerY();
        ChartDrawUtils.drawText(canvas, paint, timeTagText, left + timeTagWidth / 2, yCenter, 48);

        // Draw points on cross line.
        float y = model.toY(point.price);
        paint.setColor(TimeSharingConfig.getPriceLineColor());
        canvas.drawCircle(crossLineX, y, pointRadius, paint);
        paint.setColor(ChartDrawUtils.getBackgroundColor());
        canvas.drawCircle(crossLineX, y, pointRadius - 2, paint);

        y = model.toY(point.avgPrice);
        paint.setColor(TimeSharingConfig.getAvgLineColor());
        canvas.drawCircle(crossLineX, y, pointRadius, paint);
        paint.setColor(ChartDrawUtils.getBackgroundColor());
        canvas.drawCircle(crossLineX, y, pointRadius - 2, paint);
    }

    /**
     * Draws five price levels and five percent levels at fractions 4/4, 3/4, 2/4, 1/4 and 0/4 of
     * the range. Each label is coloured by updateTextColor at the same fraction; 1/2 and 2/4 name
     * the same middle level. The integer arguments to drawTextInRect choose placement inside
     * chartRect. The digit typeface is switched back to the default on both exits.
     */
    private void drawAxisLabels(Canvas canvas) {
        if (this.chartModel == null) {
            return;
        }

        final Paint paint = this.paint;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(ChartDrawUtils.getDigitTypeface());

        if (this.chartModel.getData().dataReady) {
            // Draw percent label.
            updateTextColor(4, 4);
            ChartDrawUtils.drawTextInRect(canvas, paint, this.chartModel.getPercentText(4, 4), this.chartRect, 6);

            updateTextColor(3, 4);
            ChartDrawUtils.drawTextInRect(canvas, paint, this.chartModel.getPercentText(3, 4), this.chartRect, 262);

            updateTextColor(1, 2);
            ChartDrawUtils.drawTextInRect(canvas, paint, this.chartModel.getPercentText(2, 4), this.chartRect, 18);

            updateTextColor(1, 4);
            ChartDrawUtils.drawTextInRect(canvas, paint, this.chartModel.getPercentText(1, 4), this.chartRect, 266);

            updateTextColor(0, 4);
            ChartDrawUtils.drawTextInRect(canvas, paint, this.chartModel.getPercentText(0, 4), this.chartRect, 10);

        }

        // Draw price label.
        if (!this.chartModel.getData().dataReady) {
            paint.setTypeface(ChartDrawUtils.getDefaultTypeface());
            return;
        }

        updateTextColor(4, 4);
        ChartDrawUtils.drawTextInRect(canvas, paint, ChartDrawUtils.formatPrice(priceBase, this.chartModel.getMaxPrice()), this.chartRect, 5);

        updateTextColor(3, 4);
        ChartDrawUtils.drawTextInRect(canvas, paint, ChartDrawUtils.formatPrice(priceBase, this.chartModel.getPriceAt(3, 4)), this.chartRect, 260);

        updateTextColor(1, 2);
        ChartDrawUtils.drawTextInRect(canvas, paint, ChartDrawUtils.formatPrice(priceBase, this.chartModel.getPriceAt(1, 2)), this.chartRect, 17);

        updateTextColor(1, 4);
        ChartDrawUtils.drawTextInRect(canvas, paint, ChartDrawUtils.formatPrice(priceBase, this.chartModel.getPriceAt(1, 4)), this.chartRect, 264);

        updateTextColor(0, 4);
        ChartDrawUtils.drawTextInRect(canvas, paint, ChartDrawUtils.formatPrice(priceBase, this.chartModel.getMinPrice()), this.chartRect, 9);
        paint.setTypeface(ChartDrawUtils.getDefaultTypeface());
    }

    /**
     * Gives a flat slot index across all days by dividing the offset from chartRect.left by the
     * point spacing and truncating. For example, x 205, left 5 and spacing 2.5 give 80.
     */
    private int getIndexFromX(int x) {
        Log.d(TAG, "getIndexFromX: x= " + x + " left= " + chartRect.left + " right=" + chartRect.right + " nodeWidth= " + chartModel.getPointSpacing() + " dayWidth= " + chartModel.getSegmentWidth());
        return this.chartModel != null ? (int) ((x - chartRect.left) / this.chartModel.getPointSpacing()) : -1;
    }

    /**
     * Splits a flat index into day and slot, using timeNodes.length - 1 slots per day. For
     * example, a timeNodes length of 391 gives 390 slots per day, so index 400 maps to day 1, slot
     * 10. Expects a non-null model.
     */
    private TimeSharingPoint getNodeFromIndex(int index) {
        int dayNodeCount = this.chartModel.getData().timeNodes.length - 1;
        int day = index / dayNodeCount;
        int i = index % dayNodeCount;
        return this.chartModel.getData().points[day][i];
    }

    /**
     * Returns the left edge plus whole day segments plus slot spacing within the day, or -1 with
     * no model.
     */
    private float getXFromIndex(int day, int i) {
        if (this.chartModel == null) {
            return -1;
        }
        return chartRect.left + day * this.chartModel.getSegmentWidth() + i * this.chartModel.getPointSpacing();
    }

    /**
     * Finds the day segment under x, then the slot within that segment. Returns the stored point's
     * time if the slot is filled. Otherwise it builds a time by truncating the day's first point
     * time to a multiple of 10000 and adding the slot's node value in the low four digits. Those
     * digits hold HHmm, so a first time ending in 0930 plus a node value of 1015 gives the same
     * prefix ending in 1015.
     */
    private long getTimeFromX(int x) {
        if (this.chartModel == null) {
            return -1;
        }
        int totalIndex = getIndexFromX(x);
        int dayIndex = this.chartModel.getIndexAt(x);
        float dayLeft = dayIndex * this.chartModel.getSegmentWidth() + chartRect.left;
        int index = (int) ((x - dayLeft) / this.chartModel.getPointSpacing());
        AppLog.debug(TAG, "getTimeFromX:X= " + x + " totalIndex= " + totalIndex + " dayIndex= " + dayIndex + " length= " + this.chartModel.getData().timeNodes.length + " index= " + index);
        TimeSharingPoint[] mDaysList = this.chartModel.getData().points[dayIndex];
        if (mDaysList.length > index && mDaysList[index] != null) {
            return mDaysList[index].time;
        } else {
            return mDaysList[0].time / 10000 * 10000 + this.chartModel.getData().timeNodes[index];
        }

    }

    /**
     * Scans every day and slot in order and returns the x of the first slot whose real or built
     * time equals the given time. Returns -1 when there is no match or no model.
     */
    private float getXFromTime(long time) {
        if (this.chartModel == null) {
            return -1;
        }
        int dayIndex = 0;
        int index = 0;
        long timePoint = 0;
        int length  = chartModel.getData().timeNodes.length;
        TimeSharingPoint[][] daysList = this.chartModel.getData().points;
        for (TimeSharingPoint[] times : daysList) {
            // Index restarts for each day because getXFromIndex takes a slot within the day.
            index = 0;
            for (TimeSharingPoint t : times) {
                if (t == null) {
                    // An unfilled slot takes its time from the day's first point plus the slot's
                    // node time. A day whose first point is still null has no times to match.
                    if (times[0] == null) {
                        timePoint = -1;
                        break;
                    }
                    timePoint =  times[0].time / 10000 * 10000 + chartModel.getData().timeNodes[ (index % length)];
                } else {
                    timePoint = t.time;
                }
                // The inner break leaves index on the matching slot. The outer check repeats the
                // comparison to tell a match apart from a loop that simply ran out.
                if (time == timePoint) {
                    break;
                }
                index++;
            }
            if (time == timePoint) {
                return getXFromIndex(dayIndex, index);
            }
            dayIndex++;
        }
        return -1;
    }

    /**
     * Returns -1 with no model.
     */
    private float getYFromPrice(double price) {
        if (this.chartModel != null) {
            return this.chartModel.toY(price);
        }
        return -1;
    }

    @Override
    @NonNull
    public DrawPoint findMagnetPoint(@NonNull DrawPoint point, boolean magnet) {
        point.setX(getXFromTime(point.getTime() / 10000));
        if (this.chartModel != null)
            point.setY(this.chartModel.toY(point.getPrice()));
        else
            point.setY(-1);
        Log.d(TAG, "dataConvertXY: X = " + point.getX() + " Y= " + point.getY() + " time = " + point.getTime() + " price = " + point.getPrice());
        return point;
    }

    @Override
    @NonNull
    public DrawPoint findPoint(@NonNull DrawPoint point, boolean magnet) {
        // Converts screen x and y to time and price for the drawing layer. The time is scaled by
        // 10000, while the -1 "no time" value passes through unscaled.
        long tradeTime = getTimeFromX((int) point.getX());
        tradeTime = tradeTime != -1 ? tradeTime * 10000 : tradeTime;
        if (this.chartModel != null)
            point.setPrice(this.chartModel.getPriceAtY(point.getY()));
        else {
            point.setPrice(-1);
        }
        point.setTime(tradeTime);
        Log.d(TAG, "dataConvertValue: X = " + point.getX() + " Y= " + point.getY() + " time = " + point.getTime() + " price = " + point.getPrice());
        return point;
    }

    @Override
    @NonNull
    public DrawPoint moveDrawPoint(@NonNull DrawPoint item, float xOffset, float yOffset, boolean magnet) {
        AppLog.debug(TAG, "dataConvertMove moveX = " + item.getMoveX() + "  moveY = " + item.getMoveY());
        AppLog.debug(TAG, "dataConvertMove X = " + item.getX() + "  Y = " + item.getY());
        DrawPoint point = null;
        if (item.getMoveX() != -1 && item.getMoveY() != -1)
            point = new DrawPoint(item.getMoveX() + xOffset, item.getMoveY() + yOffset);
        else
            point = new DrawPoint(item.getX() + xOffset, item.getY() + yOffset);
        long tradeTime = getTimeFromX((int) point.getX());
        tradeTime = tradeTime != -1 ? tradeTime * 10000 : tradeTime;
        point.setTime(tradeTime);
        if (this.chartModel != null)
            point.setPrice(this.chartModel.getPriceAtY(point.getY()));
        else {
            point.setPrice(-1);
        }
        // getXFromTime returns -1 when no slot matches; the distance test then decides whether
        // snapping can apply.
        boolean isMagneticTime = false;
        float magneticTime = getXFromTime(point.getTime() / 10000);
        if (Math.abs(point.getX() - magneticTime) < DrawManager.Companion.getInstance().getConfig().getMagnetOffsetX())
            isMagneticTime = true;
        // Saves the move position before any snapping, so the next drag continues from the
        // finger's unsnapped position and snaps do not accumulate.
        point.setMoveX(point.getX());
        point.setMoveY(point.getY());
        AppLog.debug(TAG, "dataConvertMove Magnet = " + magnet + "  " + isMagneticTime + "   " + (point.getX() - magneticTime));
        if (magnet && isMagneticTime) {
            // The snap target is the node at the flat index under x, not the node found by time.
            TimeSharingPoint timeSharingPoint = getNodeFromIndex(getIndexFromX((int) (point.getX())));
            if (timeSharingPoint != null) {
                AppLog.debug(TAG, "dataConvertMove Magnet = " + SingleManager.getGson().toJson(timeSharingPoint));
                float magneticPrice = getYFromPrice(timeSharingPoint.price);
                if (Math.abs(magneticPrice - point.getY()) < DrawManager.Companion.getInstance().getConfig().getMagnetOffsetY()) {
                    point.setPrice(timeSharingPoint.price);
                    point.setY(magneticPrice);
                    point.setX(magneticTime);
                }
            }
        }
        return point;
    }

    /**
     * Draws a dashed horizontal line at the cost price only when a cost is set, the flag is on and
     * a model exists. It is skipped when the price maps outside chartRect, and the path effect is
     * cleared afterwards.
     */
    private void drawCostLine(Canvas canvas) {
        if (this.holdCostPrice != -1 && this.showCostLine && this.chartModel != null) {
            this.paint.setColor(ChartDrawUtils.getCostLineColor());
            this.paint.setStrokeWidth(2.5f);
            this.paint.setPathEffect(ChartDrawUtils.getDashPathEffect());
            float y = this.chartModel.toY(this.holdCostPrice);
            if (y >= this.chartRect.top && y <= this.chartRect.bottom) {
                canvas.drawLine(this.chartRect.left, y, this.chartRect.right, y, this.paint);
            }

            this.paint.setPathEffect(null);
        }
    }

    /**
     * Paints the time-axis decorations. For five-day data it draws dividers between day segments,
     * optional per-day session shading and date labels. For single-day data it draws start and end
     * times, shading for the first and last sessions, and the session divider lines.
     */
    protected void drawTradeSegments(Canvas canvas) {
        final TimeSharingChart model = this.chartModel;
        if (model == null) {
            return;
        }
        final ChartData data = model.getData();
        if (data instanceof TimeSharingFiveDayData) {
            this.paint.setPathEffect(null);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(ChartDrawUtils.getGridColor());
            this.paint.setStrokeWidth(1);
            // First divider sits one segment right of the chart's left edge, plus 1 px; the loop
            // draws four dividers at the inner boundaries of five equal segments.
            float left = chartRect.left + this.chartModel.getSegmentWidth() + 1;
            for (int i = 0; i < 4; i++, left += this.chartModel.getSegmentWidth()) {
                ChartDrawUtils.drawLine(canvas, this.paint, left, gridRect.top, left, gridRect.bottom);
                ChartDrawUtils.drawLine(canvas, this.paint, left, volumeRect.top, left, volumeRect.bottom);
            }
            this.paint.setTextSize(this.textSize);
            this.paint.setStyle(Paint.Style.FILL);
            if (chartType == 7)
                for (int i = 0; i < data.points.length; i++) {
                    // Per-day node count, used to turn session minutes into a share of the segment
                    // width.
                    final int allNodesInADay = data.getDayNodeCount(chartType, i);
                    final int[][] sessions = data.getSessionsOfDay(i);
                    float left1 = timeRect.left + i * this.chartModel.getSegmentWidth();
                    // Converts HHmm to minutes since midnight; for example, 930 becomes 9*60 + 30
                    // = 570.
                    int startTime = sessions[0][0] / 100 * 60 + sessions[0][0] % 100;
                    int currentTime = -1;
                    // The day's last point gives the latest time. With no point, currentTime stays
                    // -1, which is below any start, so the shading width is 0.
                    TimeSharingPoint firstPoint = data.getLastPointOfDay(i);
                    if (firstPoint != null) {
                        long timestamp = firstPoint.time;
                        int hourminute = (int) (timestamp % 10000); // HHmm
                        currentTime = hourminute / 100 * 60 + hourminute % 100;
                    }
                    int endTime = sessions[0][1] / 100 * 60 + sessions[0][1] % 100;

                    // Shaded node count is the elapsed minutes plus one, capped at the full
                    // session length.
                    int numberNodeWeight = 0;
                    if (currentTime < startTime) {
                        numberNodeWeight = 0;
                    } else if (endTime > currentTime) {
                        // 09:30 - 09:32 -> right = 09:32 ,left = 09:30, left to right = 3 interval but 2 tick before left
                        numberNodeWeight = currentTime - startTime;
                        numberNodeWeight = numberNodeWeight + 1;
                    } else {
                        numberNodeWeight = endTime - startTime;
                        numberNodeWeight = numberNodeWeight + 1;
                    }
                    // Shading width is the shaded share of the segment. For example, 30 nodes of
                    // 400 in a 200 px segment gives 15 px.
                    float preRight = left1 + numberNodeWeight * this.chartModel.getSegmentWidth() / allNodesInADay;
                    paint.setColor(TimeSharingConfig.getUsLightBgColor());
                    paint.setPathEffect(null);
                    canvas.drawRect(left1, gridRect.top, preRight, gridRect.bottom, this.paint);
                    // The dashed boundary is drawn only once the session has fully elapsed.
                    if (currentTime >= endTime) {
                        paint.setColor(TimeSharingConfig.getDashLineColor());
                        paint.setPathEffect(ChartDrawUtils.getDashPathEffect());
                        canvas.drawLine(preRight, gridRect.top, preRight, gridRect.bottom, this.paint);
                    }

                    // The last session of the day gets the same treatment, but is anchored to the
                    // segment's right edge.
                    startTime = sessions[sessions.length - 1][0] / 100 * 60 + sessions[sessions.length - 1][0] % 100;
                    endTime = sessions[sessions.length - 1][1] / 100 * 60 + sessions[sessions.length - 1][1] % 100;
                    numberNodeWeight = 0;
                    if (currentTime < startTime) {
                        numberNodeWeight = 0;
                    } else {
                        if (currentTime < endTime) {
                            numberNodeWeight = currentTime - startTime;
                            numberNodeWeight = numberNodeWeight + 1;
                        } else {
                            numberNodeWeight = endTime - startTime;
                            numberNodeWeight = numberNodeWeight + 1;
                        }
                    }
                    // left2 is the segment's right edge minus the full last-session width, so
                    // shading grows rightward from the start of that session.
                    float left2 = left1 + this.chartModel.getSegmentWidth() - (endTime - startTime + 1) * this.chartModel.getSegmentWidth() / allNodesInADay;
                    float right = left2 + numberNodeWeight * this.chartModel.getSegmentWidth() / allNodesInADay;
                    paint.setPathEffect(null);
                    paint.setColor(TimeSharingConfig.getUsLightBgColor());
                    canvas.drawRect(left2, gridRect.top, right, gridRect.bottom, this.paint);
                    if (currentTime >= endTime) {
                        paint.setColor(TimeSharingConfig.getDashLineColor());
                        paint.setPathEffect(ChartDrawUtils.getDashPathEffect());
                        canvas.drawLine(left2, gridRect.top, left2, gridRect.bottom, this.paint);
                    }
                }

            this.paint.setColor(ChartDrawUtils.getAxisLabelColor());
            this.paint.setPathEffect(null);
            // Today's date is formatted MM-dd in the default locale and compared as a string with
            // each segment's label.
            DateFormat format = new SimpleDateFormat("MM-dd");
            Date currentDate = new Date(System.currentTimeMillis());
            String todayDate = format.format(currentDate);
            // Draw a date label for each day up to today.
            float left1 = timeRect.left;
            // Labels each segment using its first non-null point. The loop stops after the segment
            // whose label equals today's date, so later segments get no label.
            for (int i = 0; i < data.points.length; i++) {
                boolean end = false;
                for (int j = 0; j < data.points[i].length; j++) {
                    if (data.points[i][j] == null) continue;
                    long timestamp = data.points[i][j].time;
                    String dateText = TimeSharingConfig.formatDate(timestamp);
                    // The first label and later labels use different placement gravities.
                    int gravity = i > 0 ? 48 : 16;
                    ChartDrawUtils.drawText(canvas, this.paint, dateText, (int) left1, timeRect.centerY(), gravity);
                    if (dateText.equals(todayDate)) {
                        end = true;
                    }
                    break;
                }
                if (end) break;
                left1 += this.chartModel.getSegmentWidth();
            }
        } else {
            // Single-day path: sessions come from the stock and chartType, and count is the total
            // node count for the day, which scales every x position below.
            final int[][] sessions = TimeSharingConfig.getSessions(this.stock, chartType);
            final int count = data.getNodeCount(this.chartType); // Total count of nodes in a day.
            this.paint.setTextSize(this.textSize);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(ChartDrawUtils.getAxisLabelColor());
            ChartDrawUtils.drawTextInRect(canvas, this.paint, TimeSharingConfig.formatTime(sessions[0][0]), this.timeRect, 17);
            ChartDrawUtils.drawTextInRect(canvas, this.paint, TimeSharingConfig.formatTime(sessions[sessions.length - 1][1]), this.timeRect, 18);

            // Applies when chartType 7 has four sessions or chartType 71 has three. The first and
            // last sessions are shaded up to the latest point and marked with the bitmaps.
            if ((chartType == 7 && sessions.length == 4) || (chartType == 71 && sessions.length == 3)) {
                        // set pre state
                        this.paint.setStyle(Paint.Style.FILL);
                        final int preMarketStartTime = sessions[0][0] / 100 * 60 + sessions[0][0] % 100;
                        int currentTime = -1;
                        // Despite the variable name, the latest point of the data sets
                        // currentTime; with no data it stays -1 and nothing is shaded.
                        TimeSharingPoint firstPoint = data.getLastPoint();

                        if (firstPoint != null) {
                            long timestamp = firstPoint.time;
                            int hourminute = (int) (timestamp % 10000); // HHmm
                            currentTime = hourminute / 100 * 60 + hourminute % 100;
                        }
                        final int preMarketEndTime = sessions[0][1] / 100 * 60 + sessions[0][1] % 100;
                        int nodeNumberOfPreMarket = 0;
                        if (currentTime < preMarketStartTime) {
                            nodeNumberOfPreMarket = 0;
                        } else {
                            // 09:30 - 09:32 -> right = 09:32 ,left = 09:30, left to right = 3 interval but 2 tick before left
                            if (preMarketEndTime > currentTime) {
                                nodeNumberOfPreMarket = currentTime - preMarketStartTime;
                                nodeNumberOfPreMarket = nodeNumberOfPreMarket + 1;
                            } else {
                                nodeNumberOfPreMarket = preMarketEndTime - preMarketStartTime;
                                nodeNumberOfPreMarket = nodeNumberOfPreMarket + 1;
                            }
                        }
                        // Uses integer pixel arithmetic. For example, 120 nodes, a width of 780
                        // and a count of 390 give a shaded band 240 px wide from timeRect.left.
                        int preRight = (int) (timeRect.left + nodeNumberOfPreMarket * timeRect.width() / count);
                        paint.setColor(TimeSharingConfig.getUsLightBgColor());
                        paint.setPathEffect(null);
                        canvas.drawRect(timeRect.left, gridRect.top, preRight, gridRect.bottom, paint);
                        // The bitmap is centred at the end of the full first session, whether or
                        // not that session has elapsed.
                        int drawTextPixel = timeRect.left + ((preMarketEndTime - preMarketStartTime) + 1) * timeRect.width() / count;
                        canvas.drawBitmap(preMarketBitmap, drawTextPixel - preMarketBitmap.getWidth() / 2f, timeRect.top + timeRect.height() / 2f - postMarketBitmap.getHeight() / 2f, null);

                        if (currentTime >= preMarketEndTime) {
                            paint.setColor(TimeSharingConfig.getDashLineColor());
                            paint.setPathEffect(ChartDrawUtils.getDashPathEffect());
                            canvas.drawLine(preRight, gridRect.top, preRight, gridRect.bottom, this.paint);
                        }

                //
                // set postMarket state
                final int postMarketStartTime = sessions[sessions.length - 1][0] / 100 * 60 + sessions[sessions.length - 1][0] % 100;
                final int postMarketEndTime = sessions[sessions.length - 1][1] / 100 * 60 + sessions[sessions.length - 1][1] % 100;
                int nodeNumberOfAfterMarket = 0;
                if (currentTime < postMarketStartTime) {
                    nodeNumberOfAfterMarket = 0;
                } else {
                    if (currentTime < postMarketEndTime) {
                        nodeNumberOfAfterMarket = currentTime - postMarketStartTime;
                        nodeNumberOfAfterMarket = nodeNumberOfAfterMarket + 1;
                    } else {
                        nodeNumberOfAfterMarket = postMarketEndTime - postMarketStartTime;
                        nodeNumberOfAfterMarket = nodeNumberOfAfterMarket + 1;
                    }
                }
                int postL = (int) (timeRect.right -  (postMarketEndTime - postMarketStartTime + 1) * timeRect.width() / count);
                int postR = postL + (nodeNumberOfAfterMarket * timeRect.width() / count)  ;

                // draw post background

                paint.setColor(TimeSharingConfig.getUsLightBgColor());
                paint.setPathEffect(null);
                canvas.drawRect(postL, gridRect.top, postR, gridRect.bottom, this.paint);
                // The bitmap is centred on the last session's left edge.
                canvas.drawBitmap(postMarketBitmap, postL - postMarketBitmap.getWidth() / 2f, timeRect.top + timeRect.height() / 2f - postMarketBitmap.getHeight() / 2f, null);

                if (currentTime >= postMarketEndTime) {
                    paint.setColor(TimeSharingConfig.getDashLineColor());
                    paint.setPathEffect(ChartDrawUtils.getDashPathEffect());
                    canvas.drawLine(postR, gridRect.top, postR, gridRect.bottom, this.paint);
                }

                        // The three-session layout ends here. With four sessions, the boundary
                        // between the second and third sessions also gets a label and divider
                        // lines.
                        if (sessions.length == 3) return;
                        final int openMarketStartTime = sessions[0][0] / 100 * 60 + sessions[0][0] % 100;
                        // The span runs from the first session's start through the second
                        // session's end, counted inclusively in minutes.
                        final int openMarketEndTime = sessions[1][1] / 100 * 60 + sessions[1][1] % 100;
                        final int nodeNumberOfOpenMarket = openMarketEndTime - openMarketStartTime + 1;
                        int openRight = timeRect.left + timeRect.width() * nodeNumberOfOpenMarket / count;
                        paint.setColor(ChartDrawUtils.getAxisLabelColor());
                        paint.setPathEffect(null);
                        // A single time is shown when the second session's end equals the third's
                        // start; otherwise both are shown joined by "/".
                        if (sessions[1][1] == sessions[2][0]) {
                            ChartDrawUtils.drawText(canvas, this.paint, TimeSharingConfig.formatTime(sessions[1][1]), openRight, timeRect.centerY(), 48);
                        } else {
                            ChartDrawUtils.drawText(canvas, this.paint, TimeSharingConfig.formatTime(sessions[1][1]) + "/" + TimeSharingConfig.formatTime(sessions[2][0]), openRight, timeRect.centerY(), 48);
                        }
                        this.paint.setStyle(Paint.Style.STROKE);
                        this.paint.setColor(ChartDrawUtils.getGridColor());
                        this.paint.setStrokeWidth(1);
                        // Recomputed against gridRect, because the divider lines span the full
                        // grid width while timeRect is inset by horizontal padding.
                        openRight = gridRect.left + gridRect.width() * nodeNumberOfOpenMarket / count;
                        ChartDrawUtils.drawLine(canvas, this.paint, openRight, gridRect.top, openRight, gridRect.bottom);
                        ChartDrawUtils.drawLine(canvas, this.paint, openRight, volumeRect.top, openRight, volumeRect.bottom);
                return;
            }

            // With two sessions, the boundary is labelled and divider lines are drawn at each
            // session's midpoint and at the boundary. For example, a first session of 120 nodes
            // gives a gap of 60, so its midpoint line lies at 60/count of the grid width.
            if (sessions.length == 2) {
                final int openMarketStartTime = sessions[0][0] / 100 * 60 + sessions[0][0] % 100;
                final int openMarketEndTime = sessions[0][1] / 100 * 60 + sessions[0][1] % 100;
                final int nodeNumberOfOpenMarket = openMarketEndTime - openMarketStartTime + 1;
                int gap = nodeNumberOfOpenMarket / 2;

                int left = timeRect.left + timeRect.width() * nodeNumberOfOpenMarket / count;

                if (sessions[0][1] == sessions[1][0]) {
                    ChartDrawUtils.drawText(canvas, this.paint, TimeSharingConfig.formatTime(sessions[0][1]), left, timeRect.centerY(), 48);
                } else {
                    ChartDrawUtils.drawText(canvas, this.paint, TimeSharingConfig.formatTime(sessions[0][1]) + "/" + TimeSharingConfig.formatTime(sessions[1][0]), left, timeRect.centerY(), 48);
                }

                // Draw session divider lines.
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setColor(ChartDrawUtils.getGridColor());
                this.paint.setStrokeWidth(1);
                float mid = gridRect.left + gridRect.width() * gap / count;
                ChartDrawUtils.drawLine(canvas, this.paint, mid, gridRect.top, mid, gridRect.bottom);
                ChartDrawUtils.drawLine(canvas, this.paint, mid, volumeRect.top, mid, volumeRect.bottom);
                left = gridRect.left + gridRect.width() * nodeNumberOfOpenMarket / count;
                ChartDrawUtils.drawLine(canvas, this.paint, left, gridRect.top, left, gridRect.bottom);
                ChartDrawUtils.drawLine(canvas, this.paint, left, volumeRect.top, left, volumeRect.bottom);

                final int afterMarketStartTime = sessions[1][0] / 100 * 60 + sessions[1][0] % 100;
                final int afterMarketEndTime = sessions[1][1] / 100 * 60 + sessions[1][1] % 100;
                final int nodeNumberOfAfterMarket = afterMarketEndTime - afterMarketStartTime + 1;
                gap = nodeNumberOfAfterMarket / 2;
                // The second session's midpoint is offset by the whole first session.
                mid = gridRect.left + gridRect.width() * (nodeNumberOfOpenMarket + gap) / count;
                ChartDrawUtils.drawLine(canvas, this.paint, mid, gridRect.top, mid, gridRect.bottom);
                ChartDrawUtils.drawLine(canvas, this.paint, mid, volumeRect.top, mid, volumeRect.bottom);
            }
        }
    }

    /**
     * Colours the next label by the sign of the model's delta at the given fraction: rise, fall or
     * flat. Callers must already have a non-null model.
     */
    private void updateTextColor(float numerator, float denominator) {
        double delta = chartModel.getDeltaAt(numerator, denominator);
        if (delta > 0) {
            this.paint.setColor(ChartDrawUtils.getRiseColor());
        } else if (delta < 0) {
            this.paint.setColor(ChartDrawUtils.getFallColor());
        } else {
            this.paint.setColor(ChartDrawUtils.getFlatColor());
        }
    }

    /**
     * Update data from stream with default mode.
     */
    public void updateStream(TimeSharingStream timeSharingStream) {
        // Cache base price when we have timesharingstream
        priceBase = timeSharingStream.getPrice_base();

        // Only request-sourced streams may switch chartType and rebuild the model; a pushed update
        // with a different type does not rebuild.
        if (timeSharingStream.isRequestSource() && chartType != timeSharingStream.getType()) {
            chartType = timeSharingStream.getType();
            initChart();
        }
        if (chartModel == null) {
            initChart();
        }

        // initChart leaves the model null when no stock is set, so the update is dropped.
        if (chartModel == null) {
            return;
        }

        // Only true results reach onStreamUpdate; errors are logged and do not propagate.
        chartModel
                .loadStream(timeSharingStream)
                .filter(result -> result).subscribe(result -> onStreamUpdate(result), throwable -> AppLog.exception(TAG, throwable));
    }

    /**
     * Update data from stream with Pro mode.
     */
    public void updateProStream(TimeSharingProStream timeSharingProStream) {
        priceBase = timeSharingProStream.getPrice_base();
        // The Pro stream has no type field, so the type is derived from its session configuration.
        int type = TimeSharingConfig.getSessionType(timeSharingProStream);
        if (timeSharingProStream.isRequestSource() && chartType != type) {
            chartType = type;
            initChart();
        }
        if (chartModel == null) {
            initChart();
        }

        if (chartModel == null) {
            return;
        }

        chartModel
                .loadProStream(timeSharingProStream)
                .filter(result -> result).subscribe(result -> onProStreamUpdate(result), throwable -> AppLog.exception(TAG, throwable));
    }

    /**
     * Ignores null or empty responses and never creates a model, so events arriving before the
     * first stream update are dropped.
     */
    public void updateEvents(QuoteEventsResponse response) {
        if (response == null || response.getListBeans() == null || response.getListBeans().isEmpty()) {
            return;
        }
        if (chartModel == null) {
            return;
        }
        chartModel
                .loadOrderEvents(response)
                .subscribe(result -> onEventsLoaded(result), throwable -> AppLog.exception(TAG, throwable));
    }

    /**
     * Refreshes the volume renderer from the model's data, then repaints with postInvalidate,
     * which may be called from a non-UI thread.
     */
    private void onStreamUpdate(Boolean result) throws Throwable {
        if (volumeRenderer != null) {
            volumeRenderer.updateData(chartModel.getData());
        }

        postInvalidate();
    }

    private void onProStreamUpdate(Boolean result) throws Throwable {
        if (volumeRenderer != null) {
            volumeRenderer.updateData(chartModel.getData());
        }

        postInvalidate();
    }

    private void onEventsLoaded(Boolean result) throws Throwable {
        postInvalidate();
    }

    /**
     * Reset all data, charts.
     */
    public void reset() {
        chartModel = null;
        volumeRenderer = null;
        postInvalidate();
        preClosePrice = 0;
        this.highPrice = 0;
        this.lowPrice = 0;
    }

    /**
     * Clears the pre-close and high prices but leaves lowPrice as it is.
     */
    public void resetPriceRange() {
        preClosePrice = 0;
        this.highPrice = 0;
    }

    /**
     * Subtracts an 18 dp time axis and twice the vertical padding from the content height, then
     * gives three quarters to the price grid and the rest to the volume area. For example, height
     * 418, axis 54 and padding 6 give rows of 88, a grid from 0 to 270, a time axis from 270 to
     * 324 and volume from 324 to 418.
     */
    protected void layoutRects() {
        int axis = ChartDrawUtils.dp2px(18); // Height of x axis.
        int nodeHeight = (contentRect.height() - axis - 2 * verticalPadding) / 4;
        rowHeight = nodeHeight;

        gridRect.top = contentRect.top;
        gridRect.bottom = contentRect.top + 3 * nodeHeight + verticalPadding;
        gridRect.left = contentRect.left;
        gridRect.right = contentRect.right;

        chartRect.top = gridRect.top + verticalPadding;
        chartRect.bottom = gridRect.bottom;
        chartRect.left = gridRect.left + horizontalPadding;
        chartRect.right = gridRect.right - horizontalPadding;

        timeRect.top = gridRect.bottom;
        timeRect.bottom = timeRect.top + axis;
        timeRect.left = chartRect.left;
        timeRect.right = chartRect.right;

        volumeRect.top = timeRect.bottom;
        volumeRect.bottom = contentRect.bottom;
        volumeRect.left = gridRect.left;
        volumeRect.right = gridRect.right;

        extraRect.top = volumeRect.top + verticalPadding;
        extraRect.left = chartRect.left;
        extraRect.right = chartRect.right;
        extraRect.bottom = volumeRect.bottom - 1;

        // Bounds are pushed only when a model exists; a model created later reads chartRect and
        // extraRect when it is constructed.
        if (this.chartModel != null) {
            this.chartModel.setBounds(chartRect);
            if (this.volumeRenderer != null) {
                this.volumeRenderer.setBounds(extraRect, this.chartModel.getSegmentWidth(), this.chartModel.getPointSpacing());
            }
        }

        // The drawing layer's shapes are limited to the price chart area.
        updateDrawingRect(chartRect);
    }

    public void updateQuoteInfo(QuoteInfo quoteInfo) {
        if (quoteInfo == null || quoteInfo.getQuote_data() == null) {
            highPrice = 0;
            lowPrice = 0;
            preClosePrice = 0;
        } else {
            QuoteData quoteData = quoteInfo.getQuote_data();
            // Stores the pre-close price as part of the test. High and low are accepted only when
            // it is nonzero, and a zero high or low keeps the previous value.
            if (!ChartDrawUtils.isZero((preClosePrice = quoteData.getPclose()))) {
                if (!ChartDrawUtils.isZero(quoteData.getHigh())) {
                    highPrice = quoteData.getHigh();
                }
                if (!ChartDrawUtils.isZero(quoteData.getLow())) {
                    lowPrice = quoteData.getLow();
                }
            } else {
                highPrice = 0;
                lowPrice = 0;
            }
        }

        // The model's range is updated only if a model already exists; otherwise the values are
        // kept for initChart.
        if (chartModel != null) {
            chartModel.updatePriceRange(highPrice, lowPrice);
        }
    }

    /**
     * Set preclose line show fully/not.
     */
    public void setPCloseLineEnable(boolean enable) {
        this.preCloseLineEnable = enable;
        invalidate();
    }

    /**
     * Set mean line show fully(true)/not(false).
     */
    public void setAvgLineEnable(boolean enable) {
        // Stored for the next initChart and forwarded to the current model if there is one.
        this.avgLineEnable = enable;
        if (chartModel != null) {
            chartModel.setShowSecondaryLine(enable);
        }
        invalidate();
    }

    /**
     * Repaints only on a real change while the view is shown.
     */
    public void setHoldCostPrice(double holdCostPrice) {
        if (this.holdCostPrice != holdCostPrice) {
            this.holdCostPrice = holdCostPrice;
            if (isShown()) {
                postInvalidate();
            }
        }
    }

    public void setTimeSharingListener(TimeSharingListener timeSharingListener) {
        this.timeSharingListener = timeSharingListener;
    }

    /**
     * Read when scheduling the long press and in isCrossLineShowing.
     */
    public void setSupportCrossLine(boolean supportCrossLine) {
        this.supportCrossLine = supportCrossLine;
    }

    public void setVolumeLabel(boolean volumeLabel) {
        this.volumeLabel = volumeLabel;
    }

    /**
     * Stored for initChart and forwarded to the current model if there is one.
     */
    public void setShowPriceLine(boolean showPriceLine) {
        if (this.showPriceLine != showPriceLine) {
            this.showPriceLine = showPriceLine;
            if (this.chartModel != null) {
                this.chartModel.setShowLastPriceLine(showPriceLine);
            }
        }
    }

    public void setShowCostLine(boolean showCostLine) {
        if (this.showCostLine != showCostLine) {
            this.showCostLine = showCostLine;
        }
    }

    /**
     * Stored for initChart and forwarded to the current model if there is one.
     */
    public void setShowOrderTrade(boolean showOrderTrade) {
        if (this.showOrderTrade != showOrderTrade) {
            this.showOrderTrade = showOrderTrade;
            if (this.chartModel != null) {
                this.chartModel.setShowOrderEvents(showOrderTrade);
            }
        }

    }

    /**
     * The same reference returns at once. A different stock id, when both stocks are non-null,
     * resets and rebuilds the chart. Otherwise, such as a first stock or the same id, only the
     * reference is stored. Drawing enablement is then set from the stock's code and market.
     */
    public void setStock(Stock stock) {
        if (this.stock == stock) {
            return;
        }
        if (this.stock != null && stock != null && !this.stock.equalsId(stock)) {
            // Cache latest stock.
            this.stock = stock;
            reset();
            initChart();
        } else {
            this.stock = stock;
        }
        setDrawEnableForStock(this.stock.getCode(),this.stock.getMarket(),stock.isUSStock());
    }

    /**
     * Any change discards the model and renderer and rebuilds them, switching to the five-day
     * model at 5 or more.
     */
    public void setDays(int days) {
        if (this.days == days) {
            return;
        }
        this.days = days;
        this.chartModel = null;
        this.volumeRenderer = null;
        initChart();
        postInvalidate();
    }

    public int getDays() {
        return this.days;
    }

    public void setAutoHideCrossLine(boolean autoHideCrossLine) {
        this.autoHideCrossLine = autoHideCrossLine;
    }

    public void setHardwareAccelerationEnabled(boolean enable) {
        if (enable) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * True only when the cross line is both supported and currently shown.
     */
    public boolean isCrossLineShowing() {
        return supportCrossLine && crossLineActive;
    }

    /**
     * Repaints only when the drawing layer has shapes or the last frame drew some.
     */
    @Override
    public void onOutsideTouch() {
            if(getDrawingView().hasShapes() || isDrawn()){
                postInvalidate();
            }
    }

    /**
     * Does nothing without a stock. It picks the five-day or single-day model by days, applies the
     * stored display flags, creates the VolumeChart over the model's data and spacing, and selects
     * the drawing page by days.
     */
    public void initChart() {
        if (this.stock == null) {
            return;
        }
        if (days >= 5) {
            chartModel = new TimeSharingFiveDayChart(this,
                    stock, chartType, chartRect, preClosePrice, highPrice, lowPrice, avgLineEnable);
        } else {
            chartModel = new TimeSharingChart(this,
                    stock, chartType, chartRect, preClosePrice, highPrice, lowPrice, avgLineEnable);
        }
        chartModel.setShowLastPriceLine(showPriceLine);
        chartModel.setShowOrderEvents(showOrderTrade);
        if (chartModel != null) {
            volumeRenderer = new VolumeChart(extraRect, this.chartModel.getData(),
                    chartModel.getSegmentWidth(), chartModel.getPointSpacing(), volumeLabel);
        }

        if (days >= 5) {
            setDrawPage(101);
        } else {
            setDrawPage(100);
        }
    }

    /**
     * Returns 0 when no model exists.
     */
    public int getTradeTimeNodeCountOfDay() {
        if (this.chartModel != null) {
            return this.chartModel.getNodeCount();
        }
        return 0;
    }

    /**
     * Maps a touch to a chart slot and repaints. It steps back from the touched day to the nearest
     * earlier day whose first slot is filled, divides by that day's spacing, clamps the result
     * into the day, and steps back to the nearest filled slot. It then places crossLineX on that
     * slot and clamps y into chartRect. When inactive, it resets index, x and y to -1. In every
     * case it notifies the listener.
     */
    private void updateCrossLine(float x, float y) {
        if (this.chartModel == null) {
            return;
        }
        ChartData data = this.chartModel.getData();

        crossLineDay = this.chartModel.getIndexAt(x);
        // Stops at day 0 even if that day's first slot is empty.
        while (crossLineDay > 0 && data.points[crossLineDay][0] == null) {
            crossLineDay -= 1;
        }
        // A negative day from getIndexAt turns the cross line off, so the lookup below is not
        // done.
        if (crossLineDay < 0) {
            this.crossLineActive = false;
        }
        TimeSharingPoint[] chartPoints =
                this.crossLineActive ? data.points[crossLineDay] : null;

        if (crossLineActive) {
            float left = chartRect.left + crossLineDay * this.chartModel.getSegmentWidth(); // item left position
            float right = left + this.chartModel.getSegmentWidth(); // item right position
            // For example, an x offset of 37.8 with spacing 2 selects slot 18.
            crossLineIndex = (int) ((x - left) / this.chartModel.getSpacingAt(crossLineDay)); // find item index selected

            ChartDrawUtils.log(TAG, "left = " + left + " right = " + right + " x = " + x + " mNodeWidth = " + this.chartModel.getPointSpacing() + " mCrossLineIndex = " + crossLineIndex);

            if (crossLineIndex >= chartPoints.length) {
                crossLineIndex = chartPoints.length - 1;
            } else if (crossLineIndex < 0) {
                crossLineIndex = 0;
            }

            // Can end at -1 when every slot up to the clamped index is empty; the listener then
            // receives null and drawCrossLineTags draws nothing.
            while (crossLineIndex >= 0 && chartPoints[crossLineIndex] == null) {
                crossLineIndex -= 1;
            }
            // An index of -1 would put x one spacing left of the day, so the clamp below moves it
            // back to the day's left edge.
            crossLineX = left + crossLineIndex * this.chartModel.getSpacingAt(crossLineDay);
            if (crossLineX < left) {
                crossLineX = left;
            } else if (crossLineX > right) {
                crossLineX = right;
            }
            crossLineY = y;

            if (y < chartRect.top) {
                crossLineY = chartRect.top;
            } else if (y > chartRect.bottom) {
                crossLineY = chartRect.bottom;
            }
        } else {
            crossLineIndex = -1;
            crossLineX = -1f;
            crossLineY = -1f;
        }

        if (this.timeSharingListener != null) {
            this.timeSharingListener.onCrossSelected(chartPoints == null || crossLineIndex < 0 ? null : chartPoints[crossLineIndex]);
        }

        ChartDrawUtils.log(TAG, "mCrossLineIndex = " + crossLineIndex + " mCrossLineX = " + crossLineX + " mCrossLineY = " + crossLineY);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.verbose(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.verbose(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layers paint in order, so later ones cover earlier ones: grid, price chart, volume, axis
        // labels, session decorations, drawing shapes, the cross-line overlay, and finally the
        // cost line. The drawn flag records whether shapes were painted and is used by
        // onOutsideTouch.
        super.onDraw(canvas);
        drawGrid(canvas);
        if (chartModel != null) {
            // The model and volume renderer receive the cross-line position so they can mark the
            // selected slot.
            chartModel.drawChart(canvas, crossLineDay, crossLineIndex, crossLineX);
        }
        if (volumeRenderer != null) {
            volumeRenderer.draw(canvas, crossLineDay, crossLineIndex, crossLineX);
        }
        drawAxisLabels(canvas);

        drawTradeSegments(canvas);

        if (chartModel != null && this.getDrawingView().hasShapes()) {
            this.getDrawingView().drawShapes(canvas);
            setDrawn(true);
        } else {
            setDrawn(false);
        }

        drawCrossLineTags(canvas);
        drawCostLine(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        layoutRects();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int h = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        contentRect.left = getPaddingLeft();
        contentRect.right = getPaddingLeft() + w - UIUtil.dpToPx(0.5f);
        contentRect.top = getPaddingTop() + UIUtil.dpToPx(0.5f);
        contentRect.bottom = getPaddingTop() + h;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ChartDrawUtils.log(TAG, "onTouchEvent：" + event.toString());
        if (getDrawingView().isDrawing() || getDrawingView().isSelecting()) {
            removeCallbacks(this.longPressRunnable);
            longPressPending = false;
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        if (gestureDetector.onTouchEvent(event)) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ChartDrawUtils.log(TAG, "ACTION_DOWN");
                this.downX = x;
                this.downY = y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Arms the long press. A cross line left over from an earlier gesture is hidden by
                // this new down, and updateCrossLine then notifies the listener with null.
                longPressPending = true;
                removeCallbacks(this.hideCrossLineRunnable);
                if (crossLineActive) {
                    crossLineActive = false;
                    longPressPending = false;
                    updateCrossLine(x, y);
                }
                // Schedules the long-press runnable for 225 ms, but only when the cross line is
                // supported and the event's edge flags lack the tested bit.
                if (supportCrossLine && (event.getEdgeFlags() & 0x8000000) == 0) {
                    postDelayed(this.longPressRunnable, 225);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                ChartDrawUtils.log(TAG, "ACTION_MOVE");
                // While the cross line is shown, every move updates it and the event is consumed.
                if (crossLineActive) {
                    updateCrossLine(x, y);
                    super.onTouchEvent(event);
                    return true;
                }
                if (longPressPending) {
                    // Movement past touchSlop in raw coordinates cancels the pending long press,
                    // so a drag does not show the cross line.
                    if (Math.abs(event.getRawX() - downRawX) > touchSlop ||
                            Math.abs(event.getRawY() - downRawY) > touchSlop) {
                        longPressPending = false;
                    }
                }
                break;
            }
            // Up, cancel and the extra numeric action share this handling. A click fires only when
            // no cross line is shown, the long press is still pending and the finger stayed within
            // touchSlop.
            case MotionEvent.ACTION_UP:
            case 150994943:
            case MotionEvent.ACTION_CANCEL: {
                ChartDrawUtils.log(TAG, "ACTION_UP");
                if (crossLineActive) {
                    // With auto-hide enabled, the cross line is hidden 3 seconds after the finger
                    // lifts.
                    if (autoHideCrossLine) {
                        postDelayed(this.hideCrossLineRunnable, 3000);
                    }
                } else if (longPressPending &&
                        !(Math.abs(event.getRawX() - downRawX) > touchSlop) &&
                        !(Math.abs(event.getRawY() - downRawY) > touchSlop)) {
                    if (timeSharingListener != null) {
                        this.timeSharingListener.onChartClick();
                    }
                }
                // Any unfired long press is cancelled when the gesture ends.
                removeCallbacks(this.longPressRunnable);
                longPressPending = false;
                invalidate();
                break;
            }
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (crossLineActive) {
            // Keep the parent from intercepting events while the cross line is shown.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            com.fentalor.stock.module.quote.view.kline.KLineTouchTracker.onTouchUp(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fires after the long-press delay. If the press is still pending, it turns the cross line on
     * at the original down position.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!longPressPending) {
                return;
            }
            longPressPending = false;
            crossLineActive = true;
            updateCrossLine(downX, downY);
        }
    };

    /**
     * Turns the cross line off; updateCrossLine then resets the index and position and notifies
     * the listener with null.
     */
    private Runnable hideCrossLineRunnable = new Runnable() {
        @Override
        public void run() {
            crossLineActive = false;
            updateCrossLine(downX, downY);
        }
    };

    /**
     * Delegates shape drawing to the drawing layer.
     */
    @Override
    public void drawShapes(@NonNull Canvas canvas) {
        getDrawingView().drawShapes(canvas);
    }
}
