/*
 * Clips the image view's drawing to a path rebuilt on each draw: a circle centred in the view with
 * half the smaller side as radius, or the full rectangle with 4 dp corners.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view drawn inside a circle (setCircle(true)) or with slightly rounded corners.
 */
public class YLCircleImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private boolean circle;

    public YLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        float w = getWidth();
        float h = getHeight();
        if (circle) {
            // On a 100×60 view the circle is centred at (50, 30) with radius 30, cutting off both
            // sides.
            clip.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        } else {
            float r = 4 * getResources().getDisplayMetrics().density;
            clip.addRoundRect(0, 0, w, h, r, r, Path.Direction.CW);
        }
        // save and restore limit the clip to this draw only.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
