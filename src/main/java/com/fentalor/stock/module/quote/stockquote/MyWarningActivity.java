/*
 * Shows the user's stock price alerts in a pull-to-refresh list and keeps each row's name and
 * quote live. Each resume, new intent, refresh or reload fetches every alert through
 * NewsHttpLoader, replaces the adapter's items, then groups the alert stocks by market. It merges
 * one realtime watch stream per market into a single subscription, whose results are matched back
 * to rows by stock id. That subscription's Disposable is the state shared between subscribeQuotes
 * and onPause, which cancels it. Deleting a row sends a delete request and, on success, reloads
 * the whole list.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.base.BaseRecyclerActivity;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.information.views.RecyclerViewLinearLayoutManager;
import com.fentalor.stock.module.quote.stockquote.adapter.StockWarningAdapter;
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.api.stock.remind.request.DeleteNotifyRequest;
import com.yx.basic.model.http.api.stock.remind.response.StockAllWarningResponse;
import com.yx.basic.model.http.api.stock.remind.response.StockWarningResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MyWarningActivity extends BaseRecyclerActivity implements StockWarningAdapter.OnDeleteListener {

    /**
     * Handle of the merged quote subscription, stored in onSubscribe so onPause and the next
     * subscribeQuotes call can stop it.
     */
    private Disposable disposable;
    private NewsHttpLoader newsLoader;
    private StockWarningAdapter adapter;
    /**
     * Delay notice; subscribeQuotes hides it and addWatchStream shows it again when any market
     * group is watched at a quote level below 1.
     */
    private TextView delayTipsView;
    @Override
    protected void initListeners() {
        super.initListeners();
        showTitle(R.string.mine_remind);
        delayTipsView = findViewById(R.id.tv_bmp);
        delayTipsView.setText(R.string.warn_delay_tips);

        newsLoader = new NewsHttpLoader();
        // Vertical padding with clipToPadding off lets the first and last cards scroll into the
        // padded area instead of being cut at the list edge.
        recyclerView.setPadding(0, UIUtil.dpToPx(10), 0, UIUtil.dpToPx(10));
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new RecyclerViewLinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.backgroundMain).size(UIUtil.dpToPx(10)).build());
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter = new StockWarningAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        stateLayout.setEmptyText(R.string.stock_remind_empty);
        stateLayout.setEmptySrc(R.drawable.empty_stock_warning);
        // The error/empty state's reload action runs the same full fetch as pull-to-refresh.
        stateLayout.setOnReloadListener(this::loadWarnings);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops live quote updates while the screen is hidden; onResume fetches the list again and
        // resubscribes.
        disposeSubscription();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWarnings();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadWarnings();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadWarnings();
    }

    /**
     * On success with at least one entry, replaces the adapter items and starts quotes for them. A
     * null or empty list shows the empty state, and a non-success response shows the error state.
     * The refresh spinner is finished on every path.
     */
    private void loadWarnings() {
        newsLoader.getAllWarnings()
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<StockAllWarningResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        // Without a network connection the current list stays visible rather than
                        // switching to the error page.
                        if (NetworkUtils.isNetworkAvailable(MyWarningActivity.this)) {
                            showError();
                        } else {
                            showContent();
                        }
                    }
                    @Override
                    public void onNext(BaseResponse<StockAllWarningResponse> stockAllWarningResponseBaseResponse) {
                        super.onNext(stockAllWarningResponseBaseResponse);
                        if (stockAllWarningResponseBaseResponse.isSuccess()) {
                            if (stockAllWarningResponseBaseResponse.getData() != null &&
                                    stockAllWarningResponseBaseResponse.getData().getStockList() != null
                             && stockAllWarningResponseBaseResponse.getData().getStockList().size() != 0) {
                                showContent();
                                // Items are cleared and refilled in place, so rows get names and
                                // quotes only after subscribeQuotes delivers data.
                                adapter.getItems().clear();
                                adapter.getItems().addAll(stockAllWarningResponseBaseResponse.getData().getStockList());
                                List<Stock> stocks = new ArrayList<>();
                                for(StockWarningResponse stockWarningResponse : stockAllWarningResponseBaseResponse.getData().getStockList()) {
                                    // Stocks are rebuilt from market and code so quotes can be
                                    // requested for them; results are later matched to rows by
                                    // stock id.
                                    stocks.add(Stock.newStock(stockWarningResponse.getStockMarket(), stockWarningResponse.getStockCode()));
                                }
                                subscribeQuotes(stocks);
                            } else {
                                showEmpty();
                            }
                        } else {
                            showError();
                        }
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void onDelete(String market, String stCode) {
        deleteWarning(market, stCode);
    }

    /**
     * Sends the delete for one market/code pair. Success shows a toast and reloads everything,
     * which also resubscribes quotes; failure shows the server's message.
     */
    private void deleteWarning(String market, String stCode) {
        DeleteNotifyRequest request = new DeleteNotifyRequest();
        request.setStockCode(stCode);
        request.setStockMarket(market);
        newsLoader.deleteWarning(request)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<Object>>(){
                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {
                        super.onNext(objectBaseResponse);
                        if (objectBaseResponse.isSuccess()) {
                            DialogHelper.showToast(R.string.delete_success);
                            loadWarnings();
                        } else {
                            DialogHelper.showToast(objectBaseResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * Splits stocks into HK, US and HS groups in that order, dropping null entries and stocks of
     * any other market, and builds one watch stream per non-empty group. An earlier subscription
     * is disposed only when at least one new stream exists.
     */
    private void subscribeQuotes(List<Stock> stocks) {
        if(stocks == null || stocks.isEmpty()) {
            return;
        }
        List<Stock> hkStocks = new ArrayList<>();
        List<Stock> usStocks = new ArrayList<>();
        List<Stock> hsStocks = new ArrayList<>();
        for(Stock stock : stocks) {
            if (stock != null) {
                if (stock.isHKStock()) {
                    hkStocks.add(stock);
                } else if (stock.isUSStock()) {
                    usStocks.add(stock);
                } else if (stock.isHSStock()) {
                    hsStocks.add(stock);
                }
            }
        }
        List<Observable<RealtimeStream>> streams = new ArrayList<>();
        // Hidden before the groups are processed so the notice reflects only the current list;
        // addWatchStream may turn it back on.
        delayTipsView.setVisibility(View.GONE);
        addWatchStream(hkStocks, "hk", streams);
        addWatchStream(usStocks, "us", streams);
        addWatchStream(hsStocks, "hs", streams);
        if (streams.size() > 0) {
            disposeSubscription();
            Observable.merge(streams)
                    .filter(DomainModelStream::isDataSource)
                    .filter(DomainModelStream::isSuccessed)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NextObserver<RealtimeStream>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(RealtimeStream realtimeStream) {
                            super.onNext(realtimeStream);
                            if (realtimeStream.isSuccessed()) {
                                List<QuoteInfo> quoteInfos = realtimeStream.getInfos();
                                if (quoteInfos != null && quoteInfos.size() > 0) {
                                    for(QuoteInfo quoteInfo : quoteInfos) {
                                        // Every adapter row whose stock id equals the quote's id
                                        // gets the name and quote, so two rows for the same stock
                                        // are both updated; the list is redrawn once per emission.
                                        for(StockWarningResponse stockWarningResponse : adapter.getItems()) {
                                            if (TextUtils.equals(quoteInfo.getStock().getId(), stockWarningResponse.getStockId())) {
                                                stockWarningResponse.setStockName(quoteInfo.getStock().getName());
                                                stockWarningResponse.setQuoteInfo(quoteInfo);
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposable  = d;
                        }
                    });
        }
    }

    /**
     * Adds a realtime watch stream for one market group, choosing push subscription and polling
     * frequency from the user's quote level for that market key. Level 2 or higher keeps
     * subscription on at the global resend frequency. Level 1 turns subscription off with
     * frequency 0. Any lower level turns subscription off, uses the delayed-quote frequency and
     * shows the delay notice. Example: HK at level 2 and US at level 0 give an HK stream at the
     * resend frequency and a US stream at the delayed frequency, with the notice visible.
     */
    private void addWatchStream(List<Stock> stocks, String market, List<Observable<RealtimeStream>> streams) {
        if(stocks == null || stocks.isEmpty()) {
            return;
        }
        int grade = SingleManager.getUserInfo().getQuoteLevel(market);
        int freq = GlobalSettingManager.getInstance().getQuotesResendFreq();
        RealtimeStream stream = QuoteManager.buildRealtimeStream(stocks, 1, grade);

        if (grade < 2) {
            stream.setSubscribeEnable(false);
            if (grade == 1) {
                freq = 0;
            } else {
                delayTipsView.setVisibility(View.VISIBLE);
                freq = GlobalSettingManager.getInstance().getDelayQuoteRealtimeFreq();
            }
        }
        streams.add(QuoteModelHelper.getQuoteManager().beginWatchStream(stream, freq));
    }

    /**
     * Nulls the field only after disposing a live subscription; an already-disposed one is left in
     * place and skipped by the next check.
     */
    private void disposeSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
