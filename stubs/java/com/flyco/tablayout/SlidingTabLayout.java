// Stand-in for FlycoTabLayout's SlidingTabLayout (library not served): a scrollable row of title tabs that follows a ViewPager and reports tab selection.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlidingTabLayout extends TabStrip implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private List<String> titles;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, false, 20);
    }

    /** Titles come from the pager adapter's page titles. */
    public void setViewPager(ViewPager vp) {
        setViewPager(vp, null);
    }

    /**
     * Null titles fall back to page titles, and a null adapter gives no tabs. The library throws
     * IllegalStateException for a null pager or adapter, and in this form also for null or empty
     * titles or a title count unlike the page count.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        this.titles = titles == null ? null : new ArrayList<>(Arrays.asList(titles));
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = vp;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        List<String> tabTitles = titles;
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
            PagerAdapter adapter = viewPager.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                tabTitles.add(title == null ? "" : title.toString());
            }
        }
        currentTab = viewPager.getCurrentItem();
        rebuildTabs(tabTitles);
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    void onTabClick(int position) {
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
            if (listener != null) listener.onTabSelect(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentPositionOffset = 0;
        updateTabSelection(position);
        scrollToCurrentTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
