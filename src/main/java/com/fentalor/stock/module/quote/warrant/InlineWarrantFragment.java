/*
 * Shows the warrants listed against one stock: a header with the stock's live price, change and
 * rate of change, and below it a sortable, paged list polled from the server. Becoming visible
 * starts both the realtime quote subscription and the warrant polling, and becoming hidden
 * disposes both. pageOffset, sortType, sortReversed and filter are shared state that
 * createWarrantRequest reads on every poll tick. Scrolling, sorting and pull-to-refresh change
 * that state and then call refreshWarrants to restart polling. setStock must run before the
 * fragment is shown, because the header and the request both read stock and market.
 */
package com.fentalor.stock.module.quote.warrant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.warrant.adapter.InlineWarrantAdapter;
import com.fentalor.stock.module.quote.warrant.api.WarrantLoader;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantRequest;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantResponse;
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantStock;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.hvscroll.HVSItemClickDefaults;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InlineWarrantFragment extends BaseFragment
        implements LandTitleContainer.ChangeListener, OnRefreshListener, AppBarLayout.OnOffsetChangedListener {
    private ViewGroup stockLayout;
    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView delayView;
    private TextView priceView;
    private TextView rocView;
    private TextView adrChangeView;

    private StateLayout stateLayout;
    private RefreshLayout refreshLayout;
    private LandTitleContainer titleContainer;
    private HVSRecyclerView recyclerView;
    /**
     * Handles for the current warrant poll and realtime subscription, captured in onSubscribe so
     * that a restart, or hiding the fragment, can dispose them.
     */
    private Disposable warrantDisposable;
    private Disposable streamDisposable;
    /**
     * Total row count reported by the server; the scroll listener only pages when it exceeds one
     * page.
     */
    private int total;
    private List<WarrantStock> warrants = new ArrayList<>();

    /**
     * Server sort code used when no column sort is active; onSortChanged resets to it.
     */
    private int sortType = 3;
    private boolean sortReversed = false;
    /**
     * Written on the main thread by scrolling and refresh, but read in createWarrantRequest, which
     * runs on the interval's computation scheduler thread, hence volatile.
     */
    private volatile int pageOffset = 0;
    private final int pageSize = 30;
    private WarrantLoader warrantLoader = new WarrantLoader();
    private Stock stock;
    private InlineWarrantAdapter adapter;
    private String market;
    private WarrantRequest.FilterBean filter = new WarrantRequest.FilterBean();
    private AppBarLayout appBar;
    private View rootView;

    /**
     * Keeps a 30-row request window, from pageOffset to pageOffset + pageSize, around the visible
     * rows. It shifts the window by 5 when a visible edge gets within 5 rows of the window edge in
     * the scroll direction. Example: with pageOffset 0 the window end is 30; if the last visible
     * row is 26 while scrolling down, 30 - 26 = 4 <= 5, so pageOffset becomes 5 and polling
     * restarts for rows 5 to 35.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // When everything fits in one page there is no window to move.
            if (total <= pageSize) {
                return;
            }
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int first = pageOffset;
            int last = pageOffset + pageSize;
            int dispFirst = layoutManager.findFirstVisibleItemPosition();
            int dispLast = layoutManager.findLastVisibleItemPosition();
            // Shifting back needs an offset above 0 and an upward scroll (dy < 0); shifting
            // forward needs a downward scroll.
            if (first > 0 && dispFirst - first <= 5 && dy < 0) {
                // 滑动至开头，调整页数位置
                first = first - 5;
            } else if (last - dispLast <= 5 && dy > 0) {
                // 滑动至结尾，调整页数位置
                first = first + 5;
            }
            // Only an actual shift restarts polling, so scrolling inside the window sends no extra
            // request.
            if (pageOffset != first) {
                pageOffset = first;
                AppLog.verbose(tag, "first = " + pageOffset + " 、dispFirst = " + dispFirst + " 、dispLast = " + dispLast);
                refreshWarrants();
            }
        }
    };

    private void addScrollListener() {
        recyclerView.addOnScrollListener(scrollListener);
    }



    /**
     * Replaces any previous quote subscription with one for the header stock, choosing the stream
     * type and resend frequency from the user's quote level for that market.
     */
    private void subscribeRealtimeStream() {
        if (stock == null) return;

        // Disposing the old subscription first leaves only one stream updating the header views.
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
        }
        int userLevel = SingleManager.getUserInfo().getQuoteLevel(stock.getMarket());
        RealtimeStream realtimeStream;
        int ft;
        // Level 2 and above gets the full realtime stream at the quotes resend frequency. Lower
        // levels get the delayed stream at the delayed-quote frequency, which matches the delay
        // label shown in onVisibilityChanged.
        if (userLevel >= 2) {
            ft = GlobalSettingManager.getInstance().getQuotesResendFreq();
            realtimeStream = QuoteManager
                    .buildRealtimeStream(stock, 1, userLevel);
        } else {
            realtimeStream = QuoteManager
                    .buildRealtimeStream(stock, 1, false, 0);
            ft = GlobalSettingManager.getInstance().getDelayQuoteRealtimeFreq();
        }
        // Only data-source emissions pass, and isStreamValid then drops unsuccessful ones after
        // reporting them, so onNext only sees successful streams.
        QuoteModelHelper.getQuoteManager().beginWatchStream(realtimeStream, ft)
                .filter(datingStream -> datingStream.isDataSource())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(stream -> this.isStreamValid(stream))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RealtimeStream>() {
                    @Override
                    public void onNext(RealtimeStream realtimeStream) {
                        super.onNext(realtimeStream);
                        priceView.setText(QuoteFormatter.formatPrice(realtimeStream.getSingleInfo()));
                        priceView.setTextColor(QuoteFormatter.getChangeColor(realtimeStream.getSingleInfo()));
                        rocView.setText(QuoteFormatter.formatRoc(realtimeStream.getSingleInfo()));
                        rocView.setTextColor(QuoteFormatter.getChangeColor(realtimeStream.getSingleInfo()));
                        adrChangeView
                                .setText(QuoteFormatter.formatChange(realtimeStream.getSingleInfo()));
                        adrChangeView.setTextColor(QuoteFormatter.getChangeColor(realtimeStream.getSingleInfo()));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        streamDisposable = d;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // An error ends the subscription, so the spinner is stopped here. The
                        // header stays frozen until the fragment becomes visible again.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Filter step: it logs a stream error, stops the refresh spinner and shows a network toast
     * when offline. It passes the stream on only when isSuccessed is true.
     */
    private boolean isStreamValid(RealtimeStream realtimeStream) throws Throwable {
        if (realtimeStream.getError() != null) {
            AppLog.warn(tag, "receive RealtimeStream error:" + realtimeStream.getError().toString());
            refreshLayout.finishRefresh();
            if (!NetworkUtils.isConnected(activity)) {
                DialogHelper.showToast(getString(R.string.network_error));
            }
        }
        return realtimeStream.isSuccessed();
    }

    private void onSearchClick(View v) {
        if (ClickUtils.tryPass()) {
            WarrantStockSearchActivity.start(activity, 2, true, null, 100);
        }
    }

    private void onReloadClick() {
        stateLayout.showLoadingView();
        refreshWarrants();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rootView = view;
        View searchBtn = view.findViewById(R.id.warrant_search_tv);
        searchBtn.setOnClickListener(v -> onSearchClick(v));

        stockLayout = view.findViewById(R.id.layout_stock);
        stockNameView = view.findViewById(R.id.tv_stock_name);
        stockCodeView = view.findViewById(R.id.tv_stock_code);
        delayView = view.findViewById(R.id.tv_delay);
        priceView = view.findViewById(R.id.tv_price);
        rocView = view.findViewById(R.id.tv_roc);
        adrChangeView = view.findViewById(R.id.tv_adr_change);
        stateLayout = view.findViewById(R.id.state_view);
        stateLayout.setEmptySrc(R.drawable.empty_warrant);
        stateLayout.setEmptyText(R.string.not_inline_warrant);
        stateLayout.setErrorText(R.string.error_warrant);
        stateLayout.setTimeoutText(R.string.error_warrant);
        stateLayout.setOnReloadListener(() -> onReloadClick());
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        titleContainer = view.findViewById(R.id.title_container);
        titleContainer.setDoubleStatus(false);
        titleContainer.initTitles();
        titleContainer.setChangeListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(
                new SimpleListDividerDecorator(
                        ResourceUtils.getDrawableFrom(activity, R.drawable.line_divider), true));
        adapter = new InlineWarrantAdapter(activity);
        adapter.setOnItemClickListener(new HVSItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                ArrayList<String> stockList = new ArrayList<>();
                for (WarrantStock warrant : warrants) {
                    stockList.add("hk" + warrant.code);
                }
                if (!stockList.isEmpty()) {
                    StockDetailActivity.startByList(activity, stockList, adapter.toDataIndex(position));
                } else {
                    WarrantStock item = adapter.getItem(position);
                    if (item != null) {
                        StockDetailActivity.startByCode(activity, "hk", item.code);
                    }
                }
                return true;
            }

            @Override
            public boolean onItemLongClick(int position) {
                return HVSItemClickDefaults.onItemLongClick(this, position);
            }
        });
        adapter.setDataList(warrants);
        recyclerView.setAdapter(adapter);
        addScrollListener();

        // The filter's type list is set once here, and the same filter object is sent with every
        // request.
        ArrayList<Integer> type = new ArrayList<>();
        type.add(6);
        filter.type = type;

        // The app bar offset drives onOffsetChanged.
        appBar = view.findViewById(R.id.inline_app_bar);
        appBar.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // On show, the header is filled from stock, the delay label appears for quote level 1 or
        // below, and both streams restart. The warrant list loads even without a stock, using a
        // null security code.
        if (visible) {
            stockLayout.setVisibility(stock == null ? View.GONE : View.VISIBLE);
            if (stock != null) {
                stockNameView.setText(stock.getName());
                stockCodeView.setText(stock.getCode() + "." + stock.getMarket().toUpperCase());
                delayView.setVisibility(SingleManager.getUserInfo()
                        .getQuoteLevel(stock.getMarket()) <= 1 ? View.VISIBLE : View.GONE);
                subscribeRealtimeStream();
            }
            refreshWarrants();
        } else {
            // Disposing on hide stops polling and header updates while the fragment is not shown.
            if (warrantDisposable != null) warrantDisposable.dispose();
            if (streamDisposable != null) streamDisposable.dispose();
        }
    }

    /**
     * An empty code leaves stock null, which hides the header and skips the realtime subscription.
     * market is still kept for the warrant request and the quote-level lookup.
     */
    public void setStock(String code, String market) {
        this.market = market;
        stock = CollectionUtils.isNotEmpty(code) ? Stock.newStock(this.market, code) : null;
    }

    /**
     * Called once per interval tick; the tick value is unused. It reads the fields at that moment,
     * so a new offset or sort is sent on the next tick. sort_direction is 1 for normal order and 0
     * when reversed.
     */
    private ObservableSource<BaseResponse<WarrantResponse>> createWarrantRequest(Long tick) throws Throwable {
        WarrantRequest request = new WarrantRequest();
        request.market = this.market;
        request.security_code = stock == null ? null : stock.getCode();
        request.from = this.pageOffset;
        request.count = this.pageSize;
        request.sort_direction = !this.sortReversed ? 1 : 0;
        request.sort_type = this.sortType;
        request.filter = this.filter;
        return warrantLoader.getWarrant(request);
    }

    /**
     * Restarts warrant polling: one immediate request, then one every rank-frequency seconds, each
     * mapped through createWarrantRequest. If a poll was still running, it is disposed and the new
     * one is held back 200 ms.
     */
    private void refreshWarrants() {
        long delay = 0;
        if (warrantDisposable != null && !warrantDisposable.isDisposed()) {
            warrantDisposable.dispose();
            delay = 200;
        }

        // The delay marker is cleared and then set from the quote level, so rows show it only for
        // level 1 or below.
        adapter.setDelayVisible(false);

        int userLevel = SingleManager.getUserInfo()
                                .getQuoteLevel(market);
        adapter.setDelayVisible(userLevel <= 1);

        Observable.interval(0, GlobalSettingManager.getInstance().getRankFreq(), TimeUnit.SECONDS)
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .flatMap(tick -> createWarrantRequest(tick))
                .subscribe(new ResponseCallback<BaseResponse<WarrantResponse>>() {
                    @Override
                    public void onNext(BaseResponse<WarrantResponse> warrantResponseBaseResponse) {
                        super.onNext(warrantResponseBaseResponse);
                        // On success, the page replaces warrants and total and goes to the adapter
                        // at the current pageOffset. On a failed response the previous warrants
                        // are kept, so the empty view appears only if there were none.
                        if (warrantResponseBaseResponse.isSuccess()) {
                            total = warrantResponseBaseResponse.getData().total;
                            warrants = warrantResponseBaseResponse.getData().warrants;
                            adapter.setData(pageOffset, total, warrants);
                        }
                        if (warrants.size() > 0) {
                            stateLayout.showCustomView();
                        } else {
                            stateLayout.showEmptyView();
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Existing rows stay on screen after an error. Only an empty list falls
                        // back to the error view when connected, or the timeout view when offline.
                        // The error also ends the interval chain, so polling stops until
                        // refreshWarrants runs again from reload, pull-to-refresh, sorting,
                        // scrolling or visibility.
                        if (!warrants.isEmpty()) {
                            stateLayout.showCustomView();
                        } else while (true) {
                            if (NetworkUtils.isConnected(activity)) {
                                stateLayout.showErrorView();
                                break;
                            }
                            stateLayout.showTimeoutView();
                            break;
                        }
                        AppLog.error(tag, throwable.getLocalizedMessage());
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        warrantDisposable = d;
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh returns to the first page before restarting polling.
        this.pageOffset = 0;
        refreshWarrants();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inline_warrant;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Once initView has stored rootView, the same view is returned instead of a new one being
        // inflated, so the list, header and listeners stay attached.
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onSortChanged(int code, int sortState) {
        // State 0 clears the column sort back to the default code 3 in normal order, and state 2
        // means reversed. Column codes map to server sort codes, with 5 and any unknown code
        // falling back to 3. Example: column 3 with state 2 gives sortType 17 and sort_direction
        // 0.
        if (sortState == 0) {
            sortType = 3;
            sortReversed = false;
        } else {
            sortReversed = sortState == 2;
            switch (code) {

                case 0:
                    sortType = 0;
                    break;
                case 1:
                    sortType = 1;
                    break;
                case 2:
                    sortType = 2;
                    break;
                case 3:
                    sortType = 17;
                    break;
                case 4:
                    sortType = 16;
                    break;
                case 6:
                    sortType = 4;
                    break;
                case 7:
                    sortType = 19;
                    break;
                case 8:
                    sortType = 18;
                    break;
                case 9:
                    sortType = 5;
                    break;
                default:
                    sortType = 3;
            }
        }
        refreshWarrants();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and negative offsets as it collapses, so
        // pull-to-refresh works only with the bar fully open.
        refreshLayout.setEnableRefresh(verticalOffset >= 0);
    }
}
