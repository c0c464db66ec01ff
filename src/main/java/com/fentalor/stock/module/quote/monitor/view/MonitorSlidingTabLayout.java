package com.fentalor.stock.module.quote.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * The monitor's row of page tabs.
 */
public class MonitorSlidingTabLayout extends SlidingTabLayout {

    public MonitorSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The title view of tab position.
     */
    public TextView getTabTitleView(int position) {
        return getTitleView(position);
    }
}
