/*
 * Draws a filled rounded rectangle with a paint shadow behind the children of a skin-aware layout.
 * The constructor reads color, background, radii and offsets from XML into one Paint. dispatchDraw
 * paints the rectangle inside the padding before the children, and setDrawShadow switches it on or
 * off.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.brirotix.support.skin.widget.SkinLayout;

/**
 * 新版阴影容器
 */
public class NewShadowContainer extends SkinLayout {
    private final Paint shadowPaint;
    private int shadowColor;
    private int backgroundColor;
    private final float shadowRadius;
    private final float cornerRadius;
    private final float shadowDx;
    private final float shadowDy;
    private boolean drawShadow;

    public NewShadowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewShadowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing values fall back to a red shadow, a white background, zero radius and offsets,
        // and shadow drawing on.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowContainer);
        shadowColor = typedArray.getColor(R.styleable.ShadowContainer_sc_c_shadowColor, Color.RED);
        // The background attribute is read as a resource id and resolved through
        // ResourceUtils.getColor, so it must name a color resource.
        backgroundColor = ResourceUtils.getColor(typedArray.getResourceId(R.styleable.ShadowContainer_sc_e_containerBackground, R.color.white));
        shadowRadius = typedArray.getDimension(R.styleable.ShadowContainer_sc_d_shadowRadius, 0);
        cornerRadius = typedArray.getDimension(R.styleable.ShadowContainer_sc_a_cornerRadius, 0);
        shadowDx = typedArray.getDimension(R.styleable.ShadowContainer_sc_f_shadowDx, 0);
        shadowDy = typedArray.getDimension(R.styleable.ShadowContainer_sc_g_shadowDy, 0);
        drawShadow = typedArray.getBoolean(R.styleable.ShadowContainer_sc_h_drawShadow, true);
        typedArray.recycle();

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(backgroundColor);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawShadow) {
            // The first shadow draw moves the view to a software layer; the check avoids calling
            // setLayerType on every frame.
            if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Example: a 200 by 100 view with padding 10 on each side gives the rectangle 10,10 to
            // 190,90.
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = getWidth() - getPaddingRight();
            int bottom = getHeight() - getPaddingBottom();
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, shadowPaint);
        }
        // Children are drawn after the rectangle, so they sit on top of it.
        super.dispatchDraw(canvas);
    }

    public void setDrawShadow(boolean drawShadow) {
        // Repeating the current value skips the redraw; postInvalidate lets this be called from
        // any thread.
        if (this.drawShadow == drawShadow) {
            return;
        }
        this.drawShadow = drawShadow;
        postInvalidate();
    }
}
