/*
 * Hosts a tabbed pager under a status-bar-padded header with a search button and a notification
 * bar. The tab titles come from a string array, while the pages come from a fixed fragment list
 * built in onCreate, currently a single news page. A one-time "jump_tag" argument, or a later
 * onMessage call with "seven_days_info", is forwarded to that first page as an argument and
 * selects tab 0. Toggleable.setEnabled shows the bar's network notice when disabled and closes it
 * when enabled.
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
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fentalor.stock.R;
import com.fentalor.stock.module.information.fragment.NewsInformationFragment;
import com.fentalor.stock.module.quote.search.SearchAllActivity;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.util.UIUtil;

import com.brirotix.support.skin.SkinResources;

import java.util.Arrays;
import java.util.List;

/**
 * 资讯-社群
 */
public class CommunityFragment extends BaseFragment implements OnTabSelectListener, Toggleable {

    private CommunityPagerAdapter pagerAdapter;
    private String[] tabTitles;
    private List<Fragment> fragments;
    private YxSlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private NotificationBar noticeBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    public void onTabSelect(int position) {
        // The notification bar is visible only while the tab at position 1 is selected.
        if (position == 1) {
            noticeBar.setVisibility(View.VISIBLE);
        } else {
            noticeBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles are indexed by page position in getPageTitle, so the array needs at least as many
        // entries as the fragment list.
        tabTitles = getActivity().getResources().getStringArray(R.array.community_type);
        fragments = Arrays.asList(new NewsInformationFragment());
    }

    private void setupViewPager() {
        pagerAdapter = new CommunityPagerAdapter(getChildFragmentManager());
        // The offscreen limit equals the page count, so every page stays created while switching
        // tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        String jumpTag = null;
        if (getArguments() != null) {
            jumpTag = getArguments().getString("jump_tag");
            // The arguments are cleared after reading, so the jump tag is acted on once rather
            // than each time the view is rebuilt.
            setArguments(null);
        }
        onMessage(jumpTag);
    }

    private void onSearchClick(View v) {
        if (ClickUtils.tryPass()) {
            SearchAllActivity.start(activity);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        int statusBarHeight = UIUtil.getStatusBarHeight(activity);
        View container = view.findViewById(R.id.container);
        UIUtil.setStatusBarColor2(activity, android.R.color.transparent);
        // The status bar is made transparent, so the container's top padding grows by the
        // status-bar height to keep content below it.
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + statusBarHeight, container.getPaddingRight(), container.getPaddingBottom());
        view.findViewById(R.id.search_iv).setOnClickListener(this::onSearchClick);

        noticeBar = view.findViewById(R.id.notice_bar);
        noticeBar.setMarqueeMaxLine(1);
        tabLayout = view.findViewById(R.id.sliding_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout.setOnTabSelectListener(this);
        setupViewPager();
    }

    @Override
    public void onMessage(String jumpTag) {
        // The match is case-insensitive; an empty or null tag, or any other value, leaves the
        // pager unchanged.
        if (!TextUtils.isEmpty(jumpTag) && jumpTag.equalsIgnoreCase("seven_days_info")) {
            if (fragments != null && fragments.get(0) instanceof NewsInformationFragment) {
                NewsInformationFragment fragment = (NewsInformationFragment) fragments.get(0);
                Bundle bundle = new Bundle();
                bundle.putString("jump_tag", jumpTag);
                fragment.setArguments(bundle);
            }
            // Switches to the first page without a scroll animation.
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    protected void onRxBusVisible(boolean visible) {
        super.onRxBusVisible(visible);
        if (visible) {
            // The navigation-bar style follows the skin: light for the default skin, dark
            // otherwise.
            if (SkinResources.getInstance().isDefaultSkin()) {
                UIUtil.setLightNavigationBar(activity);
            } else {
                UIUtil.setDarkNavigationBar(activity);
            }
            viewPager.getCurrentItem();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            noticeBar.closeNetNotice();
        } else {
            noticeBar.showNetNotice();
        }
    }

    private class CommunityPagerAdapter extends FragmentPagerAdapter {
        @SuppressLint("WrongConstant")
        public CommunityPagerAdapter(FragmentManager fm) {
            // With this behavior, only the currently shown page reaches the resumed state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
