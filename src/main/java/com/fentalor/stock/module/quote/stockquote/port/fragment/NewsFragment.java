/*
 * Shows a paged news list for the stock held by the enclosing stock detail screen's shared view
 * model, filtered by a language tag. initView resolves that view model, wires the refresh, state
 * and language views, then issues the first load. Language changes, retries and load-more all go
 * through loadNews, which cancels any request still in flight. Each page is requested with a
 * cursor holding the publish time of the last item received, so lastCursor and newsList are shared
 * state that a reload resets and a load-more extends. Tapping a row marks it read and opens the
 * article detail screen.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.data.news.read.NewsReadManager;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.module.quote.api.response.HkStockNewsResponse;
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.module.quote.stockquote.api.bean.HkStockNews;
import com.fentalor.stock.module.quote.stockquote.views.LanguageSelectionView;
import com.fentalor.stock.module.web.InfoDetailActivity;
import com.fentalor.stock.utils.ImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.SlimInjector;
import com.fentalor.stock.views.recycler.holder.SlimViewHolder;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yx.basic.common.AppConfig;
import com.yx.basic.util.LocaleUtils;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.DateUtils;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseStockTabFragment {

    /**
     * Language filter sent with every request; set from the app language at start and replaced by
     * the selector callback.
     */
    private int selectedTag;
    private LanguageSelectionView languageView;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected StateLayout stateLayout;
    private SlimAdapter adapter;
    /**
     * Rows per request; a page shorter than this is also taken as the end of the list.
     */
    private final int pageSize = 30;

    private IPOLoader newsLoader;
    /**
     * Publish time of the last item received, as a string; null asks for the first page, so every
     * reload clears it.
     */
    private String lastCursor;
    /**
     * Rows currently bound to the adapter; replaced by a first load or reload, appended to by
     * load-more.
     */
    private List<HkStockNews> newsList = new ArrayList<>();
    private StockDetailViewModel viewModel;
    /**
     * Subscription of the request in flight, kept so loadNews can cancel it before starting
     * another.
     */
    private Disposable newsCall;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_news;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Walks up the parent chain until a StockDetailFragment is found, so this tab shares that
        // screen's view model and stock; if no ancestor matches, the loop ends on null and the
        // view model is scoped to this fragment instead.
        Fragment parentFragment = this;
        while (parentFragment != null) {
            parentFragment = parentFragment.getParentFragment();
            if (parentFragment instanceof StockDetailFragment) {
                break;
            }
        }
        if (parentFragment == null) {
            parentFragment = this;
        }
        viewModel = new ViewModelProvider(parentFragment).get(StockDetailViewModel.class);
        languageView = view.findViewById(R.id.language_selection_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        stateLayout = view.findViewById(R.id.state_view);
        newsLoader = new IPOLoader();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        // The state layout's reload action restarts from the first page.
        stateLayout.setOnReloadListener(this::onRetry);

        initRecycler();

        // The initial language tag is 3 when the app language is English, otherwise 1; the same
        // value is pushed to languageView so the selector matches the first request.
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            selectedTag = 3;
        } else {
            selectedTag = 1;
        }
        languageView.setSelectedTag(selectedTag);
        languageView.setSelectedCallback(this::onLanguageChanged);
        // Starts from the first page with the chosen tag; viewModel must already be set because
        // loadNews reads its stock id.
        lastCursor = null;
        loadNews(1);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // One row layout bound to HkStockNews; a null item still binds, showing dash placeholders
        // with tag and poster hidden, so a recycled row shows no stale text.
        adapter = SlimAdapter.create().bind(R.layout.item_stock_news, new SlimInjector<HkStockNews>() {
                    @Override
                    public void onInject(HkStockNews news, SlimViewHolder<? extends SlimViewHolder> holder) {
                        if (news == null) {
                            holder.setText(R.id.tv_title, "--")
                                    .hide(R.id.tv_tag)
                                    .setText(R.id.tv_news_source, "--")
                                    .setText(R.id.tv_news_time, "--")
                                    .hide(R.id.iv_poster);
                        } else {
                            holder.setText(R.id.tv_title, news.getTitle());
                            String tag = news.getTag();
                            if (TextUtils.isEmpty(tag)) {
                                holder.hide(R.id.tv_tag);
                            } else {
                                holder.show(R.id.tv_tag).setText(R.id.tv_tag, tag);
                            }
                            holder.setText(R.id.tv_news_source, news.getSource())
                                    .setText(R.id.tv_news_time, DateUtils.formatTimestamp(news.getPublishTime()));
                            ImageView ivPoster = holder.findView(R.id.iv_poster);
                            List<String> images = news.getPictureUrls();
                            // Only the first picture URL is used; the poster is gone when the list
                            // is empty or its first entry is empty.
                            if (!CollectionUtils.isEmpty(images) && !TextUtils.isEmpty(images.get(0))) {
                                ivPoster.setVisibility(View.VISIBLE);
                                ImageLoader.loadSimple(activity, images.get(0), ivPoster);
                            } else {
                                ivPoster.setVisibility(View.GONE);
                            }

                            // Read rows get the third text color and unread ones the default; both
                            // branches set a color because row views are recycled.
                            if (NewsReadManager.getInstance().getReadState(news).isRead()) {
                                holder.setTextColor(R.id.tv_title, ResourceUtils.getColor(R.color.textColorThird));
                            } else {
                                holder.setTextColor(R.id.tv_title, ResourceUtils.getColor(R.color.textColorDefault));
                            }

                            holder.getItemView().setOnClickListener(v -> onNewsClick(news, holder, v));
                        }
                    }

                    private void onNewsClick(HkStockNews news, SlimViewHolder<? extends SlimViewHolder> holder, View v) {
                        // Marks the item read and recolors the title at once, without waiting for
                        // a rebind, before opening the detail screen.
                        NewsReadManager.getInstance().markRead(news);
                        holder.setTextColor(R.id.tv_title, ResourceUtils.getColor(R.color.textColorThird));
                        openNewsDetail(news);
                    }
                })
                .attachTo(recyclerView);
    }

    private Unit onLanguageChanged(Integer selectedTag) {
        // Switching language restarts paging: the cursor is cleared, the no-more-data flag is
        // lifted so load-more works again, and the request runs as a reload.
        stateLayout.showLoadingView();
        this.lastCursor = null;
        this.selectedTag = selectedTag;
        refreshLayout.setNoMoreData(false);
        loadNews(2);
        return null;
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Continues from the lastCursor left by the previous successful page.
        loadNews(3);
    }

    private void onRetry() {
        stateLayout.showLoadingView();
        this.lastCursor = null;
        refreshLayout.setNoMoreData(false);
        loadNews(2);
    }

    // state: 1 first load, 2 reload, 3 load more
    private void loadNews(int state) {
        // Only one request runs at a time; a pending one is disposed so its late result cannot
        // overwrite the list built for the new cursor or tag.
        if (newsCall != null && !newsCall.isDisposed()) {
            newsCall.dispose();
            newsCall = null;
        }
        // retry(3) resubscribes up to three more times before onError runs, and bindToLifecycle
        // ends the request with the fragment's lifecycle.
        newsLoader.getNewsList(viewModel.stock.getId(), lastCursor, pageSize, selectedTag)
                .compose(bindToLifecycle())
                .retry(3L)
                .subscribe(new ResponseCallback<BaseResponse<HkStockNewsResponse>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        refreshLayout.finishLoadMore(false);
                        // A failed load-more keeps the current list on screen; only first loads
                        // and reloads switch to the error view.
                        if (state != 3) {
                            stateLayout.showErrorView();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<HkStockNewsResponse> response) {
                        super.onSuccess(response);
                        refreshLayout.finishLoadMore(true);
                        HkStockNewsResponse content = response.getData();
                        // A response that is not successful or has no data changes nothing beyond
                        // ending the load-more footer.
                        if (response.isSuccess() && content != null) {
                            List<HkStockNews> list = content.getList();
                            boolean empty = CollectionUtils.isEmpty(list);

                            if (empty) {
                                if (state == 3) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    stateLayout.showEmptyView();
                                }
                            } else {
                                stateLayout.showCustomView();
                                // The next page is asked for after this last row's publish time,
                                // turned into the string cursor.
                                HkStockNews lastest = list.get(list.size() - 1);
                                lastCursor = String.valueOf(lastest.getPublishTime());
                                if (state == 3) {
                                    newsList.addAll(list);
                                } else {
                                    newsList = list;
                                }
                                adapter.setItems(newsList);
                            }
                            // A short page ends paging: with pageSize 30, a page of 30 rows leaves
                            // load-more enabled, while 12 rows or none mark no more data.
                            if (empty || list.size() < pageSize) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }

                            // A fresh list from a first load or reload jumps back to the top;
                            // appended pages keep the scroll position.
                            if (state != 3 && !empty) {
                                recyclerView.scrollToPosition(0);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        newsCall = d;
                    }
                });
    }

    private void openNewsDetail(HkStockNews news) {
        if (news == null) {
            return;
        }
        String type;
        // News type 3 opens the detail as info_focus_stock, every other type as info_stock.
        if (news.getNewsType() == 3) {
            type = "info_focus_stock";
        } else {
            type = "info_stock";
        }
        InfoDetailActivity.launch(activity, "",
                1, news.getNewsId(),
                null, type);
    }

    @Override
    public int getTabKey() {
        // Constant tab key 100, distinct from the notice tab's 200.
        return 100;
    }

}
