/*
 * Shows one market's stock ranking, optionally limited to one plate, as a list fed by a live quote
 * stream. Arguments give the market, plate and starting sort, and the sort header changes the sort
 * through onSortChanged. Visibility, pull-to-refresh, reload, sort changes and the scroll listener
 * all start loading through loadRankData, and each call disposes the previous subscription. The
 * scroll listener slides a 30-row window (pageOffset) in steps of 5. Responses for any other
 * offset are ignored.
 */
package com.fentalor.stock.module.quote.market

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.databinding.FragmentStockRankListBinding
import com.fentalor.stock.module.quote.market.adapter.StockRankAdapter
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.hvscroll.HVSItemClickListener
import com.fentalor.stock.views.state.StateLayout
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.common.SingleManager
import com.yx.basic.util.NetworkUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import com.brirotix.support.skin.SkinResources
import kotlin.math.min

// 行情排行--分页子页面
open class StockRankListFragment : BaseBindFragment<FragmentStockRankListBinding>(),
    LandTitleContainer.ChangeListener {

    /**
     * Read once, on first use; falls back to "hk" when the argument is absent.
     */
    private val market: String by lazy {
        arguments?.getString("key_market") ?: "hk"
    }

    private val plateCode: String by lazy {
        arguments?.getString("platecode") ?: ""
    }

    /**
     * Sort code sent to the stream. sortAsc sets the direction flag: the stream gets 1 when
     * descending and 0 when ascending.
     */
    private var sortType: Int = 1
    private var sortAsc: Boolean = false
    /**
     * First row of the 30-row window being requested. It is changed by the scroll listener and
     * compared with the from of each response.
     */
    @Volatile
    private var pageOffset = 0
    /**
     * Built on first access, so isEtf takes the value expanded has at that moment and later
     * changes to expanded do not reach it.
     */
    val adapter: StockRankAdapter by lazy {
        val stockRankAdapter = StockRankAdapter(mActivity, market)
        stockRankAdapter.isPortfolio = true
        stockRankAdapter.isEtf = expanded
        stockRankAdapter.setOnItemClickListener(object : HVSItemClickListener {
            override fun onItemClick(position: Int): Boolean {
                // Passes the whole loaded list so the detail screen can page through neighbours.
                // getDataIndex maps the row position to its index in that list.
                val codeArray = ArrayList<String>()
                stockRankAdapter.list.forEach {
                    codeArray.add(it.mMarket + it.mStockCode)
                }
                // Only an empty list falls back to opening the tapped item alone.
                if (codeArray.isEmpty()) {
                    val item: StockRankItem? = adapter.getItem(position)
                    if (item != null) {
                        StockDetailActivity.startByCode(mActivity, item.mMarket, item.mStockCode)
                    }
                } else {
                    StockDetailActivity.startByList(
                        mActivity,
                        codeArray,
                        adapter.getDataIndex(position)
                    )
                }
                return true
            }

        })
        stockRankAdapter
    }
    private var streamDisposable: Disposable? = null
    private var total: Int = 0

    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // With 30 or fewer rows the first window holds everything, so the window never shifts.
            if (total <= 30) return
            val layoutManager = recyclerView.getLayoutManager()
            val visibleLayoutManager = layoutManager as LinearLayoutManager
            var requestOffset = pageOffset
            val endPosition = requestOffset + 30
            val firstVisibleItemPosition: Int = visibleLayoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition: Int =
                visibleLayoutManager.findLastVisibleItemPosition()
            // Example: with pageOffset 0 the window ends at 30, and scrolling down with last
            // visible row 26 gives 30 - 26 = 4 <= 5, so the offset becomes 5. The offset starts at
            // 0 and moves only in steps of 5, and the upward branch needs it to be above 0, so it
            // never drops below 0.
            if (requestOffset > 0 && firstVisibleItemPosition - requestOffset <= 5 && dy < 0) {
                requestOffset -= 5
            } else if (endPosition - lastVisibleItemPosition <= 5 && dy > 0) {
                requestOffset += 5
            }
            // Reloads only when the window moved, so scrolling inside the window keeps the current
            // stream.
            if (pageOffset != requestOffset) {
                pageOffset = requestOffset
                loadRankData()
            }
        }
    }

    protected var expanded: Boolean = false

    override fun initData() {
        super.initData()
        sortType = arguments?.getInt("sort_type", 1) ?: 1
        sortAsc = arguments?.getBoolean("sort_asc", false) ?: false
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // Also called before the view exists, hence the binding check; hiding the page stops
        // updates.
        if (visible && mViewBinding != null) {
            loadRankData()
        } else {
            streamDisposable?.dispose()
        }
    }

    protected fun loadRankData() {
        streamDisposable?.dispose()
        // Level 1 gets a push frequency of 0 and a total capped at 20. Any level of 1 or less
        // marks the adapter as delayed and is sent to the stream as level 0.
        var level = SingleManager.getUserInfo().getQuoteLevel(market)
        val showDelay = level == 1
        if (level <= 1) {
            adapter.setShowDelay(true)
            level = 0
        }
        // The page size of 30 must match the window the scroll listener assumes.
        val stream = QuoteManager.buildMultipleRankStream(
            market, plateCode,
            sortType,
            if (!sortAsc) 1 else 0,
            pageOffset, 30,
            0, level
        )


        streamDisposable = QuoteModelHelper.getQuoteManager()
            .beginWatchStream(
                stream,
                if (showDelay) 0 else GlobalSettingManager.get().getRankFreq()
            )
            .delaySubscription(200L, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { mViewBinding.refreshLayout.finishRefresh() }
            .doFinally { mViewBinding.refreshLayout.finishRefresh() }
            .subscribe({ stream ->
                if (stream.isSuccessed()) {
                    // A response whose from differs from the current pageOffset belongs to an
                    // older window. Its data is dropped, but the state view below is still
                    // updated.
                    if (stream.getSingleRankInfo() != null && stream.getSingleRank()
                            .getFrom() == pageOffset
                    ) {
                        // Example: a delayed total of 150 becomes 20. With a total of 30 or less
                        // the scroll listener stops paging.
                        total = if (showDelay) min(
                            stream.getSingleRank().getTotal(),
                            20
                        ) else stream.getSingleRank().getTotal()
                        adapter.updateData(
                            pageOffset,
                            total,
                            stream.getSingleRank().getDatas().map { t ->
                                StockRankItem(
                                    stream.getSingleRank().getCode(),
                                    t
                                )
                            }
                        )
                    }
                    if (adapter.getItemCount() > 0) {
                        mViewBinding.stateLayout.showCustomView()
                    } else {
                        mViewBinding.stateLayout.showEmptyView()
                    }
                } else {
                    // A failed response keeps existing rows visible. With no rows, it shows the
                    // error view if the network is connected and the timeout view otherwise.
                    if (adapter.getItemCount() > 0) {
                        mViewBinding.stateLayout.showCustomView()
                    } else {
                        if (NetworkUtils.isConnected(mActivity)) {
                            mViewBinding.stateLayout.showErrorView()
                        } else {
                            mViewBinding.stateLayout.showTimeoutView()
                        }
                    }
                }
            }, { e ->
                if (adapter.getItemCount() > 0) {
                    mViewBinding.stateLayout.showCustomView()
                } else {
                    if (NetworkUtils.isConnected(mActivity)) {
                        mViewBinding.stateLayout.showErrorView()
                    } else {
                        mViewBinding.stateLayout.showTimeoutView()
                    }
                }

                // A stream error also shows a toast and logs the message, on top of the same state
                // handling as a failed response.
                DialogHelper.showToastResId(R.string.network_error)
                AppLog.error(tag, e.localizedMessage)
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_rank_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentStockRankListBinding.bind(view)
        mViewBinding.stateLayout?.setOnReloadListener(object :
            StateLayout.OnReloadListener {
            override fun onReload() {
                // Shows the loading view first so the error or empty view is replaced while the
                // request runs.
                mViewBinding.stateLayout.showLoadingView()
                loadRankData()
            }

        })


        mViewBinding.refreshLayout?.setOnRefreshListener {
            loadRankData()
        }

        // Header state comes from the starting sort. Order 2 means ascending and 1 descending, the
        // same convention onSortChanged reads back.
        val onTitleChangeListener = mViewBinding.titleLayout.titleContainer
        onTitleChangeListener.setDoubleStatus(true)
        onTitleChangeListener.resetSortState()
        onTitleChangeListener.setSortState(
            mapSortType(sortType),
            if (sortAsc) 2 else 1
        )
        onTitleChangeListener.setChangeListener(this)

        val hvsRecyclerView = mViewBinding.recyclerView
        // Keeps up to 20 spare rows of view type 0 for reuse.
        hvsRecyclerView.recycledViewPool.setMaxRecycledViews(0, 20)
        hvsRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        hvsRecyclerView.addItemDecoration(
            SimpleListDividerDecorator(
                SkinResources.getDrawable(mActivity, R.drawable.line_divider),
                true
            )
        )
        hvsRecyclerView.adapter = adapter
        hvsRecyclerView.addOnScrollListener(mScrollListener)

        // The landscape screen receives only the market and plate, not the current sort.
        mViewBinding.landscapeButton.setOnClickListener {
            val intent = Intent(mActivity, StockRankListLandActivity::class.java)
            intent.putExtra("market", market)
            intent.putExtra("platecode", plateCode)
            startActivity(intent)
        }
    }

    /**
     * Maps a header column index to a sort code; an unknown index keeps the current code.
     * mapSortType is the reverse mapping: index 3 gives 12, and 12 maps back to 3.
     */
    override fun onSortChanged(sortIndex: Int, order: Int) {
        sortType = when (sortIndex) {
            0 -> 2
            1 -> 1
            2 -> 4
            3 -> 12
            4 -> 15
            5 -> 5
            6 -> 62
            7 -> 16
            8 -> 10
            9 -> 20
            10 -> 14
            11 -> 11
            12 -> 21
            13 -> 61
            14 -> 40
            else -> sortType
        }
        sortAsc = order == 2
        loadRankData()
    }

    /**
     * An unknown code falls back to column 1, the column of the default sort code 1.
     */
    private fun mapSortType(sortType: Int): Int {
        return when (sortType) {
            2 -> 0
            1 -> 1
            4 -> 2
            12 -> 3
            15 -> 4
            5 -> 5
            62 -> 6
            16 -> 7
            10 -> 8
            20 -> 9
            14 -> 10
            11 -> 11
            21 -> 12
            61 -> 13
            40 -> 14
            else -> 1
        }
    }
}
