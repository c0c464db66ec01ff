/*
 * Draws a horizontal bar split into two colored segments in proportion to two non-negative values,
 * with a percentage label on each end. setValues stores the values and their total and asks for a
 * new layout. onLayout turns the values into segment pixel widths, and onDraw paints the two
 * rectangles and the two labels from those widths.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

public class PercentRatioBar extends View {

    private int colorA = Color.parseColor("#4577F7");
    private int colorB = Color.parseColor("#F1A935");
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int valueA;
    private int valueB;
    /**
     * Sum of the two clamped values. It is the divisor both for the segment widths and for the
     * percentage text.
     */
    private int valueTotal;

    /**
     * Pixel widths worked out in onLayout. They keep their previous values while valueTotal is 0.
     */
    private int segmentWidthA, segmentWidthB;

    public PercentRatioBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentRatioBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PercentRatioBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);

        // Starts with a 30 to 1 split, drawn until a caller sets other values.
        setValues(30, 1);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

    }

    public void setValues(int valueA, int valueB) {
        // Negative inputs are clamped to 0, so the total is never below either value.
        if (valueA < 0) {
            valueA = 0;
        }

        if (valueB < 0) {
            valueB = 0;
        }
        this.valueA = valueA;
        this.valueB = valueB;

        this.valueTotal = valueA + valueB;

        // Segment widths are recomputed in onLayout, so a layout pass is asked for before the
        // redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pl = getPaddingLeft();

        // Segment A starts at the left padding and runs down to the full view height. Segment B
        // starts right where A ends.
        Rect aRect = new Rect(pl, getPaddingTop(), pl + segmentWidthA, getHeight());
        paint.setColor(colorA);
        canvas.drawRect(aRect, paint);


        Rect bRect = new Rect(segmentWidthA + pl, getPaddingTop(),
                segmentWidthA + segmentWidthB + pl, getHeight());
        paint.setColor(colorB);
        canvas.drawRect(bRect, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(UIUtil.spToPx(12.0F));
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // This baseline centers the text vertically in the bar: with top 0, bottom 40, metrics top
        // -14 and bottom 4, y = (40 + 0 - 4 + 14) / 2 = 25.
        int y = (bRect.bottom + bRect.top - fontMetrics.bottom - fontMetrics.top) / 2;

        // Rounded to 2 decimals. When both values are 0 the division is 0/0 and yields NaN, so
        // both labels then read "--", as the quote page's other empty values do.
        double percent = NumberFormatUtils.round(valueA * 100d / valueTotal, 2);

        String ratio = valueTotal == 0 ? getContext().getString(R.string.stock_value_default) : percent + "%";

        // Label A is drawn 15 pixels from the view's left edge, not offset by the padding.
        canvas.drawText(ratio, 15, y, paint);

        // Label B is the complement of the rounded A percentage, so the two labels always add up
        // to 100. For values 30 and 1, A is 96.77 and B is 3.23.
        double percentB = NumberFormatUtils.round(100d - percent, 2);
        String bRatio = valueTotal == 0 ? ratio : percentB + "%";
        float bLength = paint.measureText(bRatio);
        // Label B is right-aligned so that it ends 15 pixels before the right end of segment B.
        canvas.drawText(bRatio, pl + segmentWidthA + segmentWidthB - 15 - bLength, y, paint);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width available to the segments, excluding horizontal padding.
        int wh = getWidth() - getPaddingLeft() - getPaddingRight();

        if (this.valueTotal != 0) {
            // The long cast keeps value times width from overflowing int. For a width of 300 with
            // values 30 and 1, A = 9000 / 31 = 290 and B = 300 / 31 = 9. Integer division
            // truncates, so the two segments can end a pixel or so short of the full width.
            segmentWidthA = (int) ((long) this.valueA * wh / valueTotal);
            segmentWidthB = (int) ((long) this.valueB * wh / valueTotal);
        }
    }
}
