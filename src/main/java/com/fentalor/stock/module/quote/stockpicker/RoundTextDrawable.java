/*
 * Draws a rounded outline in the popup background color with right-aligned text inside, for use as
 * a fixed-size background whose padding keeps content to the left of the text. The text width is
 * measured once in the constructor. onBoundsChange stores the bounds and vertical baseline that
 * draw relies on, so bounds must be set before draw runs.
 */
package com.fentalor.stock.module.quote.stockpicker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;

public class RoundTextDrawable extends Drawable {
    private String text;
    private float textBaseline;
    private int textWidth;
    private Paint paint;
    /**
     * Drawable-level alpha, applied on top of each color's own alpha in draw.
     */
    private int alpha = 255;
    private Rect bounds;
    private static final int textColor = ResourceUtils.getColor(R.color.dark_default_text_color);
    private static final int borderColor = ResourceUtils.getColor(R.color.popupBackground);
    private static final int paddingPx = DensityUtils.dpToPx(10.0F);
    private static final int cornerRadius = DensityUtils.dpToPx(2.0F);
    private static final int strokeWidth = DensityUtils.dpToPx(1.0F);

    public RoundTextDrawable(String text) {
        this.text = text;
        this.paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.spToPx(14.0F));
        textWidth = (int) paint.measureText(text);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 画边框
        paint.setColor(borderColor);
        // Scales the color's alpha by the drawable alpha: color alpha 200 with drawable alpha 128
        // gives 200*128/255 = 100.
        paint.setAlpha(Color.alpha(borderColor) * alpha / 255);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(0, 0, bounds.width(), bounds.height(), cornerRadius, cornerRadius, paint);
        // 画文字
        paint.setColor(textColor);
        paint.setAlpha(Color.alpha(textColor) * alpha / 255);
        paint.setStyle(Paint.Style.FILL);
        // Right-aligns the text paddingPx from the right edge: width 390, text 60 and padding 30
        // put it at x 300.
        canvas.drawText(text, bounds.width() - textWidth - paddingPx, textBaseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return DensityUtils.dpToPx(40.0F);
    }

    @Override
    public int getIntrinsicWidth() {
        return DensityUtils.dpToPx(130.0F);
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        // Right padding covers the text plus padding on both of its sides, keeping a host's
        // content clear of the drawn text.
        padding.set(paddingPx, 0, textWidth + paddingPx * 2, 0);
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds = bounds;
        // Centers the text vertically: in font metrics top is negative and bottom positive, so
        // centerY 60 with top -20 and bottom 6 gives 60 + 10 - 3 = 67.
        textBaseline = bounds.centerY() - paint.getFontMetrics().top / 2 - paint.getFontMetrics().bottom / 2;
    }
}
