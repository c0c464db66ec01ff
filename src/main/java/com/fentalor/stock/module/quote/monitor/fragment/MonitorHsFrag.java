/*
 * A-share market monitor with three tabs, backed by a pager adapter that lazily builds and caches
 * one sub-fragment per position, each given "hs" as its market argument. Unlike the Hong Kong
 * screen, it installs no empty view and overrides no visibility handling.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

public class MonitorHsFrag extends MonitorMarketBaseFrag {

    private MonitorIndustryFrag industryFrag;
    private MonitorIndexFrag indexFrag;
    private MonitorAllFrag allFrag;

    @Override
    public String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.monitor_hs_tabs);
    }

    @Override
    protected void createAdapter() {
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("market", getMarketKey());
                // Position 1 is the industry tab and 2 the index tab; 0 and any other position
                // fall back to MonitorAllFrag, so the count of 3 covers positions 0 to 2.
                switch (position) {

                    case 1: {
                        if (industryFrag == null) {
                            industryFrag = new MonitorIndustryFrag();
                            industryFrag.withArguments(bundle);
                        }
                        return industryFrag;
                    }
                    case 2: {
                        if (indexFrag == null) {
                            indexFrag = new MonitorIndexFrag();
                            indexFrag.withArguments(bundle);
                        }
                        return indexFrag;
                    }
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
                return 3;
            }
        };
    }

    @Override
    protected String getMarketKey() {
        // "hs" is the key that IndexListResponse.getIndexBeansByMarket maps to the A-share list.
        return "hs";
    }
}
