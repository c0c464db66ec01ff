/*
 * Hosts a tab strip and ViewPager with one page per stock group, plus a hot-stock panel in a
 * sliding layout. Pages are rebuilt from OptStockManager only while visible, when the dirty flag
 * is set or the pager has no children. A stock-change event sets that flag, and the static
 * currentPageType keeps the selected group id so a rebuild returns to it. Becoming visible starts
 * the stock refresh and loads hot stocks; becoming hidden stops the refresh and drops the panel's
 * requests. Bus events for stock changes, toggles, user status and group switches are tied to the
 * fragment's lifecycle and mostly act only while visible.
 */
package com.fentalor.stock.module.quote.optional;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.GroupSwitchEvent;
import com.fentalor.stock.bean.event.OptUpdateEvent;
import com.fentalor.stock.module.quote.market.adapter.HotPlateAdapter;
import com.fentalor.stock.module.quote.optional.adapter.OptStockGroupAdapter;
import com.fentalor.stock.module.quote.optional.views.OptHotPanelView;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.YxSlidingTabLayout;
import com.fentalor.stock.views.slidinguppanel.SlidingUpPanelLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserManager.UserStatus;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.cache.OptStockChangedEvent;
import com.yx.basic.cache.StockGroup;
import com.yx.basic.model.Toggle;
import com.yx.basic.util.SafetyUtil;
import com.yx.basic.utils.log.AppLog;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Optional stock container.
 * Manages Tab sliding + sub-Fragment body + hot stock panel.
 */
public class OptStockContainerFragment extends BaseFragment implements Toggleable {

    private YxSlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView managerIcon;
    private OptHotPanelView hotPanelView;
    private SlidingUpPanelLayout slidingPanel;

    private OptStockGroupAdapter groupAdapter;
    private List<StockGroup> groupList = new ArrayList<>();
    /**
     * True means the group pages must be rebuilt the next time the fragment is visible;
     * setupGroupPages clears it.
     */
    private boolean dirty = true;

    /**
     * Static, so every instance shares it: it holds the group id of the selected page, 0 by
     * default, and user changes and group switches set it back to 0.
     */
    private static int currentPageType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optional_stock_container;
    }

    private void setupGroupPages() {
        // Returns without clearing dirty when hidden, so the rebuild waits for the next visible
        // call.
        if (!isVisibleState()) return;
        dirty = false;
        groupList.clear();
        List<StockGroup> tempList = SingleManager.getOptStockManager().getGroups();
        // When attention groups are off, only the first group of type 2 is removed, because the
        // loop breaks after one removal.
        if (!SingleManager.getFeatureStrategy().isAttentionGroupEnabled()) {
            Iterator<StockGroup> iterator = tempList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 2) {
                    iterator.remove();
                    break;
                }
            }
        }
        removeEmptyGroups(tempList);
        groupList.addAll(tempList);
        // A new adapter is made on each rebuild, so getGroupPosition and getGroupId always match
        // the current groupList.
        groupAdapter = new OptStockGroupAdapter(getChildFragmentManager(), groupList);
        viewPager.setAdapter(groupAdapter);
        tabLayout.setViewPager(viewPager);
        // The tab is moved only when the pager is not already on the stored group's page.
        final int index = getCurrentPageIndex();
        if (viewPager.getCurrentItem() != index) {
            tabLayout.setCurrentTab(index);
        }
    }

    private void removeEmptyGroups(List<StockGroup> tempList) {
        Iterator<StockGroup> it = tempList.iterator();
        while (it.hasNext()) {
            StockGroup g = it.next();
            // Types 4 and 5 are dropped only when their own stock list is empty; every other group
            // stays even if it has no stocks.
            if (g.getType() == 4 &&
                    SingleManager.getOptStockManager().getGroupStocks(4).isEmpty()) {
                it.remove();
            } else if (g.getType() == 5 &&
                    SingleManager.getOptStockManager().getGroupStocks(5).isEmpty()) {
                it.remove();
            }
        }
    }

    private int getCurrentPageIndex() {
        // A stored id that has no page, with position -1, falls back to the first tab; for
        // example, a removed type 4 group gives max(-1, 0) = 0.
        return Math.max(groupAdapter.getGroupPosition(currentPageType), 0);
    }

    private void initHotPanel(View rootView) {
        hotPanelView = rootView.findViewById(R.id.optional_hot_dragView);
        // The panel reports its state through applyHotPanelState, which shows, hides or refreshes
        // the sliding panel.
        hotPanelView.setHotStateConsumer(this::applyHotPanelState);
        slidingPanel.setDragView(hotPanelView);
        hotPanelView.initIndexTabs(getChildFragmentManager());
        SingleManager.getRxBus().toAutoLifecycleObservable(this, OptUpdateEvent.class)
                .subscribe(new NextObserver<OptUpdateEvent>() {
                    @Override
                    public void onNext(OptUpdateEvent optUpdateEvent) {
                        if (!isVisibleState()) return;
                        // Events raised from HotPlateAdapter are ignored here, and so is every
                        // event while the fragment is hidden.
                        if (!HotPlateAdapter.class.getName().equals(optUpdateEvent.getCallerClassName())) {
                            hotPanelView.getHotAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Set on every view build, so the first visible pass always builds the group pages.
        dirty = true;
        managerIcon = rootView.findViewById(R.id.opt_manager_iv);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);
        slidingPanel = rootView.findViewById(R.id.sliding_layout);
        RxView.clicks(managerIcon)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        if (!SingleManager.getUserInfo().isLoggedIn()) {
                            // A logged-out user gets a login prompt; after login, onLoginResult
                            // opens the edit screen only if the user is now logged in.
                            DialogHelper.buildDialog(getActivity(), "", activity.getString(R.string.pls_login),
                                    activity.getString(R.string.login), () -> goToLogin(),
                                    activity.getString(R.string.next_time), null, true);
                        } else {
                            OptStockEditActivity.start(activity);
                        }
                    }

                    private void goToLogin() {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        ((BaseActivity) activity).startActivityWithCallback(intent,
                                (activity, requestCode, resultCode, data) -> onLoginResult(activity, requestCode, resultCode, data));
                    }

                    private void onLoginResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                        if (SingleManager.getUserInfo().isLoggedIn())
                            OptStockEditActivity.start(OptStockContainerFragment.this.activity);
                    }
                });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the selected page's group id, not its position, so a rebuild with a
                // different group order still finds it.
                currentPageType = groupAdapter.getGroupId(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initHotPanel(rootView);
    }

    @Override
    protected void onVisibleChanged(boolean isShow) {
        AppLog.error(tag, "isShow " + isShow);
        if (isVisibleState()) {
            // Also rebuilds when the pager has no children even though dirty is false.
            if (dirty || viewPager.getChildCount() == 0) {
                setupGroupPages();
            }
            reloadOptStock();
            hotPanelView.loadHotStocks();
        } else {
            releaseHotPanel();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Toggleable hook: only enabling a visible fragment refreshes; disabling does nothing
        // here.
        if (enabled && isVisibleState())
            reloadOptStock();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.verbose(tag, SafetyUtil.decryptString(tag));
        // Stock-change events arrive on the main thread; a hidden fragment only marks itself dirty
        // and rebuilds when next shown.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, OptStockChangedEvent.class, FragmentEvent.DESTROY)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<OptStockChangedEvent>() {
                    @Override
                    public void onNext(OptStockChangedEvent event) {
                        if (isVisibleState()) {
                            dirty = true;
                            reloadOptStock();
                            // The refresh starts before the rebuild, and setupGroupPages clears
                            // the dirty flag set just above.
                            setupGroupPages();
                        } else {
                            dirty = true;
                        }
                    }
                });
        // These three bus subscriptions end at DESTROY, matching the stock-change subscription
        // above.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, Toggle.class, FragmentEvent.DESTROY)
                .subscribe(toggle -> onLoginStateEvent(toggle));
        SingleManager.getRxBus().toAutoLifecycleObservable(this, UserStatus.class, FragmentEvent.DESTROY)
                .subscribe(userStatus -> onListUpdated(userStatus));
        SingleManager.getRxBus().toAutoLifecycleObservable(this, GroupSwitchEvent.class, FragmentEvent.DESTROY)
                .subscribe(e -> onGroupSwitched(e));
    }

    private void onLoginStateEvent(Toggle toggle) throws Throwable {
        if (!isVisibleState()) return;
        if (toggle.getEnabled()) {
            reloadOptStock();
        }
    }

    private void onListUpdated(UserStatus userStatus) throws Throwable {
        // A user change drops the remembered group, so the next rebuild opens the first tab, and
        // the new user is passed to the hot panel.
        currentPageType = 0;
        hotPanelView.onUserInfoChanged(userStatus
                .getUser());
    }

    // Return to the first page type
    private void onGroupSwitched(GroupSwitchEvent event) throws Throwable {
        currentPageType = 0;
        // Before the first page build there is no adapter, so only the stored type resets and the
        // next setupGroupPages uses it.
        if (groupAdapter == null) return;
        viewPager.setCurrentItem(getCurrentPageIndex());
    }

    private void reloadOptStock() {
        SingleManager.getOptStockManager().startRefresh(false);
    }

    private void releaseHotPanel() {
        SingleManager.getOptStockManager().stopRefresh();
        // The panel may not exist yet when this runs, hence the null check.
        if (hotPanelView != null) hotPanelView.disposeRequests();
    }

    private void applyHotPanelState(Boolean isPlate) {
        // Not a plate: the panel is hidden. A plate with the panel hidden: it is collapsed to show
        // it. A plate with the panel already shown: its quote stream is refreshed for the current
        // panel state.
        if (!isPlate) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            hotPanelView.refreshQuoteStream(slidingPanel.getPanelState());
        }
    }

    @Override
    protected boolean keepViewOnDestroy() {
        return true;
    }
}
