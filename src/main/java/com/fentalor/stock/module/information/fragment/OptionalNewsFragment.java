/*
 * Lists news for the user's own stocks, filtered by a tag chosen in a selector added above the
 * list. initView sets the default tag and calls the base setup, whose onViewReady may show the
 * cached first page. It then adds the selector, sets the empty state and requests the first page.
 * requestNews fetches pages of 30, using the last row's id as the cursor, caches each first page
 * under its tag, and switches load-more on or off based on the page size. A new tag, becoming
 * visible, reselecting the tab, or a guest status event before any page has loaded all start again
 * from the first page.
 */
package com.fentalor.stock.module.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.cache.InfoCache;
import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.api.response.OptionalNewsResponse;
import com.fentalor.stock.module.information.TabVisibilityListener;
import com.fentalor.stock.module.quote.search.SearchActivity;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.module.quote.stockquote.views.LanguageSelectionView;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.UserManager;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.UIUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;

import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;

import java.util.List;
import com.yx.basic.util.LocaleUtils;

public class OptionalNewsFragment extends BaseNewsFragment implements TabVisibilityListener, RefreshableFragment {
    /**
     * The request in flight; a new request disposes it, so a stale response cannot replace or
     * append rows.
     */
    private Disposable requestDisposable;
    private LanguageSelectionView languageSelector;
    /**
     * Sent to the loader and used as the key of the first-page cache.
     */
    private int selectedTag;

    /**
     * Both indicators are stopped, because either refresh or load-more may have started the
     * request.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Returns null as the Kotlin Unit result the callback expects. It shows the loading view and
     * reloads from the first page with the new tag.
     */
    private Unit applySelectedTag(Integer tag) {
        stateLayout.showLoadingView();
        selectedTag = tag;
        refreshData();
        return null;
    }

    private void onAddStockClick(View view) {
        startActivity(new Intent(activity, SearchActivity.class));
    }

    @Override
    protected void initView(View view) {
        // English selects tag 3, anything else selects tag 1. This must be set before the
        // selector below reads it.
        if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
            selectedTag = 3;
        } else {
            selectedTag = 1;
        }
        super.initView(view);

        LinearLayout container = view.findViewById(R.id.content_layout);
        languageSelector = new LanguageSelectionView(getContext(), false);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        languageSelector.setLayoutParams(p);
        languageSelector.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backgroundMain_light));
        languageSelector.setPadding(UIUtil.dpToPx(16f), UIUtil.dpToPx(16f), 0, UIUtil.dpToPx(16f));
        languageSelector.setSelectedTag(selectedTag);
        languageSelector.setSelectedCallback(new OptionalNewsCallback(this));
        // Index 0 puts the selector above the other children of the content layout.
        container.addView(languageSelector, 0);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // The empty view's add button opens stock search.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_optinal_news_empty, null);
        // Uses the full height in place of the base class's 200dp state height.
        stateLayout.setStateHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.findViewById(R.id.add_btn).setOnClickListener(this::onAddStockClick);
        stateLayout.setEmptyView(emptyView);
        stateLayout.setTimeoutText(R.string.no_relevant_data);
        stateLayout.setErrorText(R.string.no_relevant_data);

        refreshLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.grayBackground));
        refreshData();
    }

    @Override
    protected void onRefreshStateChanged(boolean willRefresh) {
        super.onRefreshStateChanged(willRefresh);
    }

    @Override
    public void onTabReselected() {
        onInvisible();
    }

    @Override
    public void onVisible() {
        if (recyclerView == null || refreshLayout == null){
            return;
        }
        recyclerView.scrollToPosition(0);
        // Auto refresh goes through the refresh listener set in the base class, which reloads the
        // first page.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void requestNews() {
        // Cancel any earlier request first, so that only the latest request updates the list.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        // The cursor is null on a first page, otherwise the id of the last row shown. 30 is the
        // page size, which the no-more-data check below also uses.
        loader.getSelfStockNewsList(lastNewsId, 30, selectedTag)
                .compose(bindToLifecycle()).subscribe(new ResponseCallback<BaseResponse<OptionalNewsResponse>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finishLoading();
                // While the list is empty a failure shows the error page, or empty content without
                // a network; otherwise the list stays shown and can load more.
                if (adapter.getItemCount() == 0) {
                    if (NetworkUtils.isNetworkConnected(getContext())) {
                        showError();
                    } else {
                        showContent();
                    }
                } else {
                    showLoading();
                }
            }

            @Override
            public void onNext(BaseResponse<OptionalNewsResponse> newsResponseBaseResponse) {
                super.onNext(newsResponseBaseResponse);
                if (newsResponseBaseResponse.isSuccess()) {
                    OptionalNewsResponse response = newsResponseBaseResponse.getData();
                    List<NewsBean> newsBeanList = response.getNewsBeanList();
                    if (newsBeanList != null && newsBeanList.size() > 0) {
                        // A first page replaces the rows and is cached under the current tag. A
                        // later page is appended.
                        if (TextUtils.isEmpty(lastNewsId)) {
                            adapter.replaceItems(newsBeanList);
                            InfoCache.saveNewsOptional(newsBeanList,selectedTag);
                        } else {
                            adapter.appendNews(newsBeanList);
                        }
                        adapter.notifyDataSetChanged();
                        showLoading();
                        if (TextUtils.isEmpty(lastNewsId)) {
                            recyclerView.scrollToPosition(0);
                        }
                        // A page whose last row has id X makes X the cursor for the next
                        // load-more.
                        lastNewsId = newsBeanList.get(newsBeanList.size() - 1).getNewsId();
                    } else {
                        if (TextUtils.isEmpty(lastNewsId)) {
                            showToastRes(R.string.no_optinal_news);
                            showEmpty();
                        } else {
                            showToastRes(R.string.has_no_more);
                            showLoading();
                        }
                    }
                    // A page of 30 or more keeps load-more on. For example, a page of 12 rows, or
                    // an empty page, turns it off.
                    if (newsBeanList != null && newsBeanList.size() >= 30) {
                        refreshLayout.setNoMoreData(false);
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // The two codes checked by isNoOptionalStockCode show the empty view with a
                    // toast. Any other failure shows the error page only while the list is empty.
                    if (isNoOptionalStockCode(newsResponseBaseResponse.getCode())){
                        showToastRes(R.string.no_optinal_goto);
                        showEmpty();
                    }else if (adapter.getItemCount() == 0){
                        showError();
                    }
                }
                finishLoading();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                requestDisposable = d;
            }
        });
    }

    private boolean isNoOptionalStockCode(int code) {
        return code == 806906 || code == 810305;
    }

    @Override
    public void onInvisible() {
        // Scrolls to the top and reloads the first page.
        if (recyclerView == null)
            return;
        recyclerView.scrollToPosition(0);
        refreshData();
    }

    @Override
    protected void onViewReady() {
        // This runs from super.initView, after initView assigns selectedTag. The cache is used
        // only when its saved tag equals the value selectedTag holds at that point.
        if (InfoCache.getNewsOptionalLangType() != selectedTag){
            return;
        }
        String jsonString = InfoCache.getNewsOptionalId();
        if (!TextUtils.isEmpty(jsonString)) {
            List<NewsBean> list = SingleManager.getGson().fromJson(jsonString, new TypeToken<List<NewsBean>>() {
            }.getType());
            // The adapter was just created by the base setup, so appending here fills an empty
            // list.
            adapter.appendNews(list);
            adapter.notifyDataSetChanged();
            showLoading();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status events arrive only while the fragment's lifecycle allows. A guest status reloads
        // the list only if no page has been loaded yet, that is while lastNewsId is null.
        SingleManager.getRxBus()
                .toAutoLifecycleObservable(this, UserManager.UserStatus.class)
                .subscribe(new NextObserver<UserManager.UserStatus>() {
                    @Override
                    public void onNext(UserManager.UserStatus status) {
                        if (lastNewsId != null){
                            return;
                        }
                        if (status.isGuest()){
                            refreshData();
                        }
                    }
                });
    }

    /**
     * Public entry point that returns the Kotlin Unit result; it delegates to applySelectedTag.
     */
    public Unit onSelectedTag(Integer tag) {
        applySelectedTag(tag);
        return null;
    }
}
