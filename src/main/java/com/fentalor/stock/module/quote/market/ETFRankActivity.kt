/*
 * Shows an ETF ranking screen with a horizontal strip of category tabs above a paged rank list
 * that keeps updating. initViews reads the market, category codes and title from the intent extras
 * that start writes. initListeners wires the views and calls loadTabs, which fetches the
 * sub-categories of firstCode, rebuilds tabItems with an "all" tab first, and then calls
 * requestData. requestData opens a watch stream for the current stock and pushes each matching
 * page into the adapter. Tapping a tab replaces stock, resets firstIndex to 0 and calls
 * requestData again, so stock, tabItems and selectedPosition are the state shared by these paths.
 */
package com.fentalor.stock.module.quote.market

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.module.quote.market.stockinfo.BaseStockInfo
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.StateLayoutHelper
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.SilentObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.CollectionUtils
import com.yx.basic.util.NetworkUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.ConstCode
import com.yx.quote.domainmodel.stream.MultipleRankStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Predicate
import java.util.concurrent.TimeUnit

class ETFRankActivity : BaseStockRandListActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_rank_etf
    }

    /**
     * Status bar spacing is handled in onCreate, which adds the status bar height to the title
     * bar's top padding.
     */
    override fun isStatusBarPaddingEnabled(): Boolean {
        return false
    }

    private var stateHelper: StateLayoutHelper? = null
    private var adapter2: SlimAdapter? = null
    /**
     * The current category: its market plus a second-level code, where an empty code means the
     * "all" tab of firstCode.
     */
    private var stock: Stock? = null
    private var firstName: String = ""
    /**
     * When null, initViews finishes the activity, and loadTabs only runs when this is not empty.
     */
    private var firstCode: String? = null
    /**
     * Index in tabItems of the marked tab, used to scroll the tab strip to it.
     */
    private var selectedPosition = 0
    private val tabLayout by lazy { findViewById<RecyclerView>(R.id.tab_layout) }
    /**
     * Rebuilt by each loadTabs with the "all" tab at index 0; the item decoration also reads its
     * size to find the last tab.
     */
    private val tabItems = ArrayList<BaseStockInfo>()
    override fun initViews() {
        super.initViews()
        // A missing market falls back to "us", and a missing second code becomes empty, which
        // selects the "all" tab.
        val market = intent.getStringExtra("key_intent_market") ?: "us"
        val code = intent.getStringExtra("key_intent_second") ?: ""
        stock = Stock.newStock(market, code)
        firstCode = intent.getStringExtra("key_intent_first_code")
        // finish only schedules closing, so the lines after it still run.
        if (firstCode == null || stock == null) {
            finish()
        }
        firstName = intent.getStringExtra("key_intent_first_name") ?: ""
    }

    override fun initListeners() {
        super.initListeners()
        // Only US stocks switch the list adapter into ETF mode.
        if (stock?.isUSStock == true) {
            adapter.isEtf = true
        }
        titleBar = findViewById(R.id.title_bar)
        titleBar.setTitle(firstName)
        titleBar.leftRightView.setOnClickListener { finish() }
        val stateLayout = findViewById<StateLayout>(R.id.state_layout)
        // Both reload and pull-to-refresh start over from loadTabs, so the tabs are fetched again
        // before the list; the refresh spinner is stopped at once rather than waiting for data.
        stateLayout.setOnReloadListener { loadTabs() }
        refreshLayout.setOnRefreshListener {
            it.finishRefresh()
            loadTabs()
        }
        stateHelper = StateLayoutHelper.of(stateLayout)
        tabLayout.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        tabLayout.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // With three tabs, position 0 gets 7dp left and 10dp right, position 1 gets 10dp
                // right, and position 2 gets 7dp right. A single tab gets only the 7dp left,
                // because it is both first and last.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = UIUtil.dpToPx(7f)
                } else if (parent.getChildLayoutPosition(view) == tabItems.size - 1) {
                    outRect.right = UIUtil.dpToPx(7f)
                }
                if (parent.getChildLayoutPosition(view) != tabItems.size - 1) {
                    outRect.right = UIUtil.dpToPx(10f)
                }
            }
        })
        adapter2 = SlimAdapter.create()
            .register(R.layout.item_rankt_tab, BaseStockInfo::class.java, SlimInjector { data, injector ->
                injector.text(R.id.tv_name, data.getName())
                // The marked tab is drawn white on the selected shape, and every other tab uses
                // the accent color on the unselected shape.
                injector.textColor(R.id.tv_name, ResourceUtils.getColor(if (data.isMarked()) R.color.white else R.color.colorAccent))
                injector.background(
                    R.id.tv_name,
                    if (data.isMarked()) R.drawable.shape_rank_filter_selected else R.drawable.shape_rank_filter_unselected
                )
                injector.getItemView().setOnClickListener {
                    // Matches tabs by code: it records the clicked tab's index as selectedPosition
                    // and clears the mark on every other tab, then marks the clicked one.
                    var index = 0
                    for (info in tabItems) {
                        if (TextUtils.equals(info.getCode(), data.getCode())) {
                            selectedPosition = index
                        } else {
                            info.setMarked(false)
                        }
                        index++
                    }
                    data.setMarked(true)
                    adapter2?.notifyDataSetChanged()
                    // The "all" tab has an empty code, so requestData falls back to the
                    // first-level code of firstCode.
                    stock = Stock.newStock(data.getMarket(), data.getCode())
                    // Resetting to 0 makes the new category load from its first row.
                    firstIndex = 0
                    requestData()
                    tabLayout.smoothScrollToPosition(selectedPosition)
                }
            }).attachTo(tabLayout)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // Opens the landscape list with the same plate code requestData uses: the second-level
        // code of stock.code when it is set, otherwise the first-level code of firstCode.
        findViewById<View>(R.id.iv_switch)
            .setOnClickListener {
                startActivity(Intent(this, StockRankListLandActivity::class.java).apply {
                    putExtra("market", stock?.market)
                    putExtra(
                        "platecode",
                        stock?.let { if (!TextUtils.isEmpty(it.code)) ConstCode.getEtfSecondConsCode(it.code) else ConstCode.getEtfFirstConsCode(firstCode) }
                            ?: ConstCode.getEtfFirstConsCode(firstCode)
                    )
                })
            }
        loadTabs()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on titleBar, which initListeners assigns.
        titleBar.titleBarLayout.background = null
        titleBar.setPadding(
            titleBar.paddingLeft,
            titleBar.paddingTop + UIUtil.getStatusBarHeight(this),
            titleBar.paddingRight,
            titleBar.paddingBottom
        )
    }

    @SuppressLint("CheckResult")
    private fun loadTabs() {
        if (CollectionUtils.isNotEmpty(firstCode)) {
            // Following the argument order used in requestData, this asks for rank sort 1 in
            // direction 1 from row 0 with a count of Int.MAX_VALUE, so all sub-categories come
            // back in one response.
            QuoteModelHelper.getQuoteManager()
                .requestStream(
                    QuoteManager.buildMultipleRankStream(
                        stock?.market,
                        ConstCode.getEtfSecondCode(firstCode),
                        1,
                        1,
                        0,
                        Int.MAX_VALUE,
                        0,
                        SingleManager.getUserInfo().getQuoteLevelByMarket(stock?.market)
                    )
                )
                .filter {
                    // A failed response is logged and filtered out, so onSuccess never runs and
                    // the previous tabs and list stay as they are.
                    if (!it.isSuccessed) {
                        AppLog.error(logTag, it.error.toString())
                    }
                    it.isSuccessed
                }
                .filter(NonNullRankFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Runs on the main thread before the subscriber, so tabItems is complete by
                    // the time onSuccess passes it to the adapter.
                    tabItems.clear()
                    val allPlate = BaseStockInfo(stock?.market, ResourceUtils.getString(R.string.all), "")
                    // The "all" tab is marked when there is no stock or its code is empty.
                    // Otherwise the sub-category whose code equals stock.code is marked, and if
                    // none matches, no tab is marked and selectedPosition keeps its old value.
                    if (stock != null) {
                        if (TextUtils.isEmpty(stock?.code)) {
                            allPlate.setMarked(true)
                            selectedPosition = 0
                        }
                    } else {
                        allPlate.setMarked(true)
                        selectedPosition = 0
                    }
                    tabItems.add(allPlate)
                    // Starts at 1 because position 0 holds the "all" tab. For example, a match on
                    // the third returned item gives selectedPosition 3.
                    var index = 1
                    it.singleRankInfo?.forEach {
                        val rankInfo = BaseStockInfo(it.stock.market, it.stock.name, it.stock.code)
                        if (TextUtils.equals(it.stock.code, stock?.code)) {
                            rankInfo.setMarked(true)
                            selectedPosition = index
                        }
                        tabItems.add(rankInfo)
                        index++
                    }
                }
                .subscribe(object : SilentObserver<MultipleRankStream>() {
                    override fun onSuccess(t: MultipleRankStream) {
                        super.onSuccess(t)
                        adapter2?.updateData(tabItems)
                        tabLayout.scrollToPosition(selectedPosition)
                        // Once the tabs are shown, the list for the current stock is loaded.
                        requestData()
                    }
                })
        }
    }

    override fun requestData() {
        // Nothing is requested until stock has a non-empty id.
        if (stock != null && !TextUtils.isEmpty(stock?.id)) {
            // a running watch is cancelled first and the new one starts slightly later
            var delay = 0L
            // On the first call the delay stays 0. A later call while a watch is still live
            // disposes that watch and subscribes the new one 200 ms later.
            if (requestDisposable != null) {
                if (requestDisposable?.isDisposed == false) {
                    requestDisposable?.dispose()
                    delay = 200L
                }
            }
            adapter.isShowDelay = false
            adapter.isShowTip = false
            var quoteLevel = SingleManager.getUserInfo().getQuoteLevelByMarket(stock?.market)
            val rankFreq = GlobalSettingManager.get().getRankFreq()
            // With level below 2 and a non-empty industry, level 0 is sent and the delay hint is
            // shown. Otherwise levels 0 and 1 become 0 with the hint, and level 2 or higher is
            // sent as is. For example, level 1 gives 0 in both branches, and level 3 with an empty
            // industry sends 3.
            val stream = if (quoteLevel < 2 && !TextUtils.isEmpty(industry)) {
                adapter.isShowDelay = true
                QuoteManager.buildMultipleRankStream(
                    stock?.market,
                    stock?.let { if (!TextUtils.isEmpty(it.code)) ConstCode.getEtfSecondConsCode(it.code) else ConstCode.getEtfFirstConsCode(firstCode) }
                        ?: ConstCode.getEtfFirstConsCode(firstCode),
                    sortType,
                    if (!sortAsc) 1 else 0,
                    firstIndex,
                    pageSize,
                    0,
                    0
                )
            } else {
                if (quoteLevel <= 1) {
                    adapter.isShowDelay = true
                    quoteLevel = 0
                }
                QuoteManager.buildMultipleRankStream(
                    stock?.market,
                    stock?.let { if (!TextUtils.isEmpty(it.code)) ConstCode.getEtfSecondConsCode(it.code) else ConstCode.getEtfFirstConsCode(firstCode) }
                        ?: ConstCode.getEtfFirstConsCode(firstCode), sortType, if (!sortAsc) 1 else 0, firstIndex, pageSize, 0, quoteLevel
                )
            }
            requestDisposable =
                QuoteModelHelper.getQuoteManager()
                    .beginWatchStream(stream, rankFreq)
                    .delaySubscription(delay, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        // A failed update shows a network or general error state only while the
                        // list is empty; with rows already shown, it only toasts when offline.
                        if (it.isSuccessed) {
                            true
                        } else {
                            AppLog.error(logTag, it.error.toString())
                            refreshLayout.finishRefresh()
                            if (rankList.size == 0) {
                                if (!NetworkUtils.isNetworkAvailable(this)) {
                                    stateHelper?.showNetworkError()
                                } else {
                                    stateHelper?.showError()
                                }
                            } else if (!NetworkUtils.isNetworkAvailable(this)) {
                                DialogHelper.showToastResId(R.string.network_error)
                            }
                            false
                        }
                    }
                    .filter {
                        // Only pages starting at the current firstIndex pass, so updates for
                        // another offset are dropped. While nothing has passed and the list is
                        // empty, the loading state stays visible.
                        if (it.singleRankInfo != null && it.singleRank.from == firstIndex) {
                            true
                        } else {
                            if (rankList.size == 0) {
                                stateHelper?.showLoading()
                            }
                            false
                        }
                    }
                    .map { multipleRankStream ->
                        rankList = ArrayList()
                        multipleRankStream.singleRank.datas.forEach {
                            rankList.add(
                                StockRankItem(
                                    multipleRankStream.singleRank.code,
                                    it
                                )
                            )
                        }
                        // On the first load the server total is used; otherwise the count is at
                        // least 20. For example, 12 rows give 20 and 35 rows give 35.
                        totalCount =
                            if (firstLoad) multipleRankStream.singleRank.total else Math.max(
                                20,
                                rankList.size
                            )
                        rankList
                    }
                    .subscribe({
                        // The adapter places this page at firstIndex within totalCount rows.
                        adapter.updateData(firstIndex, totalCount, rankList)
                        if (rankList.size > 0) {
                            stateHelper?.showContent()
                        } else {
                            stateHelper?.showEmpty()
                        }
                        refreshLayout.finishRefresh()
                    }, {
                        // On a stream error, existing rows are kept on screen; with no rows, the
                        // error state depends on network availability. In every case a toast is
                        // shown and the refresh ends.
                        if (rankList.size > 0) {
                            stateHelper?.showContent()
                        } else {
                            if (NetworkUtils.isNetworkAvailable(this)) {
                                stateHelper?.showError()
                            } else {
                                stateHelper?.showNetworkError()
                            }
                        }
                        DialogHelper.showToastResId(R.string.network_error)
                        AppLog.error(logTag, it.localizedMessage)
                        refreshLayout.finishRefresh()
                    })
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, market: String, firstCategoryName: String, firstCategoryCode: String, secondCategoryCode: String) {
            start(context, market, firstCategoryName, firstCategoryCode, secondCategoryCode)
        }

        fun start(context: Context, market: String, firstCategoryName: String, firstCategoryCode: String, secondCategoryCode: String) {
            context.startActivity(Intent(context, ETFRankActivity::class.java).apply {
                // These extra keys must match the ones initViews reads.
                putExtra("key_intent_market", market)
                putExtra("key_intent_first_name", firstCategoryName)
                putExtra("key_intent_first_code", firstCategoryCode)
                putExtra("key_intent_second", secondCategoryCode)
            })
        }
    }

    /**
     * Lets only tab responses with a non-null rankInfoList reach doOnSuccess.
     */
    private object NonNullRankFilter : Predicate<MultipleRankStream?> {
        override fun test(t: MultipleRankStream?): Boolean {
            return t?.rankInfoList != null
        }
    }
}
