/*
 * Shows the stocks of one watchlist group in a pull-to-refresh list, and reloads them when the
 * fragment becomes visible or when an OptStockEvent arrives while it is visible. A load reads the
 * group's stocks from the OptStockManager and sorts them with compareStocks when sorting is
 * enabled there. It then applies the fragment's own sortOrder and sortField and hands the list to
 * the adapter. Live quotes arrive through streamListener: request results repaint the list on the
 * UI thread, and realtime pushes go through an emitter captured in initView into a main-thread
 * chain that repaints either the whole list or single rows. Quotes are requested while the
 * fragment is visible and released when it is hidden.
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
import com.fentalor.stock.bean.event.OptStockEvent;
import com.fentalor.stock.module.quote.optional.adapter.OptStockAdapter;
import com.fentalor.stock.module.quote.optional.util.ItemClickUtils;
import com.fentalor.stock.module.quote.optional.util.RecyclerClickListener;
import com.fentalor.stock.module.quote.optional.util.StockAddDialogHelper;
import com.fentalor.stock.module.quote.optional.views.OptStockItemPopup;
import com.fentalor.stock.module.quote.optional.views.OptionQuoteGuideView;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.cache.StreamCallback;
import com.yx.basic.cache.sort.OptSortUtil;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptStockHoldFragment extends BaseOptStockFragment implements OnRefreshListener {
    /**
     * Kept in a field so onRefresh and onVisibleChanged hand the same callback instance to
     * refreshHoldStocks.
     */
    private StreamCallback streamListener = this::onStreamReceived;
    private OptionQuoteGuideView guideView;

    /**
     * Runs when the realtime chain in initView is subscribed. Storing the emitter lets
     * onStreamReceived feed pushes into that chain, and pushes are forwarded only once it is
     * non-null.
     */
    private void setSubscriber(ObservableEmitter subscriber) throws Throwable {
        this.realtimeSubscription = subscriber;
    }

    private void onRealtimePush(RealtimeStream realtimeStream) throws Throwable {
        // A price change can move a row when a sort is active, so the whole list is re-sorted.
        // Unsorted, the row of each quote in the push is notified, with payload 0.
        if (sortOrder != 0) {
            sortAndRefresh();
            adapter.notifyDataSetChanged();
        } else {
            for (Object info : realtimeStream.getInfos()) {
                // getPositionById maps the quote's stock id to its row. The non-null payload 0
                // reaches the adapter's payload-aware bind, so the row can be updated in place.
                adapter.notifyItemChanged(adapter.getPositionById(((QuoteInfo) info).getStock().getId()), 0);
            }
        }
    }

    private void onStreamError(Throwable err) throws Throwable {
        AppLog.exception(tag, err);
    }

    /**
     * Emits exactly one list and then completes, so the observer in loadStockList gets a single
     * onNext. The list from getGroupStocks is sorted in place with compareStocks when the
     * manager's sort flag is set; the fragment's own sortOrder is applied later, in onNext.
     */
    private void loadHoldStocks(ObservableEmitter emitter) throws Throwable {
        List<Stock> stocks = SingleManager.getOptStockManager().getGroupStocks(groupId);
        if (SingleManager.getOptStockManager().isSortEnabled()) {
            Collections.sort(stocks, OptSortUtil::compareStocks);
        }
        emitter.onNext(stocks);
        emitter.onComplete();
    }

    /**
     * Runs on the UI thread after request results. With a user sort active, sortAndRefresh
     * reorders the rows; otherwise the rows are rebound in their current order.
     */
    private void refreshHoldList() {
        if (sortOrder != 0) {
            sortAndRefresh();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null stream counts as a request result. Request results are posted to the RecyclerView so
     * the repaint runs on the main thread; only realtime pushes go to the emitter, and any other
     * stream is ignored.
     */
    private void onStreamReceived(DomainModelStream domainModelStream) {
        if (domainModelStream == null || domainModelStream.isRequestSource()) {
            recyclerView.post(this::refreshHoldList);
        } else if (domainModelStream.isPushSource() && domainModelStream instanceof RealtimeStream && realtimeSubscription != null) {
            realtimeSubscription.onNext((RealtimeStream) domainModelStream);
        }
    }

    private void autoRefresh() {
        // Closes the pull-to-refresh header. onRefresh schedules this one second after a pull,
        // whether or not the data has arrived.
        refreshLayout.finishRefresh();
    }

    /**
     * Stores the group in the fragment arguments under the keys group_name and group_id.
     */
    public static OptStockHoldFragment newInstance(int groupId, String groupName) {
        OptStockHoldFragment fragment = new OptStockHoldFragment();
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupName);
        bundle.putInt("group_id", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        SingleManager.getOptStockManager().refreshHoldStocks(streamListener, false);

        this.refreshLayout.postDelayed(this::autoRefresh, 1000);
    }

    /**
     * 设置 recyclerView 和 下拉刷新
     */
    @Override
    @SuppressLint("CheckResult")
    protected void initView(View contentView) {
        super.initView(contentView);
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        guideView = contentView.findViewById(R.id.v_account_guide);
        // Keeps up to 30 idle rows of view type 0 in the pool instead of RecyclerView's default of
        // 5, so fast scrolls and full rebinds reuse views instead of inflating new ones.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 30);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OptStockAdapter(getActivity(), groupId);
        // The adapter starts with the current stockList; loadStockList later replaces both.
        adapter.setStocks(stockList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getActivity(), recyclerView, new RecyclerClickListener.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes stockList, and loadStockList gives the adapter that same list
                // object.
                Stock s = stockList.get(position);
                if (s.isOtcFundStock()) {
                    // Fund stocks open a fund web page with the upper-cased code as the isin
                    // value, instead of the native detail screen.
                    CommonWebViewActivity.start(activity, "", UrlConfig.buildApiUrl("/wealth/fund/index.html#/fund-details?isin=" + s.getCode().toUpperCase()));
                } else {
                    // Only non-fund stock ids are collected, and the index comes from that
                    // filtered list. For example, rows [A, fund F, B] with a tap on B pass ids [A,
                    // B] and index 1.
                    ArrayList<String> otcList = new ArrayList<>();
                    for (Stock stock : stockList) {
                        if (!stock.isOtcFundStock()) {
                            otcList.add(stock.getId());
                        }
                    }
                    StockDetailActivity.startByList(activity, otcList, otcList.indexOf(s.getId()));
                }
            }

            /**
             * 点击添加股票按钮，去搜索股票界面
             */
            @Override
            public void onAddStockClick() {
                activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("group_id", groupId));
            }

            /**
             * 滑动隐藏 swipe
             */
            @Override
            public void onMoveBeyondSlop() {
                // A scroll past the touch slop closes any open item popup and the sort popup.
                if (swipeHelper != null) {
                    swipeHelper.dismiss();
                }
                dismissSortPopup();
            }

            @SuppressLint("CheckResult")
            @Override
            public void onItemLongPress(View itemView, int position) {
                // Saved before the early returns. The popup action reads lastSelectedIndex when an
                // item is chosen, so a popup built for an earlier press still acts on the latest
                // long-pressed row.
                lastSelectedIndex = position;
                // No popup is shown while the refresh header is opening or while a user sort is
                // active.
                if (refreshLayout.getState().isOpening) {
                    return;
                }
                if (sortOrder != 0) {
                    return;
                }

                // Pull-to-refresh stays off while the popup is open; the dismiss callback set
                // below turns it back on.
                refreshLayout.setEnableRefresh(false);

                // The popup and its callbacks are built once and reused for later long presses.
                if (swipeHelper == null) {
                    swipeHelper = new OptStockItemPopup(getActivity(), item -> {
                        // Only item 2 is handled here, and it needs a logged-in user; otherwise a
                        // dialog offers login or a do-nothing next-time choice.
                        if (item == 2) {
                            if (!SingleManager.getUserInfo().isLogin()) {
                                DialogHelper.buildDialog(getActivity(), getActivity().getString(R.string.pls_login), "", getActivity().getString(R.string.login), () -> LoginActivity.startLogin(getActivity())
                                        , getActivity().getString(R.string.next_time), () -> {
                                        }, true);
                                return;
                            }
                            if (stockLoader == null) {
                                // Created on first use and kept for later selections.
                                stockLoader = new StockAddDialogHelper((RxAppCompatActivity) activity, null);
                            }
                            stockLoader.showStockDialog(adapter.getStock(lastSelectedIndex));
                        }
                    }, true);
                    swipeHelper.setDismissCallback(ignored -> {
                        refreshLayout.setEnableRefresh(true);
                    });
                }
                // The offsets place the popup 21 dp to the right of the stock name and lift it by
                // the name's height plus 52 dp, so it appears above the name instead of below it.
                swipeHelper.showAsDropDown(itemView.findViewById(R.id.stock_name),
                        UIUtil.dp2px(21.0f),
                        -itemView.findViewById(R.id.stock_name).getHeight() - UIUtil.dp2px(52.0f),
                        1);
            }

            /**
             * 点击 tip 重新获取 stock，adapter.setMode，刷新
             */
            @Override
            public void onTipClick() {
                reloadStocks();
                adapter.setMode(sortField);
                sortAndRefresh();
            }

            @Override
            public void onAddPicClick() {
                ItemClickUtils.attachClickListener(this);
            }
        }));


        // setSubscriber captures the emitter when this chain is subscribed. Pushes emitted from
        // any thread are moved to the main thread before onRealtimePush, and the chain is disposed
        // at DESTROY.
        Observable.<RealtimeStream>create(this::setSubscriber).compose(bindUntilEvent(FragmentEvent.DESTROY)).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onRealtimePush,
                this::onStreamError);
    }

    @Override
    protected void onRxBusVisible(boolean visibleState) {
        // Only group 4 shows the account guide.
        if (groupId == 4) {
            guideView.showGuide(groupId);
        }
    }

    /**
     * fragment 的显示 事件
     */
    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (groupId == 4) {
                guideView.showGuide(groupId);
            }
            // Each show reloads the list and requests hold quotes through streamListener. Hiding
            // releases them, so no hold-quote subscription is kept while the fragment is hidden.
            loadStockList();

            SingleManager.getOptStockManager().refreshHoldStocks(streamListener, false);
        } else {
            SingleManager.getOptStockManager().unsubscribeHoldStocks();
        }
    }

    //region 获取最新的持仓数据
    @Override
    @SuppressLint("CheckResult")
    protected void loadStockList() {
        // RxSchedulers.applySchedulers sets the threads for loading and delivery, and
        // bindToLifecycle ends the load at the matching lifecycle event.
        Observable.<List<Stock>>create(this::loadHoldStocks)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new NextObserver<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> stocks) {
                        // stockList is replaced rather than updated, and the adapter gets the same
                        // new list below, so the click handlers and the adapter stay aligned.
                        stockList = stocks;
                        adapter.setMode(sortField);
                        if (sortOrder != 0) {
                            // The user's sort is applied to the new list before it reaches the
                            // adapter, on top of any manager-level sort from loadHoldStocks.
                            OptSortUtil.sortStocks(stockList, sortOrder, sortField);
                        }
                        adapter.setStocks(stockList);
                    }
                });
    }

    //endregion
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events that arrive while the fragment is hidden are not acted on; onVisibleChanged
        // reloads the list when it is shown again.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, OptStockEvent.class).subscribe(
                new NextObserver<OptStockEvent>() {
                    @Override
                    public void onNext(OptStockEvent event) {
                        if (isVisibleState()) {
                            loadStockList();
                        }
                    }
                }
        );

    }

}
