/*
 * Shows a paged feed of recommended news under a news-type selector header, plus live price
 * changes for stocks linked to the visible items. The first page comes from InfoCache when its
 * stored type matches the current one, and then from InformationLoader. Load-more calls reuse the
 * same request body, whose top flag and last score decide whether results replace or extend
 * newsBeans. updateList rebuilds the adapter list as one SelectionHeader followed by the news
 * beans, and sets StateLayout and load-more to match. When scrolling stops, watchStocks
 * resubscribes to realtime quotes for the visible range, and updateStockChanges writes the rates
 * into the beans before the adapter redraws.
 */
package com.fentalor.stock.module.information.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.fentalor.stock.module.information.api.InformationLoader;
import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.api.request.CommendNewsRequestBody;
import com.fentalor.stock.module.information.api.response.RecommendNewsResponse;
import com.fentalor.stock.module.information.views.RecyclerViewLinearLayoutManager;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.module.quote.stockquote.views.NewsTypeSelectionView;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.InfoDetailActivity;
import com.fentalor.stock.data.news.read.NewsReadManager;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.EventSetCache;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.quote.http.QuoteModelHelper;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.common.rx.NextObserver;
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

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.yx.basic.util.LocaleUtils;

/**
 * Loads data the first time it becomes visible after a view is created, and implements load-more
 * through the refresh layout and retry through RefreshableFragment.
 */
public class SpecialColumnFragment extends BaseFragment implements OnLoadMoreListener, RefreshableFragment {

    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView newsRecyclerView;
    private LinearLayoutManager layoutManager;
    private NewsTypeSelectionView stickyLangSelectionView;

    private SlimAdapter adapter;
    /**
     * Adapter backing list: after updateList it holds one SelectionHeader at index 0 followed by
     * every bean in newsBeans; adapter positions index into it.
     */
    private List<Object> items = new ArrayList<>();
    private Disposable streamSubscription;
    /**
     * Beans loaded so far, across all pages; top-page responses replace it and load-more responses
     * append to it.
     */
    private List<NewsBean> newsBeans = new ArrayList<>();
    /**
     * Mutable paging state shared by every request: requestNews and onLoadMore set its top flag,
     * and fetchNews stores the last item's score on it.
     */
    private CommendNewsRequestBody requestBody = new CommendNewsRequestBody(true);
    private Disposable newsRequest;
    /**
     * Bounds of the window last passed to watchStocks. The initial -1 for the last bound makes the
     * first idle scroll take the no-overlap branch, so it always subscribes.
     */
    private int firstVisiblePosition = 0;
    protected int lastVisiblePosition = -1;
    protected boolean fromCache = false;
    private boolean loaded = false;
    /**
     * Type sent to the server; it can differ from selectedTag, which keeps the raw selection shown
     * in the selector views.
     */
    private int newsType = 0;
    private int selectedTag = 0;
    /**
     * One callback shared by the sticky selector and the in-list header selector, so a tap on
     * either goes through onNewsTypeSelected.
     */
    private Function1<Integer, Unit> selectedCallback = type -> onNewsTypeSelected(type);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_main;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        stateLayout = view.findViewById(R.id.state_layout);
        stateLayout.setStateGravity(StateLayout.StateGravity.TOP);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; new first pages come from type selection, retry, reload or the
        // history-line refresh row, and paging comes from load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        stickyLangSelectionView = view.findViewById(R.id.sticky_lang_selection_view);
        stickyLangSelectionView.setSelectedCallback(selectedCallback);

        newsRecyclerView = view.findViewById(R.id.mNewsRecyclerView);
        layoutManager = new RecyclerViewLinearLayoutManager(getContext());
        newsRecyclerView.setLayoutManager(layoutManager);
        // Blocks item children from taking focus.
        newsRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setupAdapter();
        newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The sticky selector is shown once the first fully visible item is a news bean,
                // meaning the in-list header has scrolled away. It is hidden again when a non-news
                // item, which here can only be the header, is first.
                int visiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (visiblePosition >= 0 && visiblePosition < items.size()) {
                    boolean isNews
                        = items.get(visiblePosition) instanceof NewsBean;
                    if (isNews && stickyLangSelectionView.getVisibility() != View.VISIBLE) {
                        // Syncs the tag before showing, so the sticky view matches the in-list
                        // selector.
                        stickyLangSelectionView.setSelectedTag(selectedTag);
                        stickyLangSelectionView.setVisibility(View.VISIBLE);
                    } else if (!isNews && stickyLangSelectionView.getVisibility() == View.VISIBLE) {
                        stickyLangSelectionView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Quotes are resubscribed only when scrolling settles, not on every scrolled
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final int first = layoutManager.findFirstVisibleItemPosition();
                    final int last = layoutManager.findLastVisibleItemPosition();
                    // Example: with the window at 0..5, settling at 7..12 has no overlap (7 > 5),
                    // so it subscribes to 7..12 via watchStocks(7, 13). Settling at 3..9 overlaps
                    // and the last position changed, so it subscribes to 3..9.
                    if (first > lastVisiblePosition || last < firstVisiblePosition) {
                        //3.无重合部分,直接重新订阅
                        lastVisiblePosition = last;
                        firstVisiblePosition = first;
                        watchStocks(first, last + 1);
                    } else {
                        // An overlapping window whose last position is unchanged keeps the current
                        // subscription, even if the first position moved.
                        if (last != lastVisiblePosition) {
                            // If the windows overlap, the whole new visible range is watched,
                            // because each call replaces the previous subscription.
                            if (last > lastVisiblePosition) {
                                //1.底部取消上部重新订阅
                                watchStocks(first, last + 1);
                            } else {
                                //2.顶部取消下部重新订阅
                                watchStocks(first, last + 1);
                            }
                            lastVisiblePosition = last;
                            firstVisiblePosition = first;
                        }
                    }
                }
            }
        });

        // The reload button on StateLayout error views shows the loader and fetches the first page
        // again.
        stateLayout.setOnReloadListener(() -> onReload());
    }

    /**
     * Writes realtime change rates into the beans in adapter positions [start, end), the window
     * captured when the subscription was made. Each bean matches a quote only through its first
     * relation stock's id, and the rate is scaled by 100 and truncated to int; for example, a roc
     * of 1.234 becomes 123.
     */
    private void updateStockChanges(int start, int end, RealtimeStream t) throws Throwable {
        List<QuoteInfo> newInfos = t.getInfos();
        if (newInfos != null && newInfos.size() > 0) {
            for (QuoteInfo info : t.getInfos()) {
                // Also bounded by the current item count, because the list may have shrunk since
                // the window was captured.
                for (int index = start; index < end && index < adapter.getItemCount(); index++) {
                    if (adapter.getItem(index) instanceof NewsBean) {
                        NewsBean item = (NewsBean) adapter.getItem(index);
                        if (null == item || null == item.getRelationStocks()
                            || item.getRelationStocks().size() <= 0) {
                            continue;
                        }
                        NewsBean.RelationStock relationStock = item.getRelationStocks()
                            .get(0);
                        if (TextUtils.equals(info.getStock().getId(),
                            relationStock.getStockId())) {
                            relationStock
                                .setChg(((int) (info.getQuote_data().getRoc() * 100.0)));
                        }
                    }
                }
            }
        }
    }

    private void onStreamUpdated(RealtimeStream t) throws Throwable {
        // The whole list is redrawn after updateStockChanges has run in doOnNext, so the new rates
        // are already in the beans.
        adapter.notifyDataSetChanged();
    }

    private void onStreamError(Throwable t) throws Throwable {
        AppLog.error(tag, t.getLocalizedMessage());
    }

    private void onReload() {
        // Shows the loader first, because reloadNews passes no progress dialog.
        stateLayout.showLoadingView();
        reloadNews();
    }

    private void setupAdapter() {
        (adapter = SlimAdapter.create().register(R.layout.item_language_selection,
                SelectionHeader.class, (o, injector) -> {
                    bindLanguageSelection((SelectionHeader) o, injector);
                })
            .register(R.layout.item_news, NewsBean.class,
                new SlimInjector<NewsBean>() {
                    @Override
                    public void onInject(final NewsBean data,
                        SlimViewHolder<? extends SlimViewHolder> holder) {
                        final View newsLineView = holder.findViewById(R.id.news_line_view);
                        final View llRefresh = holder.findViewById(R.id.ll_news_refresh);
                        // Cast assumes the item view's layout params come from the RecyclerView,
                        // which holds for views it lays out.
                        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder
                            .getItemView().getLayoutParams();
                        // Identity check against the last loaded bean: only that item gets a 30dp
                        // bottom margin and no divider, and the reset branch is needed because
                        // holders are recycled.
                        if (data == newsBeans.get(newsBeans.size() - 1)) {
                            params.setMargins(0, 0, 0,
                                UIUtil.dpToPx(30.0F));
                            newsLineView.setVisibility(View.GONE);
                        } else {
                            params.setMargins(0, 0, 0, 0);
                            newsLineView.setVisibility(View.VISIBLE);
                        }

                        llRefresh.setOnClickListener(view -> scrollToTopAndRefresh(view));

                        // A history line marks the last item of the previous page after a
                        // load-more. Its refresh row is shown instead of the divider and, when
                        // tapped, scrolls to the top and reloads.
                        if (data.isHistoryLine()) {
                            llRefresh.setVisibility(View.VISIBLE);
                            newsLineView.setVisibility(View.GONE);
                        } else {
                            llRefresh.setVisibility(View.GONE);
                        }

                        final TextView newsTitleTv = (TextView) holder
                            .findViewById(R.id.news_title_tv);
                        final ImageView newsSmallIv = (ImageView) holder
                            .findViewById(R.id.news_small_iv);
                        final View newsStockInfoLl = holder
                            .findViewById(R.id.stock_info_ll);
                        final TextView newsStockNameTv = (TextView) holder
                            .findViewById(R.id.stock_name_tv);
                        final TextView newsStockChgTv = (TextView) holder
                            .findViewById(R.id.stock_chg_tv);
                        final ImageView newsBigIv = (ImageView) holder
                            .findViewById(R.id.news_big_iv);
                        final View ll_news_mid = holder
                            .findViewById(R.id.news_mid_ll);
                        final ImageView newsMid1Iv = (ImageView) holder
                            .findViewById(R.id.news_mid_1_iv);
                        final ImageView newsMid2Iv = (ImageView) holder
                            .findViewById(R.id.news_mid_2_iv);
                        final ImageView newsMid3Iv = (ImageView) holder
                            .findViewById(R.id.news_mid_3_iv);
                        final TextView newsLabelTv = (TextView) holder
                            .findViewById(R.id.news_label_tv);
                        final TextView newsSourceTv = (TextView) holder
                            .findViewById(R.id.news_source_tv);
                        final TextView newsTimesTv = (TextView) holder
                            .findViewById(R.id.news_times_tv);
                        final TextView newsAlgorithmTv = (TextView) holder
                            .findViewById(R.id.news_algorithm_tv);
                        final View newsCloseView = holder
                            .findViewById(R.id.news_close_view);
                        final TextView tvRefresh = (TextView) holder
                            .findViewById(R.id.tv_refresh);
                        // The close view stays INVISIBLE rather than GONE, so it still takes up
                        // layout space.
                        newsCloseView.setVisibility(View.INVISIBLE);


                        // Clicks on the stock block are throttled to one per 500 ms, so a double
                        // tap opens one screen.
                        com.jakewharton.rxbinding4.view.RxView.clicks(newsStockInfoLl)
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe(new NextObserver<Unit>() {
                                @Override
                                public void onNext(Unit t) {
                                    super.onNext(t);
                                    // OTC ETF stocks open the fund web page keyed by their ISIN
                                    // instead of the stock detail screen; watchStocks also leaves
                                    // them out of quote watching.
                                    if (data.isOtcEtfStock()) {
                                        //跳场外票
                                        CommonWebViewActivity.start(activity, "",
                                            UrlConfig.buildApiUrl(
                                                "/wealth/fund/index.html" + "#/fund-details?isin="
                                                    + data.getETFSinId()));
                                    } else {
                                        StockDetailActivity.start(activity,
                                            data.getStock());
                                    }
                                }
                            });

                        // Read items get the light title colour; openNews applies the same colour
                        // at once on tap.
                        if (NewsReadManager.getInstance()
                            .getReadState(data).isRead()) {
                            newsTitleTv.setTextColor(ContextCompat
                                .getColor(activity, R.color.informationTextColorLight));
                        } else {
                            newsTitleTv.setTextColor(
                                ContextCompat.getColor(activity, R.color.informationTextColor));

                        }

                        holder.getItemView()
                            .setOnClickListener(v -> openNews(data, newsTitleTv, v));

                        // Image layout: three or more images use the three-image row with a
                        // two-line title. One or two images use the small image and show only the
                        // first, with three title lines unless a stock name takes space. No images
                        // gives a two-line title.
                        if (data.getImgList() != null && data.getImgList().size() != 0) {
                            if (data.getImgList().size() >= 3) {
                                newsTitleTv.setMaxLines(2);//三图样式需要显示两行
                                newsSmallIv.setVisibility(View.GONE);
                                ll_news_mid.setVisibility(View.VISIBLE);
                                newsMid2Iv.setVisibility(View.GONE);
                                newsMid3Iv.setVisibility(View.GONE);
                                ImageLoader.loadRoundedIfAlive(activity,
                                    data.getImgList().get(0), 5, newsMid1Iv);
                                newsMid2Iv.setVisibility(View.VISIBLE);
                                ImageLoader.loadRoundedIfAlive(activity,
                                    data.getImgList().get(1), 5, newsMid2Iv);
                                newsMid3Iv.setVisibility(View.VISIBLE);
                                ImageLoader.loadRoundedIfAlive(activity,
                                    data.getImgList().get(2), 5, newsMid3Iv);

                            } else {
                                newsSmallIv.setVisibility(View.VISIBLE);
                                ImageLoader.loadRoundedIfAlive(activity,
                                    data.getImgList().get(0), 5,
                                    newsSmallIv);
                                ll_news_mid.setVisibility(View.GONE);

                                if (TextUtils.isEmpty(data.getStockName())) {
                                    newsTitleTv.setMaxLines(3);
                                } else {
                                    newsTitleTv.setMaxLines(2);//一图样式需要显示两行
                                }
                            }
                        } else {
                            newsSmallIv.setVisibility(View.GONE);
                            ll_news_mid.setVisibility(View.GONE);
                            newsTitleTv.setMaxLines(2);

                        }
                        newsBigIv.setVisibility(View.GONE);

                        //股票关联信息的显示、隐藏
                        if (!TextUtils.isEmpty(data.getStockName())) {
                            newsStockInfoLl.setVisibility(View.VISIBLE);
                        } else {
                            newsStockInfoLl.setVisibility(View.GONE);
                        }

                        newsStockNameTv.setTextColor(
                            CommonUtils.getPriceColor(data.getStockChgValue()));
                        newsStockChgTv.setTextColor(
                            CommonUtils.getPriceColor(data.getStockChgValue()));

                        // Items with news type 3 get the place_top string as their label, taking
                        // precedence over any tag; otherwise a non-empty tag is shown, and with
                        // neither the label is hidden.
                        if (data.getNewsType() == 3) {
                            newsLabelTv.setText(getResources().getString(R.string.place_top));
                            newsLabelTv.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(data.getTag())) {
                            newsLabelTv.setVisibility(View.VISIBLE);
                            newsLabelTv.setText(data.getTag());
                        } else {
                            newsLabelTv.setVisibility(View.GONE);
                        }

                        if (TextUtils.isEmpty(data.getSource())) {
                            newsSourceTv.setVisibility(View.GONE);
                        } else {
                            newsSourceTv.setVisibility(View.VISIBLE);
                        }
                        newsTitleTv.setText(data.getTitle());
                        newsStockNameTv.setText(data.getStockName());
                        newsStockChgTv.setText(data.getStockChg());
                        newsSourceTv.setText(data.getSource());
                        newsTimesTv.setText(DateUtils.formatTime(
                            data.getPublishTime()));
                        newsAlgorithmTv.setVisibility(View.GONE);
                    }

                }).attachTo(newsRecyclerView))
            .updateData(items);
    }

    /**
     * Binds the in-list selector to the current selectedTag and the shared callback each time the
     * header row is bound.
     */
    private void bindLanguageSelection(final SelectionHeader header,
        SlimViewHolder injector) {
        NewsTypeSelectionView languageSelectionView =
            (NewsTypeSelectionView) injector.findViewById(
                R.id.news_type_selection_view);
        languageSelectionView.setSelectedTag(selectedTag);
        languageSelectionView.setSelectedCallback(selectedCallback);
    }

    /**
     * In English, selections 1 and 3 are swapped for the request type. selectedTag always
     * keeps the raw selection so both selector views show what was tapped.
     */
    private Unit onTypeSelected(Integer type) {
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            if (type == 1) {
                // Example in English: tapping 1 requests type 3 but leaves selectedTag at 1.
                newsType = 3;
            } else if (type == 3) {
                newsType = 1;
            } else {
                newsType = type;
            }
        } else {
            newsType = type;
        }
        selectedTag = type;

        // Starts a first-page request with a loading dialog; on success the list is replaced and
        // scrolled to the header.
        requestNews(true);
        // Kotlin Function1 expects a Unit; returning null is accepted by the Java caller.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that, once a new view is created, the next visibility change loads data
        // again.
        loaded = false;
    }


    private void loadInitialData() {
        // Cached beans, if any match the current type, are shown while the network request runs.
        loadCachedNews();
        reloadNews();
    }

    private void updateList(boolean isOnFailure) {
        // The list is rebuilt from scratch; the header is added even when there is no news, so the
        // selector stays in the list.
        items.clear();
        items.add(new SelectionHeader());
        if (newsBeans.isEmpty()) {
            // Empty after a failed request shows the error view; empty after a successful one
            // shows the empty view and forces the sticky selector visible with the current tag.
            if (isOnFailure) {
                showNoNetwork();
            } else {
                showEmpty();
                if (stickyLangSelectionView.getVisibility() == View.GONE) {
                    stickyLangSelectionView.setSelectedTag(selectedTag);
                    stickyLangSelectionView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showContent();
            items.addAll(newsBeans);
        }
        // Guarded because the adapter is built in initView and may not exist yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void requestNews(boolean needProgress) {
        // Resets paging to the first page: a null last score and the top flag make fetchNews
        // replace newsBeans instead of appending.
        requestBody.setTop(true);
        requestBody.setLastScore(null);
        fetchNews(needProgress);
        // Clears any earlier no-more-data state, so load-more works again for the new list.
        refreshLayout.setNoMoreData(false);
    }

    private void reloadNews() {
        requestNews(false);
    }

    private void clearHistoryLines() {
        for (NewsBean news : newsBeans) {
            news.setHistoryLine(false);
        }
    }

    private String getNewsTypeParam() {
        // Only type 0 sends "abs" as the extra parameter; every other type sends null.
        if (newsType == 0) return "abs";
        return null;
    }

    /**
     * Subscribes to realtime quotes for the news items in adapter positions [first, last). Non-OTC
     * stocks of items with relation stocks are grouped into US, HK and HS lists, and each
     * non-empty group becomes a stream at the user's quote level for that market. The streams are
     * merged into one subscription that replaces the previous one and ends when the fragment
     * stops.
     */
    private void watchStocks(int first, int last) {
        List<Stock> elements = new ArrayList<>();
        for (int index = first; index < last
            && index < adapter.getItemCount(); index++) {
            if (adapter.getItem(index) instanceof NewsBean) {
                NewsBean item = (NewsBean) adapter.getItem(index);
                if (null == item || null == item.getRelationStocks()
                    || item.getRelationStocks().size() <= 0) {
                    continue;
                }

                if (!item.isOtcEtfStock()) {
                    elements.add(item.getStock());
                }
            }
        }

        // Returns before touching the old subscription, so a window with no stocks keeps the
        // previous one.
        if (elements.size() == 0) {
            return;
        }
        List<Stock> usStock = new ArrayList<>();
        List<Stock> hkStock = new ArrayList<>();
        List<Stock> a_stock = new ArrayList<>();
        for (Stock s : elements) {
            // Stocks outside the three markets are dropped here.
            if (s != null) {
                if (s.isUSStock()) {
                    usStock.add(s);
                } else if (s.isHKStock()) {
                    hkStock.add(s);
                } else if (s.isHSStock()) {
                    a_stock.add(s);
                }
            }
        }
        List<Observable> observableList = new ArrayList<>();
        if (!hkStock.isEmpty()) {
            RealtimeStream hkStream = QuoteManager
                .buildRealtimeStream((Collection) hkStock, 1, false,
                    SingleManager.getUserInfo().getHkQuoteLevel());
            Observable<RealtimeStream> hkSubscribe = QuoteModelHelper
                .getQuoteManager().beginWatchStream(hkStream);
            observableList.add(hkSubscribe);
        }
        if (!usStock.isEmpty()) {
            RealtimeStream usStream = QuoteManager
                .buildRealtimeStream((Collection) usStock, 1, false,
                    SingleManager.getUserInfo().getUsQuoteLevel());
            Observable<RealtimeStream> usSubscribe = QuoteModelHelper
                .getQuoteManager().beginWatchStream(usStream);
            observableList.add(usSubscribe);
        }
        if (!a_stock.isEmpty()) {
            RealtimeStream aStream = QuoteManager
                .buildRealtimeStream((Collection) a_stock, 1, false,
                    SingleManager.getUserInfo().getHsQuoteLevel());
            Observable<RealtimeStream> aSubscribe = QuoteModelHelper
                .getQuoteManager().beginWatchStream(aStream);
            observableList.add(aSubscribe);
        }
        if (observableList.size() <= 0) {
            return;
        }
        // Only one quote subscription is kept; the new window replaces the old.
        if (streamSubscription != null && !streamSubscription.isDisposed()) {
            streamSubscription.dispose();
        }

        streamSubscription = Observable
            .mergeArray((Observable<RealtimeStream>[]) observableList.toArray(
                new Observable[observableList.size()]))
            .compose(bindUntilEvent(com.trello.rxlifecycle4.android.FragmentEvent.STOP))
            .filter(DomainModelStream::isDataSource)
            .filter(DomainModelStream::isSuccessed)
            .filter(realtimeStream -> realtimeStream.getInfos() != null
                && realtimeStream.getInfos().size() > 0)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(t -> updateStockChanges(first, last, t))
            .subscribe(this::onStreamUpdated, this::onStreamError);
    }

    private void fetchNews(boolean needProgress) {
        // Only one news request runs at a time; starting a new one disposes the old, so a stale
        // response can't overwrite the newer list.
        if (newsRequest != null && !newsRequest.isDisposed()) {
            newsRequest.dispose();
            newsRequest = null;
        }
        String featureConfig = SingleManager.getFeatureStrategy().getFeatureValue();
        Observable observable = new InformationLoader()
            .getRecommendNewsList(requestBody, newsType, getNewsTypeParam(),
                featureConfig)
            .compose(bindToLifecycle());
        // The loading dialog is added only for type selections.
        if (needProgress) {
            observable = observable.compose(new LoadingTransformer<>(activity));
        }

        observable.subscribe(new ResponseCallback<BaseResponse<RecommendNewsResponse>>() {
            @Override
            public void onNext(BaseResponse<RecommendNewsResponse> response) {
                super.onNext(response);
                if (response.isSuccess()) {
                    // Each returned bean is recorded in EventSetCache with its id and algorithm
                    // before the list is changed.
                    final List<NewsBean> temp = response.getData().getNewsBeanList();
                    if (temp != null && temp.size() > 0) {
                        //新闻数据存入埋点工具中
                        for (NewsBean newsBean : temp) {
                            EventSetCache eventSetCache = SingleManager
                                .getSingle(EventSetCache.class);
                            if (eventSetCache != null) {
                                eventSetCache.addEvent(newsBean.getNewsId(),
                                    newsBean.getAlgorithm());
                            }
                        }
                        // The last item's score goes on the request body so the next load-more
                        // request continues after it.
                        requestBody.setLastScore(temp.get(temp.size() - 1).getScore());
                        if (requestBody.isTop()) {
                            newsBeans.clear();
                            newsBeans.addAll(temp);
                            // Only a top page is cached, tagged with the newsType it was fetched
                            // for; loadCachedNews reads it back only for that same type.
                            InfoCache.saveNewsRecommend(temp, newsType);
                        } else {
                            clearHistoryLines();
                            // Load-more first clears older history flags, so just the last item of
                            // the previous page is marked, then appends the new page.
                            newsBeans.get(newsBeans.size() - 1).setHistoryLine(true);
                            newsBeans.addAll(temp);
                        }
                    } else {
                        // An empty top page clears the list, so updateList shows the empty view;
                        // an empty load-more page leaves the list as it is.
                        if (requestBody.isTop()) {
                            newsBeans.clear();
                        }
                    }

                    // No-more-data is set only for a null list; an empty list on load-more leaves
                    // paging enabled.
                    if (temp == null) {
                        refreshLayout.setNoMoreData(true);
                    }
                    updateList(false);
                    if (needProgress) {
                        // updateList always inserts the header first, so this scrolls to the
                        // selector row, index 0, after a type change.
                        int headerIndex = -1;
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof SelectionHeader) {
                                headerIndex = i;
                                break;
                            }
                        }
                        if (headerIndex >= 0) {
                            newsRecyclerView.scrollToPosition(headerIndex);
                        }
                    }
                } else {
                    // A non-success response is handled as a failure: the list is rebuilt and,
                    // with no beans, the error view is shown.
                    updateList(true);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }


            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                newsRequest = d;
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Sampled before updateList rebuilds the list. If it was empty, the error view
                // chosen by updateList is replaced by the no-network or timeout view, depending on
                // current connectivity.
                boolean wasEmpty = adapter.getItemCount() == 0;
                updateList(true);
                if (wasEmpty) {
                    if (NetworkUtils.isNetworkUnavailable(getContext())) {
                        showNoNetwork();
                    } else {
                        showError();
                    }
                }
            }
        });
    }

    /**
     * Uses the cached first page only when it was saved for the current newsType and is non-empty.
     * Otherwise it shows the loader and waits for the network. Parsed beans go into both newsBeans
     * and items without a header; the header is added when updateList runs.
     */
    private void loadCachedNews() {
        int cacheType = InfoCache.getNewsRecommendLangType();
        String cache = InfoCache.getNewsRecommendId();
        if (cacheType != newsType || TextUtils.isEmpty(cache)) {
            stateLayout.showLoadingView();
        } else {
            fromCache = true;
            List<NewsBean> temp = SingleManager.getGson().fromJson(cache,
                new com.google.gson.reflect.TypeToken<List<NewsBean>>() {
                }.getType());
            if (temp != null && temp.size() > 0) {
                newsBeans.clear();
                newsBeans.addAll(temp);
                items.addAll(newsBeans);
            }
        }
        // Also reached when the cache matched but parsed to an empty list; then the content view
        // shows no items.
        if (fromCache) {
            adapter.notifyDataSetChanged();
            stateLayout.showCustomView();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Data loads once per created view; hiding the fragment cancels any pending news request,
        // and the next request is started by a later user action.
        if (visible) {
            if (!loaded) {
                loaded = true;
                loadInitialData();
            }
        } else {
            if (newsRequest != null && !newsRequest.isDisposed()) {
                newsRequest.dispose();
                newsRequest = null;
            }
        }
    }

    /**
     * Marks the item read and recolours the title at once, without rebinding, then opens the
     * detail screen with the item's algorithm.
     */
    private void openNews(final NewsBean data, TextView newsTitleTv, View v) {
        //设置已读状态
        NewsReadManager.getInstance().markRead(data);
        //设置字体颜色
        newsTitleTv
            .setTextColor(
                ContextCompat.getColor(activity, R.color.informationTextColorLight));

        InfoDetailActivity
            .startWithAlgorithm(activity, "", 1, data.getNewsId(),
                data.getAlgorithm());
    }

    private void scrollToTopAndRefresh(View view) {
        // Used by the history-line refresh row: jumps to the top and fetches a fresh first page
        // without a dialog.
        newsRecyclerView.scrollToPosition(0);
        reloadNews();
    }



    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Clearing the top flag makes fetchNews append after the stored last score instead of
        // replacing the list.
        requestBody.setTop(false);
        fetchNews(false);
    }

    @Override
    public void onRetry() {
        reloadNews();
    }

    /**
     * Each state method pairs a StateLayout view with load-more; only showContent enables
     * load-more, so paging is off whenever there is no news to extend.
     */
    protected void showEmpty() {
        stateLayout.showEmptyView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showNoNetwork() {
        stateLayout.showErrorView();
        refreshLayout.setEnableLoadMore(false);
    }

    protected void showContent() {
        stateLayout.showCustomView();
        refreshLayout.setEnableLoadMore(true);
    }

    protected void showError() {
        stateLayout.showTimeoutView();
        refreshLayout.setEnableLoadMore(false);
    }

    public Unit onNewsTypeSelected(Integer type) {
        onTypeSelected(type);
        return null;
    }

    /**
     * Marker item for the selector row; its presence in items gives the header its own view type,
     * and onScrolled uses its position to toggle the sticky selector.
     */
    class SelectionHeader {

    }
}
