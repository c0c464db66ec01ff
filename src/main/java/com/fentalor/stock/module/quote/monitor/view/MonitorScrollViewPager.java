package com.fentalor.stock.module.quote.monitor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fentalor.stock.views.ScrollViewPager;

/**
 * The monitor's pager; swiping between pages is on only where setScroll(true) asks for it.
 */
public class MonitorScrollViewPager extends ScrollViewPager {

    public MonitorScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
