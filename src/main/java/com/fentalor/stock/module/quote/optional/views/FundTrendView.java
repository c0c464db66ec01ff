package com.fentalor.stock.module.quote.optional.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.fentalor.stock.utils.CommonUtils;
import com.yx.basic.cache.trend.FundTrendSummary;

/**
 * The small yield curve of an OTC fund row: its points scaled between their min and max, in the
 * rise, fall or flat colour of the user's scheme by the sign of the last point.
 */
public class FundTrendView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private FundTrendSummary data;

    public FundTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setData(FundTrendSummary data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.points == null || data.points.size() < 2) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float range = data.getRange() == 0 ? 1 : data.getRange();
        path.reset();
        for (int i = 0; i < data.points.size(); i++) {
            float x = getPaddingLeft() + w * i / (data.points.size() - 1);
            float y = getPaddingTop() + h * (data.maxValue - data.points.get(i).pointData) / range;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setColor(CommonUtils.getPriceColor(data.lastValue));
        canvas.drawPath(path, paint);
    }
}
