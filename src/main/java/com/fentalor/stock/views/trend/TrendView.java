/*
 * Draws an intraday price line for a TrendData series, with a gradient fill under it, a dashed
 * horizontal reference line and, when interactive, a long-press crosshair with a price and time
 * bubble. updateData stores the series and rebuilds the geometry through updateGradient, which
 * runs updateBaseline and then buildPricePath. onMeasure and onSizeChanged repeat that rebuild so
 * the paths follow the current size, and onDraw only paints what was prepared. Touch events move
 * the view between NORMAL, SELECTING and FLOATING through two posted runnables. Both the touch
 * handler and the tooltip drawing report the state to the LongPressListener.
 */
package com.fentalor.stock.views.trend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.CommonUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.TrendData;

import java.util.List;

public class TrendView extends View {
    /**
     * 长按模式
     */
    private static final int SELECTING = 1;
    /**
     * 正常模式
     */
    private static final int NORMAL = 0;
    /**
     * 浮动模式
     */
    private static final int FLOATING = 2;
    /**
     * Created in updateBaseline together with baselinePath, so both stay unset until the view
     * first has a non-zero padded size.
     */
    private DashPathEffect dashEffect;
    /**
     * Comes from the tv_e_interactive attribute and defaults to false; while false, onTouchEvent
     * only returns the superclass result.
     */
    private boolean interactive;
    /**
     * A long press sets SELECTING, and a release turns SELECTING into FLOATING and anything else
     * into NORMAL. The next press, or the cancel runnable 3000 ms after release, sets NORMAL
     * again.
     */
    private int state = NORMAL;
    private LongPressListener listener;
    private int bubbleColor;
    private final int textColor = ResourceUtils.getColor(R.color.dark_default_text_color);
    /**
     * Shared by the price line, the dashed baseline and the clock bitmap, so onDraw sets its
     * colour and path effect before each use.
     */
    private Paint linePaint;
    private final Path pricePath;
    private Paint fillPaint;
    private int flatColor;
    private TextPaint textPaint;
    private final int cornerRadius = DensityUtils.dpToPx(2.0F);
    private final int padding = DensityUtils.dpToPx(4.0F);
    /**
     * Read in initAttributes, which must run before initPaints copies this value into linePaint.
     */
    private float strokeWidth;
    private final int bubbleHeight = DensityUtils.dpToPx(28.0F);
    /**
     * Decoded once per view; its pixel width is counted in the bubble width and the date line
     * layout.
     */
    private final Bitmap clockIcon = BitmapFactory.decodeResource(getResources(), R.drawable.clock);
    private LinearGradient gradient;
    @ColorInt
    private int gradientStartColor;
    private final Path baselinePath;
    private final Path fillPath;
    private TrendData data;
    private int decimalPlaces = 2;
    /**
     * False after a long press, or after a press that dismissed a selection, so performClick
     * swallows the click that ends that gesture.
     */
    private boolean clickable = true;
    /**
     * True from ACTION_DOWN until the long press fires, the finger moves too far, or the gesture
     * ends.
     */
    private boolean longPressPending;
    /**
     * Horizontal touch position that the crosshair follows; it is set to downX when the long press
     * fires.
     */
    private float moveX;
    private float downX;
    private float downY;
    private final Runnable longPressRunnable = () -> onLongPress();
    private final Runnable cancelLongPressRunnable = () -> onLongPressCancel();

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before the paints are built because initPaints uses strokeWidth.
        initAttributes(context, attrs);
        initPaints();

        // 初始化 Path
        pricePath = new Path();
        baselinePath = new Path();
        fillPath = new Path();
    }

    private void drawTooltip(Canvas canvas) {
        // isSelecting is also true in FLOATING, so the crosshair stays after release until the
        // next press or the 3000 ms reset.
        if (!isSelecting()) {
            return;
        }
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        final int index = indexAt(moveX);
        AppLog.debug("TrendView", "按下的index=" + index);
        if (index < 0) {
            return;
        }
        // The list element itself may be null, and that case draws nothing.
        final TimeSharingData p = data.getDatas().get(index);
        if (null == p){
            return;
        }
        // Crosshair x is scaled by the padded width over nodeMax slots, as in buildPricePath.
        float x = (index * getRealWidth() + 0f) / data.getNodeMax();

        float y;
        if (data.getRange() == 0) {
            y = getRealHeight() / 2f;
        } else {
            // Price maps linearly so that max sits at the top and max minus range at the bottom;
            // for example, max 10, range 2 and price 9 give half of the padded height.
            y = (float) ((data.getMax() - p.getPrice()) / data.getRange() * getRealHeight());
        }
        // Keeps the horizontal crosshair line inside the view even when the price falls outside
        // max minus range.
        y = Math.max(Math.min(y, getHeight()), 0f);
        // 画线
        canvas.drawLine(x, 0, x, getHeight(), textPaint);
        canvas.drawLine(0, y, getWidth(), y, textPaint);
        final String priceString = NumberFormatUtils.formatDecimal(decimalPlaces, p.getPrice());
        final String dateString = DateUtils.formatTime(p.getTime());
        final float priceWidth = textPaint.measureText(priceString);
        final float dateWidth = textPaint.measureText(dateString);
        // The bubble is as wide as the wider of its two text lines, which are the price alone and
        // the clock icon plus the date, with padding on both sides.
        final float availableWidth = Math.max(priceWidth, clockIcon.getWidth() + dateWidth) + padding * 2;

        // A point in the lower half places the bubble 20 dp plus half its height above the point;
        // otherwise the bubble goes the same distance below it.
        y = (y >= getHeight() / 2f) ? y - (DensityUtils.dpToPx(20.0F) + bubbleHeight * 0.5f) : y + (DensityUtils.dpToPx(20.0F) + bubbleHeight * 0.5f);
        y = Math.min(getHeight() - bubbleHeight * 0.5f, y);
        y = Math.max(bubbleHeight * 0.5f, y);
        // Clamps the centre so the whole bubble stays within the view horizontally; for example, a
        // 60 px bubble can't centre left of 30 px.
        x = Math.max(availableWidth * 0.5f, Math.min(getWidth() - availableWidth * 0.5f, x));

        final float left = x - availableWidth * 0.5f;
        final float top = y - bubbleHeight * 0.5f;
        final float right = x + availableWidth * 0.5f;
        final float bottom = y + bubbleHeight * 0.5f;
        textPaint.setColor(bubbleColor);
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.white));
        // The price baseline sits so that its descent ends at the bubble centre, which keeps the
        // price in the upper half.
        float textY = (top + bottom) * 0.5f - textPaint.getFontMetrics().bottom;
        canvas.drawText(priceString, (left + right) * 0.5f, textY, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        // The date baseline sits so that its ascent starts at the bubble centre, which keeps the
        // date in the lower half beside the icon.
        textY = (top + bottom) * 0.5f - textPaint.getFontMetrics().top;
        // Centres the icon and the date together as one group within the bubble.
        float startX = ((left + right) - clockIcon.getWidth() - dateWidth) * 0.5f;
        canvas.drawBitmap(clockIcon, startX, (top + bottom) * 0.5f, linePaint);
        canvas.drawText(dateString, startX + clockIcon.getWidth(), textY, textPaint);
        // Runs on every redraw while selecting or floating, so the listener gets the current state
        // with the point under the finger.
        notifyListener(p);
    }

    private int indexAt(float x) {
        if (data == null) {
            return -1;
        }
        final List<TimeSharingData> points = data.getDatas();
        if (points == null || points.isEmpty()) {
            return -1;
        }
        // Slots here use the full view width; for example, width 300 and nodeMax 240 give 1.25 px,
        // so x equal to 100 rounds to index 80, then is clamped to the last existing point.
        final float w = (getWidth() + 0f) / data.getNodeMax();
        final int index = Math.round(x / w);
        //限制最大index
        return Math.min(Math.max(0, index), points.size() - 1);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads the TrendView styleable; the array is recycled once the two attributes are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TrendView);
        bubbleColor = ResourceUtils.getColor(R.color.chip_title);
        flatColor = ResourceUtils.getColorFrom(context, R.color.flat);
        // 线宽属性
        strokeWidth = ta.getDimension(R.styleable.TrendView_tv_b_strokeWidth, 1.0F);
        gradientStartColor = ResourceUtils.getColorFrom(context, R.color.trend_start);
        // 是否响应触摸
        interactive = ta.getBoolean(R.styleable.TrendView_tv_e_interactive, false);
        ta.recycle();
    }


    private void updateBaseline() {
        baselinePath.reset();
        final int realHeight = getRealHeight();

        float y;
        // With no data or a zero range, the dashed line sits at mid-height, as a flat price line
        // does.
        if (data == null || data.getRange() == 0) {
            y = realHeight / 2f;
        } else {
            // Uses the same price-to-y mapping as the line, applied to getDashValue.
            y = (float) ((data.getMax() - data.getDashValue()) / data.getRange() * realHeight);
        }
        // 顶格的话则偏移1像素，不然虚线会没有
        if (y == 0) {
            y = y + 1;
        } else if (y == realHeight) {
            y = y - 1;
        }

        baselinePath.moveTo(0, y);
        baselinePath.lineTo(getRealWidth(), y);

        // Dash pattern of 4 px drawn and 6 px gap, starting at phase 0.
        dashEffect = new DashPathEffect(new float[]{4, 6}, 0);
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.dinpro_regular);
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);
        // 10 sp text, used for both the bubble text and the crosshair lines.
        textPaint.setTextSize(DensityUtils.spToPxIn(getContext(), 10));

    }

    private void updateGradient() {
        final int w = getRealWidth();
        final int h = getRealHeight();

        // Before layout the measured size is zero, so nothing is built; onSizeChanged and
        // onMeasure call this again later.
        if (w == 0 || h == 0) {
            return;
        }

        // The baseline is rebuilt even without points, so an empty view still shows its dashed
        // line.
        updateBaseline();

        if (CollectionUtils.isNull(data) || CollectionUtils.isEmpty(data.getDatas())) {
            return;
        }

        // 初始化 Path
        buildPricePath();
        final int colorMode = SingleManager.getUserInfo().getQuoteColorMode();

        //更新颜色
        int endColor;
        // With colour mode 1 a rise ends in red and a fall in green, and any other mode swaps
        // them; zero change always uses grey.
        if (data.getChange() > 0) {
            endColor = colorMode == 1 ? getResources().getColor(R.color.trend_red_end) : getResources().getColor(R.color.trend_green_end);
        } else if (data.getChange() < 0) {
            endColor = colorMode == 1 ? getResources().getColor(R.color.trend_green_end) : getResources().getColor(R.color.trend_red_end);
        } else {
            endColor = getResources().getColor(R.color.trend_grey_end);
        }
        // Runs from the bottom of the padded area to the top, so gradientStartColor sits at the
        // bottom and endColor at the top.
        gradient = new LinearGradient(0, h, 0, 0,
                new int[]{gradientStartColor, endColor}, null, Shader.TileMode.CLAMP);
    }

    private int getRealHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getRealWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Needs data with at least one point; updateGradient checks this before calling.
     */
    private void buildPricePath() {
        final int realWidth = getRealWidth();
        final int realHeight = getRealHeight();
        pricePath.reset();
        fillPath.reset();

        float lastX = 0;

        fillPath.moveTo(0, realHeight); // 起点为左下角，用于闭合渐变区域

        List<TimeSharingData> timeShareDatas = data.getDatas();

        for (int i = 0; i < timeShareDatas.size(); i++) {
            // Point i sits at i / nodeMax of the padded width; for example, 120 points with
            // nodeMax 240 end halfway across.
            lastX = i * realWidth / (data.getNodeMax() + 0f);
            float y;
            if (data.getRange() == 0) {
                y = realHeight / 2f;
            } else {
                y = (float) ((data.getMax() - timeShareDatas.get(i).getPrice()) / data.getRange() * realHeight);
            }
            if (i == 0) {
                pricePath.moveTo(lastX, y);
            } else {
                pricePath.lineTo(lastX, y);
            }
            fillPath.lineTo(lastX, y);
        }
        // Drops the fill outline to the bottom edge under the last point; a filled path closes
        // itself back to the bottom-left start.
        fillPath.lineTo(lastX, realHeight);
    }

    private void onLongPress() {
        AppLog.debug("TrendView", "触发长按");
        state = SELECTING;
        clickable = false;
        // Stops a scrolling parent from taking over the moves that drag the crosshair.
        getParent().requestDisallowInterceptTouchEvent(true);
        longPressPending = false;
        // The crosshair first appears where the finger went down, not at the last move position.
        moveX = downX;
        invalidate();

    }

    private void onLongPressCancel() {
        AppLog.debug("TrendView", "取消长按");
        // Only state changes here; the listener isn't called.
        state = NORMAL;
        invalidate();

    }

    private void notifyListener(@Nullable TimeSharingData point) {
        if (listener != null) {
            listener.onStateChanged(state, point);
        }
    }

    /**
     * True in both SELECTING and FLOATING.
     */
    public boolean isSelecting() {
        return state != NORMAL;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports that the view can scroll only during a long press, so parents that check this
        // leave the gesture to it.
        return state == SELECTING; //只有处长按模式才覆盖父视图滚动
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return state == SELECTING; //只有处长按模式才覆盖父视图滚动
    }

    /**
     * 视图状态
     *
     * @return 返回 {@link #NORMAL},{@link #SELECTING},{@link #FLOATING}
     */
    public int getState() {
        return state;
    }

    /**
     * Recomputes all paths and the gradient straight away; if the view has no size yet, that work
     * waits for layout.
     */
    public void updateData(TrendData data, int decimalPlaces) {
        this.data = data;
        this.decimalPlaces = decimalPlaces;
        updateGradient();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CollectionUtils.isNotNull(data) && CollectionUtils.isNotEmpty(data.getDatas())) {
            int lineColor = CommonUtils.getPriceColor(data.getChange());
            linePaint.setColor(lineColor);
            // The dash effect from the previous draw is cleared first because the baseline reuses
            // this paint.
            linePaint.setPathEffect(null);
            canvas.drawPath(pricePath, linePaint);
            // 使用 fillPath 渲染渐变
            fillPaint.setShader(gradient);
            canvas.drawPath(fillPath, fillPaint);
        }
        // The baseline is drawn even with no data, in flatColor, or else in the colour for the
        // change.
        if (data==null){
            linePaint.setColor(flatColor);
        }else {
            linePaint.setColor(CommonUtils.getPriceColor(data.getChange()));
        }
        // 绘制虚线
        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(baselinePath, linePaint);

        // Drawn last so the crosshair and bubble sit above the line, the fill and the baseline.
        drawTooltip(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass rebuilds the geometry for the current measured size.
        if (data != null) {
            updateData(data, decimalPlaces);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called even with null data so the baseline is placed for the new size.
        updateData(data, decimalPlaces);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the normal click handling still sees every event.
        boolean result = super.onTouchEvent(event);
        if (!interactive) {
            return result;
        }

        final float x = event.getX();
        final float y = event.getY();

        AppLog.debug("TrendView", "action=" + event.getAction());
        // Arrow cases don't fall through, so each action runs exactly one branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE -> {
                AppLog.debug("TrendView", "ACTION_MOVE");
                moveX = x;
                if (isSelecting()) {
                    invalidate();
                } else if (longPressPending && (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20)) {
                    // 如果移动距离大于20px，且长按尚未触发，则取消长按
                    removeCallbacks(longPressRunnable);
                    longPressPending = false;
                }
            }
            case MotionEvent.ACTION_DOWN -> {
                AppLog.debug("TrendView", "ACTION_DOWN");
                downX = x;
                downY = y;
                // A press while selecting or floating only dismisses the crosshair and marks the
                // coming click to be swallowed.
                if (state != NORMAL) {
                    clickable = false;
                    state = NORMAL;
                } else {
                    clickable = true;
                }
                invalidate();
                // Drops a pending 3000 ms reset so it can't fire during this new gesture.
                removeCallbacks(cancelLongPressRunnable);
                notifyListener(null);
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                longPressPending = true;
            }
            // Handles every action other than DOWN and MOVE, which covers UP, CANCEL and any
            // pointer actions.
            default -> {
                AppLog.debug("TrendView", "ACTION_UP/ACTION_CANCEL");
                longPressPending = false;
                removeCallbacks(longPressRunnable);

                // Schedules the return to NORMAL, which hides a floating crosshair after three
                // seconds.
                postDelayed(cancelLongPressRunnable, 3000);
                if (state == SELECTING) {
                    //浮动模式
                    state = FLOATING;
                } else {
                    //关闭模式
                    state = NORMAL;
                }
                notifyListener(null);
            }
        }
        // Consumes every event while interactive, so this view receives the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() {
        // Returning true reports the click as handled without calling the click listener.
        if (!clickable) {
            return true;
        }
        return super.performClick();
    }

    public void setData(TrendData data) {
        // Prices are formatted with two decimal places.
        updateData(data, 2);
    }

    public void setLongPressListener(LongPressListener listener) {
        this.listener = listener;
    }

    /**
     * 视图状态
     * 0.正常视图
     * 1.被选择中（即长按中）
     * 2.此时为浮动视图
     *
     * @param state 视图状态
     */
    public void setState(int state) {
        // Changes the state only; there is no redraw, no listener call, and no change to the
        // posted runnables.
        this.state = state;
    }

    /**
     * Listener for long press event.
     */
    public interface LongPressListener {
        /**
         * point is null for press and release reports, and is the point under the crosshair when
         * the report comes from drawing the tooltip.
         */
        void onStateChanged(int state, @Nullable TimeSharingData point);
    }

}
