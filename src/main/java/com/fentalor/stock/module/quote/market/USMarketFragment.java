/*
 * Builds a US market quote screen: a header with an index card and two shortcut entrances, then
 * rank groups for industry panels, star stocks, hot ETFs, an all-market list with a filter row and
 * a rise/fall overview, and concept stocks. On each show, onVisibilityChanged runs loadHeaderData
 * once, then refreshData starts the hot ETF request, the rank stream and the index quote and trend
 * streams. Rank results are written into the per-code lists of mMarketGroups by onRankStream;
 * refreshDisplayList then flattens them into mDisplayList, which the SlimAdapter renders. All
 * running requests share mTaskCompositeDisposable, which is cleared when the fragment stops or is
 * hidden. isScrollIdle is false while the list scrolls or the sort popup is open, and while it is
 * false list rebuilds and row notifications are skipped.
 */
package com.fentalor.stock.module.quote.market;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.AllStockItem;
import com.fentalor.stock.bean.market.HotEtfItem;
import com.fentalor.stock.bean.market.HotPanelItem;
import com.fentalor.stock.bean.market.IndexMarket;
import com.fentalor.stock.bean.market.MarketFilterItem;
import com.fentalor.stock.bean.market.MarketHeaderItem;
import com.fentalor.stock.bean.market.MarketItem;
import com.fentalor.stock.bean.market.ModuleEntranceItem;
import com.fentalor.stock.bean.market.ModuleEntrancePage;
import com.fentalor.stock.bean.market.MonthlyStockItem;
import com.fentalor.stock.bean.market.OverviewMarket;
import com.fentalor.stock.bean.market.StockRankItem;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.api.MarketLoader;
import com.fentalor.stock.module.quote.api.response.HotETFResponse;
import com.fentalor.stock.module.quote.market.adapter.MarketTopAdapter;
import com.fentalor.stock.module.quote.market.adapter.RankFilterAdapter;
import com.fentalor.stock.module.quote.market.listener.IndexItemClickListener;
import com.fentalor.stock.module.quote.market.util.MarketTopPageSnapHelper;
import com.fentalor.stock.module.quote.market.util.QuoteFieldUtils;
import com.fentalor.stock.module.quote.market.view.MarketDecoration;
import com.fentalor.stock.module.quote.market.view.MarketOverviewView;
import com.fentalor.stock.module.quote.market.view.RankIndexPopup;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.UsQuoteStatementActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.CollectionUtils;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.RecyclerViewUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.TradeDisplayUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.trend.TrendView;
import com.jakewharton.rxbinding4.view.RxView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.response.UserUIConfigResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.RxSchedulers;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.ListUtil;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.constant.ConstCode;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.TrendData;
import com.yx.quote.domainmodel.stream.MultipleRankStream;
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream;
import com.yx.quote.domainmodel.stream.RealtimeStream;
import com.yx.quote.domainmodel.stream.bean.RankInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the pull-to-refresh listener and as the long-press listener of trend charts, so one
 * instance controls refreshing, list layout suppression and all data streams for the screen.
 */
public class USMarketFragment extends BaseFragment
        implements OnRefreshListener, TrendView.LongPressListener {

    /**
     * Created once in loadHeaderData and always the first entry of mHeadList, so it sits at
     * adapter position 0; onRealtimeStream and onTrendStream write into it and then notify
     * position 0 only.
     */
    private IndexMarket mIndexMarket;

    /**
     * Stays null until the first US_ALL rank data arrives; it is then created once and updated in
     * place, and refreshDisplayList inserts it between the star group and the all-market group.
     */
    private OverviewMarket mOverviewData;

    /**
     * Holds the two shortcut entries built in loadHeaderData; it is the second entry of mHeadList.
     */
    private ModuleEntrancePage mEntrancePage;

    /**
     * Renders mDisplayList, picking a layout and binder from the class of each item as registered
     * in initView.
     */
    private SlimAdapter mAdapter;
    private NotificationBar mNoticeBar;

    /**
     * The flat list the adapter shows; MarketDecoration and the span lookup hold this same
     * instance, so it is rebuilt in place with clear and addAll and never replaced, which keeps
     * them reading current rows.
     */
    private List<MarketItem> mDisplayList = new ArrayList<>();

    /**
     * Index card followed by the entrance page; filled once and copied to the front of
     * mDisplayList on every rebuild.
     */
    private List<MarketItem> mHeadList = new ArrayList<>();

    /**
     * Maps a rank code to its rows: a header (or the filter item for US_ALL) followed by the stock
     * rows of the last rank update; the map is synchronized, but refreshDisplayList reads groups
     * in its own fixed order, not map order.
     */
    private Map<String, List<MarketItem>> mMarketGroups = Collections.synchronizedMap(new LinkedHashMap<String, List<MarketItem>>());

    /**
     * Collects every request and stream subscription; cancelTasks clears it so all of them stop
     * together.
     */
    private CompositeDisposable mTaskCompositeDisposable = new CompositeDisposable();

    /**
     * Its selected position and field set the US_ALL sort type in requestRankInfoStream and decide
     * which columns bindAllStockItem shows.
     */
    private RankFilterAdapter mFilterAdapter;

    /**
     * A single filter item reused as the head of the US_ALL group on every rank update, so the
     * filter row keeps the same data object.
     */
    private MarketFilterItem mAllStockFilter = new MarketFilterItem("US_ALL", "us");
    private RecyclerView mRecyclerView;

    /**
     * 热点板块与明星股的趋势数据本地缓存
     */
    private Map<String, ExpiringSoftReference<TrendData>> mTrendData = new HashMap<>();

    /**
     * Sent to the US_ALL rank request as 1 when true and 0 when false, and its negation is passed
     * as SORT_ASC when the rank list page is opened; both filter handlers set it to true.
     */
    private boolean isUpdateAll = true;

    /**
     * Created on first use in showRankIndexPopup and then reused.
     */
    private RankIndexPopup mIndexPopup;
    private RefreshLayout mRefreshLayout;

    /**
     * The current rank stream subscription; requestRankInfoStream disposes it before subscribing
     * again, so only one rank stream runs at a time.
     */
    private Disposable mDisposable;

    /**
     * Set by the scroll listener and forced false while the sort popup is open; rebuilds in
     * refreshDisplayList and notifications in the stream handlers check it.
     */
    private boolean isScrollIdle = true;

    /**
     * Kept after the first initView so onCreateView can return the same view again instead of
     * inflating a new one.
     */
    private View mRootView;

    /**
     * fragment显示时回调，子类可覆盖
     */
    public void onFragmentShown() {
    }

    /**
     * 各板块数据更新，子类覆盖
     */
    public void refreshData() {
        // Stops every running stream first, so repeated refreshes do not stack duplicate
        // subscriptions.
        cancelTasks();

        // Quote level is read on each refresh, so a permission change takes effect on the next
        // refresh.
        int level = SingleManager.getUserInfo().getQuoteLevel();

        // The rank stream is started right away, and onHotEtfLoaded starts it again once ETF codes
        // are known, so ETF constituent ranks join the second subscription.
        requestHotETF();
        requestRankInfoStream();

        //指数实时
        requestRealtimeQuotes(level, mIndexMarket.getStocks(), false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is closed at once; new data arrives later through the restarted
        // streams.
        this.getActivity().runOnUiThread(() -> refreshLayout.finishRefresh());
        refreshData();
    }

    /**
     * 趋势图长按时禁用下拉刷新与列表布局
     */
    @Override
    public void onStateChanged(int newState, TimeSharingData data) {
        // State 1 is treated as the long-pressing state: pull-to-refresh is off while it lasts and
        // comes back for any other state.
        mRefreshLayout.setEnableRefresh(newState != 1);
        try {
            // suppressLayout freezes layout of the main list while the chart is being pressed;
            // RecyclerView can throw IllegalStateException here, which is logged instead of
            // crashing.
            mRecyclerView.suppressLayout(newState == 1);
        } catch (IllegalStateException e) {
            AppLog.error(tag, "onLongPressing;IllegalStateException:" + e.toString());
        }
    }

    @Override
    protected boolean keepViewOnDestroy() {
        // Returns true; together with onCreateView, which hands back the stored root view, the
        // built view and its adapter state are reused.
        return true;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView(View view) {
        // Stored for onCreateView to return on later calls.
        this.mRootView = view;
        // Created before any rank request, because requestRankInfoStream and the filter row read
        // its selection.
        mFilterAdapter = new RankFilterAdapter(activity);

        // Pull-to-refresh calls onRefresh on this fragment; load-more is turned off because the
        // page has no paging.
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);

        // 构造recyclerView
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Shared setup from RecyclerViewUtils is applied before the decoration and layout manager
        // are added.
        RecyclerViewUtils.setup(mRecyclerView);
        // The decoration receives the live display list so it can style rows by their current
        // item.
        mRecyclerView.addItemDecoration(new MarketDecoration(mDisplayList));
        // Three spans per row, so a span size of 1 is a third of the width and 3 is the full
        // width.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // HotPanelItem rows take one span so three industry panels fit on one row; every other
        // item, and any position past the list end, takes the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < mDisplayList.size() && mDisplayList.get(position) instanceof HotPanelItem) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        // The layout manager must be set before the adapter is attached below.
        mRecyclerView.setLayoutManager(layoutManager);
        // Each register call maps an item class to a layout and a bind method; a class not
        // registered here cannot be shown by this adapter.
        mAdapter = SlimAdapter.create()
                .register(R.layout.layout_market_index, IndexMarket.class,
                        (data, holder) -> bindIndexCard(data, holder))
                .register(R.layout.layout_market_entrance2, ModuleEntrancePage.class,
                        (data, holder) -> bindEntranceList(data, holder))
                .register(R.layout.item_us_market_overview , OverviewMarket.class ,
                        (data ,holder)->bindOverview(data, holder))
                .register(R.layout.market_title_view, MarketHeaderItem.class,
                        (data, holder) -> bindTitleHolder(data, holder))
                .register(R.layout.market_month_stock_item, MonthlyStockItem.class,
                        (data, holder) -> bindMonthlyStock(data, holder))
                .register(R.layout.market_all_stock_filter, MarketFilterItem.class,
                        (data, holder) -> bindFilterItem(data, holder))
                .register(R.layout.hot_panel_item, HotPanelItem.class
                        , (data, holder) -> bindHotPanel(data, holder))
                .register(R.layout.hot_etf_item, HotEtfItem.class
                        , (data, holder) -> bindHotEtfItem(data, holder))
                .register(R.layout.market_stock_item, StockRankItem.class,
                        (data, holder) -> bindStockItem(data, holder))
                .register(R.layout.market_all_stock_item, AllStockItem.class,
                        (data, holder) -> bindAllStockItem(data, holder))
                .attachTo(mRecyclerView);
        // Keeps isScrollIdle in step with the main list's scroll state.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only SCROLL_STATE_IDLE counts as idle; dragging and settling both block list
                // rebuilds.
                isScrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE;

            }
        });
        // Notice bar for quote permission messages, limited to one marquee line.
        mNoticeBar = view.findViewById(R.id.option_notice_bar);
        mNoticeBar.setMarqueeMaxLine(1);
        // Item clicks are ignored unless the item type is 3.
        mNoticeBar.setOnMarqueeListener(new NotificationBar.MarqueeListener<NotificationBar.MarqueeItem>() {
            @Override
            public void onItemClick(NotificationBar.MarqueeItem item, int index) {
                // For type 3 the quote subscription flow is started with delay set to true.
                if (item.getType() == 3) {
                    subscribeQuotes(true);
                }
            }
        });
        // User status events arrive through the lifecycle-bound RxBus stream on the main thread
        // and re-evaluate the permission notice.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, UserManager.UserStatus.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NextObserver<UserManager.UserStatus>() {
                    @Override
                    public void onNext(UserManager.UserStatus userStatus) {
                        updatePermission();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_base;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After the first creation mRootView is returned as is, so initView is not needed again
        // for the same view.
        if (mRootView == null)
            return super.onCreateView(inflater, container, savedInstanceState);
        else
            return mRootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops all streams when the fragment is no longer visible on screen.
        cancelTasks();
    }

    /**
     * 显示时加载数据，隐藏时取消任务
     */
    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        // Order matters here: loadHeaderData creates mIndexMarket and the groups that refreshData
        // and the rank request read.
        if (isVisible) {
            loadHeaderData();
            //各数据更新
            refreshData();
            updatePermission();
            onFragmentShown();
        } else {
            //隐藏时取消网络请求任务
            cancelTasks();
        }
    }

    /**
     * False until the header and groups are built; loadHeaderData sets it on its first run.
     */
    private boolean mFirst = false;

    /**
     * 构造并获取头部数据
     */
    private void loadHeaderData() {
        // The header objects and groups are built only once; later calls do nothing.
        if (!mFirst) {
            mFirst = true;
            // Index card for the us market, placed first in the header.
            mIndexMarket = new IndexMarket("us");
            mHeadList.add(mIndexMarket);

            //初始化入口模块
            ModuleEntranceItem prePro = new ModuleEntranceItem(ResourceUtils
                    .getString(R.string.pre_after_rank),
                    "", UserUIConfigResponse.JUMP_APP,
                    "fentaLor-goto://pre_after_rank", this::onPreAfterRankClick,
                    R.drawable.ic_pre_after);
            // Second entrance: range change rank for the us market, with its click handler and
            // icon.
            ModuleEntranceItem range = new ModuleEntranceItem(ResourceUtils
                    .getString(R.string.range_roc),
                    "", UserUIConfigResponse.JUMP_APP,
                    "fentaLor-goto://range_rank?market=us",
                    this::onRangeRankClick, R.drawable.ic_range_roc);
            // Two entries, so bindEntranceList computes one row for the grid.
            mEntrancePage = new ModuleEntrancePage(Arrays.asList(prePro, range));
            // The entrance page follows the index card in the header.
            mHeadList.add(mEntrancePage);

            //初始化行业板块红黑榜
            mMarketGroups.put("INDUSTRY_ALL", new ArrayList<>());
            // Each rank group starts with its title row so the section appears before any data
            // arrives.
            mMarketGroups.get("INDUSTRY_ALL").add(new MarketHeaderItem("INDUSTRY_ALL", "us"));

            mMarketGroups.put("STAR_ALL", new ArrayList<>());
            mMarketGroups.get("STAR_ALL").add(new MarketHeaderItem("STAR_ALL", "us"));

            // The ETF group starts empty; onHotEtfLoaded adds its title and items, so the ETF
            // section stays hidden until ETF data loads.
            mMarketGroups.put("HOTETFSECOND_EBK001", new ArrayList<>());

            mMarketGroups.put("US_ALL", new ArrayList<>());
            // The US_ALL group is headed by the filter row instead of a title.
            mMarketGroups.get("US_ALL").add(mAllStockFilter);

            mMarketGroups.put("CONCEPT_ALL", new ArrayList<>());
            mMarketGroups.get("CONCEPT_ALL").add(new MarketHeaderItem("CONCEPT_ALL", "us"));

            // The first display has the header, industry title, concept title and filter row; the
            // star group and the overview first appear when refreshDisplayList runs after a rank
            // update.
            mDisplayList.addAll(mHeadList);
            mDisplayList.addAll(mMarketGroups.get("INDUSTRY_ALL"));
            mDisplayList.addAll(mMarketGroups.get("CONCEPT_ALL"));
            mDisplayList.addAll(mMarketGroups.get("US_ALL"));
            // Pushes the initial list so the page shows its skeleton before any stream answers.
            mAdapter.updateData(mDisplayList);
        }

    }

    /**
     * 初始化指数卡片页码指示器
     */
    private void updateIndicator(SlimViewHolder<? extends SlimViewHolder> holder
            , IndexMarket market) {
        // Old dots are removed first, so each call rebuilds the indicator from scratch.
        LinearLayout layout = holder.findViewById(R.id.container_indicator);
        layout.removeAllViews();
        // Dots show only when quote type is 2 and permission bit 2 is set; otherwise the indicator
        // hides and the page index resets to 0.
        if (SingleManager.getUserInfo().getQuoteType() == 2
                && (SingleManager.getUserInfo().getPermissionFlags() & 2) ==2 ) {
            layout.setVisibility(View.VISIBLE);
            // Page count for pages of three index items, taken from IndexMarket.getPageCount.
            int count = market.getPageCount(3);
            for (int i = 0; i < count; i++) {
                View indicator = new View(activity);
                indicator.setBackgroundResource(R.drawable.indicator_topic_bg);
                // The dot for the current page is selected and drawn 12dp wide; the others are 6dp
                // wide, all 3dp tall with 2.5dp side margins.
                indicator.setSelected(i == mIndexMarket.getPageIndex());
                LinearLayout.LayoutParams indicatorLayout = new LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtil.dpToPx(3));
                indicatorLayout.setMargins(UIUtil.dpToPx(2.5F), 0, UIUtil.dpToPx(2.5F), 0);
                indicatorLayout.width = UIUtil.dpToPx(i == mIndexMarket.getPageIndex() ? 12 : 6);
                layout.addView(indicator, indicatorLayout);
            }
        } else {
            // With the indicator hidden the pager returns to its first page on the next layout.
            layout.setVisibility(View.GONE);
            mIndexMarket.setPageIndex(0);
        }
    }

    /**
     * 绑定指数卡片
     */
    private void bindIndexCard(IndexMarket market, SlimViewHolder<?> holder) {
        // The index card is bound entirely by bindIndexPager.
        bindIndexPager(market, holder);
    }

    /**
     * 绑定金融功能模块card内功能列表
     */
    private void bindEntranceList(ModuleEntrancePage page
            , SlimViewHolder<? extends SlimViewHolder> holder) {
        // Rows are the ceiling of size / 5 for a grid of five columns: 2 entries give (2 + 4) / 5
        // = 1 row, 7 entries give 11 / 5 = 2 rows.
        int size = page.getEntranceItemList().size();
        int row = (size + 4) / 5;

        // Height is 68dp per row plus 8dp; for one row that is 76dp.
        int height = row * UIUtil.dpToPx(68) + UIUtil.dpToPx(8);
        RecyclerView recyclerView = holder.findViewById(R.id.market_entrance_rv);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Layout params are reassigned only when the height changes, avoiding an extra layout pass
        // on every bind.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            recyclerView.setLayoutParams(layoutParams);
        }

        // The inner grid and its adapter are created only on the first bind of this view; later
        // binds only reload the entry list.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
            SlimAdapter.create()
                    .register(R.layout.item_entrance_hk, ModuleEntranceItem.class
                            , (mdata, mholder) -> bindEntranceItem(mdata, mholder))
                    .attachTo(recyclerView)
                    .updateData(page.getEntranceItemList());
        }
        ((SlimAdapter) recyclerView.getAdapter())
                .updateData(page.getEntranceItemList());
    }

    /**
     * 绑定金融功能模块内功能item内容
     */
    private void bindEntranceItem(ModuleEntranceItem item, SlimViewHolder<? extends SlimViewHolder> holder) {
        // Icon, name and click of one entrance come straight from the entry item.
        ImageLoader.loadResourceId(activity, item.getIconResId(), holder.findViewById(R.id.iv_entrance));
        holder.text(R.id.tv_entrance, item.getModuleName());
        // The click goes to the listener stored in the item, for example onPreAfterRankClick.
        holder.clicked(R.id.container, view -> item.getClickListener().onClick(view));
    }

    /**
     * 绑定涨跌家数概览
     */
    private void bindOverview(OverviewMarket data, SlimViewHolder<? extends SlimViewHolder> holder) {
        // Rise, fall and update texts come from the overview item, and the chart view receives its
        // chart data.
        holder.text(R.id.fall_count_tv, data.getFallText());
        holder.text(R.id.rise_count_tv, data.getRiseText());
        holder.text(R.id.time_tv, data.getUpdateText());
        ((MarketOverviewView) holder.findViewById(R.id.market_overview)).setData(data.getChartData());
    }

    /**
     * 绑定item标题样式，通过Tag区分
     */
    private void bindTitleHolder(MarketHeaderItem mdata, SlimViewHolder<? extends SlimViewHolder> mholder) {
        // The title text comes from the header item.
        TextView mTitle = mholder.findViewById(R.id.tv_title);
        mTitle.setText(mdata.getTitle());
        // 月度计划标题左侧图标
        ResourceUtils.setLeftDrawable(activity, mTitle,
                TextUtils.equals(mdata.getTag(), "MONTHPLAN_ALL") ? ResourceUtils.getDrawable(R.drawable.monthly_payment) : null,
                UIUtil.dpToPx(30), UIUtil.dpToPx(30));

        //我的月度计划入口，仅显示更多
        mholder.findViewById(R.id.month_title).setVisibility(TextUtils.equals(mdata.getTag(), "MONTHPLAN_ALL")
                && mMarketGroups.get("MONTHPLAN_ALL").size() > 1
                ? View.VISIBLE : View.GONE);

        //红黑榜点击
        RxView.clicks(mholder.getItemView())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    // Each header click is throttled to one per 500 ms before the switch below
                    // runs.
                    @Override
                    public void onNext(Unit aVoid) {
                        // The header tag decides the destination; a tag without a case does
                        // nothing.
                        switch (mdata.getTag()) {
                            // Star and concept headers open the rank list sorted by type 1, not
                            // ascending.
                            case "STAR_ALL":
                            case "CONCEPT_ALL":
                                openStockRankList(mdata, 1, false);
                                break;
                            // The industry header opens the plate rank page with market us, the
                            // tag as plate code and the header title.
                            case "INDUSTRY_ALL":
                                Intent intent = new Intent(activity, HotPlateRankActivity.class);
                                intent.putExtra("market", "us");
                                intent.putExtra("platecode", mdata.getTag());
                                intent.putExtra("title", mdata.getTitle());
                                activity.startActivity(intent);
                                break;
                            // The ETF header opens the ETF main page.
                            case "HOTETFSECOND_EBK001":
                                EtfMainActivity.start(activity);
                                break;
                            // The monthly plan header opens the monthly list web page.
                            case "MONTHPLAN_ALL":
                                CommonWebViewActivity.start(activity, "",
                                        UrlConfig.buildApiUrl("/webapp/market/monthly.html#/list"));
                                break;
                            // The daily margin header opens its page for the us market.
                            case "DAILYFUNDING_ALL":
                                DailyMarginStockActivity.launch(activity, "us");
                                break;
                        }
                    }
                });
    }

    /**
     * 打开股票排行列表页面
     */
    private void openStockRankList(MarketHeaderItem item, int sortType, boolean sortAsc) {
        // Opens the stock rank list with market us, the given sort type and order, and the item's
        // tag and title as plate code and title.
        Intent intent = new Intent(activity, StockRankListActivity.class);
        intent.putExtra("market", "us").putExtra("SORT_TYPE", sortType).putExtra("SORT_ASC", sortAsc)
                .putExtra("platecode", item.getTag()).putExtra("title", item.getTitle());
        // Started from the host activity, not from the fragment.
        activity.startActivity(intent);
    }

    /**
     * 绑定月度计划模块
     */
    private void bindMonthlyStock(MonthlyStockItem data, SlimViewHolder<? extends SlimViewHolder> holder) {
        // The delay tag shows only for quote level 0; name, code with its upper-case market
        // suffix, price, dividend yield and range bounds are plain texts.
        holder.visibility(R.id.tv_delay, data.getQuoteLevel() == 0 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_name, data.name)
                .text(R.id.tv_code, data.code + "." + data.market.toUpperCase())
                .text(R.id.tv_now, data.price)
                .text(R.id.tv_dividend_yield, data.dividendYield)
                .text(R.id.tv_range_low, data.rangeLow)
                .text(R.id.tv_range_high, data.rangeHigh);
        // horizontalBias places the marker along its constraint range: 0 is the left end, 1 the
        // right end, so a rangePosition of 0.5 puts it in the middle of the low-high bar.
        ConstraintLayout.LayoutParams indexLayout = (ConstraintLayout.LayoutParams) holder.findViewById(R.id.iv_index).getLayoutParams();
        indexLayout.horizontalBias = data.rangePosition;
        holder.findViewById(R.id.iv_index).setLayoutParams(indexLayout);
        // The price label gets the same bias, so it stays aligned with the marker.
        ConstraintLayout.LayoutParams nowLayout = (ConstraintLayout.LayoutParams) holder.findViewById(R.id.tv_now).getLayoutParams();
        nowLayout.horizontalBias = data.rangePosition;
        holder.findViewById(R.id.tv_now).setLayoutParams(nowLayout);

        // The shared helper binds the stock area click using the group map.
        HKMarketFragment.bindStockClick(holder.findViewById(R.id.layout_stock), data, mMarketGroups);
        // A click on the rest of the row goes through onMonthlyClick.
        holder.getItemView().setOnClickListener(view -> onMonthlyClick(data, view));
    }

    /**
     * 点击个股处理
     */
    private void onMonthlyClick(MonthlyStockItem item, View view) {
        // Nothing happens unless ClickUtils.tryPass() returns true.
        if (ClickUtils.tryPass()) {
            // Checks run in order: not logged in leads to login, no trade account leads to the
            // trade entry, otherwise the plan edit page opens.
            if (!SingleManager.getUserInfo().isLogin()) {
                LoginActivity.startLogin(activity);
            } else if (!SingleManager.getUserInfo().hasTradeAccount()) {
                GotoUriResolver.canHandleUrl(activity, "fentaLor-goto://main_trade");
            } else {
                // The URL carries the stock code and the market index from TradeDisplayUtils,
                // filled into /edit/%s/%d.
                CommonWebViewActivity.start(activity, ""
                        , UrlConfig.buildApiUrl(String.format(
                                "/webapp/market/monthly.html#/edit/%s/%d",
                                item.code, TradeDisplayUtils.getMarketIndex(item.market))));
            }
        }
    }

    /**
     * 绑定市场过滤item
     */
    private void bindFilterItem(MarketFilterItem data, SlimViewHolder<? extends SlimViewHolder> holder) {
        // The filter row title comes from the filter item.
        TextView title = holder.findViewById(R.id.tv_title);
        title.setText(data.getTitle());
        //点击打开股票排行列表
        RxView.clicks(title)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit aVoid) {
                        super.onNext(aVoid);
                        // The sort type follows the selected field, and the ascending flag is the
                        // negation of isUpdateAll.
                        openStockRankList(data, QuoteFieldUtils.getSortType(mFilterAdapter.getSelectedField()), !isUpdateAll);
                    }
                });


        // The grid reuses the shared filter adapter, so the selection survives rebinding of this
        // row.
        GridView gridView = holder.findViewById(R.id.grid);
        gridView.setAdapter(mFilterAdapter);

        // Grid clicks are handled by onFilterItemClick with this row's holder.
        gridView.setOnItemClickListener((parent, gView, posn, l) -> {
            onFilterItemClick(holder, parent, gView, posn, l);
        });

    }

    /**
     * 点击排序item
     */
    private void onFilterItemClick(SlimViewHolder<? extends SlimViewHolder> holder
            , AdapterView<?> parent, View view, int position, long id) {
        // Choosing a different field rebinds this row and restarts the rank stream with the new
        // sort type.
        if (mFilterAdapter.getSelectedPosition() != position) {
            mFilterAdapter.setSelectedPosition(position);
            isUpdateAll = true;
            mAdapter.notifyItemChanged(holder.getAdapterPosition());
            requestRankInfoStream();
        } else if (position == 7) {
            // Marks the list as busy so rank updates do not rebuild it while the popup is open;
            // the popup's dismiss restores it.
            isScrollIdle = false;
            showRankIndexPopup(view);
        }
    }

    /**
     * 展示选择排序弹窗
     */
    private void showRankIndexPopup(View view) {
        // Created once; the overridden dismiss sets isScrollIdle back to true so list rebuilds
        // resume.
        if (mIndexPopup == null) {
            mIndexPopup = new RankIndexPopup(activity, this::onSortSelected) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    isScrollIdle = true;
                }
            };
        }
        // The popup drops down below the tapped grid cell.
        mIndexPopup.showAsDropDown(view);
    }

    /**
     * 排序item选中
     */
    private void onSortSelected(int preId, Integer curId) {
        // Picking an index from the popup selects position 7, stores the chosen id and restarts
        // the rank stream.
        mFilterAdapter.setSelectedPosition(7);
        mFilterAdapter.setIndexId(curId);
        isUpdateAll = true;
        requestRankInfoStream();
    }

    /**
     * 绑定过滤出的股票item
     */
    private void bindAllStockItem(AllStockItem data, SlimViewHolder<? extends SlimViewHolder> holder) {
        // The second column is hidden and blank when the selected position is 0 or less, so the
        // first filter shows only the price; other filters add the change text.
        holder.visibility(R.id.tv_delay, data.getQuoteLevel() == 0 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_name, data.name)
                .text(R.id.tv_code, data.code + "." + data.market.toUpperCase())
                .text(R.id.tv_now, data.price)
                .visibility(R.id.tv_second, mFilterAdapter.getSelectedPosition() <= 0
                        ? View.GONE : View.VISIBLE)
                .text(R.id.tv_second, mFilterAdapter.getSelectedPosition() <= 0
                        ? "" : data.roc)
                .text(R.id.tv_index, QuoteFieldUtils.getFieldText(data, mFilterAdapter.getSelectedField()))
                .textColor(R.id.tv_now, data.color)
                .textColor(R.id.tv_second, data.color)
                .textColor(R.id.tv_index, QuoteFieldUtils.getFieldColor(data, mFilterAdapter.getSelectedField()));
        // The row click is bound by the shared helper with the group map.
        HKMarketFragment.bindStockClick(holder.getItemView(), data, mMarketGroups);
    }

    /**
     * 绑定排行股票item
     */
    private void bindStockItem(StockRankItem data, SlimViewHolder<? extends SlimViewHolder> holder) {
        // Trend data is looked up by market plus code; a missing entry or a collected reference
        // gives null to the chart.
        SoftReference<TrendData> reference = mTrendData.get(data.market + data.code);
        TrendData trendData = reference == null ? null : reference.get();
        ((TrendView) holder.findViewById(R.id.v_trend)).setData(trendData);
        // Delay tag for level 0, then name, code, price and change, with price and change sharing
        // the item color.
        holder.visibility(R.id.tv_delay, data.getQuoteLevel() == 0 ? View.VISIBLE : View.GONE)
                .text(R.id.tv_name, data.name)
                .text(R.id.tv_code, data.code + "." + data.market.toUpperCase())
                .text(R.id.tv_now, data.price)
                .text(R.id.tv_roc, data.roc)
                .textColor(R.id.tv_now, data.color)
                .textColor(R.id.tv_roc, data.color);
        // The row click is bound by the shared helper with the group map.
        HKMarketFragment.bindStockClick(holder.getItemView(), data, mMarketGroups);
    }

    /**
     * 绑定热点板块item
     */
    private void bindHotPanel(HotPanelItem panel, SlimViewHolder<? extends SlimViewHolder> holder) {
        // Name, change and lead stock data of the panel all come from its QuoteInfo.
        Stock stock = panel.getQuoteInfo().getStock();
        holder.text(R.id.tv_panel_name, stock.getName());
        holder.text(R.id.tv_roc, QuoteFormatter.formatRoc(panel.getQuoteInfo()))
                .textColor(R.id.tv_roc, QuoteFormatter.getRocColor(panel.getQuoteInfo()));
        // The lead stock is looked up through QuoteFormatter for both its change text and its
        // color.
        holder.text(R.id.tv_stock_percent, QuoteFormatter.formatLeadStockRoc(QuoteFormatter.getLeadStock(panel.getQuoteInfo())))
                .textColor(R.id.tv_stock_percent, QuoteFormatter.getLeadStockRocColor(QuoteFormatter.getLeadStock(panel.getQuoteInfo())));
        holder.text(R.id.tv_stock_name,
                QuoteFormatter.getLeadStockName(QuoteFormatter.getLeadStock(panel.getQuoteInfo())));
        //点击跳转板块详情
        RxView.clicks(holder.findViewById(R.id.ll_hot_panel_item))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit aVoid) {
                        // The detail page opens only when the panel has quote data with sector
                        // data; other clicks are ignored.
                        if (panel.getQuoteInfo().getQuote_data() != null &&
                                panel.getQuoteInfo().getQuote_data().getSectorData() != null) {
                            StockDetailActivity.start(activity, stock);
                        }
                    }
                });
    }

    /**
     * 绑定热门etf item
     */
    private void bindHotEtfItem(HotEtfItem data, SlimViewHolder<? extends SlimViewHolder> holder) {
        // The second-level ETF name comes from the ETF info; the stock name, price and change come
        // from the quote that onRankStream attached.
        holder.text(R.id.tv_etf_name, data.etfInfo.level_two_name_push);
        holder.text(R.id.tv_stock_name, QuoteFormatter.formatName(data.getQuoteInfo()));
        holder.text(R.id.tv_stock_price, QuoteFormatter.formatPrice(data.getQuoteInfo()));
        holder.text(R.id.tv_stock_roc, QuoteFormatter.formatRoc(data.getQuoteInfo()));
        holder.textColor(R.id.tv_stock_price, QuoteFormatter.getPriceColor(data.getQuoteInfo()));
        holder.textColor(R.id.tv_stock_roc, QuoteFormatter.getRocColor(data.getQuoteInfo()));
        //点击跳转etf排行
        RxView.clicks(holder.getItemView())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit aVoid) {
                        // A click opens the ETF rank page for us with the ETF's first-level name
                        // and ids.
                        HotETFResponse.ListDTO etf = data.etfInfo;
                        ETFRankActivity.launch(activity, "us", etf.level_one_name, etf.id_level_one,
                                etf.id_level_two_push);
                    }
                });
    }

    /**
     * 获取热点etf单元item
     */
    private HotEtfItem findEtfItem(String second_stock_code) {
        // Searches only the ETF group; rows that are not HotEtfItem, such as its header, are
        // skipped.
        List<MarketItem> marketItem = mMarketGroups.get("HOTETFSECOND_EBK001");
        for (MarketItem dataItem : marketItem) {
            if (!(dataItem instanceof HotEtfItem)) {
                continue;
            }
            HotEtfItem etfItem = (HotEtfItem) dataItem;
            // A match means the rank code equals the constituent code derived from the ETF's
            // second-level id, the same derivation requestRankInfoStream uses.
            if (TextUtils.equals(second_stock_code, ConstCode.getEtfSecondConsCode(
                    etfItem.etfInfo.id_level_two_push))) {
                return etfItem;
            }
        }
        // Null tells onRankStream the rank info is not an ETF constituent.
        return null;
    }

    /**
     * 趋势缓存是否需要更新
     */
    private boolean isTrendStale(String key) {
        // Stale when there is no entry, the soft reference was collected, or it is older than 60 *
        // 1000 = 60,000 ms.
        ExpiringSoftReference<TrendData> reference = mTrendData.get(key);
        return reference == null || reference.get() == null ||
                reference.isExpired(60 * 1000);
    }

    /**
     * 取消请求
     */
    private void cancelTasks() {
        // clear disposes the tasks but keeps the composite usable; a disposed CompositeDisposable
        // would dispose anything added to it later.
        if (mTaskCompositeDisposable != null && !mTaskCompositeDisposable.isDisposed()) {
            mTaskCompositeDisposable.clear();
        }
    }

    /**
     * 行情权限订阅处理
     */
    private void subscribeQuotes(boolean delay) {
        // The quote subscription flow is bound to this fragment's lifecycle and calls
        // onRefreshDone when it finishes.
        UserUtil.subscribeQuote(activity, delay, getLifecycleProvider(),
                this::onRefreshDone);
    }

    private void onRefreshDone(Object result) {
        // autoRefresh starts pull-to-refresh, which calls onRefresh and so refreshData.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 根据行情权限与声明状态显示通知栏
     */
    private void updatePermission() {
        // Quote access means either a us quote permission or a quote authorization.
        boolean hasQuote = SingleManager.getUserInfo().hasQuotePermission("us")
                || SingleManager.getUserInfo().isQuoteAuthorized();
        // Bit 2 of the permission flags is the same bit that bindIndexPager and updateIndicator
        // check.
        boolean declared = (SingleManager.getUserInfo().getPermissionFlags() & 2) == 2;
        // The notice state depends on both access and that bit being set.
        UserUtil.updatePermissionNotice(mNoticeBar, hasQuote && declared);
    }

    /**
     * 绑定指数卡片item内容
     */
    private void bindIndexPager(IndexMarket data, SlimViewHolder<? extends SlimViewHolder> holder) {
        // Logged-in users whose flags lack bit 2 see the declaration prompt over the index card;
        // logged-out users and users with the bit do not.
        int permission = SingleManager.getUserInfo().getPermissionFlags();
        if ((SingleManager.getUserInfo().isLogin())
                && ((permission & 2) != 2)) {
            holder.text(R.id.btn_tv, ResourceUtils.getString(R.string.quote_declare))
                    .text(R.id.tip_tv, ResourceUtils.getString(R.string.quote_declare_tips))
                    .visible(R.id.no_permission_layout)
                    .clicked(R.id.btn_tv, view -> onDeclareClick(holder, view));
        } else {
            holder.gone(R.id.no_permission_layout);
        }
        // The indicator is rebuilt on every bind so it matches the current page.
        updateIndicator(holder, data);
        // This local refers to the pager inside the index card, not the fragment's main list.
        RecyclerView mRecyclerView = holder.findViewById(R.id.recycler_view);
        // Each item is a third of the screen height minus 8dp, rounded down; with 1920px and 8dp =
        // 24px that is 1896 / 3 = 632, and the pager width is 3 * 632 = 1896.
        int itemWidth = (UIUtil.getScreenHeight(activity) - UIUtil.dpToPx(8)) / 3;
        mRecyclerView.getLayoutParams().width = 3 * itemWidth;
        // The pager is set up only on the first bind of this view; later binds just refresh its
        // data.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // The snap helper reports page changes to onPageIndexChanged.
            MarketTopPageSnapHelper snapHelper = new MarketTopPageSnapHelper();
            snapHelper.attachWithListener(mRecyclerView, page -> onPageIndexChanged(data, holder, page));
            // Taps on an index item open the detail list at the tapped position.
            new IndexItemClickListener(activity,
                    page -> onIndexStockClick(data, page)).attachToRecyclerView(mRecyclerView);
            // The adapter reads the same IndexMarket the stream handlers update.
            mRecyclerView.setAdapter(new MarketTopAdapter(activity, data));

            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(data.getPageIndex() * 3, 0);
        } else {
            // Stream updates reach the pager through this full rebind.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 点击权限申请按钮
     */
    private void onDeclareClick(SlimViewHolder<? extends SlimViewHolder> holder, View view) {
        // Opens the statement page for a result; the callback carries the holder so its prompt can
        // be hidden.
        UsQuoteStatementActivity.launchForResult(requireContext(),
                (activity, requestCode, resultCode, data) ->
                        onPermissionResult(holder, activity, requestCode, resultCode, data));
    }

    private void onPermissionResult(SlimViewHolder<? extends SlimViewHolder> holder,
                                    BaseActivity baseActivity, int requestCode,
                                    int resultCode, Intent intent) {
        // The prompt is hidden and quotes are subscribed again with delay true, whatever the
        // result values are.
        holder.gone(R.id.no_permission_layout);
        subscribeQuotes(true);
    }

    private void onIndexStockClick(IndexMarket data, Integer posn) {
        // Passes the ids of all index stocks plus the tapped position, so the detail page can move
        // between them.
        StockDetailActivity.startByList(activity, CollectionUtils.mapList(data.getIndexList(),
                stock -> stock.getId()), posn);
    }

    /**
     * index的fling切换事件
     */
    private void onPageIndexChanged(IndexMarket data,
                                    SlimViewHolder<? extends SlimViewHolder> holder, Integer posn) {
        // The page index is stored in the data so a rebind scrolls back to the same page.
        data.setPageIndex(posn);
        // The indicator is rebuilt to select the new page.
        updateIndicator(holder, data);
    }

    /**
     * 盘前盘后榜入口
     */
    private void onPreAfterRankClick(View view) {
        // Same goto link as the entrance item; CommonUtils handles the jump.
        CommonUtils.handleJump(activity, UserUIConfigResponse.JUMP_APP,
                "fentaLor-goto://pre_after_rank", false);
    }

    /**
     * 区间涨跌幅入口
     */
    private void onRangeRankClick(View view) {
        // Same goto link as the range entrance item, for the us market.
        CommonUtils.handleJump(activity, UserUIConfigResponse.JUMP_APP,
                "fentaLor-goto://range_rank?market=us", false);

    }

    /**
     * 请求热门etf数据
     */
    private void requestHotETF() {
        // Only successful answers with a non-empty list reach onHotEtfLoaded; errors are only
        // printed.
        mTaskCompositeDisposable.add(new MarketLoader().getHotETF()
                .filter(mQuoteData -> mQuoteData.isSuccess()
                        && mQuoteData.getData() != null
                        && ListUtil.isNotEmpty(mQuoteData.getData().list))
                .subscribe(this::onHotEtfLoaded, Throwable::printStackTrace));

    }

    /**
     * 热门etf 成功处理,绑定item
     */
    private void onHotEtfLoaded(BaseResponse<HotETFResponse> mQuoteData) throws Throwable {
        // The ETF group is rebuilt from scratch: header first, then at most three ETFs.
        List<HotETFResponse.ListDTO> etfs = mQuoteData.getData().list;
        mMarketGroups.get("HOTETFSECOND_EBK001").clear();
        mMarketGroups.get("HOTETFSECOND_EBK001").add(new MarketHeaderItem("HOTETFSECOND_EBK001", "us"));
        // subList takes the first min(3, size) entries: 5 ETFs give 3 rows, 2 ETFs give 2.
        for (HotETFResponse.ListDTO etf : etfs.subList(0, Math.min(3,
                mQuoteData.getData().list.size()))) {
            mMarketGroups.get("HOTETFSECOND_EBK001").add(new HotEtfItem(etf));
        }
        // Restarts the rank stream so each new ETF's constituent code is added to the request.
        requestRankInfoStream();
    }

    /**
     * 更新涨跌家数概览
     */
    private void updateOverview(RankInfo rankInfo) {
        // Created on first use; later calls only update it.
        if(mOverviewData == null){
           mOverviewData = new OverviewMarket("us");
        }
        // The overview counts are taken from the US_ALL rank info.
        mOverviewData.update(rankInfo);
    }

    /**
     * 订阅行业&etf&股票排行榜
     */
    private void requestRankInfoStream() {
        // Disposes the previous rank stream so the new request replaces it.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Every rank request uses the user's current quote level.
        int level = SingleManager.getUserInfo().getQuoteLevel();
        List<RankInfo> rankInfos = new ArrayList<>();
        // Industry rank, sort type 1, shown as panels three per row.
        rankInfos.add(new RankInfo("us", "INDUSTRY_ALL", 1,
                1, 0, 6, 0, level));

        //明星股
        rankInfos.add(new RankInfo("us", "STAR_ALL", 1,
                1, 0, 5, 0, level));

        //全市场个股
        rankInfos.add(new RankInfo("us", "US_ALL",
                QuoteFieldUtils.getSortType(mFilterAdapter.getSelectedField()),
                isUpdateAll ? 1 : 0, 0, 5, 0, level));

        // Concept rank uses the same settings as the star rank.
        rankInfos.add(new RankInfo("us", "CONCEPT_ALL", 1,
                1, 0, 5, 0, level));

        // Adds one rank request per loaded ETF, keyed by its constituent code, asking for a single
        // entry; onRankStream uses the first quote of each.
        for (MarketItem item : mMarketGroups.get("HOTETFSECOND_EBK001")) {
            if (item instanceof HotEtfItem) {
                String code = ((HotEtfItem) item).etfInfo.id_level_two_push;
                // The code here must match the one findEtfItem derives, or the result would not
                // find its ETF row.
                rankInfos.add(new RankInfo("us",
                        ConstCode.getEtfSecondConsCode(code),
                        1, 1, 0, 1, 0, level));
            }
        }

        // Watches the combined rank stream at the rank frequency from global settings; failed and
        // empty results are dropped before reaching the main thread.
        QuoteModelHelper.getQuoteManager()
                .beginWatchStream(QuoteManager.buildMultipleRankStream("usmarketfragment", rankInfos),
                        GlobalSettingManager.getInstance().getMarketRankFreq())
                .filter(this::checkRankStream)
                .filter(rts -> rts.getRankInfoList() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onRankStream)
                .subscribe(new NextObserver<MultipleRankStream>() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppLog.error(tag, throwable.toString());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is stored both as mDisposable and in the composite, so
                        // it stops on the next request and on cancelTasks.
                        mTaskCompositeDisposable.add(mDisposable = disposable);
                    }

                    @Override
                    public void onNext(MultipleRankStream multipleRankStream) {
                        // onRankStream has already updated the groups in doOnNext, so this only
                        // rebuilds the visible list.
                        refreshDisplayList();
                    }
                });

    }

    /**
     * Failed results are logged with their error and filtered out.
     */
    private boolean checkRankStream(MultipleRankStream s) throws Throwable {
        if (!s.isSuccessed()) {
            AppLog.error(tag, s.getError().toString());
        }
        return s.isSuccessed();
    }

    /**
     * 排行榜请求更新后的绑定处理
     */
    private void onRankStream(MultipleRankStream data) throws Throwable {
        // A rank info with no data is skipped, so its group keeps the rows of the last update.
        for (RankInfo info : data.getRankInfoList()) {
            if (info.getDatas() == null || info.getDatas().size() == 0) {
                continue;
            }

            // Only registered groups are reset; ETF constituent codes have no group and are
            // handled through findEtfItem below.
            if(mMarketGroups.get(info.getCode()) != null){
                mMarketGroups.get(info.getCode()).clear();
                // The group restarts with its head: the shared filter item for US_ALL, a new title
                // row for the others.
                mMarketGroups.get(info.getCode()).add(
                        TextUtils.equals(info.getCode(), "US_ALL") ? mAllStockFilter
                                : new MarketHeaderItem(info.getCode(), "us"));
            }

            // ETF constituent results update the matching ETF row with their first quote and add
            // no rows.
            HotEtfItem etfChildItem = findEtfItem(info.getCode());
            if (etfChildItem != null) {
                etfChildItem.updateQuote(info.getDatas().get(0));
            } else {
                for (QuoteInfo symbolData : info.getDatas()) {
                    // For US_ALL the overview is refreshed from the same rank info.
                    if ("US_ALL".equals(info.getCode())) {
                        updateOverview(info);
                    }
                    // Each quote becomes a row of the type chosen by createStockItem.
                    mMarketGroups.get(info.getCode()).add(
                        createStockItem(info.getCode(),symbolData));
                }
            }
        }

        // With the star and concept groups rebuilt, trend charts are fetched for any stock whose
        // cache is stale.
        requestTrendStreams();
    }

    /**
     * 行业板块item，明星股item，热门etf，全市场个股item均需刷新
     */
    public void refreshDisplayList() {
        // While the user scrolls or the sort popup is open, the list is left as it is; a later
        // rank update rebuilds it.
        if (!isScrollIdle || mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            // No rebuild happens while the user scrolls or the sort popup is open.
            return;
        }
        // Rebuilt in place because the decoration and span lookup hold this list.
        mDisplayList.clear();
        mDisplayList.addAll(mHeadList);
        mDisplayList.addAll(mMarketGroups.get("INDUSTRY_ALL"));
        mDisplayList.addAll(mMarketGroups.get("STAR_ALL"));
        // The overview joins only after the first US_ALL data created it.
        if(mOverviewData != null){
            mDisplayList.add(mOverviewData);
        }
        mDisplayList.addAll(mMarketGroups.get("US_ALL"));
        mDisplayList.addAll(mMarketGroups.get("CONCEPT_ALL"));
        // The ETF group is inserted at index 1, right after the index card, so the order becomes
        // index card, ETF header and up to three ETFs, then the entrance page and the remaining
        // groups.
        mDisplayList.addAll(1, mMarketGroups.get("HOTETFSECOND_EBK001"));
        // The item count can change (ETF group, overview), so the whole list is rebound.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 创建板块成分股item
     */
    private MarketItem createStockItem(String marketId, QuoteInfo quoteData) {
        // The rank code picks the row type; any code without its own case becomes a StockRankItem.
        MarketItem stockItem = null;
        switch (marketId) {
            case "US_ALL":
                // All-market rows show the filter-dependent columns.
                stockItem = new AllStockItem(marketId, quoteData);
                break;
            case "MONTHPLAN_ALL":
                // Monthly plan rows show yield and range.
                stockItem = new MonthlyStockItem(marketId, quoteData);
                break;
            case "INDUSTRY_ALL":
                // Industry rows are the one-span panels.
                stockItem = new HotPanelItem(marketId, quoteData);
                break;
            default:
                // Star and concept rows show a trend chart.
                stockItem = new StockRankItem(marketId, quoteData);
                break;
        }
        return stockItem;
    }

    /**
     * 指数卡片实时行情与分时数据
     */
    private void requestRealtimeQuotes(int userQuoteLevel, List<Stock> stocksList, boolean isDelay) {

        // The stock list is copied before building the stream; the middle argument is 0 when
        // isDelay is true and 1 otherwise.
        RealtimeStream realtimeStream = QuoteManager.buildRealtimeStream(
                (Collection<Stock>) new ArrayList(stocksList),
                isDelay ? 0 : 1 , userQuoteLevel);
        // Frequency stays 0 unless a branch below sets it.
        int realtimeFreq = 0;

        // Level 0 polls at the delayed quote frequency with push subscription off.
        if (userQuoteLevel == 0) {
            realtimeFreq = GlobalSettingManager.getInstance().getDelayQuoteRealtimeFreq();
            realtimeStream.setSubscribeEnable(false);
        } else {
            // Level 1 keeps frequency 0 with push subscription off.
            if (userQuoteLevel == 1) {
                realtimeStream.setSubscribeEnable(false);
            } else {
                // Higher levels use the resend frequency with push subscription on.
                realtimeFreq = GlobalSettingManager.getInstance().getQuotesResendFreq();
                realtimeStream.setSubscribeEnable(true);
            }
        }
        // A delayed request always uses frequency 0, overriding the branches above.
        if (isDelay) {
            realtimeFreq = 0;
        }

        // Only successful results that are data sources reach onRealtimeStream on the main thread.
        mTaskCompositeDisposable.add(QuoteModelHelper.getQuoteManager().beginWatchStream(realtimeStream, realtimeFreq)
                .filter(s -> s.isSuccessed() && s.isDataSource())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(realtime -> onRealtimeStream(realtime), Throwable::printStackTrace));


        // Intraday data for the index list; the watch frequency is the trend frequency except at
        // level 1, where it is 0.
        List<Stock> indexStocks = new ArrayList<>(mIndexMarket.getIndexList());
        mTaskCompositeDisposable.add(QuoteModelHelper.getQuoteManager()
                .beginWatchStream(QuoteManager.buildMultipleTimeSharingStream(indexStocks, 1, userQuoteLevel),
                        userQuoteLevel != 1 ?
                                GlobalSettingManager.getInstance().getTrendFreq() : 0)
                .filter(DomainModelStream::isSuccessed)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onTrendStream));
    }

    /**
     * 指数实时数据更新
     */
    private void onRealtimeStream(RealtimeStream realtime) throws Throwable {
        // Each quote is stored in the index card model, then position 0, the index card, is
        // rebound if the list is idle.
        if (realtime.getInfos() != null) {
            for (QuoteInfo mQuoteData : realtime.getInfos()) {
                mIndexMarket.putQuoteInfo(mQuoteData);
            }
            if (isScrollIdle) {
                // While scrolling the card is not rebound; the next update or rebind shows the
                // stored data.
                mAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * 指数迷你分时图
     */
    private void onTrendStream(MultipleTimeSharingStream s) throws Throwable {
        // Each map entry becomes TrendData for a stock built from the entry key, stored under that
        // key.
        for (Map.Entry<String, List<TimeSharingData>> entry : s.getDataInfos().entrySet()) {
            mIndexMarket.putTrendData(TrendData.buildInstance(Stock.newStock(entry.getKey()),
                    entry.getValue()),entry.getKey());
        }
        // Same idle rule as the realtime handler.
        if (isScrollIdle) {
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * 请求热点板块、明星股趋势数据
     */
    public void requestTrendStreams() {
        // A set keeps one request per stock even if it appears in both groups.
        Set<Stock> stocks = new HashSet<>();
        for (MarketItem item : mMarketGroups.get("STAR_ALL")) {
            if (!(item instanceof StockRankItem)) {
                continue;
            }
            StockRankItem star = (StockRankItem) item;
            // Only stocks with missing, collected or expired trend data are requested.
            if (isTrendStale(star.market + star.code)) {
                stocks.add(Stock.newStock(star.market, star.code));
            }
        }
        // Concept rows are checked the same way as star rows.
        for (MarketItem item : mMarketGroups.get("CONCEPT_ALL")) {
            if (!(item instanceof StockRankItem)) {
                continue;
            }
            StockRankItem star = (StockRankItem) item;
            if (isTrendStale(star.market + star.code)) {
                stocks.add(Stock.newStock(star.market, star.code));
            }
        }
        // Nothing is requested when every trend is fresh.
        if (!stocks.isEmpty()) {
            // A one-time request, not a watched stream, using the us market quote level, run on an
            // IO thread with results on the main thread.
            mTaskCompositeDisposable.add(
                    QuoteModelHelper.getQuoteManager()
                    .requestStream(
                            QuoteManager.buildMultipleTimeSharingStream(
                                    stocks,
                                    1,
                                    SingleManager
                                            .getUserInfo()
                                            .getMarketQuoteLevel("us")))
                    .filter(s -> s.isSuccessed())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::cacheTrendData));
        }
    }

    /**
     * 缓存迷你图
     */
    private void cacheTrendData(MultipleTimeSharingStream s) throws Throwable {
        // Each key's entry is replaced by a new reference, which isTrendStale then reads.
        for (Map.Entry<String, List<TimeSharingData>> data : s.getDataInfos().entrySet()) {
            mTrendData.put(data.getKey(), new ExpiringSoftReference<>(
                    TrendData.buildInstance(
                            Stock.newStock(data.getKey()),
                            data.getValue())));
        }
        if (isScrollIdle) {
            // Reloads the same display list so star and concept rows rebind and their charts pick
            // up the cache.
            mAdapter.updateData(mDisplayList);
        }
    }
}
