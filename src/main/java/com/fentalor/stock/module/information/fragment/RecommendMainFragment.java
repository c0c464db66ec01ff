/*
 * Shows a recommended-news feed inside a pull-to-refresh list: an optional banner, a rolling
 * flash-news strip, a type-selection row and pages of recommended news. initView wires the views
 * and shows any cached banner and news first. It then calls reloadData, which requests flash news
 * and the top page of recommendations; each response rebuilds `items` through refreshItems and
 * redraws the adapter. Load-more pages through the lastScore cursor in requestBody, and a top
 * request resets that cursor. When scrolling stops, the first related stock of each visible news
 * row is watched for realtime quotes, while flash news auto-scrolls on the shared handler whenever
 * the fragment is visible.
 */
package com.fentalor.stock.module.information.fragment;

import android.animation.ValueAnimator;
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
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.cache.InfoCache;
import com.fentalor.stock.data.news.read.NewsReadManager;
import com.fentalor.stock.module.information.TabVisibilityListener;
import com.fentalor.stock.module.information.api.InformationLoader;
import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.api.bean.NewsFlash;
import com.fentalor.stock.module.information.api.request.CommendNewsRequestBody;
import com.fentalor.stock.module.information.api.response.NewsFlashListResponse;
import com.fentalor.stock.module.information.api.response.RecommendNewsResponse;
import com.fentalor.stock.module.information.bean.FlashNewsBean;
import com.fentalor.stock.module.information.views.RecyclerViewLinearLayoutManager;
import com.fentalor.stock.module.quote.api.bean.BannerData;
import com.fentalor.stock.module.quote.api.bean.BannerListBean;
import com.fentalor.stock.module.quote.optional.util.TextLengthUtils;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.views.NewsTypeSelectionView;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.InfoDetailActivity;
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
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.base.DomainModelStream;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.yx.basic.util.LocaleUtils;

/**
 * 咨讯推荐主界面.
 */
public class RecommendMainFragment extends BaseFragment implements OnRefreshListener,
        OnLoadMoreListener, TabVisibilityListener {

    /**
     * Backing list handed to the banner in setupBannerAdapter; bindBannerData clears and refills
     * this same object rather than replacing it, so the list given to setPages stays the one that
     * holds the data.
     */
    private List<BannerData> bannerDataList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView newsRecyclerView;
    private SlimAdapter adapter;
    private LinearLayoutManager newsLayoutManager;
    private NewsTypeSelectionView typeSelectionView;
    private StateLayout stateLayout;

    /**
     * Only one realtime quote subscription is kept; watchRelatedStocks disposes the previous one
     * before it stores a new one.
     */
    private Disposable quoteDisposable;
    /**
     * Row list given to the adapter in setupAdapter; refreshItems clears and rebuilds it in a
     * fixed order: banner, flash strip, selection row, then news.
     */
    private List<Object> items = new ArrayList<>();
    private BannerListBean bannerBean;
    /**
     * Accumulated news pages: a top response replaces the contents and a load-more response
     * appends to them.
     */
    private List<NewsBean> newsBeans = new ArrayList<>();
    /**
     * Its list stays null until a flash response brings a non-empty list, and the flash row is
     * added to `items` only after that.
     */
    private FlashNewsBean flashNews = new FlashNewsBean();

    /**
     * Holds the top flag and the lastScore paging cursor; both are read back when the response
     * arrives to decide whether to replace or append.
     */
    private CommendNewsRequestBody requestBody = new CommendNewsRequestBody(true);
    private Disposable requestDisposable;

    /**
     * Bounds of the window last passed to watchRelatedStocks, compared against each new idle
     * window in the scroll listener.
     */
    private int firstVisiblePosition = 0;
    protected int lastVisiblePosition = -1;
    /**
     * Set when either cache string is non-empty, even if parsing gives no rows; nothing here
     * resets it.
     */
    protected boolean loadedFromCache = false;

    /**
     * Type sent with recommend requests and used as the key for the news cache; in English it can
     * differ from selectedTag (see onTypeSelected).
     */
    private int newsType = 1;
    /**
     * Tag shown as selected in both selection views, kept apart from newsType so the UI shows what
     * the user tapped.
     */
    private int selectedTag = 1;
    /**
     * Seconds since the epoch, reset on every refresh and passed to the flash-news request.
     */
    private long lastRefreshTime = System.currentTimeMillis() / 1000;
    private String category = "all"; //类型
    private String filterTag = null; //筛选标签

    /**
     * Pixel distance of one flash-strip step; scrollFlashNext animates from 0 up to this value.
     */
    protected int scrollOffset = UIUtil.dp2px(68);
    protected long autoScrollDelay = 5000L;
    protected long scrollDuration = 1000L;
    /**
     * Created in initView with vertical scrolling disabled, so the flash strip moves only through
     * the code-driven steps in animateScrollStep.
     */
    private LinearLayoutManager flashLayoutManager = null;
    private SlimAdapter flashAdapter;

    /**
     * Reads the list from the flashNews field rather than from `bean`; `bean` is used only by the
     * null checks. The inner adapter and snap helper are created only when the inner RecyclerView
     * has no adapter yet.
     */
    private void bindFlashNews(FlashNewsBean bean, SlimViewHolder<? extends SlimViewHolder> holder) {
        if (bean == null) {
            return;
        }
        if (bean.getList() == null) {
            return;
        }
        RecyclerView rvExpress = (RecyclerView) holder.findViewById(R.id.express_recycle);
        if (rvExpress.getAdapter() == null) {
            rvExpress.setLayoutManager(flashLayoutManager);
            new PagerSnapHelper().attachToRecyclerView(rvExpress);
            flashAdapter = SlimAdapter.create()
                    .register(R.layout.item_express_flash, NewsFlash.class,
                            (bean1, holder1) -> bindExpress(bean1, holder1))
                    .attachTo(rvExpress);
        }
        // With three items [A,B,C] the adapter gets [A,B,C,A], so the last step shows A again and
        // scrollFlashNext can jump back to index 0 without a visible change; lists of 0 or 1 items
        // are passed as they are.
        if (flashNews.getList() == null || flashNews.getList().size() < 2) {
            flashAdapter.updateData(flashNews.getList());
        } else {
            // 末尾补上第一条，便于循环滚动
            List<NewsFlash> list = new ArrayList<>(flashNews.getList());
            list.add(flashNews.getList().get(0));
            flashAdapter.updateData(list);
        }
        // Removing before posting keeps at most one pending autoScrollTask, so repeated binds do
        // not stack timers.
        SingleManager.getHandlerTools().removeCallbacks(autoScrollTask);
        if (flashNews.getList() != null && flashNews.getList().size() > 1) {
            SingleManager.getHandlerTools().postDelayed(autoScrollTask, autoScrollDelay);
        }

    }

    /**
     * Any tap on a flash item asks the parent NewsInformationFragment to switch; with another
     * parent the tap does nothing.
     */
    private void onExpressClick(View view) {
        if (getParentFragment() instanceof NewsInformationFragment) {
            ( (NewsInformationFragment)getParentFragment()).jumpToWeekNews();
        }
    }

    private void bindExpress(NewsFlash newsFlash, SlimViewHolder slimViewHolder) {
        slimViewHolder.setText(R.id.info_express_title, newsFlash.getContent());
        slimViewHolder.getItemView().setOnClickListener(view -> onExpressClick(view));
    }

    /**
     * Re-posts itself after each step, giving a step every autoScrollDelay until
     * onVisibilityChanged or bindFlashNews removes it; lists with one item or fewer end the loop.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (flashNews.getList() == null) {
                return;
            }
            if (flashNews.getList().size() <= 1) {
                return;
            }
            scrollFlashNext();
            SingleManager.getHandlerTools().postDelayed(this, autoScrollDelay);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_main;
    }

    /**
     * Redraws the whole list because updateRelationRoc has already written the new values into the
     * beans.
     */
    private void onRealtimeUpdate(RealtimeStream realtimeStream) throws Throwable {
        adapter.notifyDataSetChanged();
    }

    private void onWatchError(Throwable throwable) throws Throwable {
        AppLog.error(tag, throwable.getLocalizedMessage());
    }

    /**
     * For each quote, scans the end-exclusive window captured when watching began and updates rows
     * whose first related stock has the same id. The rate is scaled by 100 and cast to int, which
     * truncates toward zero: 0.0123 becomes 1 and -0.057 becomes -5.
     */
    private void updateRelationRoc(int startVisiblePosition, int endVisiblePosition, RealtimeStream realtimeStream) throws Throwable {
        if (realtimeStream.getInfos() == null || realtimeStream.getInfos().size() <= 0) {
            return;
        }
        for (QuoteInfo info : realtimeStream.getInfos()) {
            for (int position = startVisiblePosition; position < endVisiblePosition && position < adapter.getItemCount(); position++) {
                if (adapter.getItem(position) instanceof NewsBean) {
                    NewsBean item = (NewsBean) adapter.getItem(position);
                    if (item != null && item.getRelationStocks() != null && item.getRelationStocks().size() > 0) {
                        NewsBean.RelationStock relatedStock = item.getRelationStocks().get(0);
                        if (TextUtils.equals(info.getStock().getId(), relatedStock.getStockId())) {
                            double roc = info.getQuote_data().getRoc() * 100.0;
                            relatedStock.setChg((int) roc);
                        }
                    }
                }
            }
        }
    }

    /**
     * The end bound is exclusive, so callers pass the last visible position plus one. Rows marked
     * as OTC ETF are skipped, and only rows that have related stocks contribute their stock.
     */
    private void watchRelatedStocks(int startVisiblePosition, int endVisiblePosition) {
        List<Stock> stocks = new ArrayList<>();
        for (int position = startVisiblePosition; position < endVisiblePosition && position < adapter.getItemCount(); position++) {
            if (adapter.getItem(position) instanceof NewsBean) {
                NewsBean item = (NewsBean) adapter.getItem(position);
                if (item != null && item.getRelationStocks() != null && item.getRelationStocks().size() > 0 && !item.isOtcEtfStock()) {
                    stocks.add(item.getStock());
                }
            }
        }
        if (stocks.size() == 0) {
            return;
        }

        List<Stock> hkStocks = new ArrayList<>();
        List<Stock> usStocks = new ArrayList<>();
        List<Stock> aStocks = new ArrayList<>();
        // US is tested before HK and HS, so a stock matching several goes to the first match; null
        // stocks and stocks matching none are dropped.
        for (Stock stock : stocks) {
            if (stock == null) {
                continue;
            }
            if (stock.isUSStock()) {
                usStocks.add(stock);
            } else if (stock.isHKStock()) {
                hkStocks.add(stock);
            } else if (stock.isHSStock()) {
                aStocks.add(stock);
            }
        }
        List<Observable<RealtimeStream>> realtimeStreams = new ArrayList<>();
        // One stream per market, each built with the quote level the user holds for that market.
        if (!hkStocks.isEmpty()) {
            RealtimeStream realtimeStream = QuoteManager.buildRealtimeStream(hkStocks, 1, false,
                    SingleManager.getUserInfo().getHkQuoteLevel());
            realtimeStreams.add(QuoteModelHelper.getInstance().beginWatchStream(realtimeStream));
        }
        if (!usStocks.isEmpty()) {
            RealtimeStream realtimeStream = QuoteManager.buildRealtimeStream(usStocks, 1, false,
                    SingleManager.getUserInfo().getUsQuoteLevel());
            realtimeStreams.add(QuoteModelHelper.getInstance().beginWatchStream(realtimeStream));
        }
        if (!aStocks.isEmpty()) {
            RealtimeStream realtimeStream = QuoteManager.buildRealtimeStream(aStocks, 1, false,
                    SingleManager.getUserInfo().getHsQuoteLevel());
            realtimeStreams.add(QuoteModelHelper.getInstance().beginWatchStream(realtimeStream));
        }
        // Returning here leaves any previous subscription running, so an idle window with no
        // watchable stocks keeps the last window's quotes flowing.
        if (realtimeStreams.size() <= 0) {
            return;
        }
        if (quoteDisposable != null && !quoteDisposable.isDisposed()) {
            quoteDisposable.dispose();
        }
        // Merges the market streams, ends them when the fragment stops, keeps only successful
        // data-source events that carry quotes, then writes the values and redraws on the main
        // thread.
        quoteDisposable = Observable
                .mergeArray((Observable<RealtimeStream>[]) realtimeStreams.toArray(new Observable[0]))
                .compose(bindUntilEvent(com.trello.rxlifecycle4.android.FragmentEvent.STOP))
                .filter(DomainModelStream::isDataSource)
                .filter(DomainModelStream::isSuccessed)
                .filter(realtimeStream -> realtimeStream.getInfos() != null && realtimeStream.getInfos().size() > 0)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(realtimeStream -> updateRelationRoc(startVisiblePosition, endVisiblePosition, realtimeStream))
                .subscribe(realtimeStream -> onRealtimeUpdate(realtimeStream), throwable -> onWatchError(throwable));
    }


    /**
     * setupAdapter must run before loadCachedData, which calls adapter.notifyDataSetChanged; the
     * cache is shown before reloadData so rows appear while the network requests run.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        stateLayout = view.findViewById(R.id.state_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        typeSelectionView = view.findViewById(R.id.sticky_lang_selection_view);
        typeSelectionView.setSelectedCallback(typeCallback);

        newsRecyclerView = view.findViewById(R.id.mNewsRecyclerView);
        newsLayoutManager = new RecyclerViewLinearLayoutManager(getContext());
        flashLayoutManager = new LinearLayoutManager(activity){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        newsRecyclerView.setLayoutManager(newsLayoutManager);
        newsRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setupAdapter();
        newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Quotes are re-watched only when scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int startVisiblePosition = newsLayoutManager.findFirstVisibleItemPosition();
                    int endVisiblePosition = newsLayoutManager.findLastVisibleItemPosition();
                    // When the new visible window overlaps the previous one, the whole new window
                    // is watched again, because only one subscription is kept. Going from 3..8 to
                    // 5..10 watches 5 through 10. lastVisiblePosition starts at -1, so
                    // the first idle event always takes the full-window branch below.
                    if (startVisiblePosition <= lastVisiblePosition && endVisiblePosition >= firstVisiblePosition) {
                        // An unchanged last position returns early without touching
                        // firstVisiblePosition. Example: after 3..8, a window of 3..8 returns, and
                        // 0..5 watches 0 through 5 (end bound 6).
                        if (endVisiblePosition == lastVisiblePosition) {
                            return;
                        } else if (endVisiblePosition > lastVisiblePosition) {
                            watchRelatedStocks(startVisiblePosition, endVisiblePosition + 1);
                        } else {
                            watchRelatedStocks(startVisiblePosition, endVisiblePosition + 1);
                        }
                        lastVisiblePosition = endVisiblePosition;
                        firstVisiblePosition = startVisiblePosition;
                    } else {
                        lastVisiblePosition = endVisiblePosition;
                        firstVisiblePosition = startVisiblePosition;
                        watchRelatedStocks(startVisiblePosition, endVisiblePosition + 1);
                    }
                }
            }

            // The sticky bar shows once the first fully visible row is a news row and hides over
            // the banner, flash or selection rows; -1 (nothing fully visible) leaves it unchanged.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // 滚到新闻时显示吸顶的类型选择栏
                int position = newsLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (position >= 0 && position < items.size()) {
                    boolean isNewsBean = items.get(position) instanceof NewsBean;
                    if (isNewsBean && typeSelectionView.getVisibility() != View.VISIBLE) {
                        typeSelectionView.setSelectedTag(selectedTag);
                        typeSelectionView.setVisibility(View.VISIBLE);
                    } else if (!isNewsBean && typeSelectionView.getVisibility() == View.VISIBLE) {
                        typeSelectionView.setVisibility(View.GONE);
                    }
                }
            }
        });
        stateLayout.setOnReloadListener(()-> onReload());
        loadCachedData();

        reloadData();
    }

    /**
     * Stops the flash timer while hidden and restarts it with a full delay when shown again,
     * provided there are two or more flash items.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            if (flashNews.getList() != null && flashNews.getList().size() > 1) {
                SingleManager.getHandlerTools().removeCallbacks(autoScrollTask);
                SingleManager.getHandlerTools().postDelayed(autoScrollTask, autoScrollDelay);
            }
        } else {
            SingleManager.getHandlerTools().removeCallbacks(autoScrollTask);
        }
    }

    /**
     * Reached from the state layout's reload action; it shows the loading view first, then follows
     * the same reset as onRefresh.
     */
    private void onReload() {
        stateLayout.showLoadingView();
        lastRefreshTime = System.currentTimeMillis() / 1000;
        filterTag = null;
        reloadData();
    }

    /**
     * The two requests are independent and each rebuilds `items` when it answers, so the list is
     * rebuilt twice per reload, in whichever order the responses arrive.
     */
    private void reloadData() {
        requestFlashNews();
        requestTopNews(false);
    }

    /**
     * Pull-to-refresh; onVisible and onMoreClick also land here through autoRefresh. The refresh
     * indicator is finished only by the recommend-news callback.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        lastRefreshTime = System.currentTimeMillis() / 1000;
        filterTag = null;
        reloadData();
    }

    /**
     * An empty or missing list keeps the previous flash items on screen; a failed response or
     * error rebuilds the rows with the error flag, which matters only when there is no news.
     */
    private void requestFlashNews() {
        String customParams = SingleManager.getFeatureStrategy().getStrategyParams();
        new InformationLoader().getNewsFlashList(0, lastRefreshTime, 3, filterTag, category, customParams)
                .compose(bindToLifecycle())
                .subscribe(new ResponseCallback<BaseResponse<NewsFlashListResponse>>() {
            @Override
            public void onNext(BaseResponse<NewsFlashListResponse> response) {
                super.onNext(response);
                if (response.isSuccess()) {
                    List<NewsFlash> newsFlashList = response.getData().getNewsFlashList();
                    if (newsFlashList != null && !newsFlashList.isEmpty()) {
                        flashNews.setList(newsFlashList);
                    }
                    refreshItems(false);
                } else {
                    refreshItems(true);
                }
            }
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshItems(true);
            }
        });
    }

    /**
     * 直接显示语言栏后面的新闻
     */
    private void refreshItems(boolean error) {
        items.clear();
        if (bannerBean != null) {
            items.add(bannerBean);
        }
        if (flashNews.getList() != null) {
            items.add(flashNews);
        }
        items.add(new LanguageSelectionItem());
        if (newsBeans.isEmpty()) {
            if (error) {
                showErrorState();
            } else {
                showEmptyState();
                if (typeSelectionView.getVisibility() == View.GONE) {
                    typeSelectionView.setSelectedTag(selectedTag);
                    typeSelectionView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            showContentState();
            items.addAll(newsBeans);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing lastScore restarts paging at the first page; explicitRefresh becomes
     * requestRecommendNews's fromCache flag and is true only from onTypeSelected.
     */
    private void requestTopNews(boolean explicitRefresh) {
        requestBody.setTop(true);
        requestBody.setLastScore(null);
        requestRecommendNews(explicitRefresh);
        refreshLayout.setNoMoreData(false);
    }

    /**
     * Keeps the lastScore saved from the previous response, so the server continues after the last
     * row already shown.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestBody.setTop(false);
        requestRecommendNews(false);
    }

    /**
     * fromCache adds a loading overlay and, after success, scrolls to the selection row.
     */
    private void requestRecommendNews(boolean fromCache) {
        // An in-flight request is disposed so an older response cannot overwrite a newer one.
        // requestDisposable is assigned in onSubscribe() when the new request subscribes.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        String customParams = SingleManager.getFeatureStrategy().getStrategyParams();
        Observable<BaseResponse<RecommendNewsResponse>> observable = new InformationLoader()
                .getRecommendNewsList(requestBody, newsType, getNewsTypeParam(), customParams)
                .compose(bindToLifecycle());
        if (fromCache) {
            observable = observable.compose(new LoadingTransformer<>(activity));
        }
        observable.subscribe(new ResponseCallback<BaseResponse<RecommendNewsResponse>>() {
            @Override
            public void onNext(BaseResponse<RecommendNewsResponse> response) {
                super.onNext(response);
                if (response.isSuccess()) {
                    List<NewsBean> newsBeanListResult = response.getData().getNewsBeanList();
                    if (newsBeanListResult != null && newsBeanListResult.size() > 0) {
                        // Every received news id is recorded with its algorithm in EventSetCache
                        // when that singleton exists.
                        for (NewsBean newsBean : newsBeanListResult) {
                            EventSetCache setCache = SingleManager.getSingle(EventSetCache.class);
                            if (setCache != null) {
                                setCache.addEvent(newsBean.getNewsId(), newsBean.getAlgorithm());
                            }
                        }
                        // The last item's score becomes the next cursor: with scores 90 down to
                        // 81, the next load-more sends 81.
                        requestBody.setLastScore(newsBeanListResult.get(newsBeanListResult.size() - 1).getScore());
                        // A top page replaces the list and is cached under the current newsType,
                        // which loadCachedData later checks.
                        if (requestBody.isTop()) {
                            newsBeans.clear();
                            newsBeans.addAll(newsBeanListResult);
                            InfoCache.saveNewsRecommend(newsBeanListResult, newsType);
                        } else {
                            // The current last row becomes the only history line, showing the
                            // refresh row under it: with 10 rows held and 10 more received, index
                            // 9 is marked.
                            clearHistoryLines();
                            newsBeans.get(newsBeans.size() - 1).setHistoryLine(true);
                            newsBeans.addAll(newsBeanListResult);
                        }
                    } else {
                        // An empty top page clears the list, while an empty load-more page keeps
                        // what is already shown.
                        if (requestBody.isTop()) {
                            newsBeans.clear();
                        }
                    }
                    // A null or empty list marks that there is no more data.
                    if (newsBeanListResult == null || newsBeanListResult.isEmpty()) {
                        refreshLayout.setNoMoreData(true);
                    }
                    refreshItems(false);
                    if (fromCache) {
                        // Finds where the selection row landed after the rebuild, for example
                        // index 2 when banner and flash rows are both present.
                        int historyLineIndex = -1; // 计算应滚动到的位置
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof LanguageSelectionItem ) {
                                historyLineIndex = i;
                                break;
                            }
                        }
                        if (historyLineIndex >= 0) {
                            newsRecyclerView.scrollToPosition(historyLineIndex);
                        }
                    }
                } else {
                    refreshItems(true);
                }
                // Both indicators are finished whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                requestDisposable = d;
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Captured before refreshItems refills the rows, so it reflects what was on screen
                // when the error arrived.
                boolean noRows = adapter.getItemCount() == 0;
                refreshItems(true);
                // The state is chosen by network availability only when the adapter had no rows.
                if (noRows) {
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        showErrorState();
                    } else {
                        showNoNetworkState();
                    }
                }
            }

        });
    }

    /**
     * Each state method pairs a StateLayout view with load-more; only the content state allows
     * paging.
     */
    protected void showEmptyState() {
        stateLayout.showEmptyView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showErrorState() {
        stateLayout.showErrorView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showContentState() {
        stateLayout.showCustomView();
        refreshLayout.setEnableLoadMore(true);
    }

    protected void showNoNetworkState() {
        stateLayout.showTimeoutView();
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Keeps at most one history line across all pages.
     */
    private void clearHistoryLines() {
        for (NewsBean item : newsBeans) {
            item.setHistoryLine(false);
        }
    }

    /**
     * Marker type: SlimAdapter picks the layout by class, so an instance in `items` becomes the
     * selection row; refreshItems adds a new one on every rebuild.
     */
    class LanguageSelectionItem {}

    /**
     * Registers one layout per row class; the order of rows comes from `items`, which is attached
     * last through updateData.
     */
    private void setupAdapter() {
        adapter = SlimAdapter.create()
                .register(R.layout.item_information_banner, BannerListBean.class, new SlimInjector<BannerListBean>() {

                    @Override
                    public void onInject(BannerListBean bean, SlimViewHolder<? extends SlimViewHolder> holder) {
                        bindBanner(holder, bean.getBannerDataList());
                    }
                })
        .register(R.layout.item_flash_news_tab, FlashNewsBean.class,
                (bean, holder) -> bindFlashNews(bean, holder))
                .register(R.layout.item_language_selection, LanguageSelectionItem.class, (item, holder) -> bindLanguageSelection(item, holder))
                .register(R.layout.item_news, NewsBean.class, new SlimInjector<NewsBean>() {
                    @Override
                    public void onInject(NewsBean newsBean, SlimViewHolder<? extends SlimViewHolder> holder) {

                        ImageView smallImageView;
                        View stockInfoView;
                        TextView labelTextView;
                        TextView titleTextView;
                        TextView stockNameTextView;
                        TextView stockChgTextView;
                        TextView sourceTextView;
                        TextView timesTextView;
                        TextView algorithmTextView;
                        TextView refreshLine;

                        View newsLineView = holder.findViewById(R.id.news_line_view);
                        View llNewsRefresh = holder.findViewById(R.id.ll_news_refresh);
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getItemView().getLayoutParams();
                        // Identity check against the last held bean: the final row gets a 30dp
                        // bottom margin and no divider.
                        if (newsBean == newsBeans.get(newsBeans.size() - 1)) {
                            params.setMargins(0, 0, 0, UIUtil.dp2px(30));
                            newsLineView.setVisibility(View.GONE);
                        } else {
                            params.setMargins(0, 0, 0, 0);
                            newsLineView.setVisibility(View.VISIBLE);
                        }
                        // The refresh row scrolls to the top and triggers a refresh.
                        llNewsRefresh.setOnClickListener(v -> onMoreClick(v));
                        // A history line shows the refresh row and hides the divider, overriding
                        // the choice above.
                        if (newsBean.isHistoryLine()) {
                            llNewsRefresh.setVisibility(View.VISIBLE);
                            newsLineView.setVisibility(View.GONE);
                        } else {
                            llNewsRefresh.setVisibility(View.GONE);
                        }
                        titleTextView = holder.findViewById(R.id.news_title_tv);
                        smallImageView = holder.findViewById(R.id.news_small_iv);
                        stockInfoView = holder.findViewById(R.id.stock_info_ll);
                        stockNameTextView = holder.findViewById(R.id.stock_name_tv);
                        stockChgTextView = holder.findViewById(R.id.stock_chg_tv);
                        ImageView bigImageView = holder.findViewById(R.id.news_big_iv);
                        View midView = holder.findViewById(R.id.news_mid_ll);
                        ImageView mid1 = holder.findViewById(R.id.news_mid_1_iv);
                        ImageView mid2 = holder.findViewById(R.id.news_mid_2_iv);
                        ImageView mid3 = holder.findViewById(R.id.news_mid_3_iv);
                        labelTextView = holder.findViewById(R.id.news_label_tv);
                        sourceTextView = holder.findViewById(R.id.news_source_tv);
                        timesTextView = holder.findViewById(R.id.news_times_tv);
                        algorithmTextView = holder.findViewById(R.id.news_algorithm_tv);
                        View closeLine = holder.findViewById(R.id.news_close_view);
                        refreshLine = holder.findViewById(R.id.tv_refresh);
                        closeLine.setVisibility(View.INVISIBLE);
                        // throttleFirst passes the first tap and drops further taps within 500 ms;
                        // OTC ETF rows open the fund page by ISIN, and other rows open stock
                        // detail.
                        com.jakewharton.rxbinding4.view.RxView.clicks(stockInfoView).throttleFirst(500, TimeUnit.MILLISECONDS)
                                .subscribe(new NextObserver<Unit>() {
                                    @Override
                                    public void onNext(Unit unit) {
                                        super.onNext(unit);
                                        //跳转到个股详情
                                        if (newsBean.isOtcEtfStock()) {
                                            String ETFETFIsin = newsBean.getETFSinId();
                                            CommonWebViewActivity.start(activity, "", UrlConfig.buildApiUrl("/wealth/fund/index.html#/fund-details?isin=" + ETFETFIsin));
                                        } else {
                                            StockDetailActivity.start(activity, newsBean.getStock());
                                        }
                                    }
                                });

                        // Read rows use the light title color; the choice is made again on every
                        // bind.
                        if (NewsReadManager.getInstance().getReadState(newsBean).isRead()) {
                            titleTextView.setTextColor(ContextCompat.getColor(activity, R.color.informationTextColorLight));
                        } else {
                            titleTextView.setTextColor(ContextCompat.getColor(activity, R.color.informationTextColor));
                        }

                        // Marks the row read and recolors the title at once without waiting for a
                        // rebind, then opens the detail screen with the row's algorithm.
                        holder.getItemView().setOnClickListener(v -> {
                            NewsReadManager.getInstance().markRead(newsBean);
                            titleTextView.setTextColor(ContextCompat.getColor(activity, R.color.informationTextColorLight));
                            InfoDetailActivity.startWithAlgorithm(activity, "", 1, newsBean.getNewsId(), newsBean.getAlgorithm());
                        });

                        // Three or more images use the three-image strip with only the first three
                        // URLs and a 2-line title. One or two images use a small thumbnail of the
                        // first, with a 3-line title when there is no stock name and 2 lines
                        // otherwise. No images give a 2-line title.
                        if (newsBean.getImgList() != null && newsBean.getImgList().size() != 0) {
                            if (newsBean.getImgList().size() >= 3) {
                                titleTextView.setMaxLines(2);
                                smallImageView.setVisibility(View.GONE);
                                midView.setVisibility(View.VISIBLE);
                                mid2.setVisibility(View.GONE);
                                mid3.setVisibility(View.GONE);
                                ImageLoader.loadRoundedIfAlive(activity, newsBean.getImgList().get(0), 5, mid1);
                                mid2.setVisibility(View.VISIBLE);
                                ImageLoader.loadRoundedIfAlive(activity, newsBean.getImgList().get(1), 5, mid2);
                                mid3.setVisibility(View.VISIBLE);
                                ImageLoader.loadRoundedIfAlive(activity, newsBean.getImgList().get(2), 5, mid3);
                            } else {
                                smallImageView.setVisibility(View.VISIBLE);
                                ImageLoader.loadRoundedIfAlive(activity, newsBean.getImgList().get(0), 5, smallImageView);
                                midView.setVisibility(View.GONE);
                                if (TextUtils.isEmpty(newsBean.getStockName())) {
                                    titleTextView.setMaxLines(3);
                                } else {
                                    titleTextView.setMaxLines(2);
                                }
                            }

                        } else {
                            smallImageView.setVisibility(View.GONE);
                            midView.setVisibility(View.GONE);
                            titleTextView.setMaxLines(2);
                        }
                        bigImageView.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(newsBean.getStockName())) {
                            stockInfoView.setVisibility(View.VISIBLE);
                        } else {
                            stockInfoView.setVisibility(View.GONE);
                        }
                        stockNameTextView.setTextColor(CommonUtils.getPriceColor(newsBean.getStockChgValue()));
                        stockChgTextView.setTextColor(CommonUtils.getPriceColor(newsBean.getStockChgValue()));

                        // Type 3 shows the place_top string; otherwise a non-empty tag is shown,
                        // and with neither the label is hidden.
                        if (newsBean.getNewsType() == 3) {
                            labelTextView.setText(getResources().getString(R.string.place_top));
                            labelTextView.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(newsBean.getTag())) {
                            labelTextView.setVisibility(View.VISIBLE);
                            labelTextView.setText(newsBean.getTag());
                        } else {
                            labelTextView.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(newsBean.getSource())) {
                            sourceTextView.setVisibility(View.GONE);
                        } else {
                            sourceTextView.setVisibility(View.VISIBLE);
                        }

                        titleTextView.setText(newsBean.getTitle());
                        stockNameTextView.setText(newsBean.getStockName());
                        stockChgTextView.setText(newsBean.getStockChg());
                        sourceTextView.setText(newsBean.getSource());
                        timesTextView.setText(DateUtils.formatTime(newsBean.getPublishTime()));
                        algorithmTextView.setVisibility(View.GONE);
                    }

                })
                .attachTo(newsRecyclerView);
        adapter.updateData(items);
    }

    /**
     * Cached banner JSON becomes a BannerListBean at the front of `items`. Cached news is used
     * only when it was saved under the current newsType. Flash and selection rows are absent until
     * refreshItems runs.
     */
    private void loadCachedData() {
        String bannerCache = InfoCache.getNewsBannerId();
        if (!TextUtils.isEmpty(bannerCache)) {
            loadedFromCache = true;
            List<BannerData> bannerData = SingleManager.getGson()
                    .fromJson(bannerCache, new com.google.gson.reflect.TypeToken<List<BannerData>>(){}.getType());
            if (bannerData != null && !bannerData.isEmpty()) {
                if (bannerBean == null) {
                    bannerBean = new BannerListBean();
                    items.add(0, bannerBean);
                }
                bannerBean.setBannerDataList(bannerData);
            }
        }
        int cacheNewsType = InfoCache.getNewsRecommendLangType();
        String newsCache = InfoCache.getNewsRecommendId();
        if (cacheNewsType == newsType && !TextUtils.isEmpty(newsCache)) {
            loadedFromCache = true;
            List<NewsBean> newsBeansPrm = SingleManager.getGson().fromJson(newsCache, new com.google.gson.reflect.TypeToken<List<NewsBean>>(){}.getType());
            if (newsBeansPrm != null && newsBeansPrm.size() > 0) {
                newsBeans.clear();
                newsBeans.addAll(newsBeansPrm);
                items.addAll(newsBeans);
            }
        }
        if (loadedFromCache) {
            adapter.notifyDataSetChanged();
            stateLayout.showCustomView();
        }
    }

    /**
     * Handler for the history-line refresh row; autoRefresh ends in onRefresh.
     */
    private void onMoreClick(View view) {

        newsRecyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /**
     * Runs on every bind; bindBannerData goes last, so its start or stop call decides the final
     * turning state after the 10-second start in setupBannerAdapter.
     */
    private void bindBanner(SlimViewHolder<? extends SlimViewHolder> holder,
                            List<BannerData> bannerDataList) {
        CustomBanner banner = holder.findViewById(R.id.banner);
        banner.startTurning(5000L);
        setBannerLayout(banner);
        setupBannerAdapter(banner);
        bindBannerData(banner, bannerDataList);
    }

    /**
     * An empty or null list hides the banner and leaves bannerDataList as it was.
     */
    private void bindBannerData(CustomBanner<BannerData> banner, List<BannerData> data) {
        if (data == null || data.isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        bannerDataList.clear();
        bannerDataList.addAll(data);
        // A single page stops turning, blocks swiping and uses NONE mode; two or more pages turn
        // every 5 seconds.
        if (data.size() == 1) {
            banner.stopTurning();
            banner.setScroll(false);
            banner.setBannerMode(CustomBanner.BannerMode.NONE);
        } else {
            banner.startTurning(5000);
            banner.setScroll(true);
            banner.setBannerMode(CustomBanner.BannerMode.ORDINARY);
        }
        banner.notifyDataSetChanged();
    }

    /**
     * Binds each page's title and picture and hides the tag when it is empty; a non-empty tag goes
     * through TextLengthUtils.truncate with 12. A click passes the page's jump type, URL and news
     * id to CommonUtils.showBannerWithSource.
     */
    private void setupBannerAdapter(CustomBanner<BannerData> banner) {
        banner.setPages(new CustomBanner.BannerHolderCreator<BannerData>() {
            @Override
            public View createView(Context context, int position) {
                return LayoutInflater.from(context).inflate(R.layout.item_info_news_banner, null);
            }

            @Override
            public void bindView(Context context, View view, int position, BannerData data) {
                ImageView image = view.findViewById(R.id.banner_image_iv);
                TextView tag = view.findViewById(R.id.banner_tag_tv);
                TextView name = view.findViewById(R.id.banner_name_tv);
                if (data != null) {
                    if (TextUtils.isEmpty(data.getTag())) {
                        tag.setVisibility(View.GONE);
                    } else {
                        tag.setVisibility(View.VISIBLE);
                        tag.setText(TextLengthUtils.truncate(data.getTag(), 12));
                    }
                    name.setText(data.getBannerTitle());
                    ImageLoader.loadRoundedWithPlaceholder(activity, data.getPictureUrl(), UIUtil.dp2px(4),
                            R.drawable.banner_placeholder_4_1, image);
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
        banner.setOnBannerClickListener(new CustomBanner.OnBannerClickListener<BannerData>() {
            @Override
            public void onBannerClick(int position, BannerData data) {
                CommonUtils.showBannerWithSource(activity, data.getNewsJumpType(), data.getStepUrl(), data.getNewsId());
            }
            @Override
            public void onBannerSelected(int position, BannerData data) {

            }
        });
        banner.startTurning(10 * 1000);
        banner.notifyDataSetChanged();
    }

    /**
     * Height is two fifths of the width, rounded down by integer division: 1920 gives 768 and 1999
     * gives 799.
     */
    private void setBannerLayout(CustomBanner banner) {
        int width = UIUtil.getScreenHeight(activity);
        int height = 2 * width / 5;
        banner.setLayoutParams(new RecyclerView.LayoutParams(width, height));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Skipped before initView has created the views; otherwise it returns to the top and
     * refreshes.
     */
    @Override
    public void onVisible() {
        if (newsRecyclerView == null || refreshLayout == null) {
            return;
        }
        newsRecyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }

    /**
     * Resets paging and fetches the first page again without a loading overlay, the same steps as
     * requestTopNews(false).
     */
    @Override
    public void onInvisible() {
        if (newsRecyclerView == null) {
            return;
        }
        newsRecyclerView.scrollToPosition(0);
        requestBody.setTop(true);
        requestBody.setLastScore(null);
        requestRecommendNews(false);
        refreshLayout.setNoMoreData(false);
    }

    /**
     * In English, tag 1 sends type 3 and tag 3 sends type 1, while selectedTag keeps the tapped
     * tag; other tags and other languages use the tag as the type. Then the first page is reloaded
     * with a loading overlay.
     */
    private Unit onTypeSelected(Integer tag) {
        // In English, tags 1 and 3 map to the other type; every other tag, and every tag
        // outside debug, is used as the type directly.
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            if (tag == 1) {
                newsType = 3;
            } else if (tag == 3) {
                newsType = 1;
            } else {
                newsType = tag;
            }
        } else {
            newsType = tag;
        }
        selectedTag = tag;
        requestTopNews(true);
        return null;
    }

    /**
     * Only type 0 adds the "abs" parameter; every other type sends null.
     */
    private String getNewsTypeParam() {
        String typeParam = null;
        if (newsType == 0) {
            typeParam = "abs";
        }
        return typeParam;
    }

    /**
     * The in-list selection view and the sticky bar share typeCallback and show the same
     * selectedTag.
     */
    private void bindLanguageSelection(LanguageSelectionItem newsBean, SlimViewHolder<? extends SlimViewHolder> holder) {
        NewsTypeSelectionView selectionView = holder.findViewById(R.id.news_type_selection_view);
        selectionView.setSelectedTag(selectedTag);
        selectionView.setSelectedCallback(typeCallback);
    }

    /**
     * needMoveToZero is decided before animating: with [A,B,C,A] (count 4), a step from position 2
     * lands on the trailing copy of A, then jumps to 0, which shows the same item.
     */
    private void scrollFlashNext() {
        if (flashLayoutManager != null) {
            int position = flashLayoutManager.findFirstVisibleItemPosition();
            boolean needMoveToZero = position == flashLayoutManager.getItemCount()-2;
            ValueAnimator animator = ValueAnimator.ofInt(0, scrollOffset);
            animator.addUpdateListener(animation -> animateScrollStep(position, needMoveToZero, animation));
            animator.setDuration(scrollDuration);
            animator.start();
        }
    }

    /**
     * Each frame shifts `position` up by the animated pixels; on the end value it settles on the
     * next position at offset 0, and for the wrap case jumps to 0. The local scrollOffset shadows
     * the field, so the field is reached through `this`.
     */
    private void animateScrollStep(int position, boolean needMoveToZero, ValueAnimator animation) {
        int scrollOffset = (int) animation.getAnimatedValue();
        flashLayoutManager.scrollToPositionWithOffset(position, -scrollOffset);
        if (scrollOffset == this.scrollOffset) {
            flashLayoutManager.scrollToPositionWithOffset(position + 1, 0);
        }
        if (scrollOffset == this.scrollOffset && needMoveToZero) {
            flashLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * Handed to both selection views; built from this fragment.
     */
    private Function1<Integer, Unit> typeCallback = new RecommendMainCallback(this);

    /**
     * Public entry that runs onTypeSelected and returns null as the Kotlin Unit result.
     */
    public Unit onSelectionChanged(Integer tag) {
        onTypeSelected(tag);
        return null;
    }
}
