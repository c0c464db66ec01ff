/*
 * A horizontal bar split into a buy-coloured left part and a sell-coloured right part, with each
 * part's width proportional to its share of buy plus sell. Each part carries a label and its
 * percentage. setValues clamps the inputs, and updateBarWidths turns them into pixel widths and
 * rounded percentages, which onDraw reads. onLayout repeats that calculation once the view has a
 * real width. XML attributes supply the colours, text margins, text size and colour, and the
 * percentage precision.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

/**
 * 数字占比
 */
public class PercentRatioBar extends View {

    final int buyDefaultColor = Color.parseColor("#4577F7");
    final int sellDefaultColor = Color.parseColor("#F1A935");
    final int defaultEndSpace = UIUtil.dpToPx(8.0F);
    final int defaultTextMargin = UIUtil.dpToPx(8.0F);
    final float defaultTextSize = 12f;
    final int whiteColor = Color.parseColor("#FFFFFF");

    /**
     * Smallest pixel width given to the smaller side, so a near-zero share still shows a visible
     * sliver; it is set to defaultEndSpace in the constructor.
     */
    private int minBarWidth;
    /**
     * 单位为百分比，即如果返回75，则显示75%
     */
    private double buyPercent;
    /**
     * 单位为百分比，即如果返回75，则显示75%
     */
    private double sellPercent;
    private int buyColor;
    private int sellColor;

    /**
     * 小数位精度
     */
    private int decimalDigits = 2;

    /**
     * Inputs after clamping to zero or more; totalValue is their sum and is the denominator for
     * both shares.
     */
    private long buyValue;
    private long sellValue;

    private long totalValue;

    /**
     * Pixel widths of the two rectangles, written only by updateBarWidths; outside the zero case
     * they add up to the padded width.
     */
    private int leftWidth;
    private int rightWidth;

    // 值左侧的长度
    private int textMarginStart;
    // 值右侧的长度
    private int textMarginEnd;
    private float textSize;
    private int textColor;


    /**
     * Labels drawn before each percentage, joined by a space; both start empty, so the drawn text
     * then begins with the space.
     */
    private String leftText = "";
    private String rightText = "";


    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PercentRatioBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentRatioBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minBarWidth = defaultEndSpace;
        applyAttributes(context, attrs);
        // The width is still 0 here, so the zero branch of updateBarWidths runs; the 1:1 values
        // give an even split once onLayout supplies a width.
        setValues(1, 1);
    }



    private void applyAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentRatioBar);
        try {
            // 占比左侧颜色
            buyColor = typedArray.getColor(R.styleable.PercentRatioBar_prb_a_buyColor, buyDefaultColor);
            // 占比右侧颜色
            sellColor = typedArray.getColor(R.styleable.PercentRatioBar_prb_d_sellColor, sellDefaultColor);
            // 文本左侧的 padding
            textMarginStart = typedArray.getDimensionPixelSize(R.styleable.PercentRatioBar_prb_b_textMargin, defaultEndSpace);
            // 文本右侧侧的 padding
            textMarginEnd = typedArray.getDimensionPixelSize(R.styleable.PercentRatioBar_prb_c_spacing, defaultTextMargin);
            // 文本大小
            textSize = typedArray.getDimension(R.styleable.PercentRatioBar_prb_g_textSize, defaultTextSize);
            // 文本颜色
            textColor = ResourceUtils.getColor(typedArray.getResourceId(R.styleable.PercentRatioBar_prb_f_textColor, R.color.white));
            // 百分比小数精度，默认保留 2 位
            decimalDigits = typedArray.getInteger(R.styleable.PercentRatioBar_prb_e_decimalDigits, decimalDigits);
        } finally {
            typedArray.recycle();
        }
    }


    // 获取元素的总宽度
    private int getTotalWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 设置值
     */
    public void setValues(long buy, long sell) {

        // Negative inputs count as zero, which keeps both shares within 0..100.
        if (buy < 0) buy = 0;
        if (sell < 0) sell = 0;

        buyValue = buy;
        sellValue = sell;
        totalValue = buy + sell;

        // Widths are recomputed before invalidate so the next onDraw uses the new values.
        updateBarWidths();

        invalidate();

    }

    /**
     * 设置文本
     */
    public void setLabels(@NonNull String leftText, @NonNull String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制左侧矩形
        float left = getPaddingStart();
        float right = left + leftWidth;
        float top = getPaddingTop();
        float bottom = getHeight();
        // Both rectangles run from the top padding down to the full view height, and the right one
        // starts where the left one ends.
        Rect leftRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        paint.setColor(buyColor);
        canvas.drawRect(leftRect, paint);

        // 绘制右侧矩形
        left = right;
        right = left + rightWidth;
        paint.setColor(sellColor);
        Rect rightRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        canvas.drawRect(rightRect, paint);

        // 绘制文本值
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(ResourceUtils.getTypeface(R.font.dinpro_bold));

        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Vertically centres the text in the bar: the sum of the rect's top and bottom minus the
        // sum of the font's top and bottom, halved. For top 0, bottom 40, metrics top -12 and
        // bottom 3: (40 + 0 - 3 + 12) / 2 = 24.
        int textHeight = (rightRect.bottom + rightRect.top - metricsInt.bottom - metricsInt.top) / 2;
        float baseline = (float) textHeight;

        // 绘制左侧文本
        String leftStr = leftText + " " + buyPercent + "%";
        // The left text's x is textMarginStart measured from the view's left edge, not from the
        // padding.
        left = textMarginStart;
        canvas.drawText(leftStr, left, baseline, paint);

        // 绘制右侧文本
        String rightStr = rightText + " " + sellPercent + "%";
        float textWidth = paint.measureText(rightStr);
        right = rightRect.right;
        // Right-aligns the right text so it ends textMarginEnd pixels before the right rectangle's
        // edge, using the measured text width.
        canvas.drawText(rightStr, right - textMarginEnd - textWidth, baseline, paint);


    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width is first known after layout, and may change on later layouts, so the split is
        // recomputed here.
        updateBarWidths();
    }

    // 更新尺寸宽度
    private void updateBarWidths() {
        int totalWidth = getTotalWidth();

        // With no value or no width both percentages are 0 and each side gets totalWidth / 2.
        if (totalValue == 0 || totalWidth == 0) {
            buyPercent = 0 ;
            sellPercent = 0 ;
            leftWidth = totalWidth / 2;
            rightWidth = totalWidth / 2;
            return;
        }

        buyPercent = NumberFormatUtils.round(buyValue * 100.0 / totalValue, decimalDigits);
        // sellPercent is taken from the rounded buyPercent, so the two shown values add up to 100.
        sellPercent = NumberFormatUtils.round(100 - buyPercent, decimalDigits);

        // Only the smaller side is computed from the ratio and raised to minBarWidth; the larger
        // side takes the remainder, so the total stays exact. Example: buy 1, sell 3, width 400
        // gives buyPercent 25, leftWidth max(100, minBarWidth) = 100 and rightWidth 300. Exactly
        // 50 takes the else branch.
        if (buyPercent < 50) {
            leftWidth = Math.max((int)(totalWidth * buyValue / totalValue), minBarWidth);
            rightWidth = totalWidth - leftWidth;
        } else {
            rightWidth = Math.max((int)(totalWidth * sellValue / totalValue), minBarWidth);
            leftWidth = totalWidth - rightWidth;
        }

    }

    public void setBuyColor(int buyColor) {
        this.buyColor = buyColor;
    }

    public void setSellColor(int sellColor) {
        this.sellColor = sellColor;
    }

}
