/*
 * Hosts the quote market pages in a view pager under a sliding tab bar, with a search button and a
 * marquee label above them. onCreate picks the tab titles from one of two string arrays, depending
 * on whether the feature strategy supports the US market. The pager adapter takes its page count
 * from that array, so onCreate has to run before initView builds the pager. A "jump_tag" argument,
 * if present, is read once and routed through onMessage to select a page. Visibility changes set
 * the navigation bar style from the current skin, and setEnabled starts or stops the label's
 * marquee.
 */
package com.fentalor.stock.module.quote.market;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fentalor.stock.R;
import com.fentalor.stock.databinding.FragmentMarketContainerBinding;
import com.fentalor.stock.module.quote.search.SearchAllActivity;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseBindFragment;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.SafetyUtil;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;

import com.brirotix.support.skin.SkinResources;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class MarketContainerFragment extends BaseBindFragment<FragmentMarketContainerBinding> implements Toggleable, OnTabSelectListener {
    /**
     * Tab titles chosen in onCreate; their length is also the adapter's page count, so this is
     * null until onCreate has run.
     */
    private String[] marketTypes;


    private void initViewPager() {
        binding.viewpager.setAdapter(new MarketPagerAdapter(getChildFragmentManager()));

        binding.tlBar.setAlwaysBold(true);

        // The tab bar is bound only after the pager has its adapter, since it follows that pager
        // and adapter.
        binding.tlBar.setViewPager(binding.viewpager);

        Bundle arguments = getArguments();
        String jumpTag = null;
        if(arguments!=null){
            jumpTag = getArguments().getString("jump_tag");
            // Clearing the arguments makes the jump tag act once; a later initViewPager call on
            // this instance finds no tag and keeps the current page.
            setArguments(null);
        }
        // A missing or empty tag leaves the pager on its first page.
        if(!TextUtils.isEmpty(jumpTag)){
            onMessage(jumpTag);
        }
    }

    private void onSearchClick(Unit c) throws Throwable {
        SearchAllActivity.start(activity);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        int statusHeight = UIUtil.getStatusBarHeight(activity);
        View root = v.findViewById(R.id.container);
        UIUtil.setStatusBarColor2(activity, android.R.color.transparent);
        // The status bar is made transparent, so the container's top padding grows by the status
        // bar height to keep content below it; the height is added to whatever padding is already
        // there.
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + statusHeight, root.getPaddingRight(), root.getPaddingBottom());
        binding.tvLabel.setMarqueeMaxLine(1);

        // throttleFirst drops further taps for 500 ms after one is accepted, so a quick double tap
        // opens the search page once.
        RxView.clicks(v.findViewById(R.id.iv_search)).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(c -> onSearchClick(c));
        initViewPager();
    }


    @Override
    public void onMessage(String message) {
        super.onMessage(message);
        if (message != null) {
            if (message.equalsIgnoreCase("optstocks")) {
                binding.viewpager.setCurrentItem(0);
            } else if (message.equalsIgnoreCase("hkmarket")) {
                binding.viewpager.setCurrentItem(0);
            } else if (message.equalsIgnoreCase("usmarket")) {
                binding.viewpager.setCurrentItem(1);
            } else if (message.equalsIgnoreCase("market_warrants")) {
                binding.viewpager.setCurrentItem(2);
            }else if(message.equalsIgnoreCase("hsmarket")){
                binding.viewpager.setCurrentItem(4);
            }
        }
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Runs only when the page becomes visible. The default skin gets the light navigation bar style
        // and the night skin the dark one.
        if (visible) {
            if (SkinResources.getInstance().isDefaultSkin()) {
                UIUtil.setLightNavigationBar(activity);
            } else {
                UIUtil.setDarkNavigationBar(activity);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            binding.tvLabel.startMarquee();
        } else {
            binding.tvLabel.stopMarquee();
        }
    }


    private class MarketPagerAdapter extends FragmentPagerAdapter {

        public MarketPagerAdapter(FragmentManager fm) {
            // With this behavior only the page on screen is resumed; the other attached pages are
            // held at STARTED, so their resume callbacks fire only when shown.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return marketTypes.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 1 is the US page only when US is supported, otherwise the warrant overview;
            // position 2 is always the warrant overview; every other position gets the HK page.
            boolean isSupportUS = SingleManager.getFeatureStrategy().isSupportUs();
            switch (position) {
                case 1:
                    return isSupportUS
                            ? new USMarketFragment()
                            : new WarrantOverviewFrament();
                case 2:
                    return new WarrantOverviewFrament();
            }
            return new HKMarketFragment();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return marketTypes[position];
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        AppLog.verbose(tag, SafetyUtil.decryptString(tag));
        // The same feature flag is read again in getItem, so titles and pages follow one setting.
        boolean isSupport = SingleManager.getFeatureStrategy().isSupportUs();
        marketTypes = isSupport
                ? activity.getResources().getStringArray(R.array.markets_type)
                : activity.getResources().getStringArray(R.array.markets_type_without_us);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both tab callbacks are empty, so a tab select or reselect does nothing extra here.
     */
    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onTabSelect(int position) {

    }
}
