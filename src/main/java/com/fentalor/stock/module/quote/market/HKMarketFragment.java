/*
 * Renders the "hk" market page as one RecyclerView over a flat list of typed rows. The rows are a
 * header block (index pager plus entrance grid), an industry group, an overview chart, a
 * filterable all-stock group and a main rank group. When the fragment becomes visible it builds
 * the header and the empty groups once, then starts polling a multiple-rank stream plus realtime
 * and time-sharing streams. Results arrive on the main thread and replace the matching lists in
 * stockGroups; rebuildDisplayList then flattens those lists into displayList, which the adapter,
 * decoration and span lookup all read. Every subscription goes into one CompositeDisposable, which
 * is cleared when the page is hidden or stopped, or before it reloads.
 */
package com.fentalor.stock.module.quote.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.AllStockItem;
import com.fentalor.stock.bean.market.HotPanelItem;
import com.fentalor.stock.bean.market.IndexMarket;
import com.fentalor.stock.bean.market.IpoCenterItem;
import com.fentalor.stock.bean.market.MarketFilterItem;
import com.fentalor.stock.bean.market.MarketHeaderItem;
import com.fentalor.stock.bean.market.MarketItem;
import com.fentalor.stock.bean.market.ModuleEntranceItem;
import com.fentalor.stock.bean.market.ModuleEntrancePage;
import com.fentalor.stock.bean.market.MonthlyStockItem;
import com.fentalor.stock.bean.market.OverviewMarket;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.api.bean.DailyAnalyseItem;
import com.fentalor.stock.module.quote.api.bean.MonitorSignalItem;
import com.fentalor.stock.module.quote.api.bean.RecommendNewStock;
import com.fentalor.stock.module.quote.market.adapter.MarketTopAdapter;
import com.fentalor.stock.module.quote.market.adapter.RankFilterAdapter;
import com.fentalor.stock.module.quote.market.listener.IndexItemClickListener;
import com.fentalor.stock.module.quote.market.util.MarketTopPageSnapHelper;
import com.fentalor.stock.module.quote.market.util.QuoteFieldUtils;
import com.fentalor.stock.module.quote.market.view.MarketDecoration;
import com.fentalor.stock.module.quote.market.view.MarketOverviewView;
import com.fentalor.stock.module.quote.market.view.RankIndexPopup;
import com.fentalor.stock.module.quote.market.view.RecommendTextView;
import com.fentalor.stock.module.quote.monitor.MonitorElfActivity;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalData;
import com.fentalor.stock.module.quote.monitor.api.bean.SignalNotification;
import com.fentalor.stock.module.quote.optional.views.HKMarketAccountGuideView;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ListUtils;
import com.fentalor.stock.utils.RecyclerViewUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.views.AutoSizeTextView;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.StockMarqueeView;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.trend.TrendView;
import com.jakewharton.rxbinding4.view.RxView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.base.contract.Toggleable;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.response.UserUIConfigResponse;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.TrendData;
import com.yx.quote.domainmodel.model.secu.SecuID;
import com.yx.quote.domainmodel.stream.MultipleRankStream;
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;
import com.yx.quote.domainmodel.stream.bean.RankInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class HKMarketFragment extends BaseFragment implements OnRefreshListener, Toggleable, TrendView.LongPressListener {
    private String cacheFilePath = AppConfig.CACHE_DIR + File.separator + "CACHE_MODULE_HK_MARKET.json";
    private RecyclerView recyclerView;
    private SlimAdapter slimAdapter;
    private RefreshLayout refreshLayout;
    private RankFilterAdapter filterAdapter;
    private RankIndexPopup indexPopup;
    private NotificationBar noticeBar;
    private OverviewMarket overviewData;
    private IndexMarket indexPageInfo;
    private ModuleEntrancePage entrancePage;
    private View rootView;
    /**
     * Flattened row list shared by reference with SlimAdapter, MarketDecoration and the span
     * lookup. It is always cleared and refilled in place, never reassigned, so all three keep
     * seeing the current rows.
     */
    private List<MarketItem> displayList = new ArrayList<>();
    /**
     * Holds indexPageInfo then entrancePage, filled once in loadHeaderData; every rebuild puts
     * these two rows first, so the index pager is always adapter position 0.
     */
    private List<MarketItem> headerList = new ArrayList<>();
    /**
     * Groups keyed by rank code ("INDUSTRY_ALL", "HK_ALL", "MAIN_ALL"). Each list starts with a
     * header or filter row followed by stock rows. onRankStream, rebuildDisplayList and
     * requestTrendData look these keys up without a null check, so loadHeaderData must have
     * created them first.
     */
    private Map<String, List<MarketItem>> stockGroups = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Every stream subscription is added here; cancelRequests uses clear(), which disposes them
     * all but leaves the container usable for the next round of requests.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The rank-poll subscription, kept apart so requestRankStream can restart only that poll (on
     * filter or sort changes) while realtime and trend streams keep running; it is also registered
     * in compositeDisposable.
     */
    private Disposable pollDisposable;
    /**
     * One filter row instance reused as the first element of the "HK_ALL" group on every rank
     * update, instead of a new header like the other groups get.
     */
    private MarketFilterItem allStockTag = new MarketFilterItem("HK_ALL", "hk");
    /**
     * Keys are market plus code concatenated, e.g. market "hk" and code "00001" give "hk00001";
     * bindStockItem and isTrendStale build the same key.
     */
    private Map<String, ExpiringSoftReference<TrendData>> trendCache = new HashMap<>(); // 分时图数据的缓存
    /**
     * When false, stream callbacks skip their notify calls so rows are not redrawn during a scroll
     * or while the rank indicator popup is open.
     */
    private boolean autoRefresh = true;
    /**
     * Sent as sort flag 1 (true) or 0 (false) in the "HK_ALL" rank request; reset to true whenever
     * the filter or indicator changes, and negated when the filter title opens the full list.
     */
    private boolean sortAscending = true;
    /**
     * Makes loadHeaderData run its setup once per fragment instance even though onVisibleChanged
     * calls it on every show.
     */
    private boolean initialized = false;
    private boolean hasDailyAnalyse;

    public HKMarketFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_base;
    }

    @Override
    protected void initView(View rootView) {
        // Kept so onCreateView can hand back the same view on later calls, which keepViewOnDestroy
        // returning true relies on.
        this.rootView = rootView;
        rootView.findViewById(R.id.powered_divider).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.powered_tv).setVisibility(View.VISIBLE);

        // Must exist before the first requestRankStream, which reads its selected label to build
        // the "HK_ALL" request, and before any filter row binds.
        filterAdapter = new RankFilterAdapter(activity);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; there is no paging at the bottom.
        refreshLayout.setEnableLoadMore(false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        RecyclerViewUtils.setup(recyclerView);

        // The decoration receives the same list object that is later mutated in place, so it
        // always decorates the current rows.
        recyclerView.addItemDecoration(new MarketDecoration(displayList));

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Any position outside displayList also gets the full width of 3 spans rather than
            // indexing past the list.
            @Override
            public int getSpanSize(int position) {
                // 热门板块每行三个，其他占满一行
                if (position < displayList.size() && displayList.get(position) instanceof HotPanelItem) {
                    return 1;
                }
                return 3;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        // SlimAdapter chooses the layout and binder by the item's class, so the order and types of
        // objects in displayList alone decide how the page is laid out.
        slimAdapter = SlimAdapter.create()
                .register(R.layout.layout_market_index, IndexMarket.class, this::onIndexMarketBound)
                .register(R.layout.item_us_market_overview, OverviewMarket.class, (data, h) -> {
                    bindOverview(data, h);
                })
                .register(R.layout.layout_market_entrance2, ModuleEntrancePage.class, (o, injector) -> bindEntranceList(o, injector))
                .register(R.layout.market_title_view, MarketHeaderItem.class, (itemData, injector) -> bindTitleHolder(itemData, injector))
                .register(R.layout.market_month_stock_item, MonthlyStockItem.class, (itemData, injector) -> bindMonthStockItem(itemData, injector))
                .register(R.layout.market_all_stock_filter, MarketFilterItem.class, (itemData, injector) -> bindFilterHolder(itemData, injector))
                .register(R.layout.ipo_center, IpoCenterItem.class, (ipoItem, holder) -> bindIpoCenter(ipoItem, holder))
                .register(R.layout.monitor_center, MonitorSignalItem.class, (monitorItem, holder) -> bindMonitorCenter(monitorItem, holder))
                .register(R.layout.analyse_daily, DailyAnalyseItem.class, (item, holder) -> bindAnalyseDaily(item, holder))
                .register(R.layout.hot_panel_item, HotPanelItem.class, (itemData, injector) -> bindHotPanel(itemData, injector))
                .register(R.layout.market_stock_item, StockRankItem.class, (itemData, injector) -> bindStockItem(itemData, injector))
                .register(R.layout.market_all_stock_item, AllStockItem.class, (itemData, injector) -> bindAllStockItem(itemData, injector))
                .attachTo(recyclerView);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling turns autoRefresh off; it comes back on only when scrolling
                // settles to idle.
                autoRefresh = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        });

        noticeBar = rootView.findViewById(R.id.option_notice_bar);
        noticeBar.setMarqueeMaxLine(1);
        noticeBar.setOnMarqueeListener(new NotificationBar.MarqueeListener() {
            @Override
            public void onItemClick(Object data, int index) {
                NotificationBar.MarqueeItem item = (NotificationBar.MarqueeItem) data;
                // Only marquee items of type 3 react to a tap, forcing a fresh quote subscription
                // through updateNoticeBar(true).
                if (item.getType() == 3) {
                    updateNoticeBar(true);
                }
            }
        });

        // Each user-status event on the Rx bus re-evaluates the permission notice; the observable
        // is tied to this fragment's lifecycle.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, UserManager.UserStatus.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<UserManager.UserStatus>() {
                    @Override
                    public void onNext(UserManager.UserStatus userStatus) {
                        updateNoticeVisibility();
                    }
                });

    }

    private void onIndexMarketBound(IndexMarket indexMarket, SlimViewHolder holder) {
        bindIndexPager(indexMarket, holder);
    }

    @Override
    protected boolean keepViewOnDestroy() {
        // Keeping the view means onCreateView can return the cached rootView, so list state and
        // bound adapters survive a destroy and recreate of the view.
        return true;
    }

    @Override
    protected void onVisibleChanged(boolean visible) {
        if (visible) {
            // loadHeaderData must run before requestData because requestData reads indexPageInfo,
            // which is created only inside loadHeaderData.
            loadHeaderData();
            requestData();
            updateNoticeVisibility();
            onFragmentShown();
        } else {
            // Hiding the page stops every running stream; they restart on the next show.
            cancelRequests();
        }
    }

    public void onFragmentShown() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 复用已创建的根视图
        View view = rootView;
        if (view == null) {
            // First creation inflates through the base class; initView then stores the result in
            // rootView for reuse.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Streams are stopped with the fragment as well as when it is hidden.
        cancelRequests();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // The refresh spinner is closed at once instead of waiting for data; the restarted streams
        // update rows as results arrive.
        getActivity().runOnUiThread(() -> refreshLayout.finishRefresh());
        this.requestData();
    }

    private void cancelRequests() {
        // clear() rather than dispose(): a disposed CompositeDisposable would immediately dispose
        // anything added later, which would break the next requestData.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Requests one time-sharing load for main-rank rows whose chart is missing or stale. Results
     * land in trendCache through onTimeSharingStream.
     */
    public void requestTrendData() {
        // A set so the same stock listed twice is requested only once.
        HashSet<Stock> stocks = new HashSet<>();
        for (MarketItem item : stockGroups.get("MAIN_ALL")) {
            // The header row at the front of the group fails the instanceof check and is skipped.
            if (item instanceof StockRankItem && isTrendStale(((StockRankItem) item).market + ((StockRankItem) item).code)) {
                stocks.add(Stock.newStock(((StockRankItem) item).market, ((StockRankItem) item).code));
            }
        }

        // If every chart is still fresh no request is made at all.
        if (!stocks.isEmpty()) {
            // Levels 0 and 1 are both sent as 0, e.g. level 1 becomes 0, while level 2 stays 2.
            int marketLevel = SingleManager.getUserInfo().getMarketLevel("hk");
            // Added to compositeDisposable so cancelRequests also stops it; failed streams are
            // filtered out before reaching the main thread.
            compositeDisposable.add(QuoteModelHelper.getInstance().requestStream(QuoteManager.buildMultipleTimeSharingStream(
                            stocks,
                            1,
                            marketLevel <= 1 ? 0 : marketLevel))
                    .filter(stream -> stream.isSuccessed())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(stream -> onTimeSharingStream(stream)));
        }

    }

    /**
     * A trend counts as stale when it was never cached, when the soft reference was cleared by the
     * garbage collector, or when isExpired reports it past a 60000 ms window.
     */
    private boolean isTrendStale(String key) {
        ExpiringSoftReference<TrendData> cache = trendCache.get(key);
        return cache == null || cache.get() == null || cache.isExpired(60000L);
    }

    /**
     * 发送多个股票行情数据请求
     */

    public void requestRealtimeQuotes(int level, List<Stock> stocks, boolean isForce) {
        // The stream flag is 0 for forced requests and 1 otherwise.
        int isFirstStream = isForce ? 0 : 1; // 是否第一次连接流
        RealtimeStream realtimeStream;
        int freq;
        // Computed from the original level, so only exactly level 1 gets trend frequency 0; level
        // 0 still uses the configured trend frequency.
        int trendFreq = level != 1 ? GlobalSettingManager.getInstance().getTrendFreq() : 0;
        if (level <= 1) {    // 获取延迟行情
            freq = GlobalSettingManager.getInstance().getDelayQuoteRealtimeFreq();
            // Levels 0 and 1 both get a delayed-quote stream with its own refresh frequency.
            realtimeStream = QuoteManager.buildRealtimeStream(stocks, isFirstStream, false, 0);
            // Level is rewritten to 0 here so the time-sharing request further down also asks at
            // level 0.
            level = 0;
        } else {
            freq = GlobalSettingManager.getInstance().getQuotesResendFreq();
            // Higher levels use the resend frequency and pass their level through unchanged.
            realtimeStream = QuoteManager.buildRealtimeStream(stocks, isFirstStream, level);
        }
        if (isForce) {
            // A forced request uses frequency 0 regardless of level.
            freq = 0;
        }

        // Updates reach onRealtimeStream on the main thread; errors are only printed, so a failure
        // ends this watch until the next requestData.
        compositeDisposable.add(QuoteModelHelper.getInstance()
                .beginWatchStream(realtimeStream, freq) //请求数据
                .filter(streamInfo -> streamInfo.isSuccessed() && streamInfo.isDataSource()) //过滤非请求成功和非数据源的数据
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stream -> { //请求成功回调
                    onRealtimeStream(stream);
                }, Throwable::printStackTrace));

        //取分时
        compositeDisposable.add(QuoteModelHelper.getInstance()
                .beginWatchStream(QuoteManager.buildMultipleTimeSharingStream(indexPageInfo.getStocks(),      //股票, 轮训数据类型, 等级
                                1, level),
                        trendFreq)
                .filter(stream -> stream.isSuccessed())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(stream -> {
                    // Trend points for the index stocks reach onTrendStream after
                    // RxSchedulers.applySchedulers sets the threads.
                    onTrendStream(stream);
                }));

    }

    /**
     * Merges each quote into the index model and redraws only adapter position 0, which always
     * holds the index pager because headerList leads every rebuild.
     */
    private void onRealtimeStream(RealtimeStream stream) throws Throwable {
        if (stream.getInfos() == null) return;

        for (QuoteInfo item : stream.getInfos()) {
            indexPageInfo.putQuoteInfo(item);
        }

        if (autoRefresh) {
            slimAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Each map key is a stock id; it is turned into a Stock, its points into TrendData, and both
     * are stored on the index model under that key.
     */
    private void onTrendStream(MultipleTimeSharingStream stream) throws Throwable {
        Set<Map.Entry<String, List<TimeSharingData>>> ss = stream.getDataInfos().entrySet();
        for (Map.Entry<String, List<TimeSharingData>> s : ss) {
            indexPageInfo.putTrendData(TrendData.buildInstance(
                    Stock.newStock(s.getKey()), s.getValue()), s.getKey());
        }

        if (autoRefresh) {
            slimAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Each TrendData is wrapped in a new ExpiringSoftReference, which restarts its expiry, and the
     * whole list is rebound so bindStockItem can pick up the charts.
     */
    private void onTimeSharingStream(MultipleTimeSharingStream stream) throws Throwable {
        for (Map.Entry<String, List<TimeSharingData>> s : stream.getDataInfos().entrySet()) {
            trendCache.put(s.getKey(), new ExpiringSoftReference<>(TrendData.buildInstance(
                    Stock.newStock(s.getKey()), s.getValue())));
        }

        if (autoRefresh) {
            slimAdapter.updateData(displayList);
        }
    }


    public void requestData() {
        // Clearing first keeps repeated calls (show, pull-to-refresh, setEnabled) from stacking
        // duplicate polls.
        cancelRequests();
        requestRankStream();

        // Uses the user's general level, while the trend request in requestTrendData uses the "hk"
        // market level.
        requestRealtimeQuotes(
                SingleManager.getUserInfo().getLevel(),
                indexPageInfo.getStocks(), false
        );
    }

    public void requestRankStream() {
        // pollDisposable is also inside compositeDisposable; disposing it here stops only the rank
        // poll.
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            pollDisposable.dispose();
        }

        int level = SingleManager.getUserInfo().getLevel();
        // Level 1 gets rank frequency 0 and is then sent as level 0, the same mapping the realtime
        // request uses.
        int rankFreq = level != 1 ? GlobalSettingManager.getInstance().getMarketRankFreq() : 0;
        if (level == 1) {
            level = 0;
        }

        List<RankInfo> rankInfos = new ArrayList<>();
        // Three ranks share one request. Only "HK_ALL" varies, taking the selected filter's field
        // weight and the current sort direction.
        rankInfos.add(new RankInfo("hk", "MAIN_ALL", 1, 1, 0, 5, 0, level));
        rankInfos.add(new RankInfo("hk", "INDUSTRY_ALL", 1, 1, 0, 6, 0, level));
        rankInfos.add(new RankInfo("hk", "HK_ALL", QuoteFieldUtils.getFieldWeight(filterAdapter.getSelectedLabel()), sortAscending ? 1 : 0, 0, 5, 0, level));

        // The order matters: onRankStream fills stockGroups in doOnNext before onNext calls
        // rebuildDisplayList, so the flattened list always reflects the new groups.
        QuoteModelHelper.getInstance()
                .beginWatchStream(QuoteManager.buildMultipleRankStream("hkmarketfragment", rankInfos),
                        rankFreq)
                .filter(stream -> checkRankStream(stream))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(stream -> onRankStream(stream))
                .subscribe(new NextObserver<MultipleRankStream>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The assignment records the handle for the next restart and registers it
                        // for cancelRequests in one step.
                        compositeDisposable.add(pollDisposable = disposable);
                    }

                    @Override
                    public void onNext(MultipleRankStream multipleRankStream) {
                        rebuildDisplayList();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are logged and end this poll until requestRankStream or
                        // requestData runs again.
                        AppLog.error(tag, throwable.toString());
                    }
                });
    }

    /**
     * Logs the stream's error when it failed; passes the stream on only when it succeeded and
     * carries a rank list.
     */
    private boolean checkRankStream(MultipleRankStream stream) throws Throwable {
        if (!stream.isSuccessed()) {
            AppLog.error(tag, stream.getError().toString());
        }

        return stream.isSuccessed()
                && stream.getRankInfoList() != null;
    }

    /**
     * For each returned rank, the group list is emptied and refilled as its leading row plus one
     * row per quote, e.g. "MAIN_ALL" with five quotes becomes one header and five StockRankItem
     * rows. A rank with no data is skipped, so its previous rows stay on screen.
     */
    private void onRankStream(MultipleRankStream stream) throws Throwable {
        for (RankInfo list : stream.getRankInfoList()) {
            if (CollectionUtils.isEmpty(list.getDatas())) {
                continue;
            }

            // The returned code must be one of the keys created in loadHeaderData, since the list
            // is fetched without a null check.
            stockGroups.get(list.getCode()).clear();
            stockGroups.get(list.getCode()).add(
                    TextUtils.equals(list.getCode(), "HK_ALL") ? allStockTag
                            : new MarketHeaderItem(list.getCode(), "hk"));

            for (QuoteInfo item : list.getDatas()) {
                stockGroups.get(list.getCode()).add(createStockItem(list.getCode(), item));
            }

            // 更新总览
            if ("HK_ALL".equals(list.getCode())) {
                // The overview chart is derived from the "HK_ALL" rank only.
                updateOverview(list);
            }
        }

        // Runs after the groups are refilled so the trend request sees the current main-rank rows.
        requestTrendData();
    }

    /**
     * Picks the row class by rank code; any code without a case, such as "MAIN_ALL", becomes a
     * StockRankItem.
     */
    private MarketItem createStockItem(String key, QuoteInfo quoteInfo) {
        switch (key) {
            case "HK_ALL":
                return new AllStockItem(key, quoteInfo);
            case "INDUSTRY_ALL":
                return new HotPanelItem(key, quoteInfo);
            case "MONTHPLAN_ALL":
                return new MonthlyStockItem(key, quoteInfo);
        }
        return new StockRankItem(key, quoteInfo);
    }

    private void updateOverview(RankInfo list) {
        // Created on the first "HK_ALL" update, so the overview row is absent until data arrives;
        // rebuildDisplayList skips it while it is null.
        if (overviewData == null) {
            overviewData = new OverviewMarket("hk");
        }
        overviewData.update(list);
    }

    /**
     * Rebuilds in a fixed order: header rows, industry group, overview (if any), "HK_ALL" group,
     * then "MAIN_ALL" group.
     */
    public void rebuildDisplayList() {
        displayList.clear();
        displayList.addAll(headerList);
        displayList.addAll(stockGroups.get("INDUSTRY_ALL"));
        if (overviewData != null)
            displayList.add(overviewData);

        displayList.addAll(stockGroups.get("HK_ALL"));
        displayList.addAll(stockGroups.get("MAIN_ALL"));

        // notifyDataSetChanged is always sent; the range notify below additionally covers
        // everything from the industry header to the end when the list is idle.
        slimAdapter.notifyDataSetChanged();
        if (autoRefresh && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // Start is the position of the industry group's header. Example: two header rows put
            // it at 2; with 22 rows in all, positions 2 to 21 (20 rows) are notified.
            int start = displayList.indexOf(stockGroups.get("INDUSTRY_ALL").get(0));
            slimAdapter.notifyItemRangeChanged(start, displayList.size() - start);
        }
    }

    /**
     * Builds the header and the empty groups once, so the page first shows the index pager, the
     * entrance grid and three titled but empty groups.
     */
    private void loadHeaderData( ) {
        if (!initialized) {
            initialized = true;
            // The index model must exist before requestData, which reads its stock list.
            indexPageInfo = new IndexMarket("hk");

            // Each entrance item stores its goto URI and a click callback; bindEntranceItem
            // invokes only the callback, which jumps to that same URI.
            List<ModuleEntranceItem> entranceList = new ArrayList<>(Arrays.asList(
                    new ModuleEntranceItem(ResourceUtils.getString(R.string.hk_etf), "", UserUIConfigResponse.JUMP_APP,
                            "fentaLor-goto://hk_etf",
                            view -> {
                                onHkEtfClick(view);
                            }, R.drawable.icon_hk_etf),
                    new ModuleEntranceItem(ResourceUtils.getString(R.string.range_roc), "", UserUIConfigResponse.JUMP_APP,
                            "fentaLor-goto://range_rank?market=hk",
                            view -> {
                                onRangeRankClick(view);
                            }, R.drawable.ic_range_roc),
                    new ModuleEntranceItem(ResourceUtils.getString(R.string.gem_all), "", UserUIConfigResponse.JUMP_APP,
                            "fentaLor-goto://market_rank?rankType=commonRank&rankCode=GEM_ALL",
                            view -> {
                                onGemClick(view);
                            }, R.drawable.icon_gem)
            ));
            // The ADR entry is added only when the feature strategy enables it; bindEntranceList
            // sizes the grid from however many items result.
            if (SingleManager.getFeatureStrategy().isAdrEnabled()) {
                entranceList.add(new ModuleEntranceItem(ResourceUtils.getString(R.string.hk_adrs), "", UserUIConfigResponse.JUMP_APP, "fentaLor-goto://adr?market=hk",
                        view -> {
                            onAdrClick(view);
                        }, R.drawable.icon_adr));
            }
            entrancePage = new ModuleEntrancePage(entranceList);
            headerList.add(indexPageInfo);
            headerList.add(entrancePage);

            // Each group starts with its leading row so a title shows even before any rank data
            // arrives.
            stockGroups.put("INDUSTRY_ALL", new ArrayList<>());
            stockGroups.get("INDUSTRY_ALL").add(new MarketHeaderItem("INDUSTRY_ALL", "hk"));

            stockGroups.put("HK_ALL", new ArrayList<>());
            stockGroups.get("HK_ALL").add(allStockTag);
            stockGroups.put("MAIN_ALL", new ArrayList<>());
            stockGroups.get("MAIN_ALL").add(new MarketHeaderItem("MAIN_ALL", "hk"));


            displayList.addAll(headerList);
            displayList.addAll(stockGroups.get("INDUSTRY_ALL"));
            displayList.addAll(stockGroups.get("HK_ALL"));
            displayList.addAll(stockGroups.get("MAIN_ALL"));
            // updateData receives the list object that later rebuilds mutate in place.
            slimAdapter.updateData(displayList);
        }
    }

    private void onHkEtfClick(View view) {
        // Each entrance handler hands CommonUtils.handleJump an app jump to the same URI stored on
        // its entrance item.
        CommonUtils.handleJump(activity, UserUIConfigResponse.JUMP_APP, "fentaLor-goto://hk_etf", false);
    }

    private void onRangeRankClick(View view) {
        CommonUtils.handleJump(activity, UserUIConfigResponse.JUMP_APP, "fentaLor-goto://range_rank?market=hk", false);
    }

    private void onGemClick(View view) {
        CommonUtils.handleJump(activity, UserUIConfigResponse.JUMP_APP,
                "fentaLor-goto://market_rank?rankType=commonRank&rankCode=GEM_ALL", false);
    }

    private void onAdrClick(View view) {
        CommonUtils.handleJump(activity, UserUIConfigResponse.JUMP_APP, "fentaLor-goto://adr?market=hk", false);
    }


    private void onTopStockClick(IndexMarket indexMarket, Integer index) {
        // Passes the ids of all index stocks plus the tapped position, so the detail screen opens
        // on that stock within the index list.
        StockDetailActivity.startByList(activity, ListUtils.mapList(indexMarket.getStocks(), item -> item.getId()), index);
    }

    private void onSortChanged(int index, Integer weight) {
        // Selects filter position 7, the same position whose repeated tap opens the indicator
        // popup, and stores the weight the popup returned.
        filterAdapter.setSelectedIndex(7);
        filterAdapter.setIndexWeight(weight);

        // A new indicator always starts ascending, and only the rank poll is restarted.
        sortAscending = true;
        this.requestRankStream();
    }

    private void openStockRankList(final MarketHeaderItem item, final int sortIndex, boolean ascending) {
        // The rank list screen receives the market, sort field, sort direction, and the row's tag
        // and title as extras.
        Intent intent = new Intent(activity, StockRankListActivity.class);
        intent.putExtra("market", "hk")
                .putExtra("SORT_TYPE", sortIndex)
                .putExtra("SORT_ASC", ascending)
                .putExtra("platecode", item.getTag())
                .putExtra("title", item.getTitle());
        activity.startActivity(intent);
    }

    private void onLayoutTitleClick(View view) {
        // Each IPO-centre title opens only when ClickUtils.tryPass() allows the click.
        if (ClickUtils.tryPass()) {
            NewStockCenterActivity.start(activity);
        }
    }

    private void onSubscribeTitleClick(View view) {
        if (ClickUtils.tryPass()) {
            // Tab indexes used here: subscribe opens tab 1, grey opens tab 2, listed opens tab 3.
            NewStockCenterActivity.startWithTab(activity, 1);
        }
    }

    private void onListedTitleClick(View view) {
        if (ClickUtils.tryPass()) {
            NewStockCenterActivity.startWithTab(activity, 3);
        }
    }

    private void onGreyTitleClick(View view) {
        if (ClickUtils.tryPass()) {
            NewStockCenterActivity.startWithTab(activity, 2);
        }
    }

    private void onMonthStockClick(MonthlyStockItem monthlyStockItem, View v) {
        if (ClickUtils.tryPass()) {
            // Three outcomes: a logged-out user goes to login, a user without a trade account is
            // sent to the main trade link, and otherwise the monthly edit page opens.
            if (!SingleManager.getUserInfo().isLoggedIn()) {
                LoginActivity.startLogin(activity);
            } else if (!SingleManager.getUserInfo().hasTradeAccount()) {
                GotoUriResolver.canHandleUrl(activity, "fentaLor-goto://main_trade");
            } else {
                // The path puts the stock code into %s and the market index from TradeDisplayUtils
                // into %d.
                CommonWebViewActivity.start(activity, "", UrlConfig.buildApiUrl(String.format(
                        "/webapp/market/monthly.html#/edit/%s/%d",
                        monthlyStockItem.code,
                        TradeDisplayUtils.getMarketIndex(monthlyStockItem.market)
                )));
            }
        }
    }

    private void updateIndicator(SlimViewHolder<? extends SlimViewHolder> holder, IndexMarket indexMarket) {
        // The dots are rebuilt from scratch on each call, so the container never accumulates stale
        // dots.
        LinearLayout container = holder.findView(R.id.container_indicator);
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);

        // One dot per page of three cards.
        int dotCount = indexMarket.getPageCount(3);
        for (int i = 0; i < dotCount; i++) {
            View dot = new View(activity);
            dot.setBackgroundResource(R.drawable.indicator_topic_bg);
            // Reads the page from indexPageInfo, which is the same object bound in the header row.
            dot.setSelected(i == indexPageInfo.getPageIndex());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, UIUtil.dpToPx(3f));
            lp.setMargins(UIUtil.dpToPx(2.5f), 0, UIUtil.dpToPx(2.5f), 0);
            // The current page's dot is 12dp wide and the rest 6dp, all 3dp tall with 2.5dp side
            // margins.
            lp.width = UIUtil.dpToPx(i == indexPageInfo.getPageIndex() ? 12f : 6f);
            dot.setLayoutParams(lp);
            container.addView(dot);
        }
    }

    private void onPageIndexChanged(IndexMarket indexMarket, SlimViewHolder<? extends SlimViewHolder> holder, Integer pageIndex) {
        // Called by the snap helper after a page settles; stores the page and redraws the dots.
        indexMarket.setPageIndex(pageIndex);
        updateIndicator(holder, indexMarket);
    }

    private void updateNoticeBar(boolean force) {
        // After the quote subscription completes, onRefreshDone triggers the refresh layout, which
        // calls onRefresh and so restarts all streams.
        UserUtil.subscribeQuote(activity, force, getLifecycleProvider(), o -> onRefreshDone(o));
    }

    private void onRefreshDone(Object o) {
        refreshLayout.autoRefresh();
    }

    private void updateNoticeVisibility() {
        // The notice bar reflects whether the user has market permission for "hk".
        boolean hasPermission = SingleManager.getUserInfo().hasMarketPermission("hk");
        UserUtil.updatePermissionNotice(noticeBar, hasPermission);
    }

    /**
     * Wires a row tap to the stock detail screen. When the row's group holds stock rows, the
     * detail screen opens with the ids of every StockRankItem in that group and starts at the
     * tapped stock, so the user can page through the group. Otherwise it opens the single stock by
     * market and code. Taps within 500 ms of the previous one are dropped.
     */
    public static void bindStockClick(View view, StockRankItem item, Map<String, List<MarketItem>> rankList) {
        synchronized (new Object()) {
            List<MarketItem> itemList = rankList.get(item.getTag());
            // More than one element is required because element 0 of each group is its header or
            // filter row.
            if (itemList != null && itemList.size() > 1) {
                ArrayList<String> secus = new ArrayList<>();
                for (int i = 0; i < itemList.size(); i++) {
                    // The instanceof check drops the leading header or filter row from the id
                    // list.
                    if (itemList.get(i) instanceof StockRankItem) {
                        secus.add(((StockRankItem) itemList.get(i)).quoteInfo.getStockId());
                    }
                }
                if (!secus.isEmpty()) {
                    RxView.clicks(view)
                            .throttleFirst(500L, TimeUnit.MILLISECONDS)
                            .subscribe(new NextObserver<Unit>() {
                                @Override
                                public void onNext(Unit unit) {
                                    StockDetailActivity.startByList(view.getContext(), secus, secus.indexOf(item.quoteInfo.getStockId()));
                                }
                            });
                    return;
                }
            }
            RxView.clicks(view)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(new NextObserver<Unit>() {
                        @Override
                        public void onNext(Unit unit) {
                            StockDetailActivity.startByCode(view.getContext(), item.market, item.code);
                        }
                    });
        }
    }

    /**
     * The first parameter is the panel item itself. It shows the panel name, its change, and the
     * name and percent of its sector quote.
     */
    private void bindHotPanel(HotPanelItem holder, SlimViewHolder injector) {
        QuoteInfo quoteInfo = holder.getQuoteInfo();
        Stock stock = quoteInfo.getStock();
        injector.setText(R.id.tv_panel_name, stock.getName());
        injector.setText(R.id.tv_roc, QuoteFormatter.formatRoc(quoteInfo));
        injector.setTextColor(R.id.tv_roc, QuoteFormatter.getChangeColor(quoteInfo));
        injector.setText(R.id.tv_stock_percent, QuoteFormatter.formatPercent(QuoteFormatter.getSectorQuote(quoteInfo)));
        injector.setTextColor(R.id.tv_stock_percent, QuoteFormatter.getPercentColor(QuoteFormatter.getSectorQuote(quoteInfo)));
        injector.setText(R.id.tv_stock_name, QuoteFormatter.getSectorName(QuoteFormatter.getSectorQuote(quoteInfo)));
        RxView.clicks(injector.findView(R.id.ll_hot_panel_item))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        // The detail screen opens only once the panel's quote carries sector data.
                        if (holder.getQuoteInfo().getQuote_data() != null && holder.getQuoteInfo().getQuote_data().getSectorData() != null)
                            StockDetailActivity.start(activity, stock);
                    }
                });
    }

    private void bindStockItem(StockRankItem item, SlimViewHolder contentHolder) {
        // This local variable shadows the field. A row whose chart was never fetched, or whose
        // soft reference was cleared, gets null trend data.
        ExpiringSoftReference<TrendData> trendCache = this.trendCache.get(item.market + item.code);
        TrendData trendData = trendCache != null ? trendCache.get() : null;
        ((TrendView) contentHolder.findView(R.id.v_trend)).setData(trendData);
        // The delay label shows for levels 0 and 1, matching the levels that are served delayed
        // quotes.
        contentHolder.setVisibility(R.id.tv_delay, SingleManager.getUserInfo().getLevel() <= 1 ? View.VISIBLE : View.GONE)
                .setText(R.id.tv_name, item.name)
                .setText(R.id.tv_code, item.code + "." + item.market.toUpperCase())
                .setText(R.id.tv_now, item.price)
                .setText(R.id.tv_roc, item.change)
                .setTextColor(R.id.tv_now, item.color)
                .setTextColor(R.id.tv_roc, item.color);

        // The whole group map is passed so the tap can page through all rows that share this
        // item's tag.
        bindStockClick(contentHolder.getItemView(), item, stockGroups);
    }

    private void bindAllStockItem(AllStockItem item, SlimViewHolder holder) {
        // The second column appears only for filter index above 0 and then shows the change; the
        // index column always shows the field chosen by the selected filter label, with its own
        // color.
        holder.setVisibility(R.id.tv_delay, SingleManager.getUserInfo().getLevel() <= 1 ? View.VISIBLE : View.GONE)
                .setText(R.id.tv_name, item.name)
                .setText(R.id.tv_code, item.code + "." + item.market.toUpperCase())
                .setText(R.id.tv_now, item.price)
                .setVisibility(R.id.tv_second, filterAdapter.getSelectedIndex() > 0 ? View.VISIBLE : View.GONE)
                .setText(R.id.tv_second, filterAdapter.getSelectedIndex() > 0 ? item.change : "")
                .setText(R.id.tv_index, QuoteFieldUtils.getFieldValue(item, filterAdapter.getSelectedLabel()))
                .setTextColor(R.id.tv_now, item.color)
                .setTextColor(R.id.tv_second, item.color)
                .setTextColor(R.id.tv_index, QuoteFieldUtils.getFieldColor(item, filterAdapter.getSelectedLabel()));
        bindStockClick(holder.getItemView(), item, stockGroups);
    }

    private void bindMonthStockItem(MonthlyStockItem monthlyStockItem, SlimViewHolder holder) {
        holder.setVisibility(R.id.tv_delay, SingleManager.getUserInfo().getLevel() <= 1 ? View.VISIBLE : View.GONE)
                .setText(R.id.tv_name, monthlyStockItem.name)
                .setText(R.id.tv_code, monthlyStockItem.code + "." + monthlyStockItem.market.toUpperCase())
                .setText(R.id.tv_now, monthlyStockItem.price)
                .setText(R.id.tv_dividend_yield, monthlyStockItem.dividendYield)
                .setText(R.id.tv_range_low, monthlyStockItem.rangeLow)
                .setText(R.id.tv_range_high, monthlyStockItem.rangeHigh);

        // horizontalBias 0 puts the marker and price at the start of the range bar and 1 at the
        // end, so both slide between the low and high labels by the item's bias.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.findView(R.id.iv_index).getLayoutParams();
        lp.horizontalBias = monthlyStockItem.bias;
        holder.findView(R.id.iv_index).setLayoutParams(lp);
        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) holder.findView(R.id.tv_now).getLayoutParams();
        lp1.horizontalBias = monthlyStockItem.bias;
        holder.findView(R.id.tv_now).setLayoutParams(lp1);

        // The stock area opens the detail screen while the rest of the row opens the monthly page
        // below.
        bindStockClick(holder.findView(R.id.layout_stock), monthlyStockItem, stockGroups);
        holder.getItemView().setOnClickListener(v -> onMonthStockClick(monthlyStockItem, v));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Reloads only when the page is enabled, the user's level is exactly 1 and the page is
        // visible.
        if (enabled && SingleManager.getUserInfo().getLevel() == 1 && isVisibleState()) {
            requestData();
        }
    }

    // 长按分时图时禁用下拉刷新并冻结列表布局
    @Override
    public void onStateChanged(int state, TimeSharingData data) {
        // Any state other than 1 re-enables pull-to-refresh and lets the list lay out again.
        refreshLayout.setEnableRefresh(state != 1);
        try {
            recyclerView.suppressLayout(state == 1);
        } catch (IllegalStateException e) {
            // An IllegalStateException from suppressLayout is logged instead of thrown.
            AppLog.error(tag, "onLongPressing;IllegalStateException:" + e.toString());
        }
    }

    private void bindMonitorCenter(MonitorSignalItem monitorSignalItem, SlimViewHolder holder) {
        bindMonitorContent(monitorSignalItem, holder);
    }

    /**
     * Level 0 or 1 shows the upgrade guide and hides the signal content; higher levels show the
     * content. A missing notification hides the content at every level.
     */
    private void bindMonitorContent(MonitorSignalItem monitorSignalItem, SlimViewHolder<? extends SlimViewHolder> holder) {
        holder.setOnClickListener(R.id.tv_title, v -> onMonitorTitleClick(v));
        HKMarketAccountGuideView container_level_update = holder.findView(R.id.container_level_update);

        int level = SingleManager.getUserInfo().getLevel();
        if (level <= 1) {
            container_level_update.refreshGuides();
            container_level_update.setVisibility(View.VISIBLE);
            holder.gone(R.id.monitor_content_view);
        } else {
            container_level_update.setVisibility(View.GONE);
            holder.visible(R.id.monitor_content_view);
        }
        holder.setOnClickListener(R.id.monitor_content_view, v -> onMonitorItemClick(monitorSignalItem, v));

        SignalNotification item = monitorSignalItem.getNotification();
        if (item == null) {
            holder.setVisibility(R.id.monitor_content_view, View.GONE);
            return;
        }

        TextView tv_time = holder.findView(R.id.tv_time); // 时间
        AutoSizeTextView tv_stock_name = holder.findView(R.id.tv_stock_name); // 名字
        TextView tv_type = holder.findView(R.id.tv_type);
        AutoSizeTextView tv_data_1 = (AutoSizeTextView) holder.findView(R.id.tv_data_1);
        AutoSizeTextView tv_data_2 = (AutoSizeTextView) holder.findView(R.id.tv_data_2);

        int color = item.getColor();

        // The signal time is shown as hours, minutes and seconds.
        tv_time.setText(DateUtils.format(item.getUnixTime(), "HH:mm:ss"));
        tv_stock_name.setText(item.getStockName());
        tv_type.setText(item.getSignalName());

        // The signal type and both data fields share one price color derived from the signal's
        // color.
        tv_type.setTextColor(CommonUtils.getPriceColor(color));
        tv_data_1.setTextColor(CommonUtils.getPriceColor(color));
        tv_data_2.setTextColor(CommonUtils.getPriceColor(color));

        SignalData signalData = null;
        String describe = item.getDescribe();
        // The describe text is parsed as JSON into SignalData; empty text leaves it null, and both
        // data fields are then hidden.
        if (!TextUtils.isEmpty(describe)) {
             signalData = SingleManager.getGson().fromJson(describe, SignalData.class);
        }

        if (signalData == null) {
            tv_data_1.setVisibility(View.GONE);
            tv_data_2.setVisibility(View.GONE);
        } else {
            String amplitude = signalData.getAmplitude();
            String price = signalData.getPrice();
            String lots = signalData.getLots();
            String tradePrice = signalData.getTradePrice();
            String multiple = signalData.getMultiple();
            int id = item.getSignalId();
            // Field choice by signal id: 1 and 2 show amplitude and price, 3 and 4 amplitude only,
            // 5 and 6 lots and trade price, 7 to 9 multiple and amplitude, any other id price and
            // amplitude. A field is hidden when its string is empty.
            switch (id) {
                case 1:
                case 2:
                    tv_data_1.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    tv_data_1.setText(amplitude);
                    tv_data_2.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
                    tv_data_2.setText(price);
                    break;

                case 3:
                case 4:
                    tv_data_1.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    tv_data_1.setText(amplitude);
                    tv_data_2.setVisibility(View.GONE);
                    break;

                case 5:
                case 6:
                    tv_data_1.setVisibility(TextUtils.isEmpty(lots) ? View.GONE : View.VISIBLE);
                    tv_data_1.setText(lots);
                    tv_data_2.setVisibility(TextUtils.isEmpty(tradePrice) ? View.GONE : View.VISIBLE);
                    tv_data_2.setText(tradePrice);
                    break;

                case 7:
                case 8:
                case 9:
                    tv_data_1.setVisibility(TextUtils.isEmpty(multiple) ? View.GONE : View.VISIBLE);
                    tv_data_1.setText(multiple);
                    tv_data_2.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    tv_data_2.setText(amplitude);
                    break;

                default:
                    tv_data_1.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
                    tv_data_1.setText(price);
                    tv_data_2.setVisibility(TextUtils.isEmpty(amplitude) ? View.GONE : View.VISIBLE);
                    tv_data_2.setText(amplitude);
                    break;
            }

        }

    }

    private void onMonitorItemClick(MonitorSignalItem monitorSignalItem, View v) {
        String stockCode = monitorSignalItem.getNotification().getStockCode();
        // The first two characters are the market and the rest the code, e.g. "hk00001" splits
        // into "hk" and "00001"; a code of two characters or fewer does nothing.
        if (stockCode != null && stockCode.length() > 2) {
            StockDetailActivity.start(activity, new SecuID(stockCode.substring(0, 2), stockCode.substring(2)));
        }
    }

    private void onMonitorTitleClick(View v) {
        // A logged-out user goes to login first, and the monitor screen opens only if login
        // returns RESULT_OK and the user is then logged in.
        if (SingleManager.getUserInfo().isLoggedIn()) {
            MonitorElfActivity.start(activity, 0);
        } else {
            ((BaseActivity) activity).startActivityWithCallback(new Intent(activity, LoginActivity.class),
                    (activity1, requestCode, resultCode, data) -> {
                        if (resultCode == Activity.RESULT_OK && SingleManager.getUserInfo().isLoggedIn()) {
                            MonitorElfActivity.start(activity, 0);
                        }
                    });
        }
    }

    private void bindAnalyseDaily(DailyAnalyseItem item, SlimViewHolder holder) {
        // The summary is hidden when empty; the dot follows hasDailyAnalyse.
        holder.setVisibility(R.id.tv_summarize, TextUtils.isEmpty(item.getSummarize()) ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.daily_analyse_dot_view, hasDailyAnalyse ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_summarize, item.getSummarize());
        RxView.clicks(holder.getItemView())
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        // The analysis page path is filled with the market "hk".
                        String path = String.format("/hqzx/smart/today-analyse.html#/%s", "hk");
                        CommonWebViewActivity.start(activity, "", UrlConfig.buildApiUrl(path));
                    }
                });
    }

    private void bindIpoCenter(IpoCenterItem ipoCenterItem, SlimViewHolder holder) {
        holder.setText(R.id.tv_title, ResourceUtils.getString(R.string.ipo_centers));
        holder.setText(R.id.grey_sum, String.valueOf(ipoCenterItem.getGreyCount()));
        holder.setText(R.id.listed_sum, String.valueOf(ipoCenterItem.getListedCount()));
        holder.setText(R.id.subscribe_sum, String.valueOf(ipoCenterItem.getSubscribeCount()));

        StockMarqueeView marqueeView = (StockMarqueeView) holder.findView(R.id.marquee_reserve);
        // The marquee shows the reserve data; tapping it is forwarded to the reserve title further
        // down.
        marqueeView.setData(ipoCenterItem.getMarqueeData());

        LinearLayout layoutNewStock = (LinearLayout) holder.findView(R.id.layout_new_stock);
        // Cleared on each bind so rebinding never piles up recommendation views.
        layoutNewStock.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);

        // Up to two recommendation views each take weight 1. The "more" link appears only when two
        // are shown and the subscribe count exceeds 2, and it forwards to the subscribe title's
        // click. With no recommendations, a placeholder text takes their place.
        if (CollectionUtils.isNotEmpty(ipoCenterItem.getRecommendStocks())) {
            RecommendTextView tv_new_stock1 = new RecommendTextView(activity);
            tv_new_stock1.setData((RecommendNewStock) ipoCenterItem.getRecommendStocks().get(0));
            layoutNewStock.addView(tv_new_stock1, layoutParams);

            if (ipoCenterItem.getRecommendStocks().size() > 1) {
                RecommendTextView tv_new_stock2 = new RecommendTextView(activity);
                tv_new_stock2.setData((RecommendNewStock) ipoCenterItem.getRecommendStocks().get(1));
                layoutNewStock.addView(tv_new_stock2, layoutParams);

                if (ipoCenterItem.getSubscribeCount() > 2) {
                    TextView tv_more = new TextView(activity);
                    tv_more.setText(R.string.more);
                    tv_more.setTextSize(12);
                    tv_more.setGravity(Gravity.CENTER_VERTICAL);
                    tv_more.setCompoundDrawablePadding(UIUtil.dpToPx(6));
                    tv_more.setPadding(UIUtil.dpToPx(13), 0, 0, 0);
                    tv_more.setTextColor(ResourceUtils.getColor(R.color.chip_title));
                    ResourceUtils.setRightDrawableRes(activity, tv_more, R.drawable.icon_recommend_more,
                            UIUtil.dpToPx(15), UIUtil.dpToPx(15));
                    tv_more.setOnClickListener(view -> holder.findView(R.id.subscribe_title).performClick());
                    layoutNewStock.addView(tv_more, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f));

                }
            }
        } else {
            TextView tv_no_stock = new TextView(activity);
            tv_no_stock.setText(R.string.havent);
            tv_no_stock.setTextSize(12);
            tv_no_stock.setGravity(Gravity.CENTER);
            tv_no_stock.setTextColor(ResourceUtils.getColor(R.color.dark_fourth_text_color));
            layoutNewStock.addView(tv_no_stock, layoutParams);
        }

        holder.setOnClickListener(R.id.grey_title, view -> onGreyTitleClick(view));
        // Both the marquee and the reserve title lead to the booking list page.
        holder.setOnClickListener(R.id.marquee_reserve, view -> holder.findView(R.id.reserve_title).performClick());
        holder.setOnClickListener(R.id.reserve_title, view -> {
            if (ClickUtils.tryPass()) {
                CommonWebViewActivity.start(view.getContext(), "", UrlConfig.buildApiUrl("/webapp/ecm/index.html#/booking-list"));
            }
        });

        holder.setOnClickListener(R.id.layout_title, view -> onLayoutTitleClick(view));
        holder.setOnClickListener(R.id.listed_title, view -> onListedTitleClick(view));
        holder.setOnClickListener(R.id.subscribe_title, view -> onSubscribeTitleClick(view));
    }

    private void bindIndexPager(IndexMarket indexMarket, SlimViewHolder<? extends SlimViewHolder> holder) {
        // The dots are redrawn on every bind, including the rebinds triggered by realtime quote
        // updates.
        updateIndicator(holder, indexMarket);

        RecyclerView recyclerView = holder.findView(R.id.recycler_view);
        int cardWidth = (UIUtil.getScreenHeight(activity) - UIUtil.dpToPx(8)) / 3;
        // The pager is sized to exactly three cards, and the snap helper pages by three.
        recyclerView.getLayoutParams().width = cardWidth * 3;
        // Snap helper, click listener and adapter are attached only on the first bind; later binds
        // just notify, so listeners are never attached twice.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            new MarketTopPageSnapHelper().attachWithListener(recyclerView, pageIndex -> onPageIndexChanged(indexMarket, holder, pageIndex));
            new IndexItemClickListener(activity, index -> onTopStockClick(indexMarket, index)).attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(new MarketTopAdapter(activity, indexMarket));
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(indexMarket.getPageIndex() * 3, 0);
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void bindOverview(OverviewMarket overview, SlimViewHolder<? extends SlimViewHolder> holder) {
        // Fills the fall and rise counts, the update time and the chart from the overview model.
        holder.setText(R.id.fall_count_tv, overview.getFallText());
        holder.setText(R.id.rise_count_tv, overview.getRiseText());
        holder.setText(R.id.time_tv, overview.getUpdateText());
        ((MarketOverviewView) holder.findView(R.id.market_overview)).setData(overview.getChartData());
    }

    /**
     * The grid shows five entries per row, and its height is 68dp per row plus 8dp. The row count
     * rounds up, e.g. 4 items give (4+4)/5 = 1 row and 6 items give 2 rows.
     */
    private void bindEntranceList(ModuleEntrancePage entrancePage, SlimViewHolder<? extends SlimViewHolder> holder) {
        // 模块入口
        int height = UIUtil.dpToPx(68) * ((entrancePage.getEntranceItemList().size() + 4) / 5) + UIUtil.dpToPx(8);
        RecyclerView entranceRv = holder.findView(R.id.market_entrance_rv);
        ViewGroup.LayoutParams entranceLayoutParams = entranceRv.getLayoutParams();
        // Layout params are reassigned only when the height actually changes, which avoids an
        // extra layout pass on every rebind.
        if (entranceLayoutParams.height != height) {
            entranceLayoutParams.height = height;
            entranceRv.setLayoutParams(entranceLayoutParams);
        }
        // The inner adapter and grid are created on the first bind only; every bind then pushes
        // the current entrance list.
        if (entranceRv.getAdapter() == null) {
            entranceRv.setLayoutManager(new GridLayoutManager(activity, 5));
            SlimAdapter.create()
                    .register(R.layout.item_entrance_hk, ModuleEntranceItem.class, this::bindEntranceItem)
                    .attachTo(entranceRv)
                    .updateData(entrancePage.getEntranceItemList());
        }
        ((SlimAdapter) entranceRv.getAdapter()).updateData(entrancePage.getEntranceItemList());
    }

    private void bindTitleHolder(MarketHeaderItem item, SlimViewHolder holder) {
        TextView titleView = (TextView) holder.findView(R.id.tv_title);
        titleView.setText(item.getTitle());
        // Only the "MONTHPLAN_ALL" title gets the left icon.
        ResourceUtils.setLeftDrawable(activity, titleView, TextUtils.equals(item.getTag(), "MONTHPLAN_ALL") ? ResourceUtils.getDrawable(R.drawable.monthly_payment) : null,
                UIUtil.dpToPx(30), UIUtil.dpToPx(30));

        // Thanks to short-circuit evaluation, the "MONTHPLAN_ALL" group is looked up only for a
        // row with that tag; it shows when the group has rows beyond its header.
        holder.findView(R.id.month_title).setVisibility(TextUtils.equals(item.getTag(), "MONTHPLAN_ALL") && stockGroups.get("MONTHPLAN_ALL").size() > 1 ? View.VISIBLE : View.GONE);
        RxView.clicks(holder.getItemView())
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        // Routes by tag; a tag without a case does nothing. "MAIN_ALL" opens the
                        // rank list with sort index 1 descending, and "INDUSTRY_ALL" opens the
                        // hot-plate ranking with the tag as plate code.
                        switch (item.getTag()) {
                            case "MKTETF_ALL":
                                HkEtfRankActivity.start(activity);
                                break;
                            case "MAIN_ALL":
                                openStockRankList(item, 1, false);
                                break;
                            case "DAILYFUNDING_ALL": {
                                DailyMarginStockActivity.launch(activity, "hk");
                            }
                            break;
                            case "MONTHPLAN_ALL": {
                                CommonWebViewActivity.start(activity, "", UrlConfig.buildApiUrl("/webapp/market/monthly.html#/list"));
                            }
                            break;
                            case "INDUSTRY_ALL":
                                Intent intent = new Intent(activity, HotPlateRankActivity.class);
                                intent.putExtra("market", "hk");
                                intent.putExtra("platecode", item.getTag());
                                intent.putExtra("title", item.getTitle());
                                activity.startActivity(intent);
                                break;

                        }
                    }
                });
    }

    private void bindFilterHolder(final MarketFilterItem item, SlimViewHolder holder) {
        TextView titleView = (TextView) holder.findView(R.id.tv_title);
        titleView.setText(item.getTitle());
        RxView.clicks(titleView)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit unit) {
                        super.onNext(unit);
                        // Opens the full list sorted by the selected field's weight, using the
                        // negation of sortAscending as the direction.
                        openStockRankList(item, QuoteFieldUtils.getFieldWeight(filterAdapter.getSelectedLabel()), !sortAscending);
                    }
                });

        GridView gridView = (GridView) holder.findView(R.id.grid);
        // Every bind attaches the one shared filterAdapter, so the selection survives rebinding.
        gridView.setAdapter(filterAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            onFilterItemSelected(holder, parent, view, position, id);
        });
    }

    private void onFilterItemSelected(SlimViewHolder holder, AdapterView<?> parent,
                                      View view, int position, long id) {
        // A new position selects it, resets to ascending, rebinds only the filter row and restarts
        // the rank poll. Repeating a tap does nothing except at position 7.
        if (filterAdapter.getSelectedIndex() != position) {
            filterAdapter.setSelectedIndex(position);
            sortAscending = true;
            slimAdapter.notifyItemChanged(holder.getPosition());
            this.requestRankStream();
        } else {
            if (position == 7) { // 再次点击最后一项时弹出指标选择
                // autoRefresh is paused while the popup is open and restored in the popup's
                // dismiss override.
                autoRefresh = false;
                showRankPopup(view);
            }
        }
    }

    private void showRankPopup(View view) {
        // Created once and reused; its callback routes the chosen indicator into onSortChanged.
        if (indexPopup == null) {
            indexPopup = new RankIndexPopup(activity, (checkId, weight) -> onSortChanged(checkId, weight)) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    autoRefresh = true;
                }
            };
        }

        indexPopup.showAsDropDown(view);
    }

    private void bindEntranceItem(ModuleEntranceItem itemData, SlimViewHolder injector) {
        // Loads the entrance icon from its resource id and sets the module name; a tap on the
        // container runs the item's own click callback.
        ImageLoader.loadResourceId(activity, itemData.getIconResId(), (ImageView) injector.findView(R.id.iv_entrance));
        injector.setText(R.id.tv_entrance, itemData.getModuleName());
        injector.setOnClickListener(R.id.container, view -> {
            itemData.getClickListener().onClick(view);
        });
    }
}
