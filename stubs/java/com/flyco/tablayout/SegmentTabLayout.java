// Stand-in for FlycoTabLayout's SegmentTabLayout (library not served): a row of segment tabs made from plain titles that reports tab selection.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        // The library fills the current segment with a block inside a framed bar; this stub draws
        // only an underline.
        super(context, attrs, false, 12);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        if (currentTab >= titles.length) currentTab = 0;
        rebuildTabs(Arrays.asList(titles));
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection(currentTab);
    }

    @Override
    void onTabClick(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }
}
