/*
 * Hong Kong market monitor with four tabs (positions 0 to 3 hold the all, new stock, industry and
 * index fragments), each built lazily and given the market key "hk". Before the pager exists, it
 * installs an empty view containing a market guide. Whenever the fragment becomes visible, it
 * shows either that empty view or the normal content, depending on the user's market level for
 * "hk".
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.MonitorHKMarketGuideView;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.SingleManager;

public class MonitorHkFrag extends MonitorMarketBaseFrag {
    private MonitorAllFrag allFrag;
    private MonitorIndexFrag indexFrag;
    private MonitorIndustryFrag industryFrag;
    private MonitorNewStockFrag newStockFrag;

    @Override
    public String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.monitor_main_sub_tabs);
    }

    @Override
    protected void createAdapter() {
        // The empty view is prepared here because createAdapter runs inside initView after
        // stateLayout has been found, and onVisibleChanged later switches to it.
        View emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_monitor_account_empty, null);
        MonitorHKMarketGuideView guideView = emptyView.findViewById(R.id.guide_view);
        guideView.updateGuideItems();
        stateLayout.setEmptyView(emptyView);
        // getItem caches each page fragment in a field, so repeated calls return the same
        // instance; a Bundle is built on every call but is only used when a fragment is first
        // created.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("market", getMarketKey());
                switch (position) {
                    case 1: {
                        if (newStockFrag == null) {
                            newStockFrag = new MonitorNewStockFrag();
                            newStockFrag.withArguments(bundle);
                        }
                        return newStockFrag;
                    }
                    case 3: {
                        if (indexFrag == null) {
                            indexFrag = new MonitorIndexFrag();
                            indexFrag.withArguments(bundle);
                        }
                        return indexFrag;
                    }
                    case 2: {
                        if (industryFrag == null) {
                            industryFrag = new MonitorIndustryFrag();
                            industryFrag.withArguments(bundle);
                        }
                        return industryFrag;
                    }
                    // Position 0, and any position outside 1 to 3, falls back to MonitorAllFrag.
                    case 0:
                    default: {
                        if (allFrag == null) {
                            allFrag = new MonitorAllFrag();
                            allFrag.withArguments(bundle);
                        }
                        return allFrag;
                    }
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        };
    }

    @Override
    protected String getMarketKey() {
        return "hk";
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (visible) {
            // A market level of 1 or less shows the empty view with the guide; for example, level
            // 1 gives the guide and level 2 the monitor pages. The level tip stub is hidden either
            // way.
            int level = SingleManager.getUserInfo().getMarketLevel(getMarketKey());
            levelTipStub.setVisibility(View.GONE);
            if (level <= 1) {
                stateLayout.showEmptyView();
            } else {
                stateLayout.showCustomView();
            }
        }
    }
}
