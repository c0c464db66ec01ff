/*
 * Shows a landscape, market-wide ranking of securities in pages of 30 rows and keeps the current
 * page updated from a live quote stream. The market and rate-of-change type come from the launch
 * intent. initListeners wires the views and calls updateRocType, which sets the sort field and
 * title columns and then calls loadRankData. loadRankData cancels the previous watch and requests
 * the window that starts at firstIndex. Scrolling near either edge of the window moves firstIndex
 * by 5, and tapping a title column changes the sort; both trigger a reload. firstIndex is kept
 * across activity recreation.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.databinding.ActivityRangeRankLandBinding
import com.fentalor.stock.module.quote.market.adapter.RangeRankAdapter
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.hvscroll.HVSItemClickListener
import com.fentalor.stock.views.state.StateLayout
import com.trello.rxlifecycle4.android.ActivityEvent
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.common.SingleManager
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.util.NetworkUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager

import com.brirotix.support.skin.SkinResources

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

class RangeRankLandActivity : BaseBindActivity<ActivityRangeRankLandBinding>(), LandTitleContainer.ChangeListener {

    /**
     * Defaults to "hk" when the extra is absent; it selects the plate id and the user's quote
     * level in loadRankData.
     */
    val market by lazy {
        intent.getStringExtra("key_market") ?: "hk"
    }

    /**
     * 0 when the extra is absent, which updateRocType maps to sort field 15 and the five-minute
     * title.
     */
    private val rocType by lazy {
        intent.getIntExtra("key_roc_type", 0)
    }

    /**
     * Size of every requested window; the scroll listener also compares itemCount against it.
     */
    val pageSize = 30

    /**
     * Starts at 15, the same field updateRocType gives rocType 0; updateRocType and onChange
     * replace it before each reload.
     */
    private var sortField = 15 //sort field
    /**
     * Sent as direction 0 when true and 1 when false; onChange sets it true only for sort state 2.
     */
    private var descending = false //False: positive sequence, true: inverse order

    /**
     * Start of the loaded window; the subscribe callback compares it with the response's from
     * value to drop responses for an older window.
     */
    @Volatile
    private var firstIndex = 0

    private val adapter: RangeRankAdapter by lazy(AdapterFactory(this))

    /**
     * Total reported by the last accepted response; it stays 0 until then, so scrolling does not
     * page before the first result.
     */
    private var itemCount = 0

    /**
     * Holds the single active watch, so a new load can cancel the previous one.
     */
    private var watchDisposable: Disposable? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // No paging when everything fits in one window, for example a basic account capped at
            // 20 rows.
            if (itemCount <= pageSize) return
            val manager = recyclerView.layoutManager as LinearLayoutManager
            //index of first item
            var newFirstIndex = firstIndex
            //Exclusive end of the loaded data: firstIndex <= x < firstIndex+pageSize
            val minIndex = firstIndex + pageSize
            val first = manager.findFirstVisibleItemPosition()
            val last = manager.findLastVisibleItemPosition()
            val leftSize = 5
            // With firstIndex 30 the window is 30..59; scrolling up with row 34 first visible
            // gives 34-30=4<=5, so firstIndex becomes 25; scrolling down with row 56 last visible
            // gives 60-56=4<=5, so it becomes 35.
            if (newFirstIndex > 0 && first - newFirstIndex <= leftSize && dy < 0) {
                //advance leftSize items to load previous data
                newFirstIndex -= leftSize
            } else if (minIndex - last <= leftSize && dy > 0) {
                //advance leftSize items to load the following data
                newFirstIndex += leftSize
            }
            // Reloads only when the window actually moved, so small scrolls inside the window send
            // no requests.
            if (firstIndex != newFirstIndex) {
                firstIndex = newFirstIndex
                loadRankData()
            }
        }
    }

    /**
     * Load ranking data
     */
    private fun loadRankData() {
        // Cancels the older window's stream so only the newest request can update the adapter.
        watchDisposable?.dispose()
        val userInfo = SingleManager.getUserInfo()
        val quoteLevel = userInfo.getQuoteLevel(market)
        // A level of 1 or lower is sent as scope 0 and higher levels pass through unchanged, for
        // example 2 stays 2.
        val scopeOfInquiry = quoteLevel.let { if (it <= 1) 0 else it }
        // A basic account gets push frequency 0 and at most 20 rows below.
        val isBasicAccount = quoteLevel == 1
        // Any market other than "hk" or "us" uses "HS_ALL".
        val plateId = when (market) {
            "hk" -> "HK_ALL"
            "us" -> "US_ALL"
            else -> "HS_ALL"
        }

        val rankStream = QuoteManager.buildMultipleRankStream(
            market, plateId, sortField, if (descending) 0 else 1,
            firstIndex, pageSize, 0,
            scopeOfInquiry
        )
        adapter.mode = scopeOfInquiry
        // The stream is bound to DESTROY and delayed 200 ms, so a load cancelled within that delay
        // never subscribes. doFinally stops the pull-to-refresh indicator on completion, error or
        // disposal.
        watchDisposable = QuoteModelHelper.getQuoteManager()
            .beginWatchStream(
                rankStream, if (isBasicAccount) 0 else GlobalSettingManager.get()
                    .rankFreq
            )
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .delaySubscription(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { mViewBinding.refreshLayout.finishRefresh() }
            .subscribe({ multipleRankStream ->
                if (multipleRankStream.isSuccessed) {
                    // A response whose start differs from the current firstIndex is ignored for
                    // binding, but the state view below is still updated.
                    if (multipleRankStream.singleRankInfo != null
                        && multipleRankStream.singleRank.from == firstIndex
                    ) {
                        //n securities
                        itemCount = if (isBasicAccount) {
                            // For example, a total of 300 becomes 20 for a basic account.
                            minOf(multipleRankStream.singleRank.total, 20)
                        } else {
                            multipleRankStream.singleRank.total
                        }
                        // Passes the window start and total along with the rows, each wrapped with
                        // the fixed "MARGIN_ALL" value.
                        adapter.bindData(firstIndex, itemCount,
                            multipleRankStream.singleRank.datas.map { quoteInfo ->
                                StockRankItem("MARGIN_ALL", quoteInfo)
                            })
                    }
                    // The view state depends on whether the adapter holds any rows, not on this
                    // response alone.
                    if (adapter.itemCount > 0) {
                        mViewBinding.stateLayout.showCustomView()
                    } else {
                        mViewBinding.stateLayout.showEmptyView()
                    }
                } else {
                    if (adapter.itemCount > 0) {
                        mViewBinding.stateLayout.showCustomView()
                    } else {
                        // With no rows to show, a failed result shows the error view when the
                        // network is available and the timeout view when it is not.
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            mViewBinding.stateLayout.showErrorView()
                        } else {
                            mViewBinding.stateLayout.showTimeoutView()
                        }
                    }
                }
            }, {
                // Errors use the same view choice as a failed result and also show a toast and log
                // the message.
                if (adapter.itemCount > 0) {
                    mViewBinding.stateLayout.showCustomView()
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        mViewBinding.stateLayout.showErrorView()
                    } else {
                        mViewBinding.stateLayout.showTimeoutView()
                    }
                }
                DialogHelper.showToastResId(R.string.network_error)
                AppLog.error(logTag, it.localizedMessage)
            })
    }

    /**
     * Maps rocType 1..7 to sort fields 67..73 and anything else to 15; for example, 3 gives 69 and
     * the thirty-day title.
     */
    private fun updateRocType(rocType: Int) {
        sortField = when (rocType) {
            1 -> 67
            2 -> 68
            3 -> 69
            4 -> 70
            5 -> 71
            6 -> 72
            7 -> 73
            else -> 15
        }
        // onChange reads changeType again when column 0 is sorted.
        adapter.changeType = rocType
        mViewBinding.recyclerViewTitle.speedChangeTitleTv?.text = ResourceUtils.getString(
            when (rocType) {
                1 -> R.string.roc_five_day
                2 -> R.string.roc_ten_day
                3 -> R.string.roc_thirty_day
                4 -> R.string.roc_sixty_day
                5 -> R.string.roc_120_day
                6 -> R.string.roc_250_day
                7 -> R.string.roc_52_week
                else -> R.string.roc_five_min
            }
        )
        // Hides the toggle of the selected period, so for rocType 0..7 exactly one toggle is
        // hidden; other values leave all visible.
        mViewBinding.recyclerViewTitle.speedChange5MinTv.isVisible = rocType != 0
        mViewBinding.recyclerViewTitle.speedChange5DayTv.isVisible = rocType != 1
        mViewBinding.recyclerViewTitle.speedChange10DayTv.isVisible = rocType != 2
        mViewBinding.recyclerViewTitle.speedChange30DayTv.isVisible = rocType != 3
        mViewBinding.recyclerViewTitle.speedChange60DayTv.isVisible = rocType != 4
        mViewBinding.recyclerViewTitle.speedChange120DayTv.isVisible = rocType != 5
        mViewBinding.recyclerViewTitle.speedChange250DayTv.isVisible = rocType != 6
        mViewBinding.recyclerViewTitle.speedChange52WeekTv.isVisible = rocType != 7
        loadRankData()
    }

    override fun initListeners() {
        super.initListeners()
        mViewBinding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                loadRankData()
            }
        })
        mViewBinding.refreshLayout.setOnRefreshListener {
            loadRankData()
        }
        // Marks column 0 as sorted, with state 2 for descending and 1 for ascending; descending
        // starts false, so the state is 1.
        mViewBinding.recyclerViewTitle.titleContainer.setSortState(
            0,
            if (descending) 2 else 1
        )
        mViewBinding.recyclerViewTitle.titleContainer.setChangeListener(this)
        mViewBinding.recyclerViewTitle.titleContainer.invalidate()
        mViewBinding.recyclerViewTitle.titleContainer.setDoubleStatus(true)
        // The scroll listener casts the layout manager to LinearLayoutManager, so it must stay
        // one.
        mViewBinding.recyclerView.setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager(this))
        mViewBinding.recyclerView.addItemDecoration(
            SimpleListDividerDecorator(
                SkinResources.getDrawable(this, R.drawable.line_divider), true
            )
        )
        // The adapter and scroll listener are attached before updateRocType starts the first load.
        mViewBinding.recyclerView.adapter = adapter
        mViewBinding.recyclerView.addOnScrollListener(scrollListener)
        updateRocType(rocType)
        mViewBinding.backIv.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //Restore the saved firstIndex when the activity is recreated
        savedInstanceState?.let {
            // Uses the same key that onSaveInstanceState writes and is read before super.onCreate
            // runs; without a saved state the field keeps its default of 0.
            firstIndex = it.getInt("firstIndex", firstIndex)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("firstIndex", firstIndex)
    }

    // Maps the selected title column to the sort field id of the rank request
    override fun onChange(column: Int, sort: Int) {
        // Column 0 follows the current roc type with the same mapping as updateRocType, columns
        // 7..13 map to 67..73, and column 2 or any unlisted column gives 1; for example, column 4
        // with sort 2 gives field 11, descending.
        sortField = when (column) {
            0 -> when (adapter.changeType) {
                1 -> 67
                2 -> 68
                3 -> 69
                4 -> 70
                5 -> 71
                6 -> 72
                7 -> 73
                else -> 15
            }
            1 -> 2
            3 -> 12
            4 -> 11
            5 -> 20
            6 -> 15
            7 -> 67
            8 -> 68
            9 -> 69
            10 -> 70
            11 -> 71
            12 -> 72
            13 -> 73
            else -> 1
        }
        // Any sort value other than 2 is treated as ascending.
        descending = sort == 2
        loadRankData()
    }

    /**
     * Serves as the lazy initializer, so the adapter and its click listener are built on first
     * access.
     */
    private class AdapterFactory(private val activity: RangeRankLandActivity) : () -> RangeRankAdapter {
        override fun invoke(): RangeRankAdapter {
            return RangeRankAdapter(activity).apply {
                setOnItemClickListener(object : HVSItemClickListener {
                    override fun onItemClick(position: Int): Boolean {
                        val codes = arrayListOf<String>()
                        // The stock list holds only the currently loaded rows, each as market
                        // followed by code.
                        codes.addAll(dataList.map { "${it.mInfo.stock.market}${it.mInfo.stock.code}" })
                        val stockRankItem = getItem(position)
                        // When no item exists at the position, nothing opens, but the click is
                        // still reported as handled.
                        if (stockRankItem != null) {
                            StockQuoteLandActivity.startWithStockList(
                                activity,
                                codes,
                                dataList.indexOf(stockRankItem)
                            )
                        }
                        return true
                    }
                })
            }
        }
    }

    override fun isStatusBarPaddingEnabled(): Boolean = false

    companion object {
        /**
         * Uses the same extra keys that the lazy market and rocType properties read.
         */
        fun start(context: Context, market: String, rocType: Int) {
            context.startActivity(
                Intent(context, RangeRankLandActivity::class.java)
                    .putExtra("key_market", market)
                    .putExtra("key_roc_type", rocType)
            )
        }
    }
}
