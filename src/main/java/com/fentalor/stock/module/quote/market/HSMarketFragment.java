/*
 * Shows a market home screen as one RecyclerView on a three-column grid: four fixed header rows
 * (index carousel, entrance shortcuts, monitor signal, SCM info) followed by ranked sections
 * filled from a watched multi-rank stream. refreshAll starts the data subscriptions (rank stream,
 * realtime quotes and time-sharing for the indexes, and polling for SCM info and the latest
 * signal) and adds them to the shared CompositeDisposable, which disposeStreams clears when the
 * fragment is hidden or stopped. Rank results land in sectionMap by section code, and updateItems
 * flattens headerItems and the sections into items in a fixed order. The adapter, the item
 * decoration and the span lookup all read that one list. initData3 must run before refreshAll,
 * because it creates the objects that refreshAll dereferences, and visible2 holds back list
 * rebuilds and adapter notifications while the rank popup is open.
 */
package com.fentalor.stock.module.quote.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.AllStockItem;
import com.fentalor.stock.bean.market.HotPanelItem;
import com.fentalor.stock.bean.market.IndexMarket;
import com.fentalor.stock.bean.market.MarketEntranceItem;
import com.fentalor.stock.bean.market.MarketFilterItem;
import com.fentalor.stock.bean.market.MarketHeaderItem;
import com.fentalor.stock.bean.market.MarketItem;
import com.fentalor.stock.bean.market.MarketPercentOverview;
import com.fentalor.stock.bean.market.OverviewMarket;
import com.fentalor.stock.bean.market.ScmInfoItem;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.api.MarketLoader;
import com.fentalor.stock.module.quote.api.bean.MonitorSignalItem;
import com.fentalor.stock.module.quote.api.response.ScmResponse;
import com.fentalor.stock.module.quote.market.adapter.MarketTopAdapter;
import com.fentalor.stock.module.quote.market.adapter.RankFilterAdapter;
import com.fentalor.stock.module.quote.market.listener.IndexItemClickListener;
import com.fentalor.stock.module.quote.market.util.MarketTopPageSnapHelper;
import com.fentalor.stock.module.quote.market.util.QuoteFieldUtils;
import com.fentalor.stock.module.quote.market.view.MarketDecoration;
import com.fentalor.stock.module.quote.market.view.MarketOverviewView;
import com.fentalor.stock.module.quote.market.view.RankIndexPopup;
import com.fentalor.stock.module.quote.monitor.MonitorElfActivity;
import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalData;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalNotification;
import com.fentalor.stock.module.quote.monitor.api.request.SignalListRequestBody;
import com.fentalor.stock.module.quote.monitor.api.response.SignalListResponse;
import com.fentalor.stock.module.quote.stockpicker.StockPickerActivity;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.warrant.view.MultiPercentBar;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.CollectionUtils;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.RecyclerViewUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.AutoSizeTextView;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.trend.TrendView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.TrendData;
import com.yx.quote.domainmodel.stream.MultipleRankStream;
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;
import com.yx.quote.domainmodel.stream.bean.RankInfo;

import com.trello.rxlifecycle4.android.FragmentEvent;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the pull-to-refresh listener, which reloads every stream, and as the trend long-press
 * listener, which locks refresh and layout while a trend chart is being pressed.
 */
public class HSMarketFragment extends BaseFragment implements OnRefreshListener,
        TrendView.LongPressListener {

    /**
     * Cached root view, returned by onCreateView on later calls so that, together with
     * keepViewOnDestroy, the list and its adapter are built only once.
     */
    private View rootView;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Maps each item bean class to a layout and a bind method, and picks the binder by the runtime
     * class of each entry in items.
     */
    private SlimAdapter adapter;
    /**
     * Filter grid adapter whose selected field sets the HS_ALL sort type and the extra columns of
     * AllStockItem rows. It is null until initData3 runs.
     */
    private RankFilterAdapter gridAdapter;
    /**
     * First header item and therefore adapter position 0. Realtime quotes and time-sharing data
     * are written into it, and the callbacks refresh it with notifyItemChanged(0).
     */
    private IndexMarket indexData;
    /**
     * Header items whose data polling replaces in place, after which the row is found with
     * items.indexOf and refreshed.
     */
    private ScmInfoItem scmInfo;
    private MonitorSignalItem monitorData;
    private MarketEntranceItem entranceItem;

    /**
     * First quote of the hot ETF rank, cached after the first successful request so later taps
     * launch the ETF screen without asking again.
     */
    private volatile QuoteInfo hotEtfQuote;
    /**
     * Created on the first HS_ALL rank result. updateItems places it between INDUSTRY_ALL and
     * HS_ALL only once it is non-null.
     */
    private OverviewMarket overviewData;

    /**
     * Flat list the adapter shows. The decoration and the span lookup hold this same reference, so
     * it is cleared and refilled in place, never replaced.
     */
    private List<MarketItem> items = new ArrayList<>();
    /**
     * The four fixed rows in display order: index, entrance, monitor, SCM info. Its size is where
     * the section rows begin.
     */
    private List<MarketItem> headerItems = new ArrayList<>();
    /**
     * Section rows keyed by rank code (CONCEPT_ALL, INDUSTRY_ALL, CONNECT_ALL, HS_ALL). Each list
     * is cleared and refilled in place by onRankStreamLoaded, and items takes them in the order
     * written in updateItems.
     */
    private Map<String, List<MarketItem>> sectionMap = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Handle to the current rank watch, kept so loadRankStreams can dispose the previous watch
     * before starting a new one.
     */
    private Disposable rankDisposable;
    private Disposable hotEtfDisposable;
    /**
     * Trend charts for CONNECT_ALL rows, keyed by market + code. Entries can be dropped by the
     * garbage collector or age out, and either case triggers a refetch.
     */
    private Map<String, ExpiringSoftReference<TrendData>> trendCache = new HashMap<>();
    /**
     * One instance reused as the first row of HS_ALL on every update, so the filter row keeps the
     * same object across rebuilds.
     */
    private MarketFilterItem hsAllFilter = new MarketFilterItem("HS_ALL", "hs");

    /**
     * True sends 1, and false sends 0, as the HS_ALL RankInfo flag. Its negation is passed as
     * SORT_ASC when the filter title opens the full list. Filter changes and popup sorts set it to
     * true.
     */
    private boolean sortDirty = true;
    /**
     * This is false while the rank popup is showing. Data keeps updating meanwhile, but items is
     * not rebuilt and adapter notifications are skipped until the popup's dismiss sets it back to
     * true.
     */
    private boolean visible2 = true;
    /**
     * Shared container for the data subscriptions. It is cleared rather than disposed, so later
     * refreshes can keep adding to it.
     */
    private CompositeDisposable composite = new CompositeDisposable();
    /**
     * Makes initData3 run its body only once, so header items and sections are not added twice on
     * repeated visibility changes.
     */
    private boolean initialized = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_base;
    }

    @Override
    protected boolean keepViewOnDestroy() {
        // Keeps the view across view destruction, which makes the cached rootView reusable in
        // onCreateView.
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call there is no cached view, so the base class inflates the layout and
        // initView fills rootView. Later calls hand back the same view.
        if (rootView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return rootView;
        }
    }

    @Override
    protected void initView(View contentView) {
        this.rootView = contentView;
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used. The list has no paging.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        RecyclerViewUtils.setup(recyclerView);
        // The decoration gets the live items list, so it follows every rebuild without being
        // recreated.
        recyclerView.addItemDecoration(new MarketDecoration(items));
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // HotPanelItem rows take one of the three columns, so three panels share a row,
                // and every other row spans the full width. The size check returns full width for
                // a position beyond the current list instead of throwing.
                if (position < items.size() && items.get(position) instanceof HotPanelItem) {
                    return 1;
                }
                return 3;
            }
        });
        recyclerView.setLayoutManager(manager);
        // Each register call binds a bean class to a layout and a binder. A row whose class is not
        // registered here has no view type in this adapter.
        adapter = SlimAdapter.create()
                .register(R.layout.layout_market_index,
                        IndexMarket.class,
                        (IndexMarket indexMarket, SlimViewHolder<? extends SlimViewHolder> injector) -> {
                            bindMarketIndex(indexMarket, injector);
                        })
                .register(R.layout.layout_market_entrance,
                        MarketEntranceItem.class,
                        (MarketEntranceItem entranceItem, SlimViewHolder<? extends SlimViewHolder> injector) -> {
                            bindEntranceItem(entranceItem, injector);
                        })
                .register(R.layout.item_us_market_overview,
                        OverviewMarket.class,
                        this::bindOverviewItem)
                .register(R.layout.market_mutil_overview,
                        MarketPercentOverview.class,
                        (entranceItem, injector) -> {
                            bindPercentBar(entranceItem, injector);
                        })
                .register(R.layout.monitor_center,
                        MonitorSignalItem.class,
                        new SlimInjector<MonitorSignalItem>() {
                            @Override
                            public void onInject(MonitorSignalItem data, SlimViewHolder<? extends SlimViewHolder> injector) {
                                bindMonitorItem(data, injector);
                            }
                        })
                .register(R.layout.market_all_stock_filter,
                        MarketFilterItem.class,
                        (data, injector) -> {
                            bindFilterTitle(data, injector);
                        })
                .register(R.layout.layout_scm_info,
                        ScmInfoItem.class,
                        (data, injector) -> {
                            bindScmInfo(data, injector);
                        })
                .register(R.layout.market_title_view,
                        MarketHeaderItem.class,
                        (MarketHeaderItem headerItem, SlimViewHolder<? extends SlimViewHolder> injector) -> {
                            bindMarketTitle(headerItem, injector);
                        })
                .register(R.layout.hot_panel_item,
                        HotPanelItem.class,
                        (data, injector) -> {
                            bindHotPanelItem(data, injector);
                        })
                .register(R.layout.market_stock_item,
                        StockRankItem.class,
                        (data, injector) -> {
                            bindMarketStockItem(data, injector);
                        })
                .register(R.layout.market_all_stock_item,
                        AllStockItem.class,
                        (data, injector) -> {
                            bindAllStockItem(data, injector);
                        })
                .attachTo(recyclerView);
    }

    public void refreshAll() {
        // Clears the earlier subscriptions first, so that repeated refreshes never stack duplicate
        // polling or streams.
        disposeStreams();

        loadRankStreams();

        // The user's quote level picks between polling and push for the index quotes.
        subscribeRealtimeQuotes(SingleManager.getUserInfo().getQuoteLevel());

        loadScmFinanceInfo();

        scheduleSignalPolling();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout1) {
        // Closes the refresh indicator at once, without waiting for any data. The streams then
        // reload in the background.
        getActivity().runOnUiThread(() -> refreshLayout1.finishRefresh());

        refreshAll();
    }

    private void loadScmFinanceInfo() {

        // The interval fires at once and then every market refresh interval in seconds, and each
        // tick issues one request. Because of flatMap, a slow response can overlap the next tick.
        // The chain ends on DESTROY or when composite is cleared, and failed responses are dropped
        // by the filter.
        Observable.interval(0, GlobalSettingManager.getInstance().getMarketRefreshInterval(), TimeUnit.SECONDS)
                .flatMap((x) -> new MarketLoader().queryScmFinanceInfo("2"))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .filter((response -> response.isSuccess()))
                .subscribe(new NextObserver<BaseResponse<ScmResponse>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppLog.error(tag, throwable.toString());
                    }

                    @Override
                    public void onNext(BaseResponse<ScmResponse> response) {
                        super.onNext(response);
                        // Replaces the data inside the existing scmInfo object, so the row keeps
                        // its position and only needs rebinding.
                        scmInfo.setData(response.getData());
                        // Is -1 when scmInfo is not in items, and the contains check below keeps
                        // that value away from the adapter.
                        int index = items.indexOf(scmInfo);
                        if (items.contains(scmInfo) && visible2) {
                            adapter.notifyItemChanged(index);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Registering the interval here is what lets disposeStreams stop the
                        // polling.
                        composite.add(disposable);
                    }
                });
    }

    protected void scheduleSignalPolling() {
        // Ticks at once and then every signal refresh interval in seconds, and each tick starts a
        // separate request through loadLatestSignal.
        Observable.interval(0, GlobalSettingManager.getInstance().getSignalRefreshInterval(), TimeUnit.SECONDS)
                .subscribe(new NextObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        loadLatestSignal();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        composite.add(disposable);
                    }
                });
    }

    public void loadTrendData() {
        // 得到股票列表
        Set<Stock> subscribedStocks = new HashSet<>();

        // 只请求没有缓存或缓存已过期的分时数据
        for (MarketItem item : sectionMap.get("CONNECT_ALL")) {
            // Only StockRankItem rows carry trends. The key market + code is the same one
            // bindMarketStockItem uses for its lookup.
            if (item instanceof StockRankItem) {
                StockRankItem stockRankItem = (StockRankItem) item;
                String code = stockRankItem.market + stockRankItem.code;
                if (isTrendStale(code)) {
                    subscribedStocks.add(Stock.newStock(stockRankItem.market, stockRankItem.code));
                }
            }
        }

        // When every row's trend is still fresh, no request is made at all.
        if (!subscribedStocks.isEmpty()) {
            // The time-sharing frequency comes from the market-specific quote level for "hs".
            int timeSharingFreq = SingleManager.getUserInfo().getMarketQuoteLevel("hs");
            // A one-shot request, not a watch, so each rank update triggers at most one fetch for
            // the rows that were stale.
            composite.add(
                    QuoteModelHelper.getQuoteManager()
                            .requestStream(QuoteManager.buildMultipleTimeSharingStream(subscribedStocks, 1, timeSharingFreq))
                            .filter(stream1 -> stream1.isSuccessed())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(stream -> onTrendDataLoaded(stream))
            );
        }
    }

    /**
     * Caches each returned series under its stream key. The key also builds the Stock, and a later
     * cache hit requires it to match the market + code form used by the lookups.
     */
    private void onTrendDataLoaded(MultipleTimeSharingStream stream) throws Throwable {
        for (Map.Entry<String, List<TimeSharingData>> entry : stream.getDataInfos().entrySet()) {
            trendCache.put(entry.getKey(), new ExpiringSoftReference<>(TrendData
                    .buildInstance(Stock.newStock(entry.getKey()), entry.getValue())));
        }

        // Rebinds every row with the same items list so that the new trend charts are drawn.
        // Nothing is rebound while the popup is open.
        if (visible2) {
            adapter.updateData(items);
        }
    }

    /**
     * A trend is stale when there is no entry, when its soft reference has been cleared, or when
     * isExpired reports true for a 60 000 ms limit. An entry stored 61 seconds ago is therefore
     * requested again.
     */
    private boolean isTrendStale(String code) {
        ExpiringSoftReference<TrendData> ref = trendCache.get(code);
        return ref == null || ref.get() == null || ref.isExpired(60 * 1000L);
    }

    private void loadRankStreams() {
        // Only one rank watch runs at a time. A filter change or a popup sort replaces the
        // previous one.
        if (rankDisposable != null && !rankDisposable.isDisposed()) {
            rankDisposable.dispose();
        }
        int userType = SingleManager.getUserInfo().getQuoteLevel();
        List<RankInfo> rankInfos = new ArrayList<>();
        rankInfos.add(new RankInfo("hs", "CONCEPT_ALL", 1, 1, 0, 6, 0, userType));
        rankInfos.add(new RankInfo("hs", "INDUSTRY_ALL", 1, 1, 0, 6, 0, userType));
        // HS_ALL is the only section whose sort follows the filter grid's selected field and
        // sortDirty. The other three sections use fixed parameters.
        rankInfos.add(new RankInfo("hs", "HS_ALL", QuoteFieldUtils.getSortType(gridAdapter.getSelectedField()), sortDirty ? 1 : 0, 0, 5, 0, userType));
        rankInfos.add(new RankInfo("hs", "CONNECT_ALL", 1, 1, 0, 5, 0, userType));
        // A watch under the fixed tag "hsmarketfragment". For quote level 1 the refresh interval
        // passed is 0, and otherwise it is the market refresh interval.
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(QuoteManager.buildMultipleRankStream("hsmarketfragment", rankInfos),
                        userType == 1 ? 0 : GlobalSettingManager.getInstance().getMarketRefreshInterval())
                .filter(stream -> isRankStreamValid(stream))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(stream -> onRankStreamLoaded(stream))
                .subscribe(new NextObserver<MultipleRankStream>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppLog.error(tag, throwable.toString());
                    }

                    @Override
                    public void onNext(MultipleRankStream multipleRankStream) {
                        updateItems();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Keeps the handle both for replacement in the next loadRankStreams call
                        // and for clearing with the rest of composite.
                        composite.add(rankDisposable = disposable);
                    }
                });
    }

    /**
     * Logs the error of a failed stream, then passes only successful streams that have a rank
     * list.
     */
    private boolean isRankStreamValid(MultipleRankStream stream) throws Throwable {
        if (!stream.isSuccessed()) {
            AppLog.error(tag, stream.getError().toString());
        }
        return stream.isSuccessed() && stream.getRankInfoList() != null;
    }

    private void onRankStreamLoaded(MultipleRankStream stream) throws Throwable {
        for (RankInfo info : stream.getRankInfoList()) {
            // A rank with no data leaves its section untouched, so the previous rows stay on
            // screen.
            if (info.getDatas() == null || info.getDatas().size() == 0) {
                continue;
            }
            // Clears the existing list object rather than replacing it. items still holds the old
            // row objects until updateItems rebuilds it.
            sectionMap.get(info.getCode()).clear();
            switch (info.getCode()) {
                // CONNECT_ALL has no header row in its section. Its rows are only StockRankItem
                // entries.
                case "CONNECT_ALL":
                    for (QuoteInfo quoteInfo : info.getDatas()) {
                        sectionMap.get(info.getCode())
                                .add(new StockRankItem(info.getCode(), quoteInfo));
                    }
                    break;
                case "HS_ALL":
                    // HS_ALL always starts with the shared filter row, followed by its stocks, and
                    // the same rank data also refreshes the overview item.
                    sectionMap.get(info.getCode()).add(hsAllFilter);
                    for (QuoteInfo quoteInfo : info.getDatas()) {
                        sectionMap.get(info.getCode())
                                .add(new AllStockItem(info.getCode(), quoteInfo));
                    }
                    updateOverviewInfo(info);
                    break;
                default:
                    // The remaining codes (CONCEPT_ALL and INDUSTRY_ALL here) get a fresh header
                    // row and then one HotPanelItem per quote.
                    sectionMap.get(info.getCode()).add(new MarketHeaderItem(info.getCode(), "hs"));
                    for (QuoteInfo quoteInfo : info.getDatas()) {
                        sectionMap.get(info.getCode())
                                .add(new HotPanelItem(info.getCode(), quoteInfo));
                    }
                    break;
            }
        }


        // Runs after the sections are rebuilt, so it checks trends against the new CONNECT_ALL
        // rows.
        loadTrendData();
    }

    private void updateOverviewInfo(RankInfo stream) {
        // Created on first use and updated in place afterwards, so the row object stays the same
        // between rebuilds.
        if (overviewData == null) {
            overviewData = new OverviewMarket("hs");
        }
        overviewData.update(stream);
    }

    private void subscribeRealtimeQuotes(int userType) {
        RealtimeStream realtimeStream = QuoteManager.buildRealtimeStream(indexData.getStocks(), 1, userType);

        int realtimeFreq = 0;

        // Level 0 polls at the realtime refresh interval with push disabled. Level 1 passes
        // interval 0 with push disabled. Any other level enables push at the realtime push
        // interval.
        if (userType == 0) {
            realtimeFreq = GlobalSettingManager.getInstance().getRealtimeRefreshInterval();

            realtimeStream.setSubscribeEnable(false);
        } else if (userType == 1) {
            realtimeStream.setSubscribeEnable(false);
        } else {
            realtimeFreq = GlobalSettingManager.getInstance().getRealtimePushInterval();

            realtimeStream.setSubscribeEnable(true);
        }

        composite.add(
                QuoteModelHelper.getQuoteManager()
                        .beginWatchStream(realtimeStream, realtimeFreq)
                        .filter(stream -> stream.isSuccessed() && stream.isDataSource())
                        .compose(RxSchedulers.applySchedulers())
                        .compose(bindToLifecycle())
                        .subscribe(stream -> onRealtimeQuotes(stream), e -> e.printStackTrace())
        );

        // Index trends refresh at the time-sharing interval except at quote level 1, which passes
        // 0.
        int trendFreq = 0;

        if (userType != 1) {
            trendFreq = GlobalSettingManager.getInstance().getTimeSharingRefreshInterval();
        }

        composite.add(
                QuoteModelHelper.getQuoteManager()
                        .beginWatchStream(QuoteManager.buildMultipleTimeSharingStream(indexData.getStocks(), 1, userType), trendFreq)
                        .filter(stream -> stream.isSuccessed())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(stream -> onTimeSharingLoaded(stream))
        );
    }

    private void onTimeSharingLoaded(MultipleTimeSharingStream stream) throws Throwable {
        for (Map.Entry<String, List<TimeSharingData>> entry : stream.getDataInfos().entrySet()) {
            // Stores each series on indexData under its stream key, and the carousel rows read
            // their charts from there.
            indexData.putTrendData(TrendData
                    .buildInstance(Stock.newStock(entry.getKey()), entry.getValue()), entry.getKey());
        }

        if (visible2) {
            // The index carousel is always position 0, because indexData is the first header item.
            adapter.notifyItemChanged(0);
        }
    }

    private void onRealtimeQuotes(RealtimeStream stream) throws Throwable {
        // A stream with no infos changes nothing and triggers no notification.
        if (stream.getInfos() != null) {
            for (QuoteInfo info : stream.getInfos()) {
                indexData.putQuoteInfo(info);
            }

            if (visible2) {
                adapter.notifyItemChanged(0);
            }
        }
    }

    private void bindMarketIndex(IndexMarket item, SlimViewHolder<? extends SlimViewHolder> injector) {

        bindMarketTopList(item, injector);

    }

    private void bindEntranceItem(MarketEntranceItem item, SlimViewHolder<? extends SlimViewHolder> injector) {
        // Each shortcut uses throttleFirst(500 ms), so a tap within half a second of the last
        // accepted one is dropped. Every bind subscribes to the current views again.
        RxView.clicks(injector.findViewById(R.id.layout_stock_picker))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        StockPickerActivity.launch(activity, "hs");
                    }
                });
        RxView.clicks(injector.findViewById(R.id.layout_range_roc))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        RangeRankActivity.start(activity, "hs");
                    }
                });

        RxView.clicks(injector.findViewById(R.id.layout_hot_etf))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        // The first tap requests the hot ETF rank. Once hotEtfQuote is cached,
                        // later taps open the screen directly.
                        requestHotEtfRank();
                    }
                });
    }

    /**
     * Fills the counts, the update text and the chart from an OverviewMarket that rank updates
     * change in place.
     */
    private void bindOverviewItem(OverviewMarket item, SlimViewHolder<? extends SlimViewHolder> injector) {
        injector.text(R.id.fall_count_tv, item.getFallText());
        injector.text(R.id.rise_count_tv, item.getRiseText());
        injector.text(R.id.time_tv, item.getUpdateText());

        MarketOverviewView view = injector.findViewById(R.id.market_overview);
        view.setData(item.getChartData());
    }

    // 加载最新的信号数据
    private void loadLatestSignal() {
        MonitorLoader loader = new MonitorLoader();
        // The arguments are passed to the signal list request as they stand.
        SignalListRequestBody body = new SignalListRequestBody(2, 0, 1, 0L, 0L, "");
        loader.getSignalList(body)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<SignalListResponse>>() {
                    @Override
                    public void onNext(BaseResponse<SignalListResponse> data) {
                        super.onNext(data);
                        if (data != null && data.isSuccess()) {
                            SignalListResponse response = data.getData();
                            // A missing response, or an empty list, keeps the previously shown
                            // notification.
                            if (response == null) return;
                            List<SignalNotification> list = response.getList();
                            if (list == null || list.size() <= 0) return;
                            // Only the first notification in the list is shown.
                            monitorData.setNotification(list.get(0));
                            if (visible2) {
                                // monitorData is the third header item, so this normally refreshes
                                // position 2.
                                adapter.notifyItemChanged(items.indexOf(monitorData));
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        composite.add(disposable);
                    }
                });
    }

    private void bindMonitorItem(MonitorSignalItem monitorSignalItem, SlimViewHolder<? extends SlimViewHolder> injector) {
        // Both click handlers are rebound on every bind, so the content click always reads the
        // current notification.
        injector.clicked(R.id.tv_title, this::onMonitorTitleClick);
        injector.clicked(R.id.monitor_content_view, (view) -> onMonitorContentClick(monitorSignalItem, view));

        SignalNotification data = monitorSignalItem.getNotification();
        // Without a notification the content area is hidden and the bind stops here, leaving the
        // text views as they were.
        if (data == null) {
            injector.visibility(R.id.monitor_content_view, View.GONE);
            return;
        } else {
            injector.visibility(R.id.monitor_content_view, View.VISIBLE);
        }

        TextView timeTV = injector.findViewById(R.id.tv_time);
        AutoSizeTextView stockNameTV = injector.findViewById(R.id.tv_stock_name);
        TextView typeTV = injector.findViewById(R.id.tv_type);
        AutoSizeTextView data1TV = (AutoSizeTextView) injector.findViewById(R.id.tv_data_1);
        AutoSizeTextView data2TV = (AutoSizeTextView) injector.findViewById(R.id.tv_data_2);

        // One colour value drives the signal type and both data fields, all mapped through
        // getPriceColor.
        int color = data.getColor();

        timeTV.setText(DateUtils.format(data.getUnixTime(), "HH:mm:ss"));
        stockNameTV.setText(data.getStockName());
        typeTV.setText(data.getSignalName());

        typeTV.setTextColor(CommonUtils.getPriceColor(color));
        data1TV.setTextColor(CommonUtils.getPriceColor(color));
        data2TV.setTextColor(CommonUtils.getPriceColor(color));


        SignalData signalData = null;
        String describe = data.getDescribe();
        // describe holds JSON that Gson parses into SignalData. When it is empty, signalData stays
        // null and both data fields are hidden.
        if (!TextUtils.isEmpty(describe)) {
            signalData = SingleManager.getGson().fromJson(describe, SignalData.class);
        }

        if (signalData == null) {
            data1TV.setVisibility(View.GONE);
            data2TV.setVisibility(View.GONE);
        } else {
            String amplitude = signalData.getAmplitude();
            String price = signalData.getPrice();
            String lot = signalData.getLots();
            String tradePrice = signalData.getTradePrice();
            String n = signalData.getMultiple();
            int id = data.getSignalId();

            // The signal id decides which two values appear, and each one is hidden when empty.
            // For example, id 5 shows lots and then the trade price, id 8 shows the multiple and
            // then the amplitude, and an id outside 1 to 9 shows the price and then the amplitude.
            switch (id) {
                case 1:
                case 2:
                    data1TV.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    data1TV.setText(amplitude);
                    data2TV.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
                    data2TV.setText(price);
                    break;
                case 3:
                case 4:
                    data1TV.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    data1TV.setText(amplitude);
                    data2TV.setVisibility(View.GONE);
                    break;
                case 5:
                case 6:
                    data1TV.setVisibility(TextUtils.isEmpty(lot) ? View.GONE : View.VISIBLE);
                    data1TV.setText(lot);
                    data2TV.setVisibility(TextUtils.isEmpty(tradePrice) ? View.GONE : View.VISIBLE);
                    data2TV.setText(tradePrice);
                    break;
                case 7:
                case 8:
                case 9:
                    data1TV.setVisibility(TextUtils.isEmpty(n) ? View.GONE : View.VISIBLE);
                    data1TV.setText(n);
                    data2TV.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    data2TV.setText(amplitude);
                    break;
                default:
                    data1TV.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
                    data1TV.setText(price);
                    data2TV.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    data2TV.setText(amplitude);
                    break;
            }
        }
    }

    private void onMonitorTitleClick(View v) {
        // A logged-out user goes to login first. The monitor screen opens only if login returns
        // RESULT_OK and the user is then logged in.
        if (SingleManager.getUserInfo().isLogin()) {
            MonitorElfActivity.start(activity, 2);
        } else {
            ((BaseActivity) activity).startActivityWithCallback(new Intent(activity, LoginActivity.class), (callbackActivity, request, result, data) -> {
                if (result == Activity.RESULT_OK) {
                    if (SingleManager.getUserInfo().isLogin()) {
                        MonitorElfActivity.start(activity, 2);
                    }
                }
            });
        }
    }

    private void onMonitorContentClick(MonitorSignalItem item, View v) {
        // This view is clickable only while a notification exists, because it is hidden otherwise.
        // Codes of two characters or fewer open nothing.
        String stockID = item.getNotification().getStockCode();
        if (stockID != null && stockID.length() > 2) {
            StockDetailActivity.start(activity, Stock.newStock(stockID));
        }
    }

    private void bindHotPanelItem(HotPanelItem item, SlimViewHolder<? extends SlimViewHolder> injector) {
        // The panel shows its own name and change, plus the leading stock's name and change from
        // the same quote info.
        final Stock stock = item.getQuoteInfo().getStock();
        injector.text(R.id.tv_panel_name, stock.getName());
        injector.text(R.id.tv_roc, QuoteFormatter.formatRoc(item.getQuoteInfo()));
        injector.textColor(R.id.tv_roc, QuoteFormatter.getRocColor(item.getQuoteInfo()));

        injector.text(R.id.tv_stock_percent, QuoteFormatter.formatLeadingRoc(QuoteFormatter.getLeadingStock(item.getQuoteInfo())));
        injector.textColor(R.id.tv_stock_percent, QuoteFormatter.getLeadingRocColor(QuoteFormatter.getLeadingStock(item.getQuoteInfo())));
        injector.text(R.id.tv_stock_name, QuoteFormatter.getLeadingName(QuoteFormatter.getLeadingStock(item.getQuoteInfo())));
        RxView.clicks(injector.findViewById(R.id.ll_hot_panel_item))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        // A tap opens the detail screen only when the quote carries sector data.
                        if (item.getQuoteInfo().getQuote_data() != null && item.getQuoteInfo().getQuote_data().getSectorData() != null) {
                            StockDetailActivity.start(activity, stock);
                        }
                    }
                });
    }

    private void bindMarketStockItem(StockRankItem data, SlimViewHolder<? extends SlimViewHolder> injector) {
        // A missing or collected trend gives the chart null, and the chart refills after
        // loadTrendData's next fetch and rebind.
        SoftReference<TrendData> trend = trendCache.get(data.market + data.code);
        TrendData quoteTrend = trend == null ? null : trend.get();
        TrendView trendView = injector.findViewById(R.id.v_trend);
        trendView.setData(quoteTrend);
        injector.gone(R.id.tv_delay)
                .text(R.id.tv_name, data.name)
                .text(R.id.tv_code, data.code + "." + data.market.toUpperCase())
                .text(R.id.tv_now, data.now)
                .text(R.id.tv_roc, data.secondValue)
                .textColor(R.id.tv_now, data.color)
                .textColor(R.id.tv_roc, data.color);

        // The click handling lives in HKMarketFragment and receives sectionMap along with the row.
        HKMarketFragment.bindStockClick(injector.getItemView(), data, sectionMap);
    }

    private void bindAllStockItem(AllStockItem data, SlimViewHolder<? extends SlimViewHolder> injector) {
        injector.gone(R.id.tv_delay)
                .text(R.id.tv_name, data.name)
                .text(R.id.tv_code, data.code + "." + data.market.toUpperCase())
                .text(R.id.tv_now, data.now)
                .visibility(R.id.tv_second, gridAdapter.getSelectedIndex() > 0 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_second, gridAdapter.getSelectedIndex() > 0 ? data.secondValue : "")
                .text(R.id.tv_index, QuoteFieldUtils.getFieldText(data, gridAdapter.getSelectedField()))
                .textColor(R.id.tv_now, data.color)
                .textColor(R.id.tv_second, data.color)
                .textColor(R.id.tv_index, QuoteFieldUtils.getFieldColor(data, gridAdapter.getSelectedField()));

        HKMarketFragment.bindStockClick(injector.getItemView(), data, sectionMap);
    }

    private void bindPercentBar(MarketPercentOverview data, SlimViewHolder<? extends SlimViewHolder> injector) {
        MultiPercentBar view = injector.findViewById(R.id.percent_bar);
        view.setData(data);
        injector.text(R.id.tv_rise, activity.getString(R.string.unit_for_homes, data.getRiseCount()));
        // Rise counts take the colour for a change of +1.0 and fall counts the colour for -1.0.
        // Flat and suspended counts keep the layout's colour.
        injector.textColor(R.id.tv_rise, QuoteFormatter.getChangeColor(1.0));
        injector.text(R.id.tv_fall, activity.getString(R.string.unit_for_homes, data.getFallCount()));
        injector.textColor(R.id.tv_fall, QuoteFormatter.getChangeColor(-1.0));
        injector.text(R.id.tv_rise_limit, activity.getString(R.string.unit_for_homes, data.getRiseLimitCount()));
        injector.textColor(R.id.tv_rise_limit, QuoteFormatter.getChangeColor(1.0));
        injector.text(R.id.tv_fall_limit, activity.getString(R.string.unit_for_homes, data.getFallLimitCount()));
        injector.textColor(R.id.tv_fall_limit, QuoteFormatter.getChangeColor(-1.0));
        injector.text(R.id.tv_flat, activity.getString(R.string.unit_for_homes, data.getFlatCount()));
        injector.text(R.id.tv_suspend, activity.getString(R.string.unit_for_homes, data.getSuspendCount()));
    }

    private void bindFilterTitle(MarketFilterItem itemData, SlimViewHolder<? extends SlimViewHolder> injector) {
        TextView title = injector.findViewById(R.id.tv_title);
        title.setText(itemData.getTitle());
        RxView.clicks(title)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        // Opens the full list with the selected field's sort type and an ascending
                        // flag that is the negation of sortDirty. The filter item is passed as the
                        // header because MarketFilterItem is a MarketHeaderItem.
                        openRankList(itemData, QuoteFieldUtils.getSortType(gridAdapter.getSelectedField()), !sortDirty);
                    }
                });
        GridView grid = injector.findViewById(R.id.grid);
        // Every bind attaches the one shared gridAdapter, so the selection survives rebinding.
        grid.setAdapter(gridAdapter);
        // The holder is passed along so a selection change can refresh exactly this row.
        grid.setOnItemClickListener((parent, view, position, id) ->
                onFilterItemClick(injector, parent, view, position, id)
        );
    }

    private void openRankList(MarketHeaderItem headerItem, int type, boolean asc) {
        Intent intent = new Intent(activity, StockRankListActivity.class);
        // The header's tag becomes platecode, and its title is shown on the list screen.
        intent.putExtra("market", "hs")
                .putExtra("SORT_TYPE", type)
                .putExtra("SORT_ASC", asc)
                .putExtra("platecode", headerItem.getTag())
                .putExtra("title", headerItem.getTitle());
        activity.startActivity(intent);
    }

    private void bindScmInfo(ScmInfoItem data, SlimViewHolder<? extends SlimViewHolder> injector) {
        // A tap on the whole row opens the CONNECT_ALL list, while the inner title opens a tips
        // dialog.
        injector.findViewById(R.id.ll_item).setOnClickListener(this::openConnectRankList);

        // Looks for tv_title inside layout_sz, not the row's own title, and then gives it a 12 dp
        // icon on the right.
        View view = injector.findViewById(R.id.layout_sz).findViewById(R.id.tv_title);

        ResourceUtils.setRightDrawableRes(activity,
                (TextView) view,
                R.drawable.ic_about,
                DensityUtils.dpToPx(12.0F),
                DensityUtils.dpToPx(12.0F));
        injector.findViewById(R.id.layout_sz)
                .findViewById(R.id.tv_title)
                .setOnClickListener(this::showSzTips);

        // Content rendering is handed to the item itself, which uses the data most recently set by
        // the SCM polling.
        data.bindView(injector.findViewById(R.id.layout_content));
    }

    /**
     * Opens the CONNECT_ALL list without sort extras, unlike openRankList.
     */
    private void openConnectRankList(View view) {
        Intent intent = new Intent(activity, StockRankListActivity.class);
        intent.putExtra("market", "hs");
        intent.putExtra("platecode", "CONNECT_ALL");
        intent.putExtra("title", ResourceUtils.getString(R.string.hs_shares_all));
        activity.startActivity(intent);
    }

    private void showSzTips(View view) {
        // Shows the tip text with a single acknowledge button. The remaining arguments are passed
        // to DialogHelper as they stand.
        DialogHelper.createDialog(activity, null, ResourceUtils.getString(R.string.sz_tips),
                ResourceUtils.getString(R.string.i_know), null, "", null, 0, false, 3);
    }

    private void bindMarketTitle(MarketHeaderItem itemData, SlimViewHolder<? extends SlimViewHolder> injector) {
        TextView title = injector.findViewById(R.id.tv_title);
        title.setText(itemData.getTitle());
        RxView.clicks(injector.getItemView())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        // US_ALL opens the sorted rank list, while CONCEPT_ALL and INDUSTRY_ALL
                        // open the hot plate rank screen. A tap on any other tag does nothing.
                        switch (itemData.getTag()) {
                            case "US_ALL":
                                openRankList(itemData, 1, false);
                                break;
                            case "CONCEPT_ALL":
                            case "INDUSTRY_ALL":
                                Intent intent = new Intent(activity, HotPlateRankActivity.class);
                                intent.putExtra("market", "hs");
                                intent.putExtra("platecode", itemData.getTag());
                                intent.putExtra("title", itemData.getTitle());
                                activity.startActivity(intent);
                                break;
                        }
                    }
                });
    }

    private void onIndexItemClick(IndexMarket marketData, Integer index) {
        // Passes every index stock id and the tapped position, so the detail screen can page
        // through all the indexes.
        StockDetailActivity.startByList(activity,
                CollectionUtils.mapList(marketData.getStocks(), Stock::getId),
                index);
    }

    private void bindMarketTopList(IndexMarket marketData, SlimViewHolder<? extends SlimViewHolder> injector) {

        // The indicator is cleared and hidden on every bind, and the page size is set back to 3.
        hideIndicator(injector, marketData);

        RecyclerView recyclerView = injector.findViewById(R.id.recycler_view);
        // Each page item is (screen height - 8 dp in px) / 3, rounded down by integer division,
        // and the list is three items wide. With 2000 px and 24 px, each item is 658 px and the
        // list is 1974 px.
        int itemWidth = (UIUtil.getScreenHeight(activity) - UIUtil.dip2px(8.0F)) / 3;
        recyclerView.getLayoutParams().width = itemWidth * 3;

        // The layout manager, snap helper, click listener and adapter are set up only on the first
        // bind, so rebinding never stacks listeners.
        if (recyclerView.getAdapter() == null) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            MarketTopPageSnapHelper snapHelper = new MarketTopPageSnapHelper();
            snapHelper.attachWithListener(recyclerView, (page) -> onMarketPageChanged(marketData, injector, page));
            IndexItemClickListener onItemClickListener =
                    new IndexItemClickListener(activity, (position)
                            -> onIndexItemClick(marketData, position));
            onItemClickListener.attachToRecyclerView(recyclerView);

            recyclerView.setAdapter(new MarketTopAdapter(activity, marketData));
        }

        // Runs on every bind, so new quotes and trends written into indexData show up in the
        // carousel.
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    private void onMarketPageChanged(IndexMarket marketData,
                                     SlimViewHolder<? extends SlimViewHolder> injector, Integer page) {
        // Records the page the snap helper settled on before the indicator is reset.
        marketData.setPageIndex(page);

        hideIndicator(injector, marketData);

    }

    private void hideIndicator(SlimViewHolder<? extends SlimViewHolder> injector, IndexMarket marketData) {
        // Removes all indicator views, hides the container and fixes the page size at 3. It runs
        // on every bind and on every page change.
        LinearLayout indicator = injector.findViewById(R.id.container_indicator);
        indicator.removeAllViews();
        indicator.setVisibility(View.GONE);
        marketData.setPageSize(3);
    }

    private void initData3() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Creates the filter adapter and header items that refreshAll and the binders dereference,
        // so it has to run before the first refreshAll.
        gridAdapter = new RankFilterAdapter(activity);
        indexData = new IndexMarket("hs");
        scmInfo = new ScmInfoItem();
        monitorData = new MonitorSignalItem();
        entranceItem = new MarketEntranceItem();

        headerItems.add(indexData);
        headerItems.add(entranceItem);
        headerItems.add(monitorData);
        headerItems.add(scmInfo);

        // CONCEPT_ALL and INDUSTRY_ALL start with a header row, HS_ALL with the filter row, and
        // CONNECT_ALL empty, so the titles show before any data arrives.
        sectionMap.put("CONCEPT_ALL", new ArrayList<>());
        sectionMap.get("CONCEPT_ALL").add(new MarketHeaderItem("CONCEPT_ALL", "hs"));
        sectionMap.put("INDUSTRY_ALL", new ArrayList<>());
        sectionMap.get("INDUSTRY_ALL").add(new MarketHeaderItem("INDUSTRY_ALL", "hs"));
        sectionMap.put("CONNECT_ALL", new ArrayList<>());
        sectionMap.put("HS_ALL", new ArrayList<>());

        sectionMap.get("HS_ALL").add(hsAllFilter);

        // Uses the same order as updateItems, minus the overview item, which does not exist yet.
        items.addAll(headerItems);
        items.addAll(sectionMap.get("CONNECT_ALL"));
        items.addAll(sectionMap.get("CONCEPT_ALL"));
        items.addAll(sectionMap.get("INDUSTRY_ALL"));
        items.addAll(sectionMap.get("HS_ALL"));

        adapter.updateData(items);
    }

    // 点击过滤器中某一项的响应
    private void onFilterItemClick(SlimViewHolder<? extends SlimViewHolder> injector, AdapterView<?> parent, View view, int position, long id) {
        // Choosing a new filter selects it, marks the sort dirty, rebinds the filter row and
        // restarts the rank watch.
        if (gridAdapter.getSelectedIndex() != position) {
            gridAdapter.setSelectedIndex(position);
            sortDirty = true;
            adapter.notifyItemChanged(injector.getItemPosition());
            loadRankStreams();
        } else {
            // Tapping index 7 again opens the popup and pauses list updates, while any other
            // repeated tap is ignored. Index 7 is also the index applyRankSort selects.
            if (position == 7) {
                visible2 = false;
                showRankPopup(view);
            }
        }
    }

    /**
     * Created on first use and reused for every later tap.
     */
    private RankIndexPopup rankPopup;

    private void showRankPopup(View anchor) {
        if (rankPopup == null) {
            // The overridden dismiss turns list updates back on, and the next rank update then
            // rebuilds items.
            rankPopup = new RankIndexPopup(activity, this::applyRankSort) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    visible2 = true;
                }
            };
        }
        rankPopup.showAsDropDown(anchor);
    }

    private void applyRankSort(int type, Integer label) {
        // Selects index 7 and stores the label from the popup, then restarts the rank watch so
        // HS_ALL is sorted again.
        gridAdapter.setSelectedIndex(7);
        gridAdapter.setMarketCapLabel(label);
        sortDirty = true;
        loadRankStreams();
    }

    private void requestHotEtfRank() {
        if (hotEtfQuote != null) {
            ETFRankActivity.launch(activity, "hs",
                    hotEtfQuote.getStock().getName(),
                    hotEtfQuote.getStock().getCode(), "");
        } else {
            // Disposes a request that is still pending, so two quick taps cannot open the screen
            // twice.
            if (hotEtfDisposable != null) {
                hotEtfDisposable.dispose();
            }
            int userType = SingleManager.getUserInfo().getMarketQuoteLevel("hs");
            List<RankInfo> rankInfos = new ArrayList<>();
            // A one-shot rank request for the first hot ETF. It ends on PAUSE, and an empty rank
            // list is filtered out, so nothing opens.
            rankInfos.add(new RankInfo("hs", "HOTETFFIRST_ALL", 1, 1, 0, 1, 0, userType));
            hotEtfDisposable = QuoteModelHelper.getQuoteManager()
                    .requestStream(QuoteManager.buildMultipleRankStream("hot_etf_all", rankInfos))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.PAUSE))
                    .filter(stream -> com.yx.basic.util.CollectionUtils.isNotEmpty(stream.getRankInfoList()))
                    .subscribe(stream -> openHotEtfRank(stream), e -> logError(e));
        }
    }

    private void openHotEtfRank(MultipleRankStream value) throws Throwable {
        // Caches the first quote of the first rank, and later taps use it without a request.
        hotEtfQuote = value.getRankInfoList().get(0).getQuoteInfo(0);
        ETFRankActivity.launch(activity, "hs", hotEtfQuote.getStock().getName(),
                hotEtfQuote.getStock().getCode(), "");
    }

    private void logError(Throwable e) throws Throwable {
        AppLog.exception(tag, e);
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        // Becoming visible initialises once and then restarts every stream. Becoming hidden only
        // clears the subscriptions.
        if (isVisibleToUser) {
            initData3();
            refreshAll();
        } else {
            disposeStreams();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the streams on stop, and they restart on the next visible change.
        disposeStreams();
    }

    private void disposeStreams() {
        // Uses clear rather than dispose, so composite keeps accepting new subscriptions on the
        // next refresh.
        if (composite != null && !composite.isDisposed()) {
            composite.clear();
        }
    }

    public void updateItems() {
        // Updates are skipped while the rank popup is open or the list is scrolling: items stays
        // as the adapter last saw it, and the next rank update rebuilds it.
        if (!visible2 || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // The old size is taken before clearing, since the notify ranges below are computed from
        // the old and new sizes.
        int count = items.size();
        items.clear();
        items.addAll(headerItems);
        items.addAll(sectionMap.get("CONNECT_ALL"));
        items.addAll(sectionMap.get("CONCEPT_ALL"));
        items.addAll(sectionMap.get("INDUSTRY_ALL"));
        // The overview row appears only after the first HS_ALL data, which makes the list one row
        // longer from then on.
        if (overviewData != null) {
            items.add(overviewData);
        }
        items.addAll(sectionMap.get("HS_ALL"));
        // Only the rows after the header items, where CONNECT_ALL begins (even when it is empty),
        // are refreshed, and rows the list gained or lost are inserted or removed at its end (a count
        // below 1 notifies nothing). With the four header items first, start is 4, and a list of 30
        // rows that had 27 refreshes 23 and inserts 3.
        int start = headerItems.size();
        adapter.notifyItemRangeChanged(start, Math.min(count, items.size()) - start);
        adapter.notifyItemRangeInserted(count, items.size() - count);
        // When the list shrinks, e.g. from 30 rows to 27, the insert call gets -3 and this call
        // removes 3 rows starting at 27.
        adapter.notifyItemRangeRemoved(items.size(), count - items.size());
    }

    @Override
    public void onStateChanged(int state, TimeSharingData infoData) {

        // State 1 turns off pull-to-refresh and suppresses list layout, so the pressed chart stays
        // still. Every other state restores both.
        refreshLayout.setEnableRefresh(state != 1);
        try {
            // An IllegalStateException from suppressLayout is logged instead of ending the long
            // press.
            recyclerView.suppressLayout(state == 1);
        } catch (IllegalStateException e) {
            AppLog.error(tag, "onLongPressing;IllegalStateException:" + e.toString());
        }
    }
}
