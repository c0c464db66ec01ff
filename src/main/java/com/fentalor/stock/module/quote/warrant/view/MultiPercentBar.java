/*
 * Horizontal bar view. setData copies the four counts, clamping negatives to zero, and invalidates
 * the view. onDraw splits the padded width among the counts in the fixed order rise, flat,
 * suspended, fall, each in the colour at the same index.
 */
package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.MarketPercentOverview;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.utils.ResourceUtils;

/**
 * Advance/decline bar: rising, flat, suspended and falling counts as segments by their share.
 */
public class MultiPercentBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] counts = new int[4];
    /**
     * The colours line up with the counts by index: rise and fall use change colours, flat uses
     * the zero-change colour, and suspended uses the secondary text colour.
     */
    private final int[] colors = new int[4];

    public MultiPercentBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        colors[0] = QuoteFormatter.getChangeColor(1.0);
        colors[1] = QuoteFormatter.getChangeColor(0.0);
        colors[2] = ResourceUtils.getColor(R.color.textColorSecondary);
        colors[3] = QuoteFormatter.getChangeColor(-1.0);
    }

    public void setData(MarketPercentOverview data) {
        counts[0] = Math.max(data.getRiseCount(), 0);
        counts[1] = Math.max(data.getFlatCount(), 0);
        counts[2] = Math.max(data.getSuspendCount(), 0);
        counts[3] = Math.max(data.getFallCount(), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The counts are summed as a long so four large int counts can't overflow, and an all-zero
        // total draws nothing rather than dividing by zero.
        long total = 0;
        for (int count : counts) {
            total += count;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (total == 0 || width <= 0) {
            return;
        }
        // Each segment is as wide as its share of the total, from left to right
        float left = getPaddingLeft();
        for (int i = 0; i < counts.length; i++) {
            // For example, width 300 with counts 50, 10, 0 and 40 gives a total of 100 and
            // segments 150, 30, 0 and 120 wide. Each right edge becomes the next left edge, so the
            // bar ends at the right padding.
            float right = left + width * counts[i] / total;
            paint.setColor(colors[i]);
            canvas.drawRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom(), paint);
            left = right;
        }
    }
}
