// Stand-in for MPAndroidChart v3's PieChart (library not served): draws its PieData as Canvas arcs (a ring when the hole is on), with values inside or outside the slices, centre text, drag rotation and an opening animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {
    /**
     * The description and legend are kept only so they can be configured: onDraw never draws
     * either, unlike the library, which draws both by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHoleEnabled = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private CharSequence centerText;
    private int centerTextColor = Color.BLACK;
    private float centerTextSize;
    private boolean drawCenterText = true;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;
    private boolean highlightPerTapEnabled = true;
    private float rotationAngle = 270f;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private final float[] extraOffsets = new float[4];
    private float phase = 1f;
    private float touchAngle;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextSize = dp(12);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHoleEnabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSizePixels(float size) {
        centerTextSize = size;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    /** Extra space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    /** Slices sweep open from the start angle over the longer of the two durations. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Only clearing (null) is used: no slice is drawn shifted out. */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        // Dragging turns the pie only while the finger moves, with no fling afterwards. A tap
        // never highlights or shifts out a slice, even with highlightPerTapEnabled set, unlike the
        // library.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            rotationAngle = (rotationAngle + angle - touchAngle) % 360f;
            invalidate();
        }
        touchAngle = angle;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0f;
        List<PieEntry> entries = data == null ? null : data.getDataSet().getEntries();
        if (entries != null) {
            for (PieEntry entry : entries) total += Math.abs(entry.getValue());
        }
        if (entries == null || entries.isEmpty()) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE && set.isDrawValuesEnabled();
        float left = dp(extraOffsets[0]), top = dp(extraOffsets[1]);
        float width = getWidth() - left - dp(extraOffsets[2]), height = getHeight() - top - dp(extraOffsets[3]);
        float cx = left + width / 2f, cy = top + height / 2f;
        float radius = Math.min(width, height) / 2f - dp(set.getSelectionShift());
        if (outside) radius /= 1f + set.getValueLinePart1Length() + set.getValueLinePart2Length() / 2f;
        if (radius <= 0) return;
        float inner = drawHoleEnabled ? radius * holeRadius / 100f : 0f;
        slicePaint.setStyle(Paint.Style.STROKE);
        slicePaint.setStrokeWidth(radius - inner);
        float mid = (radius + inner) / 2f;
        oval.set(cx - mid, cy - mid, cx + mid, cy + mid);
        float gap = total > 0 && entries.size() > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float angle = rotationAngle;
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setTypeface(set.getValueTypeface());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = total > 0 ? Math.abs(entry.getValue()) / total * 360f * phase : 0f;
            slicePaint.setColor(set.getColor(i));
            if (sweep > gap) canvas.drawArc(oval, angle + gap / 2f, sweep - gap, false, slicePaint);
            if (sweep > 0 && set.isDrawValuesEnabled()) {
                float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                drawValue(canvas, set, i, data.getValueFormatter().getFormattedValue(value), entry.getLabel(),
                        angle + sweep / 2f, cx, cy, radius, inner, outside);
            }
            angle += sweep;
        }
        if (drawHoleEnabled && transparentCircleRadius > holeRadius) {
            slicePaint.setColor(Color.argb(100, 255, 255, 255));
            float ring = radius * (transparentCircleRadius - holeRadius) / 100f;
            slicePaint.setStrokeWidth(ring);
            canvas.drawCircle(cx, cy, inner + ring / 2f, slicePaint);
        }
        if (drawHoleEnabled && Color.alpha(holeColor) > 0) {
            slicePaint.setStyle(Paint.Style.FILL);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, inner, slicePaint);
        }
        if (drawCenterText && centerText != null) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(centerTextSize);
            textPaint.setTypeface(null);
            // This draws a single line with no wrapping, while the library lays centre text out
            // over several lines within the hole and breaks at newlines.
            canvas.drawText(centerText.toString(), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    private void drawValue(Canvas canvas, PieDataSet set, int index, String text, String label, float angle,
            float cx, float cy, float radius, float inner, boolean outside) {
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        textPaint.setColor(set.getValueTextColor());
        if (!outside) {
            float r = inner > 0 ? (radius + inner) / 2f : radius * 0.6f;
            float y = cy + r * sin - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(text, cx + r * cos, y, textPaint);
            // Here entry labels appear only with inside values, only when values are drawn, and in
            // the value colour. The library draws them whether or not values are drawn, in white
            // by default, and also beside outside values.
            if (drawEntryLabels && label != null) canvas.drawText(label, cx + r * cos, y + textPaint.getTextSize(), textPaint);
            return;
        }
        float start = inner + (radius - inner) * set.getValueLinePart1OffsetPercentage() / 100f;
        float elbow = radius * (1f + set.getValueLinePart1Length());
        float x1 = cx + elbow * cos, y1 = cy + elbow * sin;
        float x2 = x1 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
        linePaint.setColor(set.isUsingSliceColorAsValueLineColor() ? set.getColor(index) : set.getValueLineColor());
        canvas.drawLine(cx + start * cos, cy + start * sin, x1, y1, linePaint);
        canvas.drawLine(x1, y1, x2, y1, linePaint);
        textPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
        canvas.drawText(text, x2 + (cos >= 0 ? dp(2) : -dp(2)), y1 - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
}
