/*
 * Draws a small fixed-height tag: a rounded rectangle in one background color with a white label
 * inset from its left edge. The constructor measures the label once with the shared paint to fix
 * the width, rect and baseline, so each draw only recolors that paint and paints the precomputed
 * shapes. setAlpha stores a level that draw multiplies into each color's own alpha.
 */
package com.fentalor.stock.module.quote.market.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;

public class GreyMarketTagDrawable extends Drawable {
    private final String label = ResourceUtils.getString(R.string.grey_mkt);
    private int width;
    private int textHeight;
    private Paint paint = new Paint();
    private int alpha = 255;
    private static final int WHITE_COLOR = ResourceUtils.getColor(R.color.white);
    private static final int BG_COLOR = ResourceUtils.getColor(R.color.klineOrderDoubleColor);
    private static final int CORNER_RADIUS = DensityUtils.dpToPx(2);
    private static final int HEIGHT = DensityUtils.dpToPx(13);

    private final float baselineY;

    public GreyMarketTagDrawable() {
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.spToPx(9));
        // This is the label width plus 4 dp. Because the text starts at CORNER_RADIUS (2 dp), it
        // leaves 2 dp on each side.
        width = (int) (paint.measureText(label) + DensityUtils.dpToPx(4));
        textHeight = (int) (paint.descent() - paint.ascent() + 0.5f);
        // Centers the text vertically by taking half the height, adding half the font's
        // top-to-bottom span and subtracting the descent. HEIGHT / 2 is integer division, so an
        // odd pixel height loses its half pixel.
        baselineY = HEIGHT / 2 + ((paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2 - paint.descent());
        rect = new RectF(0, 0, width, HEIGHT);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //draw bg rect
        paint.setColor(BG_COLOR);
        // Scales the color's own alpha by the level from setAlpha. For example, a color alpha of
        // 200 at level 128 gives 200 * 128 / 255 = 100 after integer division.
        paint.setAlpha(Color.alpha(BG_COLOR) * alpha / 255);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);

        //draw text
        paint.setColor(WHITE_COLOR);
        paint.setAlpha(Color.alpha(WHITE_COLOR) * alpha / 255);
        canvas.drawText(label, CORNER_RADIUS, baselineY, paint);

    }

    private RectF rect;

    @Override
    public int getIntrinsicHeight() {
        return HEIGHT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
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


}
