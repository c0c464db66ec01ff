package com.fentalor.stock.module.quote.monitor.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.MonitorPushView;
import com.yx.basic.util.UIUtil;

public abstract class MonitorMarketBaseFrag extends MonitorBaseFrag {

    protected String marketKey;

    @Override
    protected void onPagerReady() {
        super.onPagerReady();
        // Every tab text view gets the same padding and background.
        for (int i = 0; i < tabTitles.length; i++) {
            TextView tabTv = tabLayout.getTabTitleView(i);
            tabTv.setPadding(UIUtil.dpToPx(17.0F), UIUtil.dpToPx(4.0F), UIUtil.dpToPx(17.0F), UIUtil.dpToPx(4.0F));
            tabTv.setBackgroundResource(R.drawable.selector_bg_monitor_sub_page_title);
        }
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {    // Switch page
                // The tab title doubles as the market code passed to the activity. The length
                // check keeps the index in range.
                if (activity instanceof MonitorPushView && tabTitles.length > position) {
                    ((MonitorPushView) activity).setMarketCode(tabTitles[position]);
                }
                // Every page of a subclass adapter must be a MonitorSubBaseFrag, or this cast
                // fails.
                int currentItem = pager.getCurrentItem();
                ((MonitorSubBaseFrag) pagerAdapter.getItem(currentItem)).checkState();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until onCreate runs.
        marketKey = getMarketKey();
    }

    protected abstract String getMarketKey();

    @Override
    protected void onVisibilityChanged(boolean show) {
        super.onVisibilityChanged(show);
    }
}
