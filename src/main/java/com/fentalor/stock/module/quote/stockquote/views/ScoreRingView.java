/*
 * Draws a circular score gauge: a filled disc, a thin grey ring around it, and a colored arc over
 * that ring whose length is proportional to a score from 0 to 100. onSizeChanged computes the
 * radius and arc bounds from the view size, setScore converts the score to degrees, and onDraw
 * paints the ring and then the arc. One Paint is shared, so each draw step sets its own style,
 * color and stroke width.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

public class ScoreRingView extends View {

    private int viewWidth;

    private int viewHeight;

    private float radius;

    private RectF arcBounds = new RectF();

    private int sweepAngle = 0;

    private Paint paint;

    public ScoreRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ScoreRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setScore(double score) {
        // Scales the score to degrees and truncates: 75 gives 270, 33.3 gives 119; scores outside
        // 0 to 100 give sweeps outside 0 to 360.
        sweepAngle = (int) (score * 360 / 100);
        invalidate();
    }

    private void drawBackgroundRing(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ResourceUtils.getColor(R.color.colorPrimaryDark));
        // The filled disc stops 6dp inside the edge, leaving a gap inside the grey ring.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius - UIUtil.dpToPx(6F), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#D8D8D8"));
        paint.setStrokeWidth(UIUtil.dpToPx(2F));
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius - UIUtil.dpToPx(1F), paint);
    }

    private void drawScoreArc(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ResourceUtils.getColor(R.color.colorPrimaryDark));
        paint.setStrokeWidth(UIUtil.dpToPx(2F));
        // Starts at 270 degrees, the top of the circle, and sweeps clockwise over the grey ring.
        canvas.drawArc(arcBounds, 270F, sweepAngle, false, paint);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackgroundRing(canvas);
        drawScoreArc(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Half the shorter side, in integer math: sides 101 and 150 give 50.
        radius = w<h?w/2:h/2;
        // Insetting 1dp puts the 2dp stroke, which is centered on the path, just inside the
        // circle, on the grey ring at radius - 1dp.
        arcBounds.set(viewWidth/2-radius+UIUtil.dpToPx(1F),
                viewHeight/2-radius+UIUtil.dpToPx(1F),
                viewWidth/2+radius-UIUtil.dpToPx(1F),
                viewHeight/2+radius-UIUtil.dpToPx(1F)
        );
    }
}
