package com.fentalor.stock.views;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener with empty callbacks; override the ones needed.
 */
public class ViewPagerWrap implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
