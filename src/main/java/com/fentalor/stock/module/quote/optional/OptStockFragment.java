/*
 * Shows the stocks of one watchlist group in a RecyclerView and keeps the rows current.
 * loadStockList reads the group from the watchlist manager inside an Observable run through
 * RxSchedulers.applySchedulers, drops US stocks when that market is off, sorts when a sort order
 * is active and hands the list to the adapter. It runs when the page becomes visible, after bus
 * events and after menu actions. While the page is visible, streamListener is registered with the
 * manager: realtime pushes travel through the emitter kept by onStreamSubscribed to
 * onRealtimeUpdate on the main thread, and null or request-sourced streams redraw the whole list.
 * A long press opens a row menu whose actions all address the stock at lastSelectedIndex.
 */
package com.fentalor.stock.module.quote.optional;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.OptUpdateEvent;
import com.fentalor.stock.bean.event.StockChangeEvent;
import com.fentalor.stock.module.quote.optional.adapter.OptStockAdapter;
import com.fentalor.stock.module.quote.optional.util.RecyclerClickListener;
import com.fentalor.stock.module.quote.optional.util.StockAddDialogHelper;
import com.fentalor.stock.module.quote.optional.views.OptStockItemPopup;
import com.fentalor.stock.module.quote.optional.views.OptionQuoteGuideView;
import com.fentalor.stock.module.quote.search.PictureToLoadStockActivity;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockOpenHelper;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.ListenerUtils;
import com.fentalor.stock.views.NotificationBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.cache.StreamCallback;
import com.yx.basic.cache.sort.OptSortUtil;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.UserManager.UserStatus;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import kotlin.Unit;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OptStockFragment extends BaseOptStockFragment implements OnRefreshListener {

    private NotificationBar noticeBar;
    private OptionQuoteGuideView guideView;
    private View bottomLine;
    /**
     * Set when the delete confirmation opens and read when it is confirmed, so the stock removed
     * is the one chosen even if lastSelectedIndex changes while the dialog is up.
     */
    private Stock pendingDeleteStock;

    /**
     * Added in onVisibleChanged when the page shows and removed when it hides; being one final
     * instance keeps the add and remove calls matched to the same callback.
     */
    private final StreamCallback streamListener = stream -> onStreamUpdate(stream);

    /**
     * Runs when the Observable in loadStockList is subscribed, emits the group's stocks once and
     * completes. When the manager's sort flag is set, the list returned by getStocks is sorted in
     * place with OptSortUtil.compareStocks before it is emitted.
     */
    private void loadStocksInBackground(ObservableEmitter<List<Stock>> emitter) throws Throwable {
        List<Stock> stockList = SingleManager.getOptStockManager().getStocks(groupId);
        if (SingleManager.getOptStockManager().isSortEnabled()) {
            Collections.sort(stockList, OptSortUtil::compareStocks);
        }
        emitter.onNext(stockList);
        emitter.onComplete();
    }

    /**
     * Redraws after a non-push stream update. A non-zero sortOrder means a sort is active, so
     * sortAndRefresh is used; with zero the rows keep their stored order and notifyDataSetChanged
     * is enough.
     */
    private void refreshList() {
        if (sortOrder != 0) {
            sortAndRefresh();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the stock manager for each stream. A null or request-sourced stream redraws the
     * list, posted to recyclerView so the work runs on the main thread. Any other stream is
     * forwarded only when it is a push-sourced RealtimeStream and the emitter from
     * onStreamSubscribed exists; otherwise it is dropped.
     */
    private void onStreamUpdate(DomainModelStream stream) {
        if (stream != null && !stream.isRequestSource()) {
            if (stream.isPushSource()) {
                if (stream instanceof RealtimeStream && realtimeSubscription != null) {
                    realtimeSubscription.onNext((RealtimeStream) stream);
                }
            }
        } else {
            recyclerView.post(() -> refreshList());
        }
    }

    /**
     * Ends the pull-to-refresh animation; onRefresh schedules it one second after starting,
     * whether or not the manager's refresh has finished.
     */
    private void stopRefreshing() {
        refreshLayout.finishRefresh();
    }

    /**
     * Callback of UserUtil.refreshUserInfo: redraws the guide for the refreshed user, then calls
     * autoRefresh with a 1000 ms delay, which starts the pull-to-refresh animation and with it
     * onRefresh.
     */
    private void onGuideRefreshed(Object unused) {
        updateGuideVisibility();
        refreshLayout.autoRefresh(1000);
    }

    /**
     * Stores the group id and title in the arguments Bundle under the keys group_id and
     * group_name.
     */
    public static OptStockFragment newInstance(int groupId, String title) {
        OptStockFragment fragment = new OptStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("group_name", title);
        bundle.putInt("group_id", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only groups with an id below 3, or id 6, have the account guide. For them the guide
     * refreshes its state and group, and bottomLine is shown exactly when the guide ends up
     * visible; other groups leave both views as they are.
     */
    private void updateGuideVisibility() {
        if (groupId < 3 || groupId == 6) {
            guideView.updateState();
            guideView.bindGroup(groupId);
            if (guideView.getVisibility() == View.VISIBLE) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes user info tied to this fragment's lifecycle, with a loading indicator when
     * showLoading is true; onGuideRefreshed runs afterwards.
     */
    private void loadNotices(boolean showLoading) {
        UserUtil.refreshUserInfo(activity, showLoading, bindToLifecycle(), this::onGuideRefreshed);
    }

    /**
     * Moves the selected row to the top on screen and in storage. The long-press menu opens only
     * when no sort is active, so lastSelectedIndex follows display order. Example: [A, B, C] with
     * index 2 becomes [C, A, B], and the toast names C.
     */
    @SuppressLint("CheckResult")
    private void moveStockToTop() {
        if (!stockList.isEmpty() && lastSelectedIndex >= 0 && lastSelectedIndex < stockList.size()) {
            Stock item = this.stockList.remove(lastSelectedIndex);
            DialogHelper.showToast(String.format(activity.getString(R.string.stock_toTop), item.getName()));
            this.stockList.add(0, item);
            // The stored list can differ from stockList, because US stocks may be filtered from
            // the display, so the stock is matched by id rather than by index. Every stored entry
            // with that id is removed before one copy is put back at the front.
            List<Stock> stored = SingleManager.getOptStockManager().getStocks(groupId);
            Iterator<Stock> it = stored.iterator();
            while (it.hasNext()) {
                if (java.util.Objects.equals(it.next().getId(), item.getId())) {
                    it.remove();
                }
            }
            stored.add(0, item);
            SingleManager.getOptStockManager().saveStocks(groupId, stored);
            // loadStockList reloads asynchronously from the saved order, while
            // notifyDataSetChanged shows the local reorder at once.
            loadStockList();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Only groups 0, 1, 2 and 6 touch the notice bar; others return and leave it unchanged. Group
     * 1 passes true whenever the user has hk permission. Group 0 (any of hk, us, usoption), group
     * 2 (us) and group 6 (usoption) also need bit value 2 in getStatusFlags. Example: group 2 with
     * us permission and flags 3 gives 3 & 2 = 2, so true is passed; flags 1 gives 0 and false.
     */
    private void updateNoticeBarVisibility() {
        boolean showNotice = groupId == 0 || groupId == 1 || groupId == 2 || groupId == 6;
        if (!showNotice) return;
        boolean hkAgree = SingleManager.getUserInfo().hasMarketPermission("hk");
        boolean usAgree = SingleManager.getUserInfo().hasMarketPermission("us");
        boolean usOption = SingleManager.getUserInfo().hasMarketPermission("usoption");
        boolean canShowAllGroup = groupId == 0 && (hkAgree || usAgree || usOption);
        boolean canShowHKGroup = groupId == 1 && hkAgree;
        boolean canUsGroup = groupId == 2 && usAgree;
        boolean canUSOption = groupId == 6 && usOption;
        boolean fcn = (SingleManager.getUserInfo().getStatusFlags() & 2) == 2;
        UserUtil.updatePermissionNotice(noticeBar, canShowHKGroup || ((canShowAllGroup || canUsGroup || canUSOption) && fcn));
    }

    /**
     * Captures the selected stock, then asks for confirmation. Groups with an id below 11 get the
     * message about deleting from all groups and others the plain one; cancel does nothing.
     */
    @SuppressLint("CheckResult")
    private void confirmDeleteStock() {
        pendingDeleteStock = stockList.get(lastSelectedIndex);
        DialogHelper.showConfirmCancelDialog(activity, ResourceUtils.getString(groupId < 11
                ? R.string.tips_for_delete_stock_from_all_group
                : R.string.tip_for_delete_optional_stock), () -> deleteStock(), () -> {});
    }

    /**
     * Removes the stock from the screen list and from the group in storage, reloads, then posts
     * OptUpdateEvent carrying this class's name. The OptUpdateEvent handler in onCreate skips
     * events with this class name, so no OptStockFragment, whether this one or another group's,
     * reloads because of this post.
     */
    private void deleteStock() {
        final Stock stock = pendingDeleteStock;
        stockList.remove(stock);
        SingleManager.getOptStockManager().removeStock(groupId, stock);
        loadStockList();
        SingleManager.getRxBus().post(new OptUpdateEvent(OptStockFragment.class.getName()));
    }

    /**
     * Asks the manager to refresh with argument false and closes the animation after a fixed 1000
     * ms instead of waiting for a result.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        SingleManager.getOptStockManager().requestRefresh(false);
        refreshLayout.postDelayed(() -> stopRefreshing(), 1000L);
    }

    /**
     * Runs when initView subscribes and keeps the emitter, so onStreamUpdate can push
     * RealtimeStreams into the Observable. Until this runs, pushes are dropped.
     */
    private void onStreamSubscribed(ObservableEmitter<RealtimeStream> subscriber) throws Throwable {
        this.realtimeSubscription = subscriber;

    }

    private void onRealtimeUpdate(RealtimeStream realtimeStream) throws Throwable {
        // Takes each info as a QuoteInfo. The non-null payload makes RecyclerView do a partial
        // bind of each such row.
        for (Object info : realtimeStream.getInfos()) {
            Stock stock = ((QuoteInfo) info).getStock();
            int index = adapter.getPositionById(stock.getId());
            adapter.notifyItemChanged(index, 0);
        }

    }

    /**
     * Only logs. After an error the Observable has terminated, so later pushes through the stored
     * emitter are not delivered.
     */
    private void onStreamError(Throwable throwable) throws Throwable {
        AppLog.d(tag, throwable);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initView(View rootView) {
        super.initView(rootView);
        // Groups 0 and 1 show the powered_divider and powered_tv views.
        boolean tips = groupId == 0
                || groupId == 1;
        if (tips) {
            rootView.findViewById(R.id.powered_divider).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.powered_tv).setVisibility(View.VISIBLE);
        }
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        guideView = rootView.findViewById(R.id.v_account_guide);
        bottomLine = rootView.findViewById(R.id.line_bottom);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Lets the pool keep up to 30 recycled rows of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 30);
        adapter = new OptStockAdapter(getActivity(), groupId);
        // The adapter starts with the current stockList; loadStockList later replaces it through
        // setStocks.
        adapter.setStocks(stockList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getContext(),
                recyclerView, new RecyclerClickListener.ItemEventListener() {
            @Override
            public void onItemClick(View view, int index) {
                Stock stock = stockList.get(index);
                // OTC funds open a web fund page keyed by the stock code in upper case instead of
                // the native detail page.
                if (stock.isOtcFundStock()) {
                    CommonWebViewActivity.start(activity,
                            "", UrlConfig.buildApiUrl("/wealth/fund/index.html" +
                                    "#/fund-details?isin=" + stock.getCode().toUpperCase()));
                    return;
                }
                // The detail pager gets only non-fund stocks, so the position is looked up in the
                // filtered list. Example: tapping B in [A, Fund, B] passes [A, B] and index 1.
                List<Stock> list = kotlin.collections.CollectionsKt.filter(stockList, item -> !item.isOtcFundStock());
                StockOpenHelper.openStockDetail(activity, list, list.indexOf(stock), this::onStockPageResult);
            }

            @Override
            public void onAddStockClick() {
                activity.startActivity(new Intent(activity, SearchActivity.class)
                        .putExtra("group_id", groupId)
                        .putExtra("group_name", groupName));
            }

            @Override
            public void onAddPicClick() {
                PictureToLoadStockActivity.start(activity);
            }

            @Override
            public void onMoveBeyondSlop() {
                // A move past the touch slop closes the row popup and the sort popup.
                if (swipeHelper != null) {
                    swipeHelper.dismiss();
                }
                dismissSortPopup();
            }

            @Override
            public void onItemLongPress(View view, int index) {
                // lastSelectedIndex is recorded even when no menu appears.
                lastSelectedIndex = index;
                // The menu opens only while the refresh layout is idle and no sort is active.
                // Pull-to-refresh is disabled while the menu is open and turned back on by the
                // dismiss callback.
                if (refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None && sortOrder == 0) {
                    refreshLayout.setEnableRefresh(false);
                    if (null == swipeHelper) {
                        // Created on the first long press and reused afterwards.
                        swipeHelper = new OptStockItemPopup(activity, x -> handleMenuAction(x), false);
                        swipeHelper.setDismissCallback(ignored -> setRefreshEnabled(ignored));
                    }
                    // Shifted 21 dp to the right; the y offset lifts the popup by the name view's
                    // height plus 52 dp.
                    swipeHelper.showAsDropDown(view.findViewById(R.id.stock_name),
                            UIUtil.dp2px(21.0F),
                            -view.findViewById(R.id.stock_name).getHeight() - UIUtil.dp2px(52.0F), 1);
                }
            }

            @Override
            public void onTipClick() {
                // Reloads through the outer class's reloadStocks rather than this listener's
                // reloadStocks(Stock), then reapplies sortField and sorts.
                OptStockFragment.this.reloadStocks();
                adapter.setMode(sortField);
                sortAndRefresh();
            }

            // Returns null as the Kotlin Unit that the callback type requires; showLoading is
            // passed straight to loadNotices.
            private Unit onStockPageResult(Boolean showLoading) {
                loadNotices(showLoading);
                return null;
            }

            // Menu codes: 3 opens the edit screen for the selected stock, 2 shows the
            // StockAddDialogHelper dialog for it (login required), 1 deletes after confirmation, 0
            // moves it to the top. Other codes are ignored.
            private void handleMenuAction(int code) {
                switch (code) {
                    case 3:
                        OptStockEditActivity.startWithStock(getActivity(),
                                adapter.getStock(lastSelectedIndex).getId(),
                                groupName, groupId);
                        break;
                    case 2:
                        if (SingleManager.getUserInfo().isLogin()) {
                            // The helper is built once; its callback, reloadStocks(Stock), only
                            // calls loadStockList.
                            if (stockLoader == null) {
                                stockLoader = new StockAddDialogHelper((RxAppCompatActivity)                                    activity, this::reloadStocks);
                            }
                            stockLoader.showStockDialog(adapter.getStock(lastSelectedIndex));
                        } else {
                            DialogHelper.buildDialog(getActivity(),
                                    getActivity().getString(R.string.pls_login), "",
                                    getActivity().getString(R.string.login),
                                    () -> openLogin(),
                                    getActivity().getString(R.string.next_time),
                                    () -> {}, true);
                        }
                        break;
                    case 1:
                        confirmDeleteStock();
                        break;
                    case 0:
                        moveStockToTop();
                        break;
                    default:
                        break;
                }
            }

            private void setRefreshEnabled(Object ignored) {
                refreshLayout.setEnableRefresh(true);
            }

            private void reloadStocks(Stock stock) {
                loadStockList();
            }

            private void openLogin() {
                LoginActivity.startLogin(getActivity());
            }
        }));


        // Bridges stream pushes onto the main thread: onStreamSubscribed keeps the emitter,
        // observeOn hands each RealtimeStream to onRealtimeUpdate on the main thread, and the
        // chain is disposed at DESTROY.
        Observable.<RealtimeStream>create(this::onStreamSubscribed)
                .compose(bindUntilEvent(com.trello.rxlifecycle4.android.FragmentEvent.DESTROY))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onRealtimeUpdate,
                        this::onStreamError);
        noticeBar = rootView.findViewById(R.id.option_notice_bar);
        noticeBar.setMarqueeMaxLine(1);
        noticeBar.setOnMarqueeListener(new NotificationBar.MarqueeListener<NotificationBar.MarqueeItem>() {
            @Override
            public void onItemClick(NotificationBar.MarqueeItem marqueeItem, int index) {
                // Only a marquee item of type 3 reacts to a click, by reloading user info with a
                // loading indicator.
                if (marqueeItem.getType() == 3) {
                    loadNotices(true);
                }
            }

            @Override
            public void onItemShow(Object marqueeItem, int index) {
                ListenerUtils.onItemShow(this, marqueeItem, index);
            }
        });


    }

    @Override
    protected void dispatchVisible(boolean visible) {
        // The visible flag is ignored; the guide is redrawn on every call.
        updateGuideVisibility();
    }

    @Override
    protected void onVisibleChanged(boolean userEvent) {
        // Becoming visible reloads the list and the notice bar and starts stream updates. Hiding
        // stops the guide marquee and unregisters streamListener, so no stream updates reach a
        // hidden page.
        if (userEvent) {
            updateGuideVisibility();
            loadStockList();
            updateNoticeBarVisibility();
            SingleManager.getOptStockManager().addStreamCallback(streamListener);
        } else {
            guideView.getMarquee().stopFlipping();
            SingleManager.getOptStockManager().removeStreamCallback(streamListener);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadStockList() {
        // The result is dropped if the fragment's lifecycle ends before it arrives.
        Observable.<List<Stock>>create(emitter -> loadStocksInBackground(emitter))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new NextObserver<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> list) {
                        // US stocks are hidden while the US market feature is off
                        if (!SingleManager.getFeatureStrategy().isUsMarketEnabled()) {
                            Iterator<Stock> it = list.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    if (it.next().isUSStock()) {
                                        it.remove();
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // The field is replaced, not refilled, so code that later reads stockList
                        // sees the new list. The adapter gets sortField through setMode, and with
                        // a non-zero sortOrder the list is sorted by that field before setStocks.
                        stockList = list;
                        adapter.setMode(sortField);
                        if (sortOrder != 0) {
                            OptSortUtil.sortStocks(stockList, sortOrder, sortField);
                        }
                        adapter.setStocks(stockList);
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each subscription ends with the fragment's lifecycle. Stock changes reload only while
        // the page is visible; a hidden page catches up in onVisibleChanged when it shows again.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, StockChangeEvent.class)
                .subscribe(new NextObserver<StockChangeEvent>() {
                    @Override
                    public void onNext(StockChangeEvent event) {
                        if (isVisibleState()) {
                            loadStockList();
                        }
                    }
                });

        SingleManager.getRxBus().toAutoLifecycleObservable(this, OptUpdateEvent.class)
                .subscribe(new NextObserver<OptUpdateEvent>() {
                    @Override
                    public void onNext(OptUpdateEvent event) {
                        // Events posted by deleteStock carry this class name and are skipped.
                        if (isVisibleState() && !OptStockFragment.class.getName().equals(event.getCallerClassName())) {
                            loadStockList();
                        }
                    }
                });
        SingleManager.getRxBus().toAutoLifecycleObservable(this, UserStatus.class)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<UserStatus>() {
                    @Override
                    public void onNext(UserStatus userStatus) {
                        updateNoticeBarVisibility();
                    }
                });
    }


}
