/*
 * Draws a line chart of up to four value series below a legend row of colored dots and labels,
 * with a vertical gradient fill under the first series. setData scans all series for a shared
 * minimum, maximum and longest point count, and buildPaths turns each value into screen
 * coordinates. onSizeChanged runs buildPaths again once the size is known, so setData can be
 * called before or after layout. onDraw only paints the legend and the paths built in advance.
 */
package com.fentalor.stock.module.discovery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.yx.basic.util.UIUtil;

import java.util.List;

public class StrategyTrendView extends View {

    private LinearGradient gradient;
    private List<List<Double>> seriesData;
    private List<String> labelTexts;
    /**
     * Series i uses color i, so series and labels beyond four would index past these arrays.
     */
    private int[] seriesColors = {Color.parseColor("#FFF86D6D"), Color.parseColor("#FF0091FF"), Color.parseColor("#FFFFBA00"), Color.parseColor("#FF44D7B6")};
    /**
     * One reusable path per series, reset on each rebuild.
     */
    private Path[] seriesPaths = {new Path(), new Path(), new Path(), new Path()};
    private int viewWidth;
    private int chartHeight;
    private double maxValue;
    private double minValue;
    private double valueRange;
    /**
     * Index of the last point of the longest series; x positions are scaled so that this index
     * reaches the right edge.
     */
    private int maxPointIndex;
    private int dotRadius = UIUtil.dpToPx(4.5f);
    /**
     * Space above the chart that holds the legend row.
     */
    private int topPadding = UIUtil.dpToPx(20);
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint;
    private Path fillPath;
    private final Paint fillPaint;

    public StrategyTrendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrategyTrendView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        labelPaint.setTextSize(UIUtil.spToPx(10));
        labelPaint.setColor(Color.parseColor("#73191919"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(UIUtil.dpToPx(1));
        linePaint.setStyle(Paint.Style.STROKE);

        fillPath = new Path();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The legend is drawn even when there is no series data.
        drawLabels(canvas);

        if(seriesData == null){
            return;
        }
        // The fill is painted before the lines so the lines stay on top of it.
        canvas.drawPath(fillPath, fillPaint);

        for (int i = 0; i < seriesData.size(); i++) {
            linePaint.setColor(seriesColors[i]);
            canvas.drawPath(seriesPaths[i], linePaint);
        }

    }

    private void drawLabels(Canvas canvas) {
        if(this.labelTexts == null || labelTexts.isEmpty()){
            return;
        }
        int startPadding = UIUtil.dpToPx(16);
        int endX = startPadding;
        int bottomY = UIUtil.dpToPx(1);
        for (int i = 0; i < labelTexts.size(); i++) {
            // Each entry is a dot followed by its text: a 16dp start, the dot's diameter, a 5dp
            // gap, the text width, then 16dp before the next entry.
            int centerX = endX + dotRadius;
            int centerY = dotRadius + bottomY;
            labelPaint.setColor(seriesColors[i]);
            canvas.drawCircle(centerX, centerY, dotRadius, labelPaint);
            endX = centerX;
            endX += dotRadius + UIUtil.dpToPx(5);
            // The shared paint is switched back from the dot color to the text color before the
            // label is drawn.
            labelPaint.setColor(Color.parseColor("#73191919"));

            Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
            // The baseline depends only on font metrics, so every label sits on the same line near
            // the top edge.
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + (fontMetrics.descent - fontMetrics.ascent) / 2;
            canvas.drawText(labelTexts.get(i), endX, baseline, labelPaint);
            endX += labelPaint.measureText(labelTexts.get(i));
            endX += UIUtil.dpToPx(16);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // The chart area leaves out the top padding and a 5dp bottom margin.
        chartHeight = h - topPadding - UIUtil.dpToPx(5);
        buildPaths();
        invalidate();
    }

    private void buildPaths() {
        // Returns until both data and a non-zero size exist; setData and onSizeChanged each call
        // this, so the paths are built by whichever of them runs second.
        if (seriesData == null || viewWidth == 0 || chartHeight == 0) {
            return;
        }
        for (Path path : seriesPaths) {
            path.reset();
        }
        float finalX = 0;

        if (fillPath == null) {
            fillPath = new Path();
        } else {
            fillPath.reset();
        }

        // The fill starts at the bottom-left corner of the view, traces series 0 and closes back
        // down at its last x.
        fillPath.moveTo(0, getHeight());
        int gradientHeight = 0;
        for (int i = 0; i < seriesData.size(); i++) {
            List<Double> data = seriesData.get(i);
            if (data == null) {
                continue;
            }
            // With maxPointIndex 0, meaning no series has more than one point, no lines or fill
            // are built, which also keeps the divisor below from being zero.
            if(maxPointIndex > 0){
                for (int j = 0; j < data.size(); j++) {
                    // Example: width 300 and maxPointIndex 4 put points at x = 0, 75, 150, 225 and
                    // 300; a shorter series stops before the right edge.
                    float x = viewWidth * j * 1.0f / maxPointIndex;
                    finalX = x;
                    float y = 0;
                    if (valueRange == 0) {
                        // When all values are equal the range is zero, so every line is drawn flat
                        // across the middle of the chart area.
                        y = chartHeight * 1.0f / 2.0f + topPadding;
                        if(i == 0 && y > gradientHeight){
                            gradientHeight = (int) y;
                        }
                    } else {
                        double value = data.get(j);
                        // Larger values are drawn higher: with max 10, min 0, chartHeight 200 and
                        // topPadding 60, a value of 10 gives y = 60 and a value of 0 gives y =
                        // 260.
                        y = (float) ((maxValue - value) / valueRange * chartHeight);
                        y += topPadding;
                        // gradientHeight keeps the largest y of series 0, which is its lowest
                        // point on screen.
                        if(i == 0 && y > gradientHeight){
                            gradientHeight = (int) y;
                        }
                    }

                    if (j == 0) {
                        seriesPaths[i].moveTo(x, y);
                    } else {
                        seriesPaths[i].lineTo(x, y);
                    }
                    // 只有第一条曲线带渐变填充
                    if (i == 0) {
                        fillPath.lineTo(x, y);
                    }
                }
                if (i == 0) {
                    fillPath.lineTo(finalX, getHeight());
                    fillPath.close();
                }
            }
        }
        // The gradient covers the bottom gradientHeight pixels of the view, blending between two
        // colors, and is clamped outside that span.
        gradient = new LinearGradient(0, getHeight() - gradientHeight, 0, getHeight(), new int[]{Color.parseColor("#26FF7127"), Color.parseColor("#00FF7127")}, null, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
    }

    public void setData(TrendData2 data) {
        // Reset so that the length of an earlier data set does not carry over.
        maxPointIndex = 0;
        // data must be non-null; a null series list leaves only the legend drawn.
        this.seriesData = data.getSeries();
        this.labelTexts = data.getLabels();

        if(seriesData == null){
            // postInvalidate lets setData be called from a thread other than the UI thread.
            postInvalidate();
            return;
        }

        boolean initMinMax = true;
        for (List<Double> values : seriesData) {
            if (values == null) {
                continue;
            }
            for (double value : values) {
                // The first value seen seeds both extremes, so the range covers all non-null
                // series together.
                if (initMinMax) {
                    maxValue = value;
                    minValue = value;
                    initMinMax = false;
                }
                if (value > maxValue) {
                    maxValue = value;
                }
                if (value < minValue) {
                    minValue = value;
                }
            }
            // Tracks the longest series: sizes 3 and 5 give a maxPointIndex of 4.
            if (values.size() > maxPointIndex) {
                maxPointIndex = values.size() - 1;
            }
        }

        // One range is shared by all series so they are drawn on a single scale.
        valueRange = maxValue - minValue;

        buildPaths();
        postInvalidate();
    }

    public static class TrendData2 {
        private List<List<Double>> series;
        private List<String> labels;

        public TrendData2(List<List<Double>> series, List<String> labels) {
            this.series = series;
            this.labels = labels;
        }

        public List<List<Double>> getSeries() {
            return series;
        }

        public List<String> getLabels() {
            return labels;
        }
    }
}
