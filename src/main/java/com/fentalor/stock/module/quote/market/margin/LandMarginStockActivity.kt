/*
 * Shows a landscape, sortable margin-stock ranking for one market as a sliding 30-row window over
 * a rank stream. Sort changes from the title container, pull-to-refresh, state-layout reload,
 * onResume and scrolling near either edge of the window all go through loadMarginStocks. That
 * method disposes the previous watch, builds a new stream from sortField, doubleStatus, pageFrom
 * and pageSize, and feeds pages that match the current window into MarginStockAdapter. The watch
 * is disposed in onStop and bound to DESTROY, so it runs between onResume and onStop. Tapping a
 * row opens the landscape quote screen over all stocks in the adapter.
 */
package com.fentalor.stock.module.quote.market.margin

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.databinding.ActivityLandMarginStockBinding
import com.fentalor.stock.module.quote.market.margin.adapter.MarginStockAdapter
import com.fentalor.stock.module.quote.market.util.toCode
import com.fentalor.stock.module.quote.market.util.toIndex
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.utils.ViewExtensions.setOnSafeClick
import com.fentalor.stock.views.hvscroll.HVSItemClickListener
import com.fentalor.stock.views.state.StateLayout
import com.trello.rxlifecycle4.android.ActivityEvent
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.NetworkUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.brirotix.support.skin.SkinResources
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class LandMarginStockActivity : BaseBindActivity<ActivityLandMarginStockBinding>(),
    LandTitleContainer.ChangeListener {

    /**
     * Falls back to "hk" when the intent carries no "key_market" extra.
     */
    private val market: String by lazy {
        intent.getStringExtra("key_market") ?: "hk"
    }

    override fun isStatusBarPaddingEnabled() = false

    private lateinit var mAdapter: MarginStockAdapter

    private var watchDisposable: Disposable? = null

    /**
     * A sortWay of 2 sets doubleStatus, which is later sent to the stream as direction 0. Any
     * other sortWay sends direction 1.
     */
    override fun onSortChanged(sortIndex: Int, sortWay: Int) {
        sortField = sortIndex.toCode()
        doubleStatus = sortWay == 2
        loadMarginStocks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                mViewBinding.stateLayout.showLoadingView()
                loadMarginStocks()
            }
        })
        mViewBinding.refreshLayout.setOnRefreshListener {
            loadMarginStocks()
        }

        // Seeds the header from the field defaults, sortField 65 and doubleStatus false, so the
        // header shows 65.toIndex() with sort way 1.
        val liveTitleContainer = mViewBinding.layoutTitle.titleContainer
        liveTitleContainer.setDoubleStatus(true)
        liveTitleContainer.resetSortState()
        liveTitleContainer.setSortState(sortField.toIndex(), if (doubleStatus) 2 else 1)
        liveTitleContainer.setChangeListener(this)

        mAdapter = MarginStockAdapter(this, null)
        // The handler receives this same adapter, so rows it looks up and indexes come from one
        // list.
        mAdapter.setOnItemClickListener(ItemClickHandler(mAdapter, this))

        with(mViewBinding.recyclerView) {
            layoutManager = LinearLayoutManager(this@LandMarginStockActivity)
            addItemDecoration(
                SimpleListDividerDecorator(
                    SkinResources.getDrawable(
                        this@LandMarginStockActivity,
                        com.fentalor.stock.R.drawable.line_divider
                    ),
                    true
                )
            )
            adapter = this@LandMarginStockActivity.mAdapter
            addOnScrollListener(scrollListener)
        }
        with(mViewBinding.ivSwitch) {
            visibility = View.GONE
        }
        with(mViewBinding.ivBack) {
            visibility = View.VISIBLE
            setOnSafeClick({
                finish()
            })
        }
    }

    /**
     * Reloads on every resume because onStop disposes the watch.
     */
    override fun onResume() {
        super.onResume()
        loadMarginStocks()
    }

    override fun onStop() {
        super.onStop()
        watchDisposable?.dispose()
    }

    private var doubleStatus: Boolean = false
    private var sortField: Int = 65

    /**
     * Each call replaces the single running watch.
     */
    private fun loadMarginStocks() {
        // Disposing first means a reload issued within the 200 ms subscription delay cancels the
        // earlier one before it ever subscribes.
        watchDisposable?.dispose()
        val quoteLevel = SingleManager.getUserInfo().getQuoteLevel(market)
        // Quote levels above 1 pass through as the push rank type. Level 1 or lower becomes 0.
        val pushRankType = if (quoteLevel > 1) quoteLevel else 0
        val isPushRank = pushRankType == 1

        val stream = QuoteManager.buildMultipleRankStream(
            market, "MARGIN_ALL", sortField, if (doubleStatus) 0 else 1, pageFrom,
            pageSize, 0, pushRankType
        )
        // The footer is updated before any data arrives.
        mAdapter.setFooterState(pushRankType)
        watchDisposable = QuoteModelHelper.getQuoteManager()
            .beginWatchStream(stream, if (isPushRank) 0 else GlobalSettingManager.get().rankFreq)
            .delaySubscription(200, TimeUnit.MILLISECONDS)
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs on success, error or dispose, so the pull-to-refresh spinner always stops.
                mViewBinding.refreshLayout.finishRefresh()
            }
            .subscribe({ stream ->
                if (stream.isSuccessed) {
                    if (stream.singleRankInfo != null) {
                        val rankInfo = stream.getSingleRank()
                        // Drops pages for an older window. For example, after a scroll moves
                        // pageFrom from 0 to 5, a late response with from 0 is ignored.
                        if (rankInfo.from == pageFrom) {
                            this.total = if (isPushRank) minOf(
                                rankInfo.total,
                                20
                            ) else rankInfo.total

                            // The adapter receives the window offset and the total, so rows can
                            // sit at their absolute positions.
                            this.mAdapter.setData(pageFrom,
                                total,
                                rankInfo.getDatas().map { quoteInfo ->
                                    StockRankItem("MARGIN_ALL", quoteInfo)
                                })
                        }
                    }

                    if (mAdapter.itemCount > 0) {
                        mViewBinding.stateLayout.showCustomView()
                    } else {
                        mViewBinding.stateLayout.showEmptyView()
                    }
                } else {
                    // A failed stream keeps already shown rows visible. With no rows, it shows the
                    // error view when a network is available and the timeout view otherwise.
                    if (mAdapter.itemCount > 0) {
                        mViewBinding.stateLayout.showCustomView()
                    } else {
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            mViewBinding.stateLayout.showErrorView()
                        } else {
                            mViewBinding.stateLayout.showTimeoutView()
                        }
                    }
                }
            }, {
                if (mAdapter.itemCount > 0) {
                    mViewBinding.stateLayout.showCustomView()
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        mViewBinding.stateLayout.showErrorView()
                    } else {
                        mViewBinding.stateLayout.showTimeoutView()
                    }
                }
                // The error path uses the same view choice as a failed stream, then also shows a
                // toast and logs the message.
                DialogHelper.showToastResId(com.fentalor.stock.R.string.network_error)
                AppLog.error(logTag, it.localizedMessage)
            })
    }

    /**
     * Read by both the scroll listener and the subscribe callback to decide which window is
     * current.
     */
    @Volatile
    private var pageFrom: Int = 0

    private var total: Int = 0
    val pageSize = 30

    // Shifts the requested window by 5 rows when the list is scrolled close to either end of it
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // No sliding is needed when all rows fit in one 30-row page.
            if (total <= pageSize) return
            var from = pageFrom
            var end = pageFrom + pageSize

            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            // For example, with pageFrom 30 the window is 30 to 60. Scrolling up with row 33 first
            // visible gives 33 - 30 = 3, so from becomes 25. Scrolling down with row 56 last
            // visible gives 60 - 56 = 4, so from becomes 35. Because pageFrom only moves in steps
            // of 5 from 0, the from > 0 check keeps it from going negative.
            if (from > 0 && firstVisibleItemPosition - from <= 5 && dy < 0) {
                from -= 5
            } else if (end - lastVisibleItemPosition <= 5 && dy > 0) {
                from += 5
            }

            // Reloads only when the window actually moved, not on every scroll pixel.
            if (pageFrom != from) {
                pageFrom = from
                loadMarginStocks()
            }
        }
    }

    class ItemClickHandler(adapter: MarginStockAdapter, activity: LandMarginStockActivity) :
        HVSItemClickListener {
        private var adapter: MarginStockAdapter = adapter
        private var activity: LandMarginStockActivity = activity

        /**
         * Passes the ids of all loaded stocks, in adapter order, together with the clicked row's
         * index in that list. This lets the quote screen page through its neighbours. Returns true
         * whether or not a row was found.
         */
        override fun onItemClick(position: Int): Boolean {
            val item = activity.mAdapter.getItem(position)
            if (item != null) {
                val stockIds =
                    adapter.datas.map { Stock.newStock(it.mMarket, it.mStockCode, it.mStockName).id }
                StockQuoteLandActivity.startWithStockListFlags(
                    activity,
                    ArrayList(stockIds),
                    adapter.datas.indexOf(item),
                    true
                )
            }
            return true
        }
    }

}
