/*
 * Shared base for the monitor screens. It finds the state layout, the level-tip stub, the tab
 * strip and the pager, asks the subclass for tab titles and an adapter, then wires them together.
 * Subclasses must set pagerAdapter inside createAdapter, because initView reads it right after
 * that call. onPagerReady runs last, once the pager holds its adapter.
 */
package com.fentalor.stock.module.quote.monitor.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.FragmentPagerAdapter;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.view.MonitorScrollViewPager;
import com.fentalor.stock.module.quote.monitor.view.MonitorSlidingTabLayout;
import com.fentalor.stock.module.quote.optional.views.HKMarketAccountGuideView;
import com.fentalor.stock.views.state.StateLayout;
import com.yx.basic.base.BaseFragment;

public abstract class MonitorBaseFrag extends BaseFragment {
    public MonitorSlidingTabLayout tabLayout;
    protected MonitorScrollViewPager pager;
    public FragmentPagerAdapter pagerAdapter;
    protected String[] tabTitles;

    protected ViewStub levelTipStub;

    protected StateLayout stateLayout;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        stateLayout = rootView.findViewById(R.id.state_layout);
        stateLayout.setStateStyle(StateLayout.StateStyle.LIGHT);
        stateLayout.showCustomView();

        levelTipStub = rootView.findViewById(R.id.stub_level_tip);

        // When the stub is inflated, the guide view inside it refreshes its guides, so the tip
        // shows current content when it first appears.
        levelTipStub.setOnInflateListener((viewStub, inflated) -> {
            HKMarketAccountGuideView guideView = inflated.findViewById(R.id.monitor_account_guide);
            guideView.refreshGuides();
        });

        tabLayout = rootView.findViewById(R.id.monitor_tab);
        pager = rootView.findViewById(R.id.view_pager);
        pager.setScroll(false);

        tabTitles = getTabTitles();

        createAdapter();

        // With no titles or no adapter the monitor has nothing to show, so the hosting activity is
        // finished.
        if (tabTitles == null || tabTitles.length <= 0 || pagerAdapter == null) {
            activity.finish();
        }
        // An offscreen limit equal to the tab count keeps every tab page retained after it is
        // first created; for example, 4 tabs give a limit of 4.
        pager.setOffscreenPageLimit(getTabTitles().length);
        pager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(pager, tabTitles);

        onPagerReady();
    }

    public abstract String[] getTabTitles();

    protected abstract void createAdapter();

    protected void onPagerReady() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_base;
    }
}
