/*
 * Hosts four monitor tabs for the US market in a pager, backed by MonitorAllFrag,
 * MonitorNewStockFrag, MonitorIndustryFrag and MonitorIndexFrag. Each child is created the first
 * time the pager asks for its position and is reused after that. Every child gets a bundle whose
 * "market" entry comes from getMarketKey.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

public class MonitorUsFrag extends MonitorMarketBaseFrag {
    /**
     * Each fragment is cached, so the pager gets the same instance every time getItem asks for
     * that position.
     */
    private MonitorNewStockFrag newStockFrag;
    private MonitorIndustryFrag industryFrag;
    private MonitorIndexFrag indexFrag;
    private MonitorAllFrag allFrag;

    @Override
    public String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.monitor_main_sub_tabs);
    }

    @Override
    protected void createAdapter() {
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new bundle is built on each call, but it is only attached when a fragment is
                // first created.
                Bundle bundle = new Bundle();
                bundle.putString("market", getMarketKey());
                switch (position) {
                    case 0:
                        if (allFrag == null) {
                            allFrag = new MonitorAllFrag();
                            allFrag.withArguments(bundle);
                        }
                        return allFrag;
                    case 1:
                        if (newStockFrag == null) {
                            newStockFrag = new MonitorNewStockFrag();
                            newStockFrag.withArguments(bundle);
                        }
                        return newStockFrag;
                    case 2:
                        if (industryFrag == null) {
                            industryFrag = new MonitorIndustryFrag();
                            industryFrag.withArguments(bundle);
                        }
                        return industryFrag;
                    case 3:
                        if (indexFrag == null) {
                            indexFrag = new MonitorIndexFrag();
                            indexFrag.withArguments(bundle);
                        }
                        return indexFrag;
                    // Positions outside 0 to 3 fall back to the all tab and reuse the same cached
                    // instance as position 0.
                    default:
                        if (allFrag == null) {
                            allFrag = new MonitorAllFrag();
                            allFrag.withArguments(bundle);
                        }
                        return allFrag;
                }
            }

            @Override
            public int getCount() {
                // Fixed at four, matching the cases in getItem.
                return 4;
            }
        };
    }

    @Override
    protected String getMarketKey() {
        // Passed to each child as "market"; a child extending MonitorSubBaseFrag maps it to market
        // code 1.
        return "us";
    }
}
