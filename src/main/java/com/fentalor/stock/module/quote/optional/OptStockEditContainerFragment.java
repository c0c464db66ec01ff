/*
 * Builds the tabbed edit screen for optional-stock groups. refreshGroups reads the groups from the
 * opt-stock manager and drops one level-2 group when the feature strategy disallows all groups,
 * plus every group at level 4, 5 or 9. It then hands the remaining groups and the stock id to a
 * pager adapter bound to the sliding tab layout. On first load the starting tab comes from the
 * "group_id" argument, matched against group level, and later refreshes reuse that index. A change
 * event together with the needsReload flag makes a hidden fragment rebuild when it next becomes
 * visible rather than at once.
 */
package com.fentalor.stock.module.quote.optional;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockEditGroupAdapter;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.cache.OptStockChangedEvent;
import com.yx.basic.cache.StockGroup;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.CollectionUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自选股编辑页
 */
public class OptStockEditContainerFragment extends BaseFragment {
    /**
     * 自选的当前分组
     */
    private int currentIndex;
    /**
     * Holds the tabs currently shown; it is cleared and refilled in place on each refresh.
     */
    private List<StockGroup> groupList = new ArrayList<>();
    private YxSlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String stockId;

    private OptStockEditGroupAdapter pagerAdapter;
    /**
     * Stays true until selectCurrentPage first runs, so the arguments set the initial group and
     * stock only once.
     */
    private boolean firstLoad = true;
    /**
     * Set on every group-change event and cleared only when a refresh actually runs while visible.
     */
    private boolean needsReload = true;

    private void refreshGroups() {
        // Refreshing while hidden is skipped and needsReload keeps its value, so
        // onVisibilityChanged redoes the work later.
        if (!isVisibleState()) {
            return;
        }

        groupList.clear();
        needsReload = false;
        List<StockGroup> optStockList = SingleManager.getOptStockManager().getGroups();

        // 根据策略，处理分组信息
        if (!SingleManager.getFeatureStrategy().isAllGroupsEnabled()) {
            // Only the first group with level 2 is removed; the break stops the walk after one
            // match.
            Iterator<StockGroup> groupIterator = optStockList.iterator();
            while (groupIterator.hasNext()) {
                if (groupIterator.next().getLevel() == 2) {
                    groupIterator.remove();
                    break;
                }
            }
        }
        removeHiddenGroups(optStockList);
        groupList.addAll(optStockList);
        // The stock id is read here, before the adapter is built, because selectCurrentPage reads
        // the arguments only after the adapter already exists.
        if (firstLoad && getArguments() != null) {
            stockId = getArguments().getString("stock_id");
        }
        pagerAdapter = new OptStockEditGroupAdapter(getChildFragmentManager(), groupList, stockId);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // 跳转到当前分组
        selectCurrentPage();
    }

    /**
     * Removes groups at level 4, 5 or 9 in place, through the iterator so the list can shrink
     * while it is being walked.
     */
    private void removeHiddenGroups(List<StockGroup> list) {
        final Iterator<StockGroup> iterator = list.iterator();
        while (iterator.hasNext()) {
            StockGroup group = iterator.next();
            if (group.getLevel() == 4
                    || group.getLevel() == 5
                    || group.getLevel() == 9) {
                iterator.remove();
            }
        }
    }

    public static OptStockEditContainerFragment newInstance(String stockId, int groupLevel) {
        Bundle bundle = new Bundle();
        bundle.putString("stock_id", stockId);
        // Stored under "group_id" but holds a group level; findGroupIndex compares it against
        // getLevel, not against an id.
        bundle.putInt("group_id", groupLevel);
        OptStockEditContainerFragment fragment = new OptStockEditContainerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void selectCurrentPage() {
        if (firstLoad) {
            firstLoad = false;
            // 第一次加载，需要查找当前自选分组并定位
            final Bundle argument = getArguments();
            if (argument != null) {
                // Example: groups with levels [0, 1, 3] and group_id 3 give currentIndex 2; a
                // level not in the list gives -1.
                int groupId = argument.getInt("group_id");
                currentIndex = findGroupIndex(groupId);
                stockId = argument.getString("stock_id");
            }
        }
        // On later refreshes currentIndex keeps its first-load value, so a rebuilt pager returns
        // to that same tab.
        viewPager.setCurrentItem(currentIndex);
        tabLayout.onPageSelected(currentIndex);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        needsReload = true;
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);
        // The subscription ends on the fragment's DESTROY event and delivers on the main thread,
        // because refreshGroups touches views.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, OptStockChangedEvent.class, FragmentEvent.DESTROY).observeOn(AndroidSchedulers.mainThread()).subscribe(new NextObserver<OptStockChangedEvent>() {
            @Override
            public void onNext(OptStockChangedEvent info) {
                if (isVisibleState()) {
                    needsReload = true;
                    refreshGroups();
                } else {
                    needsReload = true;
                }
            }
        });
        refreshGroups();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_opt_stock_edit_container;
    }

    /**
     * 查找指定分组的索引  -1， 没有找到
     */
    public int findGroupIndex(int level) {
        if (CollectionUtils.isNotEmpty(groupList)) {
            for (int i = 0; i < groupList.size(); i++) {
                if (level == groupList.get(i).getLevel()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        // Also rebuilds when the pager has no children, which covers a visible fragment whose
        // pages were never attached.
        if (isVisibleState() && (needsReload || viewPager.getChildCount() == 0)) {
            // 刷新
            refreshGroups();
        }
    }
}
