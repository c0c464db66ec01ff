/*
 * TextView that shrinks its font one pixel at a time until the text fits a maximum width. It
 * refits after every layout and whenever text is set through setText(String).
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.yx.basic.util.UIUtil;
import com.brirotix.support.skin.widget.SkinCompatTextView;

/**
 * 按最大宽度自动缩小字号的TextView
 */
public class AutoSizeTextView extends SkinCompatTextView {
    /**
     * These three defaults are sp, sp and dp values; readAttributes turns them into pixels, and
     * all later math is in px.
     */
    private int minTextSize = 8;// 最小尺寸
    private int maxTextSize = 16; // 最大尺寸
    private int maxTextWidth = 90;//最大宽度
    private Paint textPaint = new Paint();


    public AutoSizeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * 根据字符串长度调整TextView中的字体大小
     */
    private void fitTextSize(String text) {
        if (TextUtils.isEmpty(text)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            return;
        }
        // Walks down from max to min; if nothing fits, the loop ends at min - 1 and Math.max lifts
        // it back to min. Example: with max 16 and min 8, text wider than the limit at every size
        // ends at 7 and is set to 8.
        int textSize = maxTextSize;
        for (; textSize >= minTextSize; textSize--) {
            textPaint.setTextSize(textSize);
            float width = textPaint.measureText(text);
            if (width <= maxTextWidth) {
                break;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(textSize, minTextSize));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoSizeTextView);
        minTextSize = (int) typedArray.getDimension(R.styleable.AutoSizeTextView_astv_c_minTextSize, UIUtil.spToPx(minTextSize));
        maxTextSize = (int) typedArray.getDimension(R.styleable.AutoSizeTextView_astv_a_maxTextSize, UIUtil.spToPx(maxTextSize));
        maxTextWidth = (int) typedArray.getDimension(R.styleable.AutoSizeTextView_astv_b_maxTextWidth, UIUtil.dpToPx(maxTextWidth));
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitTextSize(getText().toString());
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        super.setMaxWidth(maxPixels);
        // Keeps the fitting limit in line with the view's max width, in pixels.
        maxTextWidth = maxPixels;
    }

    /**
     * Overload for String only; text set as another CharSequence skips this and is fitted at the
     * next layout.
     */
    public void setText(String text) {
        fitTextSize(text);
        super.setText(text);
    }
}
