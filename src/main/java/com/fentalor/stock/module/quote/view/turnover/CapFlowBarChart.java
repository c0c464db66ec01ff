/*
 * Custom view that draws one bar per CapFlowData2 item, with the formatted value above each bar
 * and the name below a baseline. Each bar's height is proportional to the item's absolute value
 * over the data total. onSizeChanged and setData both call computeScale, which does nothing until
 * data and a non-zero plot size are both present. Whichever of the two arrives last produces
 * valueScale and the bar width or spacing that the draw methods read.
 */
package com.fentalor.stock.module.quote.view.turnover;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.UIUtil;

/**
 * 资金柱状分布图
 */
public class CapFlowBarChart extends View {
    /**
     * View size minus the view's own padding. The baseline, bars and labels are positioned from
     * these.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * View size minus the paddings read from attributes. These are used only to derive the scale,
     * bar width and spacing.
     */
    private int plotWidth;
    private int plotHeight;

    private RectF barRect;
    private Paint paint;
    private TextPaint textPaint;

    private CapFlowData2 data;
    private float valueScale; // 每个单位数据对应的高度
    private float barWidth;
    private float spacing;

    private int lineColor;
    private float lineWidth;
    private int labelColor;
    private float labelTextSize;
    private int valueColor;
    private float valueTextSize;

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;


    public CapFlowBarChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapFlowBarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CapFlowBarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initPaints();
    }

    private void drawLabels(Canvas canvas) {
        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(labelColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        final int size = data.getItems().size();
        final float space = spacing + barWidth;
        for (int i = 0; i < size; i++) {
            CapFlowData2.CapFlowItem item = data.getItems().get(i);
            // Labels are centred under their bar, using the same left + i * (spacing + barWidth)
            // step as drawBars.
            float x = paddingLeft + i * space + barWidth / 2f;
            float y = contentHeight - UIUtil.dpToPx(2);
            canvas.drawText(item.getName(), x, y, textPaint);
        }
    }

    private void drawBaseline(Canvas canvas) {
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(0, contentHeight - paddingBottom, contentWidth, contentHeight - paddingBottom, paint);
    }

    private void drawBars(Canvas canvas) {
        if (barRect == null) {
            barRect = new RectF();
        }
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(valueTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;

        final int size = data.getItems().size();
        final float base = contentHeight - paddingBottom;
        final float space = spacing + barWidth;
        float latestX = 0, latestY = 0, latestW = 0;
        for (int i = 0; i < size; i++) {
            CapFlowData2.CapFlowItem item = data.getItems().get(i);

            barRect.left = paddingLeft + i * space;
            barRect.right = barRect.left + barWidth;
            barRect.bottom = base;
            // The absolute value sets the height, so negative items rise above the baseline like
            // positive ones and differ only by item colour. With valueScale 0.3, a value of -200
            // gives a 60 px bar.
            float value = (float) (Math.abs(item.getValue()) * valueScale);
            barRect.top = base - value;
            paint.setColor(item.getColor());
            canvas.drawRect(barRect, paint);

            textPaint.setColor(valueColor != 0 ? valueColor : item.getColor());
            float centerX = barRect.left + barWidth / 2f;
            // drawText takes a baseline, so the value is drawn half a font height above the bar
            // top.
            float centerY = barRect.top - fontHeight / 2f;
            String text = QuoteFormatter.formatValue(item.getValue());
            float thisW = textPaint.measureText(text);
            // Only the previous label is checked. If the two are less than one font height apart
            // vertically and their horizontal spans overlap, this label moves one font height
            // above the previous one. With fontHeight 30, the previous label at (50, 100) with
            // width 40 and this one at (80, 110) with width 40, both tests pass and y becomes 70.
            if (Math.abs(latestY - centerY) < fontHeight
                    && Math.abs(latestX - centerX) < (latestW + thisW) / 2) {

                centerY = latestY - fontHeight;
            }
            canvas.drawText(text, centerX, centerY, textPaint);
            latestX = centerX;
            latestY = centerY;
            latestW = thisW;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The baseline is drawn even without data; bars and labels are drawn only when items
        // exist.
        super.draw(canvas);
        drawBaseline(canvas);
        if (data == null || data.getItems() == null || data.getItems().isEmpty()) {
            return;
        }
        drawBars(canvas);
        drawLabels(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = w - getPaddingStart()  - getPaddingEnd();
        contentHeight = h - getPaddingTop() - getPaddingBottom();
        plotWidth = w - paddingLeft - paddingRight;
        plotHeight = h - paddingTop - paddingBottom;

        computeScale();
    }

    public void setData(CapFlowData2 data) {
        this.data = data;
        computeScale();
        postInvalidate();
    }

    private void computeScale() {
        if (data == null || data.getItems() == null || data.getItems().isEmpty()) {
            return;
        }
        // Before the first layout the plot size is 0. onSizeChanged calls back here once the size
        // is known.
        if (plotWidth == 0 || plotHeight == 0) {
            return;
        }
        // A value equal to total fills the plot height, and a zero total gives scale 0, so every
        // bar is flat. For example, plotHeight 300 and total 1000 give 0.3.
        valueScale = data.getTotal() == 0 ? 0f : (float) (plotHeight / data.getTotal());
        int size = data.getItems().size();
        // The width comes from the spacing: plotWidth 300, spacing 15 and 3 items give (300 - 30)
        // / 3 = 90. Once derived, barWidth is no longer 0, so later calls keep that width and
        // recompute the spacing instead. With width 60 and 3 items, spacing becomes (300 - 180) /
        // 2 = 60, and a single item gets spacing 0.
        if (barWidth == 0) {
            barWidth = (plotWidth - spacing * (size - 1)) / size;
        } else {
            spacing = size > 1 ? (plotWidth - size * barWidth) / (size - 1) : 0;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Styleable entries are read by raw index, and each falls back to the default given beside
        // it when absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CapFlowBarChart);
        try {
            lineColor = ta.getColor(0, getResources().getColor(R.color.colorPrimary));
            lineWidth = ta.getDimension(11, UIUtil.dpToPx(1));
            barWidth = ta.getDimension(10, 0);
            labelColor = ResourceUtils.getColor(ta.getResourceId(7, R.color.textColorHint));
            labelTextSize = ta.getDimension(2, UIUtil.spToPx(12));
            valueColor = ResourceUtils.getColor(ta.getResourceId(7, R.color.textColorSecond));
            valueTextSize = ta.getDimension(8, UIUtil.spToPx(12));
            paddingLeft = ta.getDimensionPixelSize(6, UIUtil.dpToPx(18));
            paddingRight = ta.getDimensionPixelSize(4, UIUtil.dpToPx(18));
            paddingTop = ta.getDimensionPixelSize(9, UIUtil.dpToPx(30));
            paddingBottom = ta.getDimensionPixelSize(3, UIUtil.dpToPx(20));
            spacing = ta.getDimension(5, 0);
            // When neither size is given, spacing defaults to 15 dp so that computeScale can
            // derive the bar width.
            if (spacing == 0 && barWidth == 0) {
                spacing = UIUtil.dpToPx(15);
            }
        } catch (Exception e) {
        } finally {
            ta.recycle();
        }
    }

    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }
}
