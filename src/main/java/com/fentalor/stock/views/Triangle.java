/*
 * Draws a filled triangle across the view's bounds, pointing right, left, down or up according to
 * direction. The fill colour comes from a colour resource and is resolved again when the skin
 * changes. The path is rebuilt from the current size on every draw, so resizing needs no extra
 * handling.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

import com.brirotix.support.skin.SkinCompatSupportable;

public class Triangle extends View implements SkinCompatSupportable {
    private Paint fillPaint;
    @ColorRes
    private int fillColorRes = 0;
    private Path path;
    /**
     * 1 points right, 2 left and 3 down; any other value points up. Read from attributes with a
     * default of 1.
     */
    private int direction;

    public Triangle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Triangle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        readAttributes(context, attrs);
    }

    /**
     * At runtime the colour goes through ResourceUtils so skin colours apply; the layout preview
     * runs in edit mode and reads the plain resource.
     */
    @ColorInt
    private int resolveColor(@ColorRes int color) {
        if (!isInEditMode()) {
            return ResourceUtils.getColor(color);
        }
        return getResources().getColor(color);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Triangle);
        direction = typedArray.getInt(R.styleable.Triangle_tri_b_direction, 1);
        // 0 means no colour was given, so backgroundSecond is used instead.
        fillColorRes = typedArray.getResourceId(R.styleable.Triangle_tri_a_fillColor, 0);
        typedArray.recycle();

        if (fillColorRes != 0) {
            fillPaint.setColor(resolveColor(fillColorRes));
        } else {
            fillPaint.setColor(resolveColor(R.color.backgroundSecond));
        }


        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // After reset the path starts at the origin, so direction 1 joins the top-left corner, the
        // right middle and the bottom left. E.g. for 20x10 the points are (0,0), (20,5) and
        // (0,10).
        if (direction == 1) {
            path.lineTo(getWidth(), getHeight() / 2f);
            path.lineTo(0, getHeight());
            path.close();
        } else if (direction == 2) {
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.close();
        } else if (direction == 3) {
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth() / 2f, getHeight());
            path.close();
        } else {
            path.moveTo(0, getHeight());
            path.lineTo(getWidth() / 2f, 0);
            path.lineTo(getWidth(), getHeight());
            path.close();
        }
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Resolves the colour resource again under the new skin and redraws.
     */
    @Override
    public void applySkin() {
        if (fillColorRes != 0) {
            fillPaint.setColor(resolveColor(fillColorRes));
        } else {
            fillPaint.setColor(resolveColor(R.color.backgroundSecond));
        }
        invalidate();
    }

    /**
     * Takes effect on the next draw, which invalidate requests.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }
}
