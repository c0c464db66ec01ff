package com.fentalor.stock.module.quote.monitor.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.MonitorPushView;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorCategory;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;

import java.util.Arrays;
import java.util.List;

public class MonitorMainFrag extends MonitorBaseFrag {

    private MonitorHsFrag hsFrag;

    private MonitorUsFrag usFrag;

    private MonitorHkFrag hkFrag;

    private MonitorOptAndHoldFrag optAndHoldFrag;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // When either stock list is non-empty, the opt and hold page (index 3) opens. Otherwise
        // the activity's selected index is used.
        List<Stock> stocks = SingleManager.getOptStockManager().getStocks(4);
        List<Stock> holdStocks = SingleManager.getOptStockManager().getStocks(0);
        if ((stocks != null && !stocks.isEmpty()) || (holdStocks != null && !holdStocks.isEmpty())) {
            pager.setCurrentItem(3);
        } else {
            if (activity instanceof MonitorPushView) {
                pager.setCurrentItem(((MonitorPushView) activity).getSelectedIndex());
            }
        }
    }

    @Override
    public String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.monitor_main_tabs);
    }

    @Override
    protected void createAdapter() {
        pager.setScroll(true);
        // Pages are kept in fields so that getItem always returns the instance the pager shows.
        // The tab listener below relies on this.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:    // HK
                    // Any index outside 0 to 3 falls back to HK.
                    default:    // HK
                        if (hkFrag == null) {
                            hkFrag = new MonitorHkFrag();
                        }
                        return hkFrag;
                    case 1:    // U.S.
                        if (usFrag == null) {
                            usFrag = new MonitorUsFrag();
                        }
                        return usFrag;
                    case 2:    // CN
                        if (hsFrag == null) {
                            hsFrag = new MonitorHsFrag();
                        }
                        return hsFrag;
                    case 3:    // Opt & hold
                        if (optAndHoldFrag == null) {
                            optAndHoldFrag = new MonitorOptAndHoldFrag();
                        }
                        return optAndHoldFrag;
                }
            }

            @Override
            public int getCount() {
                // Must match the switch cases and the length of the monitor_main_tabs array.
                return 4;
            }
        };
    }

    @Override
    protected void onPagerReady() {
        super.onPagerReady();
        ((LinearLayout.LayoutParams) tabLayout.getLayoutParams()).setMargins(0, 0, 0, UIUtil.dpToPx(9.0F));
        tabLayout.setTextUnselectColor(ResourceUtils.getColor(R.color.monitor_second_text_Color));
        tabLayout.setIndicatorColor(ResourceUtils.getColor(R.color.colorAccent));
        tabLayout.setIndicatorHeight(2f);
        tabLayout.setIndicatorWidth(28f);
        tabLayout.setUnderlineColor(ResourceUtils.getColor(R.color.dividerColor));
        tabLayout.setUnderlineHeight(1f);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {    // Switch page
                if (!(activity instanceof MonitorPushView)) {
                    return;
                }
                MonitorCategory config = ((MonitorPushView) activity).getMonitorConfig();
                // Only runs when the activity has a configured market key to jump to.
                if (config == null || TextUtils.isEmpty(config.getKey())) {
                    return;
                }
                Fragment fragment = (Fragment) pagerAdapter.getItem(position);
                if (fragment instanceof MonitorMarketBaseFrag) {
                    // The market page's tab titles double as market codes. The key must be one of
                    // them.
                    List<String> marketCodes = Arrays.asList(((MonitorMarketBaseFrag) fragment).getTabTitles());
                    if (!marketCodes.contains(config.getKey())) {
                        return;
                    }
                    // Delayed 200ms because the market page's tabLayout may not exist yet right
                    // after switching. The null check covers the case where it still does not.
                    pager.postDelayed(() -> {
                        try {
                            if (((MonitorMarketBaseFrag) fragment).tabLayout != null) {
                                ((MonitorMarketBaseFrag) fragment).tabLayout.setCurrentTab(marketCodes.indexOf(config.getKey()));
                            }
                        } catch (Exception e) {
                            AppLog.exception(tag, e);
                        }
                    }, 200L);
                }
            }
        });
    }
}
