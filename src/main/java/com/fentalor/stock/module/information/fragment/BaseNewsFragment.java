/*
 * Shows a list of news rows with pull-to-refresh and load-more, and keeps live quotes for the
 * stocks tied to the rows on screen. Refresh and load-more both go to requestNews, which is empty
 * here and filled in by subclasses. refreshData clears lastNewsId first, so a subclass can tell a
 * first page from a later one. When scrolling stops, the scroll listener may call
 * watchStockQuotes, which opens one realtime stream per market and merges them into a single
 * subscription that replaces the previous one. Each update writes the new change value into the
 * matching visible rows and redraws the adapter.
 */
package com.fentalor.stock.module.information.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.base.BaseRecyclerFragment;
import com.fentalor.stock.module.information.adapter.NewsAdapter;
import com.fentalor.stock.module.information.api.InformationLoader;
import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.views.RecyclerViewLinearLayoutManager;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class BaseNewsFragment extends BaseRecyclerFragment {
    protected NewsAdapter adapter;
    protected LinearLayoutManager layoutManager;
    /**
     * Start of the visible window last watched, together with firstVisibleIndex. Starting at -1
     * makes the first idle scroll with any visible row take the non-overlapping branch, because
     * any first position of 0 or more is greater than -1.
     */
    protected int lastVisibleIndex = -1;
    private int firstVisibleIndex = 0;
    /**
     * Created in initView; only subclasses use it to fetch pages.
     */
    protected InformationLoader loader;
    /**
     * Paging cursor: null or empty means the next request is for the first page.
     */
    protected String lastNewsId;

    /**
     * The one merged quote subscription; a new window replaces it, and it also ends when the
     * fragment stops.
     */
    private Disposable streamDisposable;
    /**
     * The range includes lastVisibleItem itself; any index past the adapter size is skipped.
     * Only rows with at least one relation stock that are not OTC ETF contribute their
     * stock.
     */
    private void watchStockQuotes(int firstVisibleItem, int lastVisibleItem) {

        List<Stock> quoteStocks = new ArrayList<>();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            if (i < adapter.getItemCount()) {
                NewsBean newsBean = adapter.getItem(i);
                if (newsBean != null && newsBean.getRelationStocks() != null && newsBean.getRelationStocks().size() > 0 && !newsBean.isOtcEtfStock()) {
                    Stock stock = newsBean.getStock();
                    quoteStocks.add(stock);
                }
            }
        }

        // No stocks in the window means an early return, and any subscription already running for
        // an older window keeps running.
        if (quoteStocks.size() == 0) {
            return;
        }
        // Stocks of none of the three markets, and null stocks, are dropped here.
        final List<Stock> hkStocks = new ArrayList<>();
        final List<Stock> usStocks = new ArrayList<>();
        final List<Stock> hsStocks = new ArrayList<>();
        for (Stock stock : quoteStocks) {
            if (stock!=null) {
                if (stock.isUSStock()) {
                    usStocks.add(stock);
                } else if (stock.isHKStock()) {
                    hkStocks.add(stock);
                } else if (stock.isHSStock()){
                    hsStocks.add(stock);
                }
            }
        }

        List<Observable> realTimeStreams = new ArrayList<>();
        if (!hkStocks.isEmpty()) {
            // Each market's stream is built with that market's quote level from the user info, so
            // the three groups can get different levels.
            RealtimeStream hkRealtimeStream = QuoteManager.buildRealtimeStream(hkStocks, 1, false,
                    SingleManager.getUserInfo().getHkQuoteLevel());

            Observable hkWatchStream = QuoteModelHelper.getQuoteManager().beginWatchStream(hkRealtimeStream);
            realTimeStreams.add(hkWatchStream);
        }


        if (!usStocks.isEmpty()) {
            RealtimeStream usRealtimeStream = QuoteManager.buildRealtimeStream(usStocks, 1, false,
                    SingleManager.getUserInfo().getUsQuoteLevel());

            Observable usWatchStream = QuoteModelHelper.getQuoteManager().beginWatchStream(usRealtimeStream);
            realTimeStreams.add(usWatchStream);
        }

        if (!hsStocks.isEmpty()) {

            RealtimeStream hsRealtimeStream = QuoteManager.buildRealtimeStream(hsStocks, 1, false,
                    SingleManager.getUserInfo().getHsQuoteLevel());
            Observable hsWatchStream = QuoteModelHelper.getQuoteManager().beginWatchStream(hsRealtimeStream);
            realTimeStreams.add(hsWatchStream);
        }
        // Reached with an empty list only when every collected stock fell outside the three
        // markets; the old subscription is then left as is.
        if (realTimeStreams.size() <= 0) {
            return;
        }


        // The old subscription is disposed before the new one is assigned, so at most one window
        // is updated at a time.
        if (streamDisposable!=null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
        }

        // The filters pass only successful data-source updates that carry quotes. The rows are
        // changed on the main thread. The first and last values are captured now, so a later
        // scroll does not change the rows that this subscription updates.
        streamDisposable = Observable.mergeArray((Observable<RealtimeStream>[]) realTimeStreams.toArray(new Observable[0])).compose(bindUntilEvent(com.trello.rxlifecycle4.android.FragmentEvent.STOP))
                .filter(DomainModelStream::isDataSource)
                .filter(DomainModelStream::isSuccessed)
                .filter(stream -> stream.getInfos() != null && stream.getInfos().size() > 0)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(stream -> applyQuoteChanges(firstVisibleItem,lastVisibleItem ,stream))
                .subscribe(this::onStreamUpdated, this::onStreamError);
    }

    /**
     * Compares every quote with every row in the captured window, which takes quotes times rows
     * steps per update. Only the first relation stock of a row is matched and changed.
     */
    private void applyQuoteChanges(int firstVisibleItem, int lastVisibleItem, RealtimeStream stream) throws Throwable {

        List<QuoteInfo> infos = stream.getInfos();
        if (null != infos && infos.size() > 0) {
            for (QuoteInfo quoteInfo : stream.getInfos()) {
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    if (i < adapter.getItemCount()) {
                        NewsBean newsBean = adapter.getItem(i);
                        if (newsBean!=null && newsBean.getRelationStocks() != null && newsBean.getRelationStocks().size() > 0) {
                            NewsBean.RelationStock relationStock = newsBean.getRelationStocks().get(0);
                            if (TextUtils.equals(quoteInfo.getStock().getId(), relationStock.getStockId())) {
                                // The value is multiplied by 100 and truncated toward zero, so
                                // 0.0567 becomes 5 and -0.0567 becomes -5.
                                relationStock.setChg((int) (quoteInfo.getQuote_data().getRoc() * 100.0));
                            }
                        }
                    }
                }
            }
        }
    }

    private void onStreamUpdated(RealtimeStream stream) throws Throwable {
        // The whole list is redrawn on each update, not only the changed rows.
        adapter.notifyDataSetChanged();
    }

    private void onStreamError(Throwable throwable) throws Throwable {
        // After an error, RxJava ends the merged subscription, so no more updates arrive until the
        // next window is watched.
        AppLog.error(tag, throwable.getLocalizedMessage());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // This 200dp height is a default that subclasses may override after this call.
        stateLayout.setStateHeight(UIUtil.dpToPx(200f));
        loader = new InformationLoader();
        stateLayout.setTimeoutText(R.string.fail_got_data);
        stateLayout.setErrorText(R.string.fail_got_data);
        stateLayout.setErrorSrc(R.drawable.ic_timeout_light);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
        // The custom manager is kept as a LinearLayoutManager so that the scroll listener can read
        // the first and last visible positions.
        layoutManager = new RecyclerViewLinearLayoutManager(getContext());
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        adapter = new NewsAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the new window does not overlap the old one, the whole new window is
                // watched. Otherwise, when last changes, the whole new window is watched too. For
                // example, old 0..5 and new 3..8 watches rows 3 to 8. A change in first alone, with last
                // unchanged, watches nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    if (first > lastVisibleIndex || last < firstVisibleIndex) {
                        lastVisibleIndex = last;
                        firstVisibleIndex = first;
                        watchStockQuotes(firstVisibleIndex, lastVisibleIndex);
                    } else {
                        if (last != lastVisibleIndex) {
                            if (last > lastVisibleIndex) {
                                watchStockQuotes(first, last);
                            } else {
                                watchStockQuotes(first, last);
                            }
                            lastVisibleIndex = last;
                            firstVisibleIndex = first;
                        }
                    }

                }
            }
        });

        // Reload shows the loading view, then starts again from the first page.
        stateLayout.setOnReloadListener(() -> onReloadClicked());

        // Called last, so subclasses can rely on the adapter, the loader and the layouts existing.
        onViewReady();
    }

    private void onReloadClicked() {
        stateLayout.showLoadingView();
        refreshData();
    }

    protected void loadMoreData() {
        requestNews();
    }

    protected void refreshData() {
        // Clearing the cursor is what makes requestNews treat the next response as a first page.
        lastNewsId = null;
        requestNews();
    }

    /**
     * Empty here, so refresh and load-more do nothing until a subclass overrides this method.
     */
    protected void requestNews() {
    }

    protected void onViewReady() {

    }

    /**
     * Hook about the list's refresh state for subclasses; nothing in this class calls it.
     */
    protected void onRefreshStateChanged(boolean willRefresh) {
    }
}
