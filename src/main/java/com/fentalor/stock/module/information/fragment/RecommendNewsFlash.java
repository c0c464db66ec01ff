/*
 * Shows one tab of a news feed as a pull-to-refresh list that can hold a banner carousel, a
 * new-stock guide row and news cards, and writes live price changes into the news beans tied to
 * visible cards. The first time the tab becomes visible, cached banner and news JSON is shown at
 * once, then a first page is requested. Pulling up requests another page, using the last card's
 * news id and publish time as the cursor. Each response rebuilds the rows in the order banner,
 * guide, news and picks the content, empty or error state. When scrolling stops, the visible range
 * is subscribed to realtime quotes, and each update changes the beans and redraws the list.
 */
package com.fentalor.stock.module.information.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.cache.InfoCache;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.information.TabVisibilityListener;
import com.fentalor.stock.module.information.api.InformationLoader;
import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.api.response.RecommendNewsFlashResponse;
import com.fentalor.stock.module.information.views.RecyclerViewLinearLayoutManager;
import com.fentalor.stock.module.quote.api.bean.BannerData;
import com.fentalor.stock.module.quote.api.bean.BannerListBean;
import com.fentalor.stock.module.quote.market.NewStockCenterActivity;
import com.fentalor.stock.module.quote.optional.util.TextLengthUtils;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.InfoDetailActivity;
import com.fentalor.stock.data.news.read.NewsReadManager;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.EventSetCache;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.views.banner.BannerDefaults;
import com.fentalor.stock.views.banner.CustomBanner;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own refresh, load-more and tab-visibility listener, so the refresh layout and the
 * tab container drive all loading by calling back into the methods below.
 */
public class RecommendNewsFlash extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, TabVisibilityListener {
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SlimAdapter adapter;
    /**
     * Handle of the news request in flight; requestNews and hiding the tab dispose it so an older
     * response is not applied after a newer request.
     */
    private Disposable loadDisposable;
    /**
     * Single banner row; created lazily from cache and kept across rebuilds, since refreshList
     * adds it first whenever it exists.
     */
    private BannerListBean bannerListBean;
    /**
     * List given to the carousel in setupBanner; bindBannerData refills this same object in place
     * and then notifies the banner.
     */
    private List<BannerData> bannerDataList = new ArrayList<>();
    /**
     * Rows in display order, handed to the adapter once in setupAdapter; code that changes it
     * calls notifyDataSetChanged afterwards.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * All news loaded so far across pages; its last element supplies the load-more cursor and is
     * the card drawn with a bottom gap and no divider.
     */
    private List<NewsBean> newsList = new ArrayList<>();
    private int tabId;
    private String tabName;
    private LinearLayoutManager layoutManager;
    private int firstVisiblePos = 0;
    protected int lastVisiblePos = -1;
    private Disposable streamDisposable;
    /**
     * Set only when the cache yields banner or news JSON; only then does loadCachedData redraw and
     * show content before the network answers.
     */
    protected boolean hasData = false;
    /**
     * Paging cursor: null with cursorTime 0 asks for a first page. onLoadMore sets both from the
     * last news item; resetAndLoad and onInvisible clear them. onSuccess uses an empty cursor to
     * choose between replacing and appending.
     */
    private String cursorNewsId = null;
    private long cursorTime = 0;
    /**
     * Guards the one-time cache load and first request on first visibility; onDestroyView clears
     * it so a new view loads again.
     */
    private boolean initialized = false;

    /**
     * 应用轮播图尺寸：宽度=屏幕宽度，高度=宽度*2/5
     */
    private void applyBannerSize(CustomBanner banner) {
        // Takes the value from UIUtil.getScreenHeight as the width and two fifths of it as the
        // height, e.g. 1080 gives 1080 * 2 / 5 = 432 pixels; integer division drops any fraction.
        int screenWidth = UIUtil.getScreenHeight(activity);
        int bannerHeight = screenWidth * 2 / 5;
        RecyclerView.LayoutParams bannerParams = new RecyclerView.LayoutParams(
                screenWidth, bannerHeight);
        banner.setLayoutParams(bannerParams);
    }

    /**
     * 加载缓存数据（banner + tab新闻），不触发网络请求
     */
    private void loadCachedData() {
        // Reads the tab id and name stored by newInstance; tabId also selects which cached news
        // list is read here and which feed requestNews asks for.
        if (getArguments() != null) {
            tabId = getArguments().getInt("key_tab_id");
            tabName = getArguments().getString("key_tab_name");
        }
        String bannerJson = InfoCache.getNewsBannerId();
        if (!TextUtils.isEmpty(bannerJson)) {
            hasData = true;
            List<BannerData> bannerList = SingleManager.getGson().fromJson(bannerJson, new com.google.gson.reflect.TypeToken<List<BannerData>>() {
            }.getType());
            if (bannerList != null && !bannerList.isEmpty()) {
                // The banner row is inserted at index 0 only once; later calls just swap its data,
                // so a second banner row never appears.
                if (bannerListBean == null) {
                    bannerListBean = new BannerListBean();
                    items.add(0, bannerListBean);
                }
                bannerListBean.setBannerDataList(bannerList);
            }
        }
        String newsJson = InfoCache.getNewsRecommendFlashId(tabId);
        if (!TextUtils.isEmpty(newsJson)) {
            hasData = true;
            List<NewsBean> cachedNewsList = SingleManager.getGson().fromJson(newsJson, new com.google.gson.reflect.TypeToken<List<NewsBean>>() {
            }.getType());
            if (cachedNewsList != null && cachedNewsList.size() > 0) {
                // Removes the old news rows from items before replacing newsList, so a repeated
                // load replaces the cards instead of duplicating them.
                items.removeAll(newsList);
                newsList.clear();
                newsList.addAll(cachedNewsList);
                items.addAll(newsList);
            }
        }
        // Needs adapter and stateLayout from initView, so this must run after the view exists;
        // with no cached data nothing is redrawn and the request flow decides the state.
        if (hasData) {
            adapter.notifyDataSetChanged();
            stateLayout.showCustomView();
        }
    }

    /**
     * 初始化 SlimAdapter，注册 banner、新股引导和 news 三种 item 类型
     */
    private void setupAdapter() {
        // Each row class is registered with its own layout and binder, so items can mix
        // BannerListBean, IpoGuideItem and NewsBean rows.
        adapter = SlimAdapter.create()
                .register(R.layout.item_information_banner, BannerListBean.class, (data, viewHolder) -> {
                    bindBanner(data, viewHolder);
                })
                .register(R.layout.item_ipo_guide_view, IpoGuideItem.class, (data, viewHolder) -> {
                    bindIpoGuide(data, viewHolder);
                })
                .register(R.layout.item_news, NewsBean.class, new SlimInjector<NewsBean>() {
                    @Override
                    public void onInject(NewsBean data, SlimViewHolder<? extends SlimViewHolder> viewHolder) {
                        View newsLineView = viewHolder.findView(R.id.news_line_view);
                        View llNewsRefresh = viewHolder.findView(R.id.ll_news_refresh);
                        RecyclerView.LayoutParams localParams = (RecyclerView.LayoutParams) viewHolder.getItemView().getLayoutParams();
                        // Identity check against the last loaded news: that card gets a 30 dp
                        // bottom gap and no divider, and every other card resets both, because
                        // holders are reused between positions.
                        if (data == newsList.get(newsList.size() - 1)) {
                            localParams.setMargins(0, 0, 0, UIUtil.dpToPx(30.0F));
                            newsLineView.setVisibility(View.GONE);
                        } else {
                            localParams.setMargins(0, 0, 0, 0);
                            newsLineView.setVisibility(View.VISIBLE);
                        }

                        // The history line marks where the list ended before the latest load-more;
                        // its refresh row scrolls to the top and starts a pull-to-refresh. A
                        // history-line card also hides its divider.
                        llNewsRefresh.setOnClickListener(v -> {
                            recyclerView.scrollToPosition(0);
                            refreshLayout.autoRefresh();
                        });
                        if (data.isHistoryLine()) {
                            llNewsRefresh.setVisibility(View.VISIBLE);
                            newsLineView.setVisibility(View.GONE);
                        } else {
                            llNewsRefresh.setVisibility(View.GONE);
                        }
                        TextView newsTitleTv = (TextView) viewHolder.findView(R.id.news_title_tv);
                        ImageView newsSmallIv = (ImageView) viewHolder.findView(R.id.news_small_iv);
                        View stockInfoLl = viewHolder.findView(R.id.stock_info_ll);
                        TextView stockNameTv = (TextView) viewHolder.findView(R.id.stock_name_tv);
                        TextView stockChgTv = (TextView) viewHolder.findView(R.id.stock_chg_tv);
                        ImageView newsBigIv = (ImageView) viewHolder.findView(R.id.news_big_iv);
                        View newsMidLl = viewHolder.findView(R.id.news_mid_ll);
                        ImageView newsMid1Iv = (ImageView) viewHolder.findView(R.id.news_mid_1_iv);
                        ImageView newsMid2Iv = (ImageView) viewHolder.findView(R.id.news_mid_2_iv);
                        ImageView newsMid3Iv = (ImageView) viewHolder.findView(R.id.news_mid_3_iv);
                        TextView newsLabelTv = (TextView) viewHolder.findView(R.id.news_label_tv);
                        TextView newsSourceTv = (TextView) viewHolder.findView(R.id.news_source_tv);
                        TextView newsTimesTv = (TextView) viewHolder.findView(R.id.news_times_tv);
                        TextView newsAlgorithmTv = (TextView) viewHolder.findView(R.id.news_algorithm_tv);
                        View newsCloseView = viewHolder.findView(R.id.news_close_view);
                        // INVISIBLE hides the close control but keeps its space in the layout.
                        newsCloseView.setVisibility(View.INVISIBLE);
                        // Taps on the stock area are throttled to one per 500 ms; OTC ETF news
                        // opens the fund page built from the ETF id, any other news opens the
                        // stock detail screen.
                        com.jakewharton.rxbinding4.view.RxView.clicks(stockInfoLl).throttleFirst(500L, TimeUnit.MILLISECONDS)
                                .subscribe(new NextObserver<Unit>() {
                                    @Override
                                    public void onNext(Unit o) {
                                        super.onNext(o);
                                        if (data.isOtcEtfStock()) {
                                            CommonWebViewActivity.start(activity, "", UrlConfig.buildApiUrl("/wealth/fund/index.html#/fund-details?isin=" + data.getETFSinId()));
                                        } else {
                                            StockDetailActivity.start(activity, data.getStock());
                                        }
                                    }
                                });
                        // Read news gets the lighter title color; both branches set a color
                        // because a reused holder still carries the previous card's color.
                        if (NewsReadManager.getInstance().getReadState(data).isRead()) {
                            newsTitleTv.setTextColor(ContextCompat.getColor(activity, R.color.informationTextColorLight));
                        } else {
                            newsTitleTv.setTextColor(ContextCompat.getColor(activity, R.color.informationTextColor));
                        }
                        // Marks the news read and dims the title at once, then opens the detail
                        // screen with the news id and algorithm.
                        viewHolder.getItemView().setOnClickListener(v -> {
                            NewsReadManager.getInstance().markRead(data);
                            newsTitleTv.setTextColor(ContextCompat.getColor(activity, R.color.informationTextColorLight));
                            InfoDetailActivity.startWithAlgorithm(activity, "", 1, data.getNewsId(), data.getAlgorithm());
                        });
                        // Image layout by count: none shows no image and two title lines. Three or
                        // more shows the first three in a row. One or two shows only the first as
                        // a small thumbnail, with three title lines unless a stock name takes
                        // room, then two.
                        if (data.getImgList() == null || data.getImgList().size() == 0) {
                            newsSmallIv.setVisibility(View.GONE);
                            newsMidLl.setVisibility(View.GONE);
                            newsTitleTv.setMaxLines(2);
                        } else {
                            if (data.getImgList().size() >= 3) {
                                newsTitleTv.setMaxLines(2);
                                newsSmallIv.setVisibility(View.GONE);
                                newsMidLl.setVisibility(View.VISIBLE);
                                newsMid2Iv.setVisibility(View.GONE);
                                newsMid3Iv.setVisibility(View.GONE);
                                ImageLoader.loadRoundedIfAlive(activity, data.getImgList().get(0), 5, newsMid1Iv);
                                newsMid2Iv.setVisibility(View.VISIBLE);
                                ImageLoader.loadRoundedIfAlive(activity, data.getImgList().get(1), 5, newsMid2Iv);
                                newsMid3Iv.setVisibility(View.VISIBLE);
                                ImageLoader.loadRoundedIfAlive(activity, data.getImgList().get(2), 5, newsMid3Iv);
                            } else {
                                newsSmallIv.setVisibility(View.VISIBLE);
                                ImageLoader.loadRoundedIfAlive(activity, data.getImgList().get(0), 5, newsSmallIv);
                                newsMidLl.setVisibility(View.GONE);
                                if (TextUtils.isEmpty(data.getStockName())) {
                                    newsTitleTv.setMaxLines(3);
                                } else {
                                    newsTitleTv.setMaxLines(2);
                                }
                            }
                        }
                        // The big image view is hidden for every card in this list.
                        newsBigIv.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data.getStockName())) {
                            stockInfoLl.setVisibility(View.VISIBLE);
                        } else {
                            stockInfoLl.setVisibility(View.GONE);
                        }
                        // Name and change share the price color derived from the change value.
                        stockNameTv.setTextColor(CommonUtils.getPriceColor(data.getStockChgValue()));
                        stockChgTv.setTextColor(CommonUtils.getPriceColor(data.getStockChgValue()));
                        // News type 3 gets the fixed top label, which wins over any tag; otherwise
                        // the tag is shown only when present.
                        if (data.getNewsType() == 3) {
                            newsLabelTv.setText(getResources().getString(R.string.place_top));
                            newsLabelTv.setVisibility(View.VISIBLE);
                        } else {
                            if (!TextUtils.isEmpty(data.getTag())) {
                                newsLabelTv.setVisibility(View.VISIBLE);
                                newsLabelTv.setText(data.getTag());
                            } else {
                                newsLabelTv.setVisibility(View.GONE);
                            }
                        }
                        if (TextUtils.isEmpty(data.getSource())) {
                            newsSourceTv.setVisibility(View.GONE);
                        } else {
                            newsSourceTv.setVisibility(View.VISIBLE);
                        }
                        newsTitleTv.setText(data.getTitle());
                        stockNameTv.setText(data.getStockName());
                        stockChgTv.setText(data.getStockChg());
                        newsSourceTv.setText(data.getSource());
                        newsTimesTv.setText(DateUtils.formatTime(data.getPublishTime()));
                        newsAlgorithmTv.setVisibility(View.GONE);
                    }
                })
                .attachTo(recyclerView);
        // From here on, code that changes items calls notifyDataSetChanged so the list reflects
        // the change.
        adapter.updateData(items);
    }

    /**
     * 更新关联股票涨跌幅
     */
    private void updateRelationStockChg(final int start, final int end, RealtimeStream stream) throws Throwable {
        // Declares Throwable because it runs inside doOnNext. For each quote it scans positions
        // start to end - 1, stopping at the adapter size, and writes the change into a news row
        // whose first relation stock id matches; roc 1.234 becomes 123.4, cast to 123.
        List<QuoteInfo> quoteInfos = stream.getInfos();
        if (quoteInfos != null && quoteInfos.size() > 0) {
            for (QuoteInfo quoteInfo : stream.getInfos()) {
                for (int i = start; i < end; i++) {
                    if (i >= adapter.getItemCount()) break;
                    if (!(adapter.getItem(i) instanceof NewsBean)) continue;
                    NewsBean tempNewsBean = (NewsBean) adapter.getItem(i);
                    if (tempNewsBean != null && tempNewsBean.getRelationStocks() != null && tempNewsBean.getRelationStocks().size() > 0) {
                        NewsBean.RelationStock relationStock = tempNewsBean.getRelationStocks().get(0);
                        if (TextUtils.equals(quoteInfo.getStock().getId(), relationStock.getStockId())) {
                            relationStock.setChg((int) (quoteInfo.getQuote_data().getRoc() * 100.0));
                        }
                    }
                }
            }
        }
    }

    /**
     * 流数据更新回调
     */
    private void onStreamUpdate(RealtimeStream stream) throws Throwable {
        // Redraws the whole list because updateRelationStockChg may have changed any card in the
        // subscribed range.
        adapter.notifyDataSetChanged();
    }

    /**
     * 流错误回调
     */
    private void onStreamError(Throwable throwable) throws Throwable {
        // Only logs; in RxJava an error ends the subscription, so quotes stop updating until the
        // next idle scroll subscribes again.
        AppLog.error(tag, throwable.getLocalizedMessage());
    }

    /**
     * Retry path from the state layout: shows the loading view and restarts from the first page.
     */
    private void reloadData() {
        stateLayout.showLoadingView();
        loadFirstPage();
    }

    private void bindBanner(BannerListBean data, SlimViewHolder viewHolder) {
        bindBannerItem(viewHolder, data.getBannerDataList());
    }

    private void openNewStockCenter(View v) {
        NewStockCenterActivity.start(activity);
    }

    /**
     * The guide row carries no data; a tap anywhere on it opens the new-stock center.
     */
    private void bindIpoGuide(IpoGuideItem item, SlimViewHolder viewHolder) {
        viewHolder.getItemView().setOnClickListener(v -> openNewStockCenter(v));
    }

    /**
     * Rebuilds rows in fixed order: banner if present, the guide row when tabId is 1004, then all
     * news. With no rows, isError picks the error view over the empty view; any row shows content
     * and enables load-more.
     */
    private void refreshList(boolean isError) {
        items.clear();
        if (bannerListBean != null) {
            items.add(bannerListBean);
        }
        if (tabId == 1004) {
            items.add(new IpoGuideItem());
        }
        if (!newsList.isEmpty()) {
            items.addAll(newsList);
        }
        if (items.isEmpty()) {
            if (isError) {
                showNetworkError();
            } else {
                showEmptyState();
            }
        } else {
            showContent();
        }
        // Skipped when setupAdapter has not run yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The arguments are read back under the same keys in loadCachedData.
     */
    public static RecommendNewsFlash newInstance(int tabId, String tabName) {
        RecommendNewsFlash fragment = new RecommendNewsFlash();
        Bundle args = new Bundle();
        args.putInt("key_tab_id", tabId);
        args.putString("key_tab_name", tabName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 绑定banner数据到View
     */
    private void bindBannerData(CustomBanner<BannerData> customBanner, List<BannerData> bannerDataList) {
        // Null or empty data hides the carousel and leaves its pages as they were.
        if (bannerDataList == null || bannerDataList.isEmpty()) {
            customBanner.setVisibility(View.GONE);
        } else {
            customBanner.setVisibility(View.VISIBLE);
            // Refills the field in place, since this list object is the one passed to setPages in
            // setupBanner.
            this.bannerDataList.clear();
            this.bannerDataList.addAll(bannerDataList);
            // One page stops auto-turning and swiping; two or more turn every 5000 ms with swiping
            // on.
            if (bannerDataList.size() == 1) {
                customBanner.stopTurning();
                customBanner.setScroll(false);
                customBanner.setBannerMode(CustomBanner.BannerMode.NONE);
            } else {
                customBanner.startTurning(5000L);
                customBanner.setScroll(true);
                customBanner.setBannerMode(CustomBanner.BannerMode.ORDINARY);
            }
            customBanner.notifyDataSetChanged();
        }
    }

    /**
     * Clears the cursor so the request counts as a first page, then lifts the no-more-data flag
     * that a null page may have set.
     */
    private void resetAndLoad(boolean isError) {
        cursorNewsId = null;
        cursorTime = 0;
        requestNews(isError);
        refreshLayout.setNoMoreData(false);
    }

    private void loadFirstPage() {
        resetAndLoad(false);
    }

    /**
     * Only the newest page boundary keeps the history line; older boundaries are cleared before
     * the new one is set.
     */
    private void clearHistoryLines() {
        for (NewsBean newsBean : newsList) {
            newsBean.setHistoryLine(false);
        }
    }

    /**
     * Collects the stocks of news rows in start to end - 1 that have at least one relation stock
     * and are not OTC ETF, e.g. start 3 and end 8 checks positions 3 to 7.
     */
    private void subscribeQuotes(final int start, final int end) {
        List<Stock> stockList = new ArrayList();
        for (int i = start; i < end; i++) {
            if (i >= adapter.getItemCount()) break;
            if (adapter.getItem(i) instanceof NewsBean) {
                NewsBean tempNewsBean = (NewsBean) adapter.getItem(i);
                if (tempNewsBean != null && tempNewsBean.getRelationStocks() != null
                        && tempNewsBean.getRelationStocks().size() > 0
                        && !tempNewsBean.isOtcEtfStock()) {
                    stockList.add(tempNewsBean.getStock());
                }
            }
        }

        // With no stocks the method returns before the old subscription is disposed, so that one
        // keeps running.
        if (stockList.size() == 0) return;

        // Stocks are grouped by market, tested as US first, then HK, then HS; a null stock or one
        // matching none of them is dropped.
        List<Stock> hkStocks = new ArrayList<>();
        List<Stock> usStocks = new ArrayList<>();
        List<Stock> hsStocks = new ArrayList<>();
        for (Stock stock : stockList) {
            if (stock != null) {
                if (stock.isUSStock()) {
                    usStocks.add(stock);
                } else if (stock.isHKStock()) {
                    hkStocks.add(stock);
                } else if (stock.isHSStock()) {
                    hsStocks.add(stock);
                }
            }
        }

        // Each non-empty group gets its own realtime stream at the user's quote level for that
        // market.
        List<Observable<RealtimeStream>> allStream = new ArrayList<>();
        if (!hkStocks.isEmpty()) {
            RealtimeStream hkStream = QuoteManager.buildRealtimeStream(hkStocks, 1, false, SingleManager.getUserInfo().getHkQuoteLevel());
            allStream.add(QuoteModelHelper.getQuoteManager().beginWatchStream(hkStream));
        }
        if (!usStocks.isEmpty()) {
            RealtimeStream usStream = QuoteManager.buildRealtimeStream(usStocks, 1, false, SingleManager.getUserInfo().getUsQuoteLevel());
            allStream.add(QuoteModelHelper.getQuoteManager().beginWatchStream(usStream));
        }
        if (!hsStocks.isEmpty()) {
            RealtimeStream hsStream = QuoteManager.buildRealtimeStream(hsStocks, 1, false, SingleManager.getUserInfo().getHsQuoteLevel());
            allStream.add(QuoteModelHelper.getQuoteManager().beginWatchStream(hsStream));
        }
        if (allStream.size() <= 0) return;
        // Only one quote subscription lives at a time: the previous one is disposed just before
        // the merged one replaces it.
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
        }
        // The merged stream lives until the fragment stops and passes only successful data-source
        // updates that carry infos. It moves to the main thread before beans and the adapter are
        // touched.
        streamDisposable = Observable.mergeArray((Observable<RealtimeStream>[]) allStream.toArray(new Observable[]{}))
                .compose(bindUntilEvent(com.trello.rxlifecycle4.android.FragmentEvent.STOP))
                .filter(DomainModelStream::isDataSource)
                .filter(DomainModelStream::isSuccessed)
                .filter(realTimeStream -> null != realTimeStream.getInfos()&&realTimeStream.getInfos().size()>0)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(stream -> updateRelationStockChg(start, end, stream))
                .subscribe(stream -> {
                    onStreamUpdate(stream);
                }, throwable -> {
                    onStreamError(throwable);
                });
    }

    private void requestNews(boolean isError) {
        // Cancels a request still in flight so only the newest response updates the list.
        if (null != loadDisposable && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        // Sends the current cursor; a null id with time 0 is a first-page request.
        new InformationLoader().getRecommendFlashNews(tabId, cursorNewsId, cursorTime).compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<RecommendNewsFlashResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both finish calls run, so whichever gesture started the request stops
                        // its animation.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // With no rows, connectivity picks which error view appears; refreshList
                        // then sets the final state from the rebuilt rows.
                        if (adapter.getItemCount() == 0) {
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                showNetworkError();
                            } else {
                                showLoadError();
                            }
                        }
                        refreshList(true);
                    }

                    @Override
                    public void onSuccess(BaseResponse<RecommendNewsFlashResponse> pageResponseDto) {
                        super.onSuccess(pageResponseDto);
                        if (pageResponseDto.isSuccess()) {
                            List<NewsBean> newsBeanList = pageResponseDto.getData().getNewsBeanList();
                            if (newsBeanList != null && newsBeanList.size() > 0) {
                                // Every received news id and algorithm is added to the shared
                                // EventSetCache when that cache exists.
                                for (NewsBean newsBean : newsBeanList) {
                                    EventSetCache eventSetCache = SingleManager.getSingle(EventSetCache.class);
                                    if (eventSetCache != null) {
                                        eventSetCache.addEvent(newsBean.getNewsId(), newsBean.getAlgorithm());
                                    }
                                }
                                // An empty cursor means a first page: the list is replaced and
                                // cached for this tab. Otherwise the current last item becomes the
                                // history line and the new page is appended after it.
                                if (TextUtils.isEmpty(cursorNewsId)) {
                                    RecommendNewsFlash.this.newsList.clear();
                                    RecommendNewsFlash.this.newsList.addAll(newsBeanList);
                                    InfoCache.saveNewsRecommendFlash(newsBeanList, tabId);
                                } else {
                                    clearHistoryLines();
                                    RecommendNewsFlash.this.newsList.get(newsList.size() - 1).setHistoryLine(true);
                                    RecommendNewsFlash.this.newsList.addAll(newsBeanList);
                                }
                            } else if (TextUtils.isEmpty(cursorNewsId)) {
                                RecommendNewsFlash.this.newsList.clear();
                            }
                            // Only a null list sets no-more-data; an empty list leaves load-more
                            // enabled.
                            if (newsBeanList == null) {
                                refreshLayout.setNoMoreData(true);
                            }
                            refreshList(false);
                            if (isError) {
                                int targetPos = -1;
                                for (int i = 0; i < items.size(); i++) {
                                    Object item = items.get(i);
                                    if (item instanceof RecommendMainFragment.LanguageSelectionItem) {
                                        targetPos = i;
                                        break;
                                    }
                                }
                                if (targetPos >= 0) {
                                    recyclerView.scrollToPosition(targetPos);
                                }
                            }
                        } else {
                            refreshList(true);
                        }
                        // Stops the refresh and load-more animations after every response,
                        // successful or not.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Kept so the next requestNews call or hiding the tab can cancel this
                        // request.
                        loadDisposable = disposable;
                    }
                });
    }

    /**
     * 绑定列表项中的banner
     */
    private void bindBannerItem(SlimViewHolder viewHolder, List<BannerData> bannerDataList) {
        // Runs on each bind of the banner row: sizes the carousel, sets its pages and click
        // handling, then applies the data, so the turning settings from bindBannerData are applied
        // last.
        CustomBanner<BannerData> customBanner = (CustomBanner<BannerData>) viewHolder.findView(R.id.banner);
        customBanner.startTurning(5000L);
        applyBannerSize(customBanner);
        setupBanner(customBanner);
        bindBannerData(customBanner, bannerDataList);
    }

    private void setupBanner(CustomBanner<BannerData> banner) {
        banner.setPages(new CustomBanner.BannerHolderCreator<BannerData>() {
            @Override
            public View createView(Context context, int position) {
                // Inflated with a null parent, so the layout params of the page's root element are
                // not applied.
                return LayoutInflater.from(context).inflate(R.layout.item_info_news_banner, null);
            }

            @Override
            public void bindView(Context context, View view, int position, BannerData data) {
                ImageView imageView = view.findViewById(R.id.banner_image_iv);
                TextView tag = view.findViewById(R.id.banner_tag_tv);
                TextView name = view.findViewById(R.id.banner_name_tv);
                // Null page data leaves the view as inflated; the tag is shortened by
                // TextLengthUtils.truncate with limit 12 and hidden when empty.
                if (data != null) {
                    if (TextUtils.isEmpty(data.getTag())) {
                        tag.setVisibility(View.GONE);
                    } else {
                        tag.setVisibility(View.VISIBLE);
                        tag.setText(TextLengthUtils.truncate(data.getTag(), 12));
                    }
                    name.setText(data.getBannerTitle());
                    ImageLoader.loadRoundedWithPlaceholder(activity, data.getPictureUrl(),
                            UIUtil.dpToPx(4.0F),
                            R.drawable.banner_placeholder_4_1, imageView);
                }
            }

            @Override
            public boolean isCircular() {
                return BannerDefaults.isCircular(this);
            }

            @Override
            public float getPageWidth(int position) {
                return BannerDefaults.getPageWidth(this, position);
            }
        }, bannerDataList);
        // A tap opens the target built from the item's jump type, step URL and news id; selection
        // changes do nothing.
        banner.setOnBannerClickListener(new CustomBanner.OnBannerClickListener<BannerData>() {
            @Override
            public void onBannerClick(int position, BannerData item) {
                CommonUtils.showBannerWithSource(activity, item.getNewsJumpType(), item.getStepUrl(), item.getNewsId());
            }

            @Override
            public void onBannerSelected(int position, BannerData item) {
            }
        });
        // Starts with a 10000 ms interval; bindBannerData runs after this in bindBannerItem and
        // changes turning again for one page or several.
        banner.startTurning(10000L);
        banner.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        stateLayout = view.findViewById(R.id.state_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView = view.findViewById(R.id.mNewsRecyclerView);

        // This manager's first and last visible positions drive the quote subscription when
        // scrolling stops.
        layoutManager = new RecyclerViewLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Views inside the rows never take focus; focus stays with the list itself.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The adapter is created before the scroll listener is added, because that listener reads
        // rows through it.
        setupAdapter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //停止滚动时才订阅可见行情
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    // Subscribes the whole visible range, because each call replaces the previous
                    // subscription. Example: last range 2..6, now 4..9, so subscribeQuotes(4, 10).
                    // With the starting values 0 and -1, the first idle stop always takes the
                    // full-range branch.
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    if (firstPos > lastVisiblePos || lastPos < firstVisiblePos) {
                        lastVisiblePos = lastPos;
                        firstVisiblePos = firstPos;
                        subscribeQuotes(firstPos, lastPos + 1);
                    } else if (lastPos != lastVisiblePos) {
                        if (lastPos > lastVisiblePos) {
                            subscribeQuotes(firstPos, lastPos + 1);
                        } else {
                            subscribeQuotes(firstPos, lastPos + 1);
                        }
                        lastVisiblePos = lastPos;
                        firstVisiblePos = firstPos;
                    }
                }
            }
        });
        // The state layout's retry action shows loading and requests the first page.
        stateLayout.setOnReloadListener(() -> reloadData());
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // First visibility shows cached data and then requests fresh data; later changes do
        // nothing until onDestroyView clears initialized. Hiding the tab cancels any request in
        // flight.
        if (visible) {
            if (!initialized) {
                initialized = true;
                loadCachedData();
                loadFirstPage();
            }
        } else {
            if (null != loadDisposable && !loadDisposable.isDisposed()) {
                loadDisposable.dispose();
                loadDisposable = null;
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The cursor comes from the last loaded news, e.g. id A published at 1700 gives
        // cursorNewsId A and cursorTime 1700; with no news the cursor keeps its current value.
        if (null != this.newsList && this.newsList.size() > 0) {
            cursorNewsId = this.newsList.get(this.newsList.size() - 1).getNewsId();
            cursorTime = this.newsList.get(this.newsList.size() - 1).getPublishTime();
        }
        requestNews(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts from the first page.
        loadFirstPage();
    }

    /**
     * Each state method shows one state view; only showContent enables load-more again, so paging
     * is off in empty and error states.
     */
    protected void showEmptyState() {
        stateLayout.showEmptyView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showNetworkError() {
        stateLayout.showErrorView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showContent() {
        stateLayout.showCustomView();
        refreshLayout.setEnableLoadMore(true);
    }

    protected void showLoadError() {
        stateLayout.showTimeoutView();
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onVisible() {
        // Skipped until initView has bound the views. autoRefresh plays the refresh animation and
        // calls onRefresh, which loads the first page.
        if (recyclerView == null || refreshLayout == null) return;
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onInvisible() {
        // Scrolls to the top, resets the cursor and requests the first page again.
        if (recyclerView == null) return;
        recyclerView.scrollToPosition(0);
        cursorNewsId = null;
        cursorTime = 0;
        requestNews(false);
        refreshLayout.setNoMoreData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the cache load and first request run again for a newly created view.
        initialized = false;
    }

    /**
     * Marker row type with no data; refreshList adds a new instance for tab 1004 and the adapter
     * binds it to the guide layout.
     */
    class IpoGuideItem {
        
    }
}
