/*
 * Draws a horizontal step indicator: a thin track with one dot per step, a thicker highlighted
 * segment up to the current step, and up to three rows of text labels under the steps. The
 * constructor reads sizes, colors, titles and the highlighted step from XML attributes, and
 * onMeasure derives the default height from the label font heights plus the largest dot.
 * onSizeChanged builds a ScalePainter for the track and labels and a DotsPainter for the dots.
 * onDraw runs them in that order, so dots are painted over the track. Geometry helpers on the
 * outer class (bar length, first-dot x, track y) are shared by both painters, which read most
 * outer fields at draw time.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PurchaseProgressBar extends View {

    /**
     * Raw pixel width used by onMeasure when the parent gives no width bound.
     */
    private final int defaultMaxWidth = 500;
    private final int defaultTitleTextSize = UIUtil.spToPx(14);
    private final int defaultSubTitleTextSize = UIUtil.spToPx(12);
    private final int defaultDotRadius = UIUtil.dpToPx(3);
    private final int defaultHighlightDotRadius = UIUtil.dpToPx(5);
    private final int defaultLabelGap = UIUtil.dpToPx(6);
    private final int defaultLabelSpacing = UIUtil.dpToPx(2);
    private final int defaultHighlightPosition = 0;
    private final int defaultBarCount = 4;
    /**
     * Loaded from resources while field initializers run, before the constructor body;
     * getFontHeight measures this array whatever titles are later set.
     */
    private final String[] defaultTitles = getContext().getResources().getStringArray(R.array.subscribe_stock_title);
    private final int defaultLineColor = Color.parseColor("#9FB0CA");
    private final int defaultInactiveTextColor = Color.parseColor("#EBEBEB");
    private final int defaultHighlightColor = Color.parseColor("#3C78FA");

    /**
     * When true, the highlighted track segment runs half a step past the highlighted dot, except
     * at the last dot.
     */
    private boolean halfType;

    /**
     * When true, the highlighted dot is drawn at dotRadius instead of the larger highlight size or
     * ring.
     */
    private boolean highlightOverLength;

    /**
     * Starts as the resource titles and is replaced by the titles attribute or setTitleArray; a
     * step gets labels only if its index is inside this array.
     */
    private CharSequence[] titleArray = defaultTitles;

    /**
     * Optional second label row at subtitle size; null means no row.
     */
    private CharSequence[] subTitleArray;

    /**
     * Optional third label row; when non-null, getFontHeight reserves one more subtitle line for
     * it.
     */
    private CharSequence[] thirdTitleArray;

    private int titleTextSize;

    private int subTitleTextSize;

    /**
     * 底部点的半径
     */
    private int dotRadius;

    /**
     * 高亮的点半径
     */
    private int highlightDotRadius;

    /**
     * Left offset of the first dot when the highlight is past step 0, and also the radius of every
     * dot before the highlighted one; defaults to the small dot radius.
     */
    private int barInset;

    private int labelGap;

    private int labelSpacing;

    /**
     * 位置，从0开始
     */
    private int highlightPosition;

    /**
     * Number of dots; they are spaced over barCount - 1 gaps unless barLineRatio is set.
     */
    private int barCount;

    private int lineColor;

    /**
     * Fill of the dots after the highlighted step; defaults to lineColor.
     */
    private int dotColor;

    private int inactiveTextColor;

    private int highlightColor;

    /**
     * When true, the highlighted dot is a stroked ring at the highlight radius around a small
     * filled center.
     */
    private boolean ringHighlight;

    /**
     * If non-null, the bar length is divided by this instead of barCount - 1. Example: length 276,
     * ratio 4 and barCount 4 give steps of 69, so the last dot sits 207 from the start rather than
     * at the bar end.
     */
    private Float barLineRatio;

    /**
     * Both painters are created in onSizeChanged and must exist before onDraw dereferences them.
     */
    private DotsPainter dotsPainter;

    private ScalePainter scalePainter;

    public PurchaseProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchaseProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PurchaseProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Attributes absent from XML keep the defaults above; the array is recycled in finally
        // even if reading throws.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PurchaseProgressBar, defStyleAttr, defStyleRes);
        try {

            if (arr.hasValue(R.styleable.PurchaseProgressBar_tenps_titles)) {
                titleArray = arr.getTextArray(R.styleable.PurchaseProgressBar_tenps_titles);
            }

            if (arr.hasValue(R.styleable.PurchaseProgressBar_tenps_subTitle)) {
                subTitleArray = arr.getTextArray(R.styleable.PurchaseProgressBar_tenps_subTitle);
            }

            if (arr.hasValue(R.styleable.PurchaseProgressBar_tenps_thirdTitle)) {
                thirdTitleArray = arr.getTextArray(R.styleable.PurchaseProgressBar_tenps_thirdTitle);
            }


            titleTextSize = arr.getDimensionPixelSize(R.styleable.PurchaseProgressBar_tenps_titleTextSize, defaultTitleTextSize);

            subTitleTextSize = arr.getDimensionPixelSize(R.styleable.PurchaseProgressBar_tenps_titleTextSize, defaultSubTitleTextSize);

            dotRadius = arr.getDimensionPixelSize(R.styleable.PurchaseProgressBar_tenps_dotRadius, defaultDotRadius);

            highlightDotRadius = arr.getDimensionPixelSize(R.styleable.PurchaseProgressBar_tenps_highlightRadius, defaultHighlightDotRadius);

            // With no attribute, barInset equals dotRadius's default.
            barInset = arr.getDimensionPixelSize(R.styleable.PurchaseProgressBar_tenps_barInset, defaultDotRadius);

            labelGap = arr.getDimensionPixelSize(R.styleable.PurchaseProgressBar_tenps_titleGap, defaultLabelGap);

            labelSpacing = arr.getDimensionPixelSize(R.styleable.PurchaseProgressBar_tenps_titleSpacing, defaultLabelSpacing);

            highlightPosition = arr.getInt(R.styleable.PurchaseProgressBar_tenps_highlightPosition, defaultHighlightPosition);

            barCount = arr.getInt(R.styleable.PurchaseProgressBar_tenps_barCount, defaultBarCount);

            lineColor = defaultLineColor;
            // Line and title colors are read as resource ids and resolved through ResourceUtils,
            // while dot and highlight colors are read directly as color values.
            if (arr.hasValue(R.styleable.PurchaseProgressBar_tenps_lineColor)) {
                int lineColorRes = arr.getResourceId(R.styleable.PurchaseProgressBar_tenps_lineColor,0);
                lineColor = ResourceUtils.getColor(lineColorRes);
            }
            // Falls back to the resolved lineColor, so this must run after lineColor is set.
            dotColor = arr.getColor(R.styleable.PurchaseProgressBar_tenps_dotColor, lineColor);
            inactiveTextColor = defaultInactiveTextColor;
            if (arr.hasValue(R.styleable.PurchaseProgressBar_tenps_titleColor)) {
                int inactiveTextColorRes = arr.getResourceId(R.styleable.PurchaseProgressBar_tenps_titleColor, 0);
                inactiveTextColor = ResourceUtils.getColor(inactiveTextColorRes);
            }
            highlightColor = arr.getColor(R.styleable.PurchaseProgressBar_tenps_highlightColor, defaultHighlightColor);

            halfType = arr.getBoolean(R.styleable.PurchaseProgressBar_tenps_halfType, false);
            ringHighlight = arr.getBoolean(R.styleable.PurchaseProgressBar_tenps_isRingHighlight, false);
        } catch (Exception e) {

        } finally {
            arr.recycle();
        }

    }

    private void createScalePainter() {
        scalePainter = new ScalePainter();
    }

    private void createDotsPainter() {
        dotsPainter = new DotsPainter();
    }

    /**
     * Height is the count of newline-separated parts times (descent - ascent). Example: "a\nb"
     * with descent - ascent of 20 gives 40; split drops trailing empty parts, so "a\n" counts as
     * one line.
     */
    private float measureTextHeight(CharSequence text, Paint paint) {
        int lineHeightCount = 1;
        if (text.toString().contains("\n")) {
            lineHeightCount = text.toString().split("\n").length;
        }
        float width = paint.measureText(text.toString());
        Paint.FontMetrics fm = paint.getFontMetrics();
        float offset = fm.descent - fm.ascent;
        return (offset * lineHeightCount);
    }

    /**
     * A null or empty array returns 0, because Collections.max needs at least one element.
     */
    private float maxTextHeight(Paint paint, CharSequence... text) {
        if (text != null && text.length > 0) {
            List<Float> results = new ArrayList<>();
            for (CharSequence s : text) {
                results.add(measureTextHeight(s, paint));
            }
            return Collections.max(results);
        }
        return 0;
    }

    /**
     * Returns the measured width of the line with the most characters, not the widest measured
     * line; ties keep the earliest. Used to right-align or center titles that break at each
     * newline.
     */
    private float measureLongestLineWidth(CharSequence text, Paint paint) {
        if (text.toString().contains("\n")) {
            String[] param = text.toString().split("\n");
            String longestStr = param[0];
            for (String part : param) {
                if (longestStr.length() < part.length()) {
                    longestStr = part;
                }
            }
            return paint.measureText(longestStr);
        } else {
            return paint.measureText(text.toString());
        }
    }

    /**
     * Distance from the first to the last dot, leaving room at each end for the dot drawn there.
     * Example: width 300, dotRadius 9, highlightDotRadius 15, barInset 9, barCount 4: position 0
     * gives 300 - 9 - 15 = 276, position 1 or 2 gives 282, position 3 gives 276, and negative or
     * out-of-range positions give 300 - 18 = 282.
     */
    private float getBarLength() {
        float length = 0;
        if (highlightPosition == 0) {
            length = getWidth() - dotRadius - highlightDotRadius;
        } else if (highlightPosition > 0 && highlightPosition < barCount - 1) {
            length = getWidth() - dotRadius - barInset;
        } else if (highlightPosition == barCount - 1) {
            length = getWidth() - barInset - highlightDotRadius;
        } else {
            length = getWidth() - dotRadius * 2;
        }
        return length;
    }

    /**
     * Sums the tallest default title at title size, one sample line at subtitle size, and one more
     * line when third titles exist; only the line count of each sample string affects its height.
     */
    private float getFontHeight() {
        Paint textPaint = new Paint();
        textPaint.setTextSize(titleTextSize);
        float maxHeight = maxTextHeight(textPaint, defaultTitles);
        textPaint.setTextSize(subTitleTextSize);
        maxHeight += measureTextHeight("10-14", textPaint);
        if (thirdTitleArray != null) {
            maxHeight += measureTextHeight("16:15", textPaint);
        }
        return maxHeight;
    }

    /**
     * The highlighted dot's diameter holds the track row; labels, gap and spacing sit below it.
     */
    private int getMinHeight() {
        return (int) (getFontHeight() + labelGap + labelSpacing + highlightDotRadius * 2);
    }

    /**
     * Center x of the first dot, chosen so that dot fits inside the left edge: the highlighted dot
     * needs highlightDotRadius, a passed dot barInset, and with a negative position the first dot
     * is a plain dot of dotRadius.
     */
    private int getXCoordinate() {
        if (highlightPosition == 0) {
            return highlightDotRadius;
        } else if (highlightPosition > 0) {
            return barInset;
        } else {
            return dotRadius;
        }
    }

    /**
     * The track runs at the largest dot's radius, so the highlighted dot touches the top edge.
     */
    private int getYCoordinate() {
        return highlightDotRadius;
    }

    public int getHighlightPosition() {
        return highlightPosition;
    }

    public CharSequence[] getTitleArray() {
        return titleArray;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制刻度线
        scalePainter.draw(canvas);
        // 绘制点
        dotsPainter.drawDots(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A width with no bound (UNSPECIFIED) falls back to defaultMaxWidth.
        if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY) {
            widthSize = defaultMaxWidth;
        }
        // EXACTLY keeps the given height, AT_MOST takes the smaller of the minimum height and the
        // limit, and UNSPECIFIED takes the minimum height.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(getMinHeight(), heightSize);
            } else {
                heightSize = getMinHeight();
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The painters capture positions when built, so they are rebuilt on every size change.
        createScalePainter();
        createDotsPainter();
    }

    public void setBarCount(int barCount) {
        // Only stores the value; no redraw or relayout is requested, so a shown view changes on
        // its next draw.
        this.barCount = barCount;
    }

    public void setBarLineRatio(Float barLineRatio) {
        // Only stores the value, without requesting a redraw.
        this.barLineRatio = barLineRatio;
    }

    /**
     * 是否是一半一半类型
     */
    public void setHalfType(boolean isHalfType) {
        // Only stores the flag, without requesting a redraw.
        this.halfType = isHalfType;
    }

    public void setHighlighOverLengh(boolean highlightOverLength) {
        // Only stores the flag, without requesting a redraw.
        this.highlightOverLength = highlightOverLength;
    }

    /**
     * 设置高亮位置，从0开始
     */
    public void setHighlightPosition(int position) {
        // The track start in ScalePainter was fixed when the painter was built, so this redraw
        // moves the highlighted end, the dots and the label colors.
        this.highlightPosition = position;
        invalidate();
    }

    public void setSubTitleArray(String... titles) {
        // Redraws after storing; the List overload alone does not.
        setSubTitleArray(Arrays.asList(titles));
        invalidate();
    }

    public void setSubTitleArray(List<String> titles) {
        // Copies the list into a new array, so later list changes are not seen.
        subTitleArray = titles.toArray(new String[titles.size()]);
    }

    public void setThirdTitleArray(String... titles) {
        // Stores the given array itself and requests layout, since a third row adds a line to the
        // minimum height.
        this.thirdTitleArray = titles;
        requestLayout();
    }

    public void setTitleArray(String... titles) {
        setTitleArray(Arrays.asList(titles));
    }

    /**
     * Copies the list into a new array; neither title setter requests a redraw.
     */
    public void setTitleArray(List<String> titles) {
        this.titleArray = titles.toArray(new String[titles.size()]);
    }

    /**
     * Draws the track and labels. Both points are captured when the painter is built in
     * onSizeChanged; only the start and the end's y are used, while the track's end x is
     * recomputed from the step width on each draw.
     */
    class ScalePainter {
        private float[] startPoint = new float[]{getXCoordinate(), getYCoordinate()};
        private float[] endPoint = new float[]{getXCoordinate() + getBarLength(), getYCoordinate()};

        private Paint linePaint;
        private Paint titlePaint;
        private Paint subTitlePaint;

        public ScalePainter() {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(1);
            linePaint.setAntiAlias(true);

            // A TextPaint because drawLabels passes it, cast back, to StaticLayout.
            titlePaint = new TextPaint();
            titlePaint.setColor(inactiveTextColor);
            titlePaint.setTextSize(titleTextSize);
            titlePaint.setAntiAlias(true);

            subTitlePaint = new Paint();
            subTitlePaint.setColor(lineColor);
            subTitlePaint.setTextSize(subTitleTextSize);
            subTitlePaint.setAntiAlias(true);
        }

        /**
         * Distance between dot centers, by the same formula DotsPainter uses, so the dots sit on
         * the track. Example: bar length 276 and barCount 4 give 92.
         */
        private float getStepWidth() {
            return (barLineRatio == null ? getBarLength() / (barCount - 1) : getBarLength() / barLineRatio);
        }

        private void drawTrack(Canvas canvas) {
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(1);
            // Thin base track from the first dot to the last dot's position.
            canvas.drawLine(startPoint[0], startPoint[1], getStepWidth() * (barCount - 1) + getXCoordinate(), endPoint[1], linePaint);

            // 绘制完成进度区间
            linePaint.setColor(highlightColor);
            // A negative highlight draws no highlighted segment.
            if (highlightPosition >= 0) {
                linePaint.setStrokeWidth(2);
                // Example: x 15, step 92 and position 1 give 107; with halfType, 46 more reaches
                // 153, halfway to the next dot.
                float lineEndingWidth = getXCoordinate() + getStepWidth() * highlightPosition;
                if (halfType && highlightPosition < barCount - 1) {
                    lineEndingWidth += getStepWidth() / 2;
                }
                canvas.drawLine(startPoint[0], startPoint[1], lineEndingWidth, endPoint[1], linePaint);
            }
        }

        private void drawLabels(Canvas canvas) {
            // Labels are spaced over the full view width starting at x = 0, not over the inset
            // track used for the dots.
            float stepWidth = (barLineRatio == null ? getWidth() / (barCount - 1) : getWidth() / barLineRatio);

            float originX = 0;
            // Top of the title row, labelGap below the track line.
            float originY = labelGap + getYCoordinate();

            // secondOrginY and thirdOrignY are drawText baselines: the subtitle baseline lies
            // labelSpacing plus one subtitle height below the tallest title, and the third row one
            // tallest subtitle lower; with no subtitles both extra heights are 0.
            float secondOrginY = originY + labelSpacing + maxTextHeight(titlePaint, titleArray);
            if (subTitleArray != null && subTitleArray.length > 0) {
                secondOrginY += measureTextHeight(subTitleArray[0], subTitlePaint);
            }
            float thirdOrignY = secondOrginY + maxTextHeight(subTitlePaint, subTitleArray);

            if (thirdTitleArray != null) {
                if (thirdTitleArray.length > 0) {
                }
            }

            // A step whose index is outside titleArray gets no title, subtitle or third title.
            for (int i = 0; i < barCount; i++) {
                float x = originX + stepWidth * i;
                if (i < titleArray.length) {
                    // Steps up to and including the highlight use highlightColor; later steps use
                    // inactiveTextColor for titles and lineColor for the lower rows.
                    if (i <= highlightPosition) {
                        titlePaint.setColor(highlightColor);
                        subTitlePaint.setColor(highlightColor);
                    } else {
                        titlePaint.setColor(inactiveTextColor);
                        subTitlePaint.setColor(lineColor);
                    }
                    // StaticLayout wraps at 200dp and breaks at each newline, drawing with its
                    // top-left at the translated origin; save and restore undo the translate
                    // before the drawText calls.
                    StaticLayout titleLayout = new StaticLayout(titleArray[i].toString(), (TextPaint) titlePaint, UIUtil.dpToPx(200), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                    canvas.save();
                    // The first label starts at its anchor, the last ends at it when there are
                    // more than two steps and is centered on it otherwise, and middle labels are
                    // centered.
                    if (i == 0 || i == barCount - 1) {
                        if (i == barCount - 1) {
                            float lableWidth = measureLongestLineWidth(titleArray[i], titlePaint);
                            // Example: anchor 300 and label width 60 give 240 with more than two
                            // steps, or 270 when centered.
                            float drawOriginX = x - lableWidth / (barCount > 2 ? 1 : 2);
                            canvas.translate(drawOriginX, originY);
                            titleLayout.draw(canvas);
                            canvas.restore();

                            if (subTitleArray != null && i < subTitleArray.length) {
                                lableWidth = measureLongestLineWidth(subTitleArray[i], subTitlePaint);
                                float secondDrawOriginX = x - lableWidth / (barCount > 2 ? 1 : 2);
                                canvas.drawText(subTitleArray[i].toString(), secondDrawOriginX, secondOrginY, subTitlePaint);
                            }
                            if (thirdTitleArray != null && i < thirdTitleArray.length) {
                                lableWidth = measureLongestLineWidth(thirdTitleArray[i], subTitlePaint);
                                float thirdDrawOriginX = x - lableWidth / (barCount > 2 ? 1 : 2);
                                canvas.drawText(thirdTitleArray[i].toString(), thirdDrawOriginX, thirdOrignY, subTitlePaint);
                            }
                        } else {
                            canvas.translate(x, originY);
                            titleLayout.draw(canvas);
                            canvas.restore();
                            if (subTitleArray != null && i < subTitleArray.length) {
                                canvas.drawText(subTitleArray[i].toString(), x, secondOrginY, subTitlePaint);
                            }
                            if (thirdTitleArray != null && i < thirdTitleArray.length) {
                                canvas.drawText(thirdTitleArray[i].toString(), x, thirdOrignY, subTitlePaint);
                            }
                        }
                    } else {
                        // Centering uses the width of the longest line by character count.
                        float lableWidth = measureLongestLineWidth(titleArray[i], titlePaint);
                        float drawOriginX = x - lableWidth / 2;
                        canvas.translate(drawOriginX, originY);
                        titleLayout.draw(canvas);
                        canvas.restore();

                        if (subTitleArray != null && i < subTitleArray.length) {
                            lableWidth = measureLongestLineWidth(subTitleArray[i], subTitlePaint);
                            float secondDrawOriginX = x - lableWidth / 2;
                            canvas.drawText(subTitleArray[i].toString(), secondDrawOriginX, secondOrginY, subTitlePaint);
                        }
                        if (thirdTitleArray != null && i < thirdTitleArray.length) {
                            lableWidth = measureLongestLineWidth(thirdTitleArray[i], subTitlePaint);
                            float thirdDrawOriginX = x - lableWidth / 2;
                            canvas.drawText(thirdTitleArray[i].toString(), thirdDrawOriginX, thirdOrignY, subTitlePaint);
                        }
                    }
                }
            }
        }

        public void draw(Canvas canvas) {
            drawTrack(canvas);//刻度线
            drawLabels(canvas);//标题
        }

    }


    /**
     * Draws one dot per step at the track y captured when the painter is built; spacing and start
     * x are recomputed on every draw from the current outer fields.
     */
    class DotsPainter {
        private Paint activeDotPaint;

        private Paint inactiveDotPaint;

        private float startX;

        private float centerY = getYCoordinate();

        private float dotSpacing;//两端点间距

        public DotsPainter() {
            inactiveDotPaint = new Paint();
            inactiveDotPaint.setColor(dotColor);
            inactiveDotPaint.setAntiAlias(true);

            activeDotPaint = new Paint();
            activeDotPaint.setColor(highlightColor);
            activeDotPaint.setAntiAlias(true);
            activeDotPaint.setStrokeWidth(UIUtil.dpToPx(1F));
        }

        public void drawDots(Canvas canvas) {
            // Same spacing as ScalePainter.getStepWidth, so the dots land on the track.
            dotSpacing = barLineRatio == null ? getBarLength() / (barCount - 1) : getBarLength() / barLineRatio;
            startX = getXCoordinate();
            float cx;
            for (int i = 0; i < barCount; i++) {
                cx = startX + dotSpacing * i;
                // Dots before the highlight are filled at radius barInset in highlightColor; later
                // dots use dotRadius in dotColor.
                if (i <= highlightPosition) {
                    if (i == highlightPosition) {
                        if (highlightOverLength) {
                            canvas.drawCircle(cx, centerY, dotRadius, activeDotPaint);
                        } else {
                            if (ringHighlight) {
                                activeDotPaint.setStyle(Paint.Style.STROKE);
                                // The radius is reduced by half the stroke width so the stroke's
                                // outer edge lands on highlightDotRadius, e.g. radius 15 with a 3
                                // px stroke gives 13.5; the style goes back to FILL because the
                                // same paint fills the other active dots.
                                canvas.drawCircle(cx, centerY, highlightDotRadius - activeDotPaint.getStrokeWidth() * 0.5F, activeDotPaint);
                                activeDotPaint.setStyle(Paint.Style.FILL);
                                canvas.drawCircle(cx, centerY, dotRadius, activeDotPaint);
                            } else {
                                canvas.drawCircle(cx, centerY, highlightDotRadius, activeDotPaint);
                            }
                        }
                    } else {
                        canvas.drawCircle(cx, centerY, barInset, activeDotPaint);
                    }
                } else {
                    canvas.drawCircle(cx, centerY, dotRadius, inactiveDotPaint);
                }
            }
        }


    }

}
