/*
 * Hosts the quotes screen: a view pager of market pages with a tab strip, plus a search icon and a
 * scrolling notice marquee. onCreate loads the page titles, whose count sets the number of pages,
 * and initView then wires the pager, the tab strip and the search throttle. A "jump_tag" argument
 * or a later onMessage call selects a page by name. Each time the screen becomes visible it styles
 * the navigation bar to match the skin and refetches the notices, and Toggleable's setEnabled runs
 * or pauses the marquee.
 */
package com.fentalor.stock.module.quote.optional;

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
import com.fentalor.stock.databinding.FragmentQuotesBinding;
import com.fentalor.stock.module.quote.market.CNSharesFragment;
import com.fentalor.stock.module.quote.market.CommodityFragment;
import com.fentalor.stock.module.quote.market.HKMarketFragment;
import com.fentalor.stock.module.quote.market.HKSharesFragment;
import com.fentalor.stock.module.quote.market.HSMarketFragment;
import com.fentalor.stock.module.quote.market.USMarketFragment;
import com.fentalor.stock.module.quote.market.WarrantOverviewFrament;
import com.fentalor.stock.module.quote.search.SearchAllActivity;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseBindFragment;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.UIUtil;
import com.yx.basic.util.SafetyUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.brirotix.support.skin.SkinResources;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class QuotesFragment extends BaseBindFragment<FragmentQuotesBinding> implements Toggleable, OnTabSelectListener {

    private String[] pageTitles;


    private String[] tabLabels = new String[]{
            "自选股-tab",
            "港股-tab",
            "美股-tab",
            "轮证-tab",
            "沪深-tab",
            "A股通-tab",
            "港股通-tab",
            "商品-tab",
    };


    private int selectedIndex = -1;
    private boolean firstLoad = true;


    private void initTabs() {
        // The adapter is set before the tab strip is bound to the pager, because the strip builds
        // its tabs from the adapter's pages and titles.
        binding.viewPager.setAdapter(new QuotesPagerAdapter(getChildFragmentManager()));
        binding.tabLayout.setViewPager(binding.viewPager);
        String tag = null;
        Bundle arguments = getArguments();
        // The arguments are cleared after reading so the jump tag acts once; a later run of
        // initTabs on a recreated view does not jump again.
        if (arguments != null) {
            tag = getArguments().getString("jump_tag");
            setArguments(null);
        }
        if (!TextUtils.isEmpty(tag)) {
            onMessage(tag);
        }
    }


    private void onSearchClick(Unit aVoid) throws Throwable {
        SearchAllActivity.start(activity);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The screen draws under a transparent status bar, so the container's existing top padding
        // grows by the status bar height to keep its content below the bar.
        int statusHeight = UIUtil.getStatusBarHeight(activity);
        View container = view.findViewById(R.id.container);
        UIUtil.setStatusBarColor2(activity, android.R.color.transparent);
        container.setPadding(container.getPaddingLeft(),
                container.getPaddingTop() + statusHeight,
                container.getPaddingRight(),
                container.getPaddingBottom());

        binding.marqueeView.setMarqueeMaxLine(1);
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a double tap
        // opens search once.
        RxView.clicks(view.findViewById(R.id.iv_search)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(this::onSearchClick);
        initTabs();
    }

    /**
     * Selects a page by a case-insensitive name: "optstocks" 0, "hkmarket" 1, "usmarket" 2,
     * "market_warrants" 3, "hsmarket" 4. Null or any other name leaves the current page, and pages
     * 5 to 7 have no name here.
     */
    @Override
    public void onMessage(String messgae) {
        super.onMessage(messgae);
        if (messgae != null) {
            if (messgae.equalsIgnoreCase("optstocks")) {
                binding.viewPager.setCurrentItem(0);
            } else if (messgae.equalsIgnoreCase("hkmarket")) {
                binding.viewPager.setCurrentItem(1);
            } else if (messgae.equalsIgnoreCase("usmarket")) {
                binding.viewPager.setCurrentItem(2);
            } else if (messgae.equalsIgnoreCase("market_warrants")) {
                binding.viewPager.setCurrentItem(3);
            } else if (messgae.equalsIgnoreCase("hsmarket")) {
                binding.viewPager.setCurrentItem(4);
            }
        }

    }

    @Override
    protected void onVisibleChanged(boolean isShow) {
        super.onVisibleChanged(isShow);
        // Runs on every show, so the navigation bar follows the current skin and the notices are
        // fetched again each time.
        if (isShow) {
            if (SkinResources.getInstance().isDefaultSkin()) {
                UIUtil.setLightNavigationBar(activity);
            } else {
                UIUtil.setDarkNavigationBar(activity);
            }
            loadNotices();
        }
    }

    /**
     * Fetches notices for a fixed route string, bound to the fragment's lifecycle. A successful
     * reply with a message list replaces the marquee's items, and a successful reply without data
     * or list clears it. A failed reply leaves the marquee as it was.
     */
    public void loadNotices() {
        new UserLoader()
                .getNoteMessage("fentaLor-goto://main_optstocks")
                .compose(bindToLifecycle())
                .subscribe(new NextObserver<BaseResponse<MessageResponse>>() {
                    @Override
                    public void onNext(BaseResponse<MessageResponse> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            if (response.getData() != null && response.getData().getMessageList() != null) {
                                binding.marqueeView.setMarqueeDatasList(response.getData().getMessageList());
                            } else {
                                binding.marqueeView.clearMarquee();
                            }
                        }
                    }
                });
    }

    /**
     * Pauses the marquee while the page is toggled off and shows it again when toggled on.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        if (isEnabled) {
            binding.marqueeView.showMarquee();
        } else {
            binding.marqueeView.pauseMarquee();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.verbose(tag, SafetyUtil.decryptString(tag));
        // Loaded in onCreate, before initView builds the adapter, because getCount reads this
        // array's length.
        pageTitles = activity.getResources().getStringArray(R.array.quotes_type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes;
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onTabSelect(int position) {

    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state;
     * the other pages stop at started.
     */
    private class QuotesPagerAdapter extends FragmentPagerAdapter {
        public QuotesPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 1 to 7 map to fixed market pages. Position 0, and any position not listed,
            // gets OptStockContainerFragment.
            switch (position) {
                case 1: {
                    return new HKMarketFragment();
                }
                case 2: {
                    return new USMarketFragment();
                }
                case 3: {
                    return new WarrantOverviewFrament();
                }
                case 4: {
                    return new HSMarketFragment();
                }

                case 5: {
                    return new CNSharesFragment();
                }
                case 6: {
                    return new HKSharesFragment();
                }
                case 7: {
                    return new CommodityFragment();
                }
                default: {
                    return new OptStockContainerFragment();
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same array that sets the count, so every position below
            // getCount has a title.
            return pageTitles[position];
        }
    }


}
