/*
 * Shows one tab of a search screen as a flat list of search results grouped into titled sections,
 * and pages more results in from SearchLoader. The keyword lives in the activity's shared
 * SearchViewModel. A keyword change while visible, becoming visible with a stale keyword, or the
 * error retry button all call requestSearch. On success, requestSearch runs applyOptFlags,
 * updateLoadMoreState and bindResults in that order. bindResults rebuilds or extends the items
 * list, which the adapter and the sticky header decoration both read. Favorite toggles are posted
 * on view model LiveData, and each observing fragment then flips isOpt in its last response and
 * its items.
 */
package com.fentalor.stock.module.quote.search

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.databinding.SearchListFragmentBinding
import com.fentalor.stock.module.quote.optional.util.AddSuccessTip
import com.fentalor.stock.module.quote.search.adpter.SearchResultAdapter
import com.fentalor.stock.module.quote.search.api.SearchLoader
import com.fentalor.stock.module.quote.search.api.SearchRequest
import com.fentalor.stock.module.quote.search.api.SearchResponse
import com.fentalor.stock.module.quote.search.bean.EmptySearchItem
import com.fentalor.stock.module.quote.search.bean.SearchItemBase
import com.fentalor.stock.module.quote.search.bean.SearchItemTitle
import com.fentalor.stock.module.quote.search.bean.TextSearchItem
import com.fentalor.stock.module.quote.search.view.SearchTabLayout
import com.fentalor.stock.module.quote.search.view.StickyHeaderDecoration
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.module.web.InfoDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.Pair2
import com.yx.basic.model.http.engine.base.RxSchedulers
import com.yx.basic.utils.log.AppLog
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse
import com.yx.quote.domainmodel.model.Stock
import io.reactivex.rxjava3.disposables.Disposable
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The tab passed to newInstance decides which sections are requested and built. Tab 0 is the
 * combined list with section titles, dividers and sticky headers; tabs 2 and 4 add a sub tab bar.
 */
class SearchListFragment : BaseBindFragment<SearchListFragmentBinding>() {

    /**
     * Read from the "tab" argument in initData and used by initView, setupRefresh, the request and
     * every tab switch below.
     */
    private var tab = 0
    /**
     * Set only through selectSubTab. Value 0 builds both sections of tab 2 or 4, while 2/3 or 5/6
     * builds a single section, the same numbers used as SearchItemTitle types.
     */
    private var subTab = 0
    /**
     * Last response passed to bindResults, kept so updateOpt can also flag the beans inside it.
     */
    private var response: SearchResponse? = null
    /**
     * In-flight request; requestSearch disposes it first so a slower, older answer cannot
     * overwrite newer results.
     */
    private var disposable: Disposable? = null
    private var tabLayout: SearchTabLayout? = null
    /**
     * Forced true when a request starts, then recomputed from the returned page size in
     * updateLoadMoreState; shouldShowFooter reads it.
     */
    private var hasMore = false
    /**
     * Start index sent to the server. Each load-more adds pageSize and a failed load-more
     * subtracts it again, e.g. 0 → 12 → 24, and a failure at 24 returns it to 12.
     */
    private var offset = 0
    private var pageSize = 12
    private val loader = SearchLoader()
    /**
     * Keyword of the last request that got an answer, compared with the view model value to skip
     * repeating the same search.
     */
    private var keyword: String? = null
    private var optHelper: AddSuccessTip? = null

    /**
     * Lazy so the cast runs on first use rather than at construction; a host that is not
     * SearchAllActivity throws ClassCastException here.
     */
    private val viewModelLazy = kotlin.lazy {
        (mActivity as SearchAllActivity).getSearchViewModel()
    }
    val viewModel: SearchViewModel get() = viewModelLazy.value

    companion object {
        /**
         * Stores the tab under "tab" in the arguments, which initData reads back.
         */
        fun newInstance(tab: Int): SearchListFragment {
            val fragment = SearchListFragment()
            val bundle = Bundle()
            bundle.putInt("tab", tab)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val itemClickListener = object : SearchResultAdapter.ResultListener {
        // like is the item's current state, so true removes it from favorites and false adds it.
        // The item is then posted to suggestions after a removal or to searchResults after an add,
        // and observers turn that into updateOpt(false) or updateOpt(true). The post happens for
        // every item type, not only the two handled above.
        override fun onLikeClick(like: Boolean, item: SearchItemBase) {
            if (item is SearchResponse.SymbolBean) {
                if (like) {
                    SingleManager.getOptStockManager().removeStock(0, item.stock())
                    DialogHelper.showToast(getString(R.string.stock_remove))
                } else {
                    SingleManager.getOptStockManager().addStock(0, item.stock())
                    optHelper?.show(ResourceUtils.getString(R.string.all), item.stock())
                }
            } else if (item is SearchResponse.OtcFundBean) {
                if (like) {
                    SingleManager.getOptStockManager().removeStock(8, item.stock())
                    DialogHelper.showToast(getString(R.string.stock_remove))
                } else {
                    SingleManager.getOptStockManager().addStock(8, item.stock())
                    optHelper?.show(ResourceUtils.getString(R.string.product_fund), item.stock())
                }
            }
            if (like) {
                viewModel.suggestions.postValue(item)
            } else {
                viewModel.searchResults.postValue(item)
            }

        }

        // Records history before routing on the item type. A section title switches the screen tab
        // through tabIndex, using the type given in the add*Section methods (1 to 8).
        override fun onItemClick(item: SearchItemBase, injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
            viewModel.addHistory()
            if (item is SearchItemTitle) {
                viewModel.tabIndex.postValue(item.type)
            } else if (item is SearchResponse.SymbolBean) {
                StockDetailActivity.start(
                    mActivity, Stock.newStock(
                        item.market,
                        item.symbol
                    )
                )
            } else if (item is SearchResponse.PostBean) {

            } else if (item is SearchResponse.LiveBean) {

            } else if (item is SearchResponse.NewsBean) {
                InfoDetailActivity.startWithAlgorithm(mActivity, "", 1, item.newsId.toString(), "info_stock")

            } else if (item is SearchResponse.OtcFundBean) {
                // Fund details are keyed by the upper-cased symbol; Locale.ROOT keeps the case
                // mapping independent of the device language.
                CommonWebViewActivity.start(
                    context, "", UrlConfig.buildApiUrl(
                        "/wealth/fund/index.html#/fund-details?isin=" + item.symbol.uppercase(Locale.ROOT)
                    )
                )

            } else if (item is SearchResponse.StrategyBean) {
                // ETF strategies and other strategies open different routes; strategyId fills %d,
                // e.g. 42 gives ".../fund/detail/42".
                val strategyDetailType = if (item.isEtfStrategy) {
                    "/webapp/stock-king/strategy.html#/manual/detail/%d";
                } else {
                    "/webapp/stock-king/strategy.html#/fund/detail/%d";
                }
                CommonWebViewActivity.start(
                    mActivity, "", UrlConfig.buildApiUrl(
                        String.format(
                            strategyDetailType,
                            item.strategyId
                        )
                    )
                )

            } else if (item is SearchResponse.UserBean) {
            } else if (item is SearchResponse.HelpBean) {
                // The help title becomes the page title and its id is added to the URL as an "id"
                // pair.
                CommonWebViewActivity.start(
                    mActivity, item.title,
                    UrlConfig.buildApiUrl(
                        "/webapp/market/generator.html",
                        Pair2.of("id", item.id)
                    )
                )
            }
        }

    }

    /**
     * 列表展示适配器
     */
    private val adapter = SearchResultAdapter(itemClickListener)
    /**
     * Rows currently shown. The same instance is handed to StickyHeaderDecoration, so it is
     * changed in place and never replaced.
     */
    private val items = ArrayList<SearchItemBase>()

    /**
     * A missing bundle or key leaves tab at 0, the combined list.
     */
    override fun initData() {
        super.initData()
        arguments?.let {
            tab = it.getInt("tab", 0)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // The add confirmation tip is created only for an RxAppCompatActivity host; otherwise
        // optHelper stays null and adds show no tip.
        if (mActivity is RxAppCompatActivity) {
            optHelper = AddSuccessTip(mActivity as RxAppCompatActivity, null)
        }
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        viewBinding.recyclerView.adapter = adapter
        // Only tabs 2 and 4 have sub tabs, so the stub is inflated only for them and tabLayout
        // stays null elsewhere.
        if (tab == 4 || tab == 2) {
            tabLayout = viewBinding.searchTabStub.inflate().findViewById(R.id.search_tab)
            tabLayout?.setType(tab)
            tabLayout?.setOnTabClickListener(object : com.fentalor.stock.module.quote.search.view.SearchTabLayout.TabClickListener {
                override fun onTabClick(index: Int) {
                    selectSubTab(index)
                }
            })
        }
        // searchResults carries items just added to favorites and suggestions carries items just
        // removed, as posted by onLikeClick in any fragment sharing the view model.
        viewModel.searchResults.observe(this, object : Observer<SearchItemBase> {
            override fun onChanged(item: SearchItemBase) {
                updateOpt(true, item)
            }
        })
        viewModel.suggestions.observe(this, object : Observer<SearchItemBase> {
            override fun onChanged(item: SearchItemBase) {
                updateOpt(false, item)
            }
        })

        // The adapter always gets the new keyword for highlighting, but the search runs only when
        // visible and the keyword differs from the last answered one. Hidden fragments catch up in
        // onVisibleChanged.
        viewModel.keyword.observe(this, object : Observer<String> {
            override fun onChanged(value: String) {
                adapter.setKeyword(value)
                if (isVisibleState && !keyword.equals(value)) {
                    requestSearch(false)
                }
            }
        })
        setupRefresh()
        // Retry from the error view reloads the first page.
        viewBinding.stateLayout.errorRefreshView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                requestSearch(false)
            }

        })
        addStickyHeader()
    }

    override fun onVisibleChanged(isVisible: Boolean) {
        super.onVisibleChanged(isVisible)
        // Searches on becoming visible only when the shared keyword differs from the one this
        // fragment last answered.
        if (isVisible && !viewModel.keyword.value.equals(keyword)) {
            requestSearch(false)
        }
        Log.d(tag, "onVisibleChange: type = $tab   $isVisible")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any tip still showing so it does not outlive the fragment.
        optHelper?.dismiss()
    }

    /**
     * Matches symbols and funds by market plus symbol, and strategies by type plus strategyId. It
     * updates both the saved response and items, then resubmits items so the rows redraw.
     */
    private fun updateOpt(isOpt: Boolean, item: SearchItemBase) {
        if (item is SearchResponse.SymbolBean) {
            response?.symbol?.list?.forEach {
                if (it.market == item.market && it.symbol == item.symbol) {
                    it.isOpt = isOpt
                }
            }
            items.forEach {
                if (it is SearchResponse.SymbolBean && it.market == item.market && it.symbol == item.symbol) {
                    it.isOpt = isOpt
                }
            }

        }
        if (item is SearchResponse.OtcFundBean) {
            response?.otcFund?.list?.forEach {
                if (it.market == item.market && it.symbol == item.symbol) {
                    it.isOpt = isOpt
                }
            }
            items.forEach {
                if (it is SearchResponse.OtcFundBean && it.market == item.market && it.symbol == item.symbol) {
                    it.isOpt = isOpt
                }
            }
        }
        if (item is SearchResponse.StrategyBean) {
            response?.strategy?.list?.forEach {
                if (it.type == item.type && it.strategyId == item.strategyId) {
                    it.isOpt = isOpt
                }
            }
            items.forEach {
                if (it is SearchResponse.StrategyBean && it.type == item.type && it.strategyId == item.strategyId) {
                    it.isOpt = isOpt
                }
            }
        }
        adapter.updateData(items)
    }

    /**
     * Pull-to-refresh is always off. Load more is wired only for tabs other than 0, and
     * updateLoadMoreState later enables or disables it per response.
     */
    fun setupRefresh() {
        viewBinding.refreshLayout.setEnableRefresh(false)
        if (tab != 0) {
            viewBinding.refreshLayout.setEnableLoadMore(true)
            viewBinding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(layout: RefreshLayout) {
                    offset += pageSize
                    requestSearch(true)
                }

            })
        } else {
            viewBinding.refreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * When more is false, it shows the loading view and restarts at offset 0; load-more keeps the
     * offset already advanced by the listener. The keyword is captured before the async call, so
     * the value stored on success matches the results. Results pass through a 500 ms delay and are
     * bound to the fragment lifecycle.
     */
    fun requestSearch(more: Boolean) {
        if (!more) {
            viewBinding.stateLayout.showLoadingView()
            offset = 0
        }
        hasMore = true
        val requestKeyword = viewModel.keyword.value
        disposable?.dispose()
        loader.search(SearchRequest.createOnTab(requestKeyword, offset, pageSize, tab, subTab))
            .compose(bindToLifecycle())
            .delay(500, TimeUnit.MILLISECONDS)
            .compose(
                RxSchedulers.applySchedulers()
            )
            .subscribe(object : ResponseCallback<QuoteHttpResponse<SearchResponse>>() {
                override fun onSuccess(t: QuoteHttpResponse<SearchResponse>) {
                    super.onSuccess(t)
                    // The keyword is recorded even for an unsuccessful response, so becoming
                    // visible again does not repeat the same search.
                    keyword = requestKeyword
                    if (t.isSuccess) {
                        applyOptFlags(t.data)
                        updateLoadMoreState(t.data)
                        bindResults(t.data, more)
                    } else {
                        // A failed first page shows the empty view; a failed load-more rolls back
                        // the offset it added.
                        viewBinding.refreshLayout.finishLoadMore()
                        if (!more) {
                            viewBinding.stateLayout.showEmptyView()
                        } else {
                            offset -= pageSize
                        }
                    }
                }

                // Same rollback as an unsuccessful response, but a failed first page shows the
                // error view, whose button retries.
                override fun onError(e: Throwable) {
                    AppLog.error(tag, "search $e")
                    viewBinding.refreshLayout.finishLoadMore()
                    if (!more) {
                        viewBinding.stateLayout.showErrorView()
                    } else {
                        offset -= pageSize
                    }
                    super.onError(e)
                }

                // Keeps the handle so the next requestSearch can cancel this request.
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }
            })
    }

    /**
     * 更新加载更多的状态，是否展示footer
     */
    fun updateLoadMoreState(data: SearchResponse) {
        // A full page suggests more may follow. With pageSize 12, 12 symbols gives true and 7
        // gives false. On tabs 2 and 4, only the single-section sub tabs count, so subTab 0 always
        // gives false, and any unlisted tab, including 0, gives false.
        hasMore = when (tab) {
            1 -> {
                data?.symbol?.list?.size?.let { it >= pageSize } ?: false
            }
            2 -> {
                (data?.otcFund?.list?.size?.let { subTab == 2 && it >= pageSize } ?: false) || (data?.strategy?.list?.size?.let { subTab == 3 && it >= pageSize } ?: false)
            }
            3 -> {
                data?.news?.list?.size?.let { it >= pageSize } ?: false
            }
            4 -> {
                (data?.post?.list?.size?.let { subTab == 5 && it >= pageSize } ?: false) || (data?.live?.list?.size?.let { subTab == 6 && it >= pageSize } ?: false)
            }
            5 -> {
                data?.user?.list?.size?.let { it >= pageSize } ?: false
            }
            6 -> {
                data?.help?.list?.size?.let { it >= pageSize } ?: false
            }
            else -> false
        }
        viewBinding.refreshLayout.finishLoadMore()
        // Overrides the load-more enabling done in setupRefresh, so the footer loader disappears
        // once a short page arrives.
        viewBinding.refreshLayout.setEnableLoadMore(hasMore)
    }


    /**
     * Switching sub tab restarts paging from the first page with the loading view.
     */
    fun selectSubTab(index: Int) {
        subTab = index
        tabLayout?.setTab(index)
        offset = 0
        requestSearch(false)
    }

    /*** 按当前tab组装搜索结果列表*/
    fun bindResults(data: SearchResponse?, more: Boolean) {
        this@SearchListFragment.response = data
        if (!more) {
            items.clear()
        }
        items.let {
            val size = it.size
            if (size > 0) {
                if (it[size - 1] is EmptySearchItem) {
                    it.removeAt(size - 1)
                }
            }
            if (data == null) {
                viewBinding.stateLayout.showEmptyView()
                adapter.updateData(it)
                return
            }
            when (tab) {
                0 -> {

                    // On the combined tab every section gets a title. Every section except the
                    // first gets a divider, so the symbol section adds no divider.
                    addSymbolSection(data, true, false)
                    addFundSection(data, true, true)
                    addStrategySection(data, true, true)
                    addNewsSection(data, true, true)
                    addLiveSection(data, true, true)
                    addPostSection(data, true, true)
                    addUserSection(data, true, true)
                    addHelpSection(data, true, true)
                }
                1 -> {
                    addSymbolSection(data, false, false)
                }
                2 -> {
                    when (subTab) {
                        0 -> {
                            addFundSection(data, true, false)
                            addStrategySection(data, true, true)
                        }
                        2 -> {
                            addFundSection(data, false, false)
                        }
                        3 -> {
                            addStrategySection(data, false, false)
                        }
                    }
                }
                3 -> {
                    addNewsSection(data, false, false)
                }
                4 -> {
                    when (subTab) {
                        0 -> {
                            addPostSection(data, true, false)
                            addLiveSection(data, true, true)
                        }
                        5 -> {
                            addPostSection(data, false, false)
                        }
                        6 -> {
                            addLiveSection(data, false, false)
                        }
                    }
                }
                5 -> {
                    addUserSection(data, false, false)
                }
                6 -> {
                    addHelpSection(data, false, false)
                }
            }
            // Footer is added only after the sections, so it stays the last row.
            if (shouldShowFooter()) {
                it.add(EmptySearchItem())
            }
            adapter.setKeyword(viewModel.keyword.value)
            adapter.updateData(it)

            //列表为空
            if (it.size <= 0) {
                viewBinding.stateLayout.showEmptyView()
            }else {
                viewBinding.stateLayout.showCustomView()
            }

        }
    }

    /***每个搜索项都有两个属性，是否分类，是否分割线*/
    private fun addSymbolSection(response: SearchResponse, isAll: Boolean, hasDivider: Boolean) {
        response.symbol?.list?.let {
            if (it.size > 0) {
                if (hasDivider) {
                    items.add(TextSearchItem())
                }
                if (isAll) {
                    items.add(SearchItemTitle(getString(R.string.search_tab_symbol), 1))
                }
                items.addAll(response.symbol.list)
            }
        }
    }

    /**
     * Same pattern for funds with title type 2.
     */
    private fun addFundSection(response: SearchResponse, isAll: Boolean, hasDivider: Boolean) {
        response.otcFund?.list?.let {
            if (it.size > 0) {
                if (hasDivider) {
                    items.add(TextSearchItem())
                }
                if (isAll) {
                    items.add(SearchItemTitle(getString(R.string.search_tab_etf), 2))
                }
                items.addAll(response.otcFund.list)
            }
        }
    }

    /**
     * Same pattern for strategies with title type 3.
     */
    private fun addStrategySection(response: SearchResponse, isAll: Boolean, hasDivider: Boolean) {
        response.strategy?.list?.let {
            if (it.size > 0) {
                if (hasDivider) {
                    items.add(TextSearchItem())
                }
                if (isAll) {
                    items.add(SearchItemTitle(getString(R.string.search_tab_strategy), 3))
                }
                items.addAll(response.strategy.list)
            }
        }
    }

    /**
     * Same pattern for news with title type 4.
     */
    private fun addNewsSection(response: SearchResponse, isAll: Boolean, hasDivider: Boolean) {
        response.news?.list?.let {
            if (it.size > 0) {
                if (hasDivider) {
                    items.add(TextSearchItem())
                }
                if (isAll) {
                    items.add(SearchItemTitle(getString(R.string.search_tab_news), 4))
                }
                items.addAll(response.news.list)
            }
        }
    }

    /**
     * Same pattern for posts with title type 5.
     */
    private fun addPostSection(response: SearchResponse, isAll: Boolean, hasDivider: Boolean) {
        response.post?.list?.let {
            if (it.size > 0) {
                if (hasDivider) {
                    items.add(TextSearchItem())
                }
                if (isAll) {
                    items.add(SearchItemTitle(getString(R.string.search_tab_post), 5))
                }
                items.addAll(response.post.list)
            }
        }
    }

    /**
     * Same pattern for live items with title type 6.
     */
    private fun addLiveSection(response: SearchResponse, isAll: Boolean, hasDivider: Boolean) {
        response.live?.list?.let {
            if (it.size > 0) {
                if (hasDivider) {
                    items.add(TextSearchItem())
                }
                if (isAll) {
                    items.add(SearchItemTitle(getString(R.string.search_tab_live), 6))
                }
                items.addAll(response.live.list)
            }
        }
    }

    /**
     * Same pattern for users with title type 7.
     */
    private fun addUserSection(response: SearchResponse, isAll: Boolean, hasDivider: Boolean) {
        response.user?.list?.let {
            if (it.size > 0) {
                if (hasDivider) {
                    items.add(TextSearchItem())
                }
                if (isAll) {
                    items.add(SearchItemTitle(getString(R.string.search_tab_user), 7))
                }
                items.addAll(response.user.list)
            }
        }
    }

    /**
     * Same pattern for help items with title type 8.
     */
    private fun addHelpSection(response: SearchResponse, isAll: Boolean, hasDivider: Boolean) {
        response.help?.list?.let {
            if (it.size > 0) {
                if (hasDivider) {
                    items.add(TextSearchItem())
                }
                if (isAll) {
                    items.add(SearchItemTitle(getString(R.string.search_tab_help), 8))
                }
                items.addAll(response.help.list)
            }
        }
    }

    /**
     * Sticky headers only on the combined tab, the only one that adds section titles to every
     * section; the decoration reads the shared items list.
     */
    private fun addStickyHeader() {
        if (tab == 0) {
            viewBinding.recyclerView.addItemDecoration(object : StickyHeaderDecoration(mActivity, items) {})

        }
    }

    private fun shouldShowFooter(): Boolean {
        // The end-of-list footer appears only when paging has finished on a non-empty
        // single-section list. For example, tab 4 with subTab 5 and hasMore false shows it, while
        // subTab 0 never does.
        return !hasMore && items.size != 0 && tab != 0 && (tab != 2 || subTab != 0) && (tab != 4 || subTab != 0)
    }

    /**
     * Runs before bindResults so rows are drawn with the right state. Symbols and funds are
     * checked against the favorites manager by opt id; strategies are checked against the view
     * model's typeIds, and a null typeIds value counts as not favorited.
     */
    private fun applyOptFlags(data: SearchResponse?) {
        data?.symbol?.list?.forEach {
            it.isOpt = SingleManager.getOptStockManager().isStockFavoriteId(it.getOptId())
        }
        data?.otcFund?.list?.forEach {
            it.isOpt = SingleManager.getOptStockManager().isStockFavoriteId(it.getOptId())
        }
        data?.strategy?.list?.forEach {
            it.isOpt = viewModel.typeIds.value?.contains(it.strategyId) ?: false
        }

    }
}
