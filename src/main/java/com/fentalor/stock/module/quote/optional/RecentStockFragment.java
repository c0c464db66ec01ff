/*
 * Lists the stocks of one watchlist group from the shared opt stock manager and keeps them current
 * from quote streams. When the page is shown, loadStockList emits the group's stocks through an Rx
 * chain to the adapter, and realtimeCallback is subscribed for quotes. That callback refreshes the
 * whole list for request-sourced or null streams. It feeds pushed RealtimeStreams into an emitter
 * captured in initView, whose observer on the main thread re-sorts or rebinds rows. A nonzero
 * sortOrder marks an active sort and switches several paths to sortAndRefresh.
 */
package com.fentalor.stock.module.quote.optional;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.RefreshEvent;
import com.fentalor.stock.module.quote.optional.adapter.OptStockAdapter;
import com.fentalor.stock.module.quote.optional.util.ItemClickUtils;
import com.fentalor.stock.module.quote.optional.util.RecyclerClickListener;
import com.fentalor.stock.module.quote.optional.views.OptStockItemPopup;
import com.fentalor.stock.module.quote.optional.util.StockAddDialogHelper;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.cache.sort.OptSortUtil;
import com.yx.basic.cache.StreamCallback;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentStockFragment extends BaseOptStockFragment implements OnRefreshListener {


    /**
     * Held in a field so each subscribeQuotes call passes the same callback object.
     */
    private StreamCallback realtimeCallback = this::dispatchStream;


    /**
     * The emitter is stored for dispatchStream. Until initView subscribes and this runs,
     * realtimeSubscription stays null and pushes are dropped.
     */
    private void onSubscribe(ObservableEmitter emitter) throws Throwable {
        realtimeSubscription = emitter;
    }

    /**
     * While a sort is active, any price change can reorder rows, so the whole list is re-sorted.
     * Otherwise the row of each info's stock is rebound, with payload 0.
     */
    private void onRealtimeUpdate(RealtimeStream stream) throws Throwable {
        if (sortOrder != 0) {
            sortAndRefresh();
            adapter.notifyDataSetChanged();
        } else {
            // One notify per pushed info, each row found by its stock id; a push with three infos
            // rebinds three rows.
            for (int i = 0; i < stream.getInfos().size(); i++) {
                adapter.notifyItemChanged(adapter.getPositionById(stream.getInfos().get(i).getStock().getId()),
                        0);
            }
        }

    }

    /**
     * An error ends this subscription, and initView subscribes only once, so pushes after an error
     * reach no observer.
     */
    private void onStreamError(Throwable e) throws Throwable {
        AppLog.exception(tag, e);
    }

    /**
     * Collections.sort reorders, in place, the list returned by getGroupStocks, using
     * OptSortUtil.compareStocks, but only when the manager asks for sorting. The list is emitted
     * once and the observable then completes.
     */
    private void loadOptStocks(final ObservableEmitter emitter) throws Throwable {
        List<Stock> stocks = SingleManager.getOptStockManager().getGroupStocks(groupId);

        if (SingleManager.getOptStockManager().needSort()) {
            Collections.sort(stocks, (o1, o2) -> OptSortUtil.compareStocks(o1, o2));
        }

        emitter.onNext(stocks);
        emitter.onComplete();

    }

    private void refreshList() {
        if (sortOrder != 0) {
            sortAndRefresh();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Request-sourced or null streams post refreshList to the RecyclerView so it runs on the main
     * thread. Pushed RealtimeStreams go to the stored emitter, and any other stream is ignored.
     */
    private void dispatchStream(DomainModelStream stream) {
        if (stream == null || stream.isRequestSource()) {
            recyclerView.post(() -> refreshList());
        } else if (stream.isPushSource() && stream instanceof RealtimeStream) {
            if (realtimeSubscription != null) {
                realtimeSubscription.onNext((RealtimeStream) stream);
            }
        }
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
    }


    /**
     * Packs the group id and name into the fragment arguments under "group_id" and "group_name".
     */
    public static RecentStockFragment newInstance(int groupId, String groupName) {
        RecentStockFragment fragment = new RecentStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("group_name", groupName);
        bundle.putInt("group_id", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        SingleManager.getOptStockManager().subscribeQuotes(realtimeCallback, false);
        // The refresh spinner closes after a fixed one second, whether or not new quotes have
        // arrived by then.
        this.refreshLayout.postDelayed(() -> finishRefreshing(), 1000L);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);

        recyclerView = view.findViewById(R.id.recycler_view);

        RecyclerView.RecycledViewPool pool = recyclerView
                .getRecycledViewPool();
        // Keeps up to 30 scrapped row views of view type 0 instead of RecyclerView's default of 5,
        // so scrolling a long list can reuse more rows.
        pool.setMaxRecycledViews(0, 30);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        adapter = new OptStockAdapter(getActivity(), groupId);

        // The adapter gets the current stockList before it is attached; loadStockList later
        // replaces it.
        adapter.setStocks(stockList);


        recyclerView.setAdapter(adapter);



        recyclerView.addOnItemTouchListener(new RecyclerClickListener(getActivity(), recyclerView,
                new RecyclerClickListener.ItemEventListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes stockList directly, so this relies on the adapter
                        // showing stockList in the same order.
                        Stock s = stockList.get(position);
                        // OTC fund stocks open a web page keyed by the upper-cased code and are
                        // left out of the detail pager.
                        if(s.isOtcFundStock()){
                            CommonWebViewActivity.start(activity, "",
                                    UrlConfig.buildApiUrl("/wealth/fund/index.html#/fund-details?isin="+s.getCode().toUpperCase()));
                            return;
                        }

                        // Detail paging covers only non-fund stocks. With [A, F (fund), B] and a
                        // tap on B, the list is [A, B] and the start index is 1.
                        ArrayList<String> list = new ArrayList<>();
                        for(Stock stock: stockList){
                            if(!stock.isOtcFundStock()){
                                list.add(stock.getId());
                            }
                        }

                        StockDetailActivity.startByList(activity, list, list.indexOf(s.getId()));
                    }

                    @Override
                    public void onAddStockClick() {
                        activity.startActivity(new Intent(activity,
                                SearchActivity.class).putExtra("group_id", groupId));
                    }


                    @Override
                    public void onMoveBeyondSlop() {
                        // Dragging past the touch slop closes an open popup.
                        if (swipeHelper != null) swipeHelper.dismiss();
                    }

                    @Override
                    @SuppressLint("CheckResult")
                    public void onItemLongPress(View childView, int position) {
                        // The position is recorded before the early returns; onPopupAction later
                        // reads the stock at this index.
                        lastSelectedIndex = position;
                        // No popup opens while the refresh header is open or while a sort is
                        // active.
                        if (refreshLayout.getState().isOpening) return;
                        if (sortOrder != 0) {
                            return;
                        }
                        // Pull-to-refresh is off while the popup is shown; onPopupClosed turns it
                        // back on when the popup is dismissed.
                        refreshLayout.setEnableRefresh(false);
                        if (swipeHelper == null) {
                            // The popup and its dismiss callback are created once and reused for
                            // later long presses.
                            swipeHelper = new OptStockItemPopup(getActivity(), action -> onPopupAction(action), true);
                            swipeHelper.setDismissCallback(ignored -> onPopupClosed(ignored));
                        }
                        // The offsets place the popup 21 dp right of the name view and above it by
                        // the view's height plus 52 dp.
                        swipeHelper
                                .showAsDropDown(childView.findViewById(R.id.stock_name),
                                        UIUtil.dpToPx(21.0F),
                                        -childView.findViewById(R.id.stock_name).getHeight() - UIUtil.dpToPx(52.0F),
                                        1);
                    }

                    @Override
                    public void onTipClick() {
                        reloadStocks();  //重新加载股票
                        // The adapter mode is set from sortField before sortAndRefresh reorders
                        // the reloaded stocks.
                        adapter.setMode(sortField);

                        sortAndRefresh();
                    }

                    @Override
                    public void onAddPicClick() {
                        ItemClickUtils.attachClickListener(this);
                    }

                    // Only action 2 is handled. A logged-in user gets the add dialog for the
                    // long-pressed stock, with the helper created once. Otherwise a login prompt
                    // offers to log in or to dismiss without action.
                    private void onPopupAction(int action) {
                        if (action == 2) {
                            if (SingleManager.getUserInfo().isLogin()) {
                                if (stockLoader == null) {
                                    // The host activity must be an RxAppCompatActivity, or this
                                    // cast throws ClassCastException.
                                    stockLoader = new StockAddDialogHelper(((RxAppCompatActivity) activity), null);
                                }

                                stockLoader.showStockDialog(adapter.getStock(lastSelectedIndex));
                            } else {

                                DialogHelper.buildDialog(getActivity(),
                                        getActivity().getString(R.string.pls_login),
                                        "",
                                        getActivity().getString(R.string.login),
                                        () -> {
                                            goToLogin();
                                        },
                                        getActivity().getString(R.string.next_time),
                                        () -> {
                                        }, true);
                            }
                        }
                    }

                    private void goToLogin() {
                        LoginActivity.startLogin(getActivity());
                    }

                    private void onPopupClosed(Object ignored) {
                        refreshLayout.setEnableRefresh(true);
                    }

                }));


        // Realtime pushes from the stock manager are emitted here and handled on the main thread
        Observable.<RealtimeStream>create(emitter -> onSubscribe(emitter))
                .compose(bindUntilEvent(com.trello.rxlifecycle4.android.FragmentEvent.DESTROY))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onRealtimeUpdate, this::onStreamError);

    }


    @Override
    protected void onVisibleChanged(boolean isShow) {
        // While shown, the list is reloaded and quotes are subscribed. Hiding unsubscribes, so no
        // pushes arrive for an off-screen page.
        if (isShow) {
            loadStockList();
            SingleManager.getOptStockManager().subscribeQuotes(realtimeCallback, false);
        } else {
            SingleManager.getOptStockManager().unsubscribeQuotes();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadStockList() {
        // The chain's threads come from RxSchedulers.applySchedulers, and bindToLifecycle ties it
        // to the fragment's lifecycle.
        Observable.<List<Stock>>create(emitter -> loadOptStocks(emitter))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(new NextObserver<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> listBaseResponse) {
                        // The new list replaces stockList and is sorted by sortOrder and sortField
                        // when a sort is active. Only then does it go to the adapter, so rows and
                        // stockList share one order.
                        stockList = listBaseResponse;
                        adapter.setMode(sortField);
                        if (sortOrder != 0)
                            OptSortUtil.sortStocks(stockList, sortOrder, sortField);
                        adapter.setStocks(stockList);
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A RefreshEvent reloads only a visible page; a hidden one reloads when onVisibleChanged
        // shows it again.
        SingleManager.getRxBus()
                .toAutoLifecycleObservable(this, RefreshEvent.class)
                .subscribe(new NextObserver<RefreshEvent>() {
                    @Override
                    public void onNext(RefreshEvent refreshEvent) {
                        if (isVisibleState()) {
                            loadStockList();
                        }
                    }
                });


    }


}
