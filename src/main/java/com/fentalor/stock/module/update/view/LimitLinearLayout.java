/*
 * A LinearLayout whose measured height is capped at half the screen width, whatever height spec
 * the parent passes.
 */
package com.fentalor.stock.module.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

public class LimitLinearLayout extends LinearLayout {

    public LimitLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // For example, a screen width of 1080 px gives a height of at most 540 px, and even an
            // EXACTLY spec from the parent becomes AT_MOST. If this step throws, the parent's spec
            // is kept and the error is logged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(UIUtil.getScreenWidth(getContext()) / 2 , MeasureSpec.AT_MOST);
        } catch (Exception e) {
            AppLog.exception("LimitLinearLayout", e);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
