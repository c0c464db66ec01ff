package com.fentalor.stock.views.hvscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row (or title row) of a horizontally scrolling list: a fixed part and an HVScrolllView.
 */
public class HVScrollLayout extends LinearLayout {

    public HVScrollLayout(Context context) {
        super(context);
    }

    public HVScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
