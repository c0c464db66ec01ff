package com.fentalor.stock.module.quote.monitor.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.MonitorPushView;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.UIUtil;

/**
 * Selected and held stocks used for monitoring
 */
public class MonitorOptAndHoldFrag extends MonitorBaseFrag {

    private MonitorOptionFrag optionFrag;
    private MonitorHoldFrag holdFrag;

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (activity instanceof MonitorPushView) {
            // The activity's getMaxCount value is used as the starting page index.
            pager.setCurrentItem(((MonitorPushView) activity).getMaxCount());
        }
    }

    @Override
    protected void onVisibilityChanged(boolean show) {
        super.onVisibilityChanged(show);
// Show the level tip when the HK quote permission is below level 2
        if (show) {
            if (SingleManager.getUserInfo().getQuoteLevel("hk") < 2) {
                levelTipStub.setVisibility(View.VISIBLE);
            } else {
                levelTipStub.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.monitor_opt_hold_tabs);
    }

    @Override
    protected void createAdapter() {    // Set the empty content box
        // The empty view is inflated without a parent. Tapping it opens the marketing quotes.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_monitor_empty, null);
        emptyView.findViewById(R.id.ll_empty).setOnClickListener(this::onEmptyClick);
        stateLayout.setEmptyView(emptyView);
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:    // Selection
                    default:
                        // Pages are kept in fields so that getItem in the tab listener returns the
                        // page that is shown.
                        if (optionFrag == null) {
                            optionFrag = new MonitorOptionFrag();
                        }
                        return optionFrag;
                    case 1:    // Holdings
                        if (holdFrag == null) {
                            holdFrag = new MonitorHoldFrag();
                        }
                        return holdFrag;
                }
            }

            @Override
            public int getCount() {
                // Must match the switch cases and the length of the monitor_opt_hold_tabs array.
                return 2;
            }
        };
    }

    @Override
    protected void onPagerReady() {
        super.onPagerReady();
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
                // Both pages must be MonitorSubBaseFrag for this cast.
                int currentItem = pager.getCurrentItem();
                ((MonitorSubBaseFrag) pagerAdapter.getItem(currentItem)).checkState();
            }
        });
    }

    private void onEmptyClick(View view) {
        CommonUtils.openMarketingQuotes(activity);
    }
}
