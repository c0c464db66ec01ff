/*
 * Hosts the news section: a ViewPager of news pages under a sliding tab strip, a network-notice
 * bar, close and search buttons, and a toggle that is shown only in English. initListeners builds
 * the fragment list once. The adapter, the page listener and refreshTabVisibility all share that
 * list, so its order fixes every page index. Flipping the toggle changes the static rightTabState
 * and sends visible or invisible calls to fragments that implement TabVisibilityListener, based on
 * the tab strip's current tab. Selecting a page tells an EcoCalendarFragment that it is shown.
 */
package com.fentalor.stock.module.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.module.information.adapter.FragmentAdapter;
import com.fentalor.stock.module.information.fragment.EcoCalendarFragment;
import com.fentalor.stock.module.information.fragment.OptionalNewsFragment;
import com.fentalor.stock.module.information.fragment.RecommendMainFragment;
import com.fentalor.stock.module.information.fragment.WeekNewsFragment;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.ViewPagerWrap;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.SafetyUtil;
import com.yx.basic.utils.log.AppLog;

import kotlin.Unit;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.yx.basic.util.LocaleUtils;

/**
 * 资讯tab页
 */
public class InfoMainActivity extends BaseActivity implements Toggleable {
    /**
     * Shared by every instance in the process, so the toggle's state survives closing and
     * reopening the screen. It only ever holds 0 or 1, and 1 means the toggle is selected.
     */
    public static int rightTabState = 0;
    private SlidingTabLayout tabLayout;
    private NotificationBar noticeBar;
    private ViewPager viewPager;
    private TextView rightTabTv;
    private List<String> tabTitles;
    private List<Fragment> fragments;

    @Override
    protected void initListeners() {
        super.initListeners();

        // In English only the first two tabs are built. Fragment order is also the page
        // index that onPageSelected and refreshTabVisibility rely on.
        if(AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN){
            fragments = Arrays.asList(new RecommendMainFragment(), new OptionalNewsFragment());
        }else {
            fragments = Arrays.asList(new RecommendMainFragment(), new OptionalNewsFragment(), new EcoCalendarFragment(), new WeekNewsFragment());
        }

        viewPager = findViewById(R.id.view_pager);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // With the limit equal to the page count, each page stays alive once it is created, so
        // switching tabs does not destroy the other fragments.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Titles are picked by the same language test as the fragments, so each string array is
        // expected to hold one title per page, in page order.
        tabTitles = Arrays.asList(AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN ? getResources().getStringArray(R.array.tab_news_en) : getResources().getStringArray(R.array.tab_news));

        tabLayout = ((SlidingTabLayout) findViewById(R.id.news_tab));
        tabLayout.setViewPager(viewPager, tabTitles.toArray(new String[0]));

        noticeBar = findViewById(R.id.notice_bar);

        rightTabTv = findViewById(R.id.tv_right_left);
        // The toggle is shown only in English. Its selected state is restored from the
        // static field.
        rightTabTv.setVisibility(AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN ? View.VISIBLE : View.GONE);
        rightTabTv.setSelected(rightTabState == 1);
        // throttleFirst drops further clicks for one second after a handled click, so a quick
        // double tap flips the state once rather than twice.
        RxView.clicks(rightTabTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new NextObserver<Unit>() {
            @Override
            public void onNext(Unit unit) {
                if(rightTabState == 0){
                    rightTabState = 1;
                }else {
                    rightTabState = 0;
                }

                InfoMainActivity.this.rightTabTv.setSelected(rightTabState == 1);

                refreshTabVisibility();
            }
        });

        findViewById(R.id.tv_left).setOnClickListener(this::closeActivity);
        findViewById(R.id.tv_right).setOnClickListener(this::openSearch);

        viewPager.addOnPageChangeListener(new ViewPagerWrap(){
            @Override
            public void onPageSelected(int position) {
                // The page position indexes the same list the adapter was built from, so it names
                // the fragment now shown.
                Fragment fragment = fragments.get(position);
                if(fragment instanceof EcoCalendarFragment){
                    ((EcoCalendarFragment)fragment).notifyPageShown();
                }
            }
        });
    }

    private void openSearch(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * Walks every page. Among fragments that implement TabVisibilityListener, the one at the tab
     * strip's current index gets onVisible and all others get onInvisible. Example: with two pages
     * and tab 1 current, page 0 gets onInvisible and page 1 gets onVisible.
     */
    private void refreshTabVisibility(){
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if(fragment instanceof TabVisibilityListener){
                if(i == tabLayout.getCurrentTab()){
                    ((TabVisibilityListener) fragment).onVisible();
                }else {
                    ((TabVisibilityListener) fragment).onInvisible();
                }
            }
        }
    }


    /**
     * Disabling shows the network notice in the notice bar, and enabling closes it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            noticeBar.showNetNotice();
        } else {
            noticeBar.closeNetNotice();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_information;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.verbose(logTag, SafetyUtil.decryptString(logTag));
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        return true;
    }

    private void closeActivity(View view){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
