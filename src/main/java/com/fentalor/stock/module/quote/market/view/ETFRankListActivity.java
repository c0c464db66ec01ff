/*
 * Shows a paged, sortable ranking of the ETFs tied to one stock, with that stock's live quote in a
 * header. The launch intent supplies the stock, market and plate code; onResume starts a realtime
 * quote watch and the rank request. The list is a sliding window: firstIndex is the start of the
 * loaded page in the full ranking, the scroll listener moves it by five near either edge, and each
 * move, sort change, refresh or reload calls requestRank, which replaces any live rank stream and
 * drops responses for an older window.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.QuoteFormatUtils;
import com.fentalor.stock.module.quote.market.adapter.ETFStockRankAdapter;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.hvscroll.HVSItemClickListener;
import com.fentalor.stock.views.hvscroll.HVSRecyclerView;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.constant.ConstCode;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.MultipleRankStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ETFRankListActivity extends BaseActivity implements LandTitleContainer.ChangeListener, OnRefreshListener {
    /**
     * Requires a non-null stock, since its market and code are read; the plate code for the ETF
     * list is derived from the stock code by ConstCode.getEtfStocksCode.
     */
    public static void start(Context context, Stock stock) {
        Intent intent = new Intent(context, ETFRankListActivity.class);
        intent.putExtra("stock", stock);
        intent.putExtra("market", stock.getMarket());
        intent.putExtra("platecode", ConstCode.getEtfStocksCode(stock.getCode()));
        intent.putExtra("title", "ETF");
        context.startActivity(intent);
    }

    /**
     * Rows per rank request; smallPageSize is used instead when marketType is 1, which also caps
     * totalCount.
     */
    private final int defaultPageSize = 40;
    private final int smallPageSize = 20;


    private TitleBar titleBar;
    private StateLayout stateLayout;
    private RefreshLayout refreshLayout;
    private LandTitleContainer titleContainer;
    private HVSRecyclerView recyclerView;
    private ETFStockRankAdapter rankAdapter;

    private Stock stock;
    private String plateCode;
    private String market;
    /**
     * Total rows in the full ranking as reported by the last accepted response; the scroll
     * listener compares visible positions against it.
     */
    private int totalCount;

    private TextView stockNameText;
    private TextView priceText;
    private TextView changeText;
    private TextView rateText;

    /**
     * 市场类型
     */
    private int marketType;

    private Disposable streamDisposable;
    /**
     * Current loaded page; mapRankItems replaces it with a new list on every accepted response, so
     * code that needs the latest rows reads the field rather than keeping a reference.
     */
    private ArrayList<StockRankItem> rankItems = new ArrayList<>();

    /**
     * Server sort key chosen by onChange; reverseOrder flips the sort flag sent in requestRank.
     */
    private int rankType = 1;
    private boolean reverseOrder = false;

    /**
     * Start of the loaded window within the full ranking; it is only set to 0, moved by 5 or
     * restored from saved state, so it stays a non-negative multiple of 5 and survives recreation.
     */
    private volatile int firstIndex = 0;

    /**
     * Called from onCreate after the extras are read, since it needs stock and market; without a
     * stock it finishes the activity and sets up nothing.
     */
    protected void initViews8() {
        if (stock == null) {
            finish();
            return;
        }
        titleBar = findViewById(R.id.tb_title);
        titleBar.setLeftViewOnClickListener(this::onBackClick);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        stateLayout = findViewById(R.id.state_view);
        stateLayout.setOnReloadListener(this::onReload);

        stockNameText = findViewById(R.id.tv_stock_name);
        priceText = findViewById(R.id.tv_price_now);
        changeText = findViewById(R.id.tv_price_change);
        rateText = findViewById(R.id.tv_rate_change);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(true);

        titleContainer = findViewById(R.id.title_container);
        titleContainer.setDoubleStatus(true);
        titleContainer.setSortState(1, 1);
        titleContainer.initTitles();
        titleContainer.setChangeListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(this, R.drawable.line_divider), true));

        // Only hk and us take the user's market type; other markets keep the default 0, and any
        // value of 1 or below is then normalised to 0.
        switch (market) {
            case "hk":
                marketType = SingleManager.getUserInfo().getHkMarketType();
                break;

            case "us":
                marketType = SingleManager.getUserInfo().getUsMarketType();
                break;

            default:
                break;
        }
        if (marketType <= 1) {
            marketType = 0;
        }

        rankAdapter = new ETFStockRankAdapter(this, market, marketType);
        rankAdapter.setOnItemClickListener(new HVSItemClickListener() {
            @Override
            public boolean onItemClick(int position) {
                // Builds the swipe list from every loaded row as market plus symbol and maps the
                // tapped position to an index in it through the adapter; with no rows loaded it
                // falls back to opening the single tapped item.
                ArrayList<String> symbols = new ArrayList<>();
                for (StockRankItem item : rankItems) symbols.add(item.market + item.symbol);
                if (symbols.isEmpty()) {
                    StockRankItem item = rankAdapter.getItem(position);
                    if (item != null) {
                        StockDetailActivity.startByCode(ETFRankListActivity.this, item.market, item.symbol);
                    }
                } else {
                    StockDetailActivity.startByList(ETFRankListActivity.this, symbols, rankAdapter.toDataIndex(position));
                }
                return true;
            }
        });
        // The adapter starts with the initial empty list; later pages reach it through setData in
        // onRankLoaded.
        rankAdapter.setItems(rankItems);
        recyclerView.setAdapter(rankAdapter);

        // Paging is attached per market type; the case for 1 uses the small page size and marks
        // the list as having no more data.
        switch (marketType) {
            case 0:
            case 2:
            case 3:
                addScrollListener(defaultPageSize);
                break;

            case 1:
                addScrollListener(smallPageSize);
                refreshLayout.setNoMoreData(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etf_rank_port);

        plateCode = getIntent().getStringExtra("platecode");
        market = getIntent().getStringExtra("market");
        // Extras must be read before initViews8, which finishes the activity when stock is missing
        // and switches on market.
        stock = getIntent().getParcelableExtra("stock");

        initViews8();
        // The saved window start is restored after view setup, so the onResume request that
        // follows asks for the same window as before recreation.
        if (savedInstanceState != null) firstIndex = savedInstanceState.getInt("firstIndex", firstIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both subscriptions are made on every resume; requestRank disposes any previous rank
        // stream itself.
        watchStock();
        requestRank();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("firstIndex", firstIndex);
    }

    private void onBackClick(View ignored) {
        onBackPressed();
    }

    private void onReload() {
        stateLayout.showLoadingView();
        requestRank();
    }

    /**
     * Passes only data emissions; subscription acknowledgements are logged and dropped.
     */
    private boolean filterRealtimeSubscribe(RealtimeStream stream) throws Throwable {
        if (stream.isSubscribeSource()) AppLog.verbose(logTag, "RealtimeStream subscribe response");
        return stream.isDataSource();
    }

    /**
     * Logs any error carried by the emission and passes only successful ones.
     */
    private boolean filterRealtimeSuccess(RealtimeStream stream) throws Throwable {
        if (stream.getError() != null)
            AppLog.verbose(logTag, "receive RealtimeStream error:" + stream.getError().toString());
        return stream.isSuccessed();
    }

    private void watchStock() {
        // No header watch starts without a stock id.
        if (stock == null || TextUtils.isEmpty(stock.getId()))
            return;
        RealtimeStream realtimeStream = QuoteManager.buildRealtimeStream(stock, 0);
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(realtimeStream, GlobalSettingManager.getInstance().getQuotesResendFreq())
                .filter(this::filterRealtimeSubscribe)
                .filter(this::filterRealtimeSuccess)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<RealtimeStream>() {
                    @Override
                    public void onNext(RealtimeStream realtimeStream) {
                        super.onNext(realtimeStream);
                        if (realtimeStream != null && realtimeStream.isSuccessed()) {
                            // The header's stock is replaced by the one from each quote, and the
                            // change amount reuses the price colour.
                            stock = realtimeStream.getSingleInfo().getStock();
                            QuoteInfo quoteInfo = realtimeStream.getSingleInfo();
                            stockNameText.setText(stock.getName());
                            priceText.setText(QuoteFormatUtils.formatPrice(quoteInfo));
                            priceText.setTextColor(QuoteFormatUtils.getPriceColor(quoteInfo));
                            rateText.setText(QuoteFormatUtils.formatChangeRate(quoteInfo));
                            rateText.setTextColor(QuoteFormatUtils.getRateColor(quoteInfo));
                            changeText.setText(QuoteFormatUtils.formatChange(quoteInfo));
                            changeText.setTextColor(QuoteFormatUtils.getPriceColor(quoteInfo));
                        }
                    }
                });
    }

    /**
     * A failed emission ends the refresh and is dropped. With nothing loaded the page shows a
     * timeout view when offline and an error view otherwise; with rows loaded they stay and only
     * an offline toast appears.
     */
    private boolean filterRankSuccess(MultipleRankStream stream) throws Throwable {
        if (!stream.isSuccessed()) {
            AppLog.error(logTag, stream.getError().toString());
            refreshLayout.finishRefresh();
            if (rankItems.size() == 0) {
                if (!NetworkUtils.isNetworkAvailable(this)) stateLayout.showTimeoutView();
                else stateLayout.showErrorView();
            } else {
                if (!NetworkUtils.isNetworkAvailable(this))
                    DialogHelper.showToastResId(R.string.network_error);
            }
            return false;
        }
        return true;
    }

    private boolean filterRankFrom(MultipleRankStream stream) throws Throwable {
        // Drops responses for a window other than the current firstIndex, such as a page requested
        // before a later scroll, and responses without rank data; the empty view appears only if
        // nothing is loaded yet.
        if (stream.getSingleRankInfo() == null || stream.getSingleRank().getFrom() != firstIndex) {
            if (rankItems.size() == 0) stateLayout.showEmptyView();
            return false;
        }
        return true;
    }

    private ArrayList mapRankItems(MultipleRankStream stream) throws Throwable {
        // For marketType 1 the total is capped at smallPageSize, e.g. a reported 35 becomes 20,
        // which makes the scroll listener stop before sliding the window.
        totalCount = stream.getSingleRank().getTotal();
        if (marketType == 1 && totalCount > smallPageSize)
            totalCount = smallPageSize;
        // A new list is built each time rather than cleared, so the previous list object is left
        // unchanged.
        rankItems = new ArrayList<>();
        for (QuoteInfo q : stream.getSingleRankInfo())
            rankItems.add(new StockRankItem(stream.getSingleRank().getCode(), q));
        return rankItems;
    }

    private void onRankLoaded(ArrayList<StockRankItem> quotes) throws Throwable {
        // Reads the field, which mapRankItems has just set to the same list it returned; the
        // adapter gets the window start and the full total along with the page.
        rankAdapter.setData(firstIndex, totalCount, rankItems);
        if(rankItems.size() > 0){
            stateLayout.showCustomView();
        }else{
            stateLayout.showEmptyView();
        }
        refreshLayout.finishRefresh();
    }

    /**
     * An error ends this subscription, so no further pages arrive until requestRank runs again
     * from reload, refresh, a sort change or a scroll. Loaded rows stay visible; otherwise the
     * view depends on network state, and the toast is shown in every case.
     */
    private void onRankError(Throwable throwable) throws Throwable {
        if (rankItems.size() > 0) stateLayout.showCustomView();
        else if (NetworkUtils.isNetworkAvailable(this)) stateLayout.showErrorView();
        else stateLayout.showTimeoutView();
        DialogHelper.showToastResId(R.string.network_error);
        AppLog.error(logTag, throwable.getLocalizedMessage());
        refreshLayout.finishRefresh();
    }

    private void requestRank() {
        AppLog.error(logTag, "request > " + firstIndex);
        // A live previous stream is disposed and the new one delayed by 200ms; when scroll or sort
        // changes come quickly, each call disposes the still-pending one before it subscribes, so
        // only the last of them subscribes.
        long delayMillis = 0;
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
            delayMillis = 200;
        }

        // Sort flag is 1 for the normal order and 0 when reversed; page size and refresh frequency
        // depend on marketType, with frequency 0 for marketType 1.
        MultipleRankStream multipleRankStream = QuoteManager.buildMultipleRankStream(market, plateCode, rankType, !reverseOrder ? 1 : 0, firstIndex, marketType == 1 ? smallPageSize : defaultPageSize, 0, marketType);
        // observeOn comes before the filters because filterRankSuccess and filterRankFrom update
        // views.
        streamDisposable = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(multipleRankStream, marketType == 1 ? 0 : GlobalSettingManager.getInstance().getRankFreq())
                .delaySubscription(delayMillis, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::filterRankSuccess)
                .filter(this::filterRankFrom)
                .map(this::mapRankItems)
                .subscribe(this::onRankLoaded, this::onRankError);
    }

    private void addScrollListener(int pageSize) {
        recyclerView.addOnScrollListener(new RankListScrollListener(pageSize));
    }

    /**
     * Maps the tapped column 0 to 4 to rank type codes 2, 1, 12, 4, 5; any other column keeps the
     * previous rankType. Status 2 means reversed. firstIndex is kept, so the new order is
     * requested for the current window.
     */
    @Override
    public void onChange(int type, int status) {
        switch (type) {
            case 0: {
                rankType = 2;
            }
            break;
            case 1: {
                rankType = 1;
            }
            break;
            case 2: {
                rankType = 12;
            }
            break;
            case 3: {
                rankType = 4;
            }
            break;
            case 4: {
                rankType = 5;
            }
            break;
        }
        reverseOrder = status == 2;
        requestRank();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always goes back to the top window.
        firstIndex = 0;
        requestRank();
    }

    /**
     * Slides the loaded window by five rows when the visible range nears either edge of the page,
     * asking for the new window.
     */
    public class RankListScrollListener extends RecyclerView.OnScrollListener {
        private int pageSize;

        public RankListScrollListener(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int startIndex = firstIndex;
            // requestIndex is one past the last row of the loaded page.
            int requestIndex = firstIndex + pageSize;

            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

            // Once the last visible row is the last in the full ranking, load-more is switched
            // off.
            if (lastVisiblePosition >= totalCount - 1 && totalCount > 0)
                refreshLayout.setNoMoreData(true);

            // When the whole ranking fits in one page there is nothing to slide.
            if (totalCount <= pageSize) return;

            // Example with page size 40: from firstIndex 0, scrolling down until the last visible
            // position is 35 gives 40-35=5, so the window moves to start 5; scrolling up from
            // start 5 with first visible position 8 gives 3, so it moves back to 0. The startIndex
            // > 0 check keeps the start from going below 0.
            if (startIndex > 0 && firstVisiblePosition - startIndex <= 5 && dy < 0)
                startIndex -= 5;
            else if ((requestIndex - lastVisiblePosition <= 5) && dy > 0)
                startIndex += 5;

            if (firstIndex != startIndex) {
                firstIndex = startIndex;
                // With marketType 1 the index moves but no new page is requested.
                if (marketType != 1) requestRank();
            }
        }
    }
}
