/*
 * Shows a paged, live-updating ranking of HK-market AH stocks, with a sort toggle, pull-to-refresh
 * and reload. Resume, reload, sort taps, refresh and scrolling near the window edge all call
 * requestRankData. It disposes any running watch stream, builds a rank stream for the current
 * window (startIndex, pageSize) and sort direction, and feeds matching replies into the adapter.
 * The scroll listener and the request share startIndex, total and sortAscending. A reply is
 * applied only when its start position equals the current startIndex.
 */
package com.fentalor.stock.module.quote.market

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityAhListBinding
import com.fentalor.stock.module.quote.market.adapter.AHRankAdapter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.listener.OnItemClickListener
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.NetworkUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * AH股排行界面
 */
class AHRankActivity : BaseBindActivity<ActivityAhListBinding>() {

    private val rankType = "AH_ALL"
    private val pageSize = 30
    /**
     * Start of the current data window; the scroll listener moves it in steps of 5, and it is sent
     * as the request offset.
     */
    private var startIndex = 0
    /**
     * Total rows from the last accepted reply, capped at 20 for visitors; scroll paging is skipped
     * while this is at most pageSize.
     */
    private var total = 0
    private var sortAscending = false

    /**
     * Kept so the next request can dispose the running stream before it subscribes again.
     */
    private var streamSubscription: Disposable? = null

    private val rankAdapter by lazy { AHRankAdapter(this) }

    /**
     * 请求AH排行数据，已有订阅时先取消
     */
    private fun requestRankData() {
        AppLog.error(logTag, "request: $startIndex")
        // The first request subscribes at once; when an earlier subscription is replaced, the new
        // one is delayed by 200 ms.
        var interval = 0L
        streamSubscription?.run {
            interval = 200L
            dispose()
        }

        // 行情等级不高于1时按0处理
        val quoteLevel = SingleManager.getUserInfo().getQuoteLevel("hk")
        // Example: raw levels 0 and 1 become 0, while 3 stays 3; the raw level is still used below
        // for the visitor check.
        val userLevel = quoteLevel.run { if (this <= 1) 0 else this }
        // The sort argument is 0 for ascending and 1 for descending; startIndex and pageSize
        // select the requested window.
        val stream = QuoteManager.buildMultipleRankStream("hk",
            rankType, 1, if (sortAscending) 0 else 1, startIndex, pageSize,
            0, userLevel)
        val isVisitor = quoteLevel == 1
        // Visitors watch with frequency 0, others with the global rank frequency; doFinally stops
        // the refresh indicator on completion, error or disposal.
        streamSubscription = QuoteModelHelper.getQuoteManager().beginWatchStream(stream,
            if (isVisitor) 0 else GlobalSettingManager.get().rankFreq)
            .delaySubscription(interval, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { binding.refreshLayout.finishRefresh() }
            .subscribe({ stream ->
                if (stream.isSuccessed) {
                    if (stream.singleRankInfo != null) {
                        val singleRank = stream.singleRank
                        // Replies for an older window are ignored, e.g. from = 5 after startIndex
                        // has already moved to 10.
                        if (singleRank.from == startIndex) {
                            total = singleRank.total
                            // Example: a reported total of 120 becomes 20 for a visitor.
                            if (isVisitor) total = min(total, 20)
                            rankAdapter.setRankData(startIndex, total, userLevel, stream.singleRankInfo)
                        }
                    }
                    // A successful reply that leaves the adapter empty shows the empty view.
                    if(rankAdapter.getItemCount() > 0){
                        binding.stateLayout.showCustomView()
                    } else {
                        binding.stateLayout.showEmptyView()
                    }
                }else{
                    // On an unsuccessful reply, rows already shown stay visible; only an empty
                    // list shows the error view (network connected) or the timeout view (no
                    // network).
                    if(rankAdapter.getItemCount() > 0){
                        binding.stateLayout.showCustomView()
                    } else {
                        if (NetworkUtils.isNetworkConnected(this)) {
                            binding.stateLayout.showErrorView()
                        } else {
                            binding.stateLayout.showTimeoutView()
                        }
                    }
                }
            }, {
                // A stream error picks the view the same way as an unsuccessful reply, then also
                // shows a toast and logs the message.
                if(rankAdapter.getItemCount() > 0){
                    binding.stateLayout.showCustomView()
                } else {
                    if (NetworkUtils.isNetworkConnected(this)) {
                        binding.stateLayout.showErrorView()
                    } else {
                        binding.stateLayout.showTimeoutView()
                    }
                }
                DialogHelper.showToastResId(R.string.network_error)
                AppLog.error(logTag, it.localizedMessage)
            })
    }

    override fun initListeners() {
        super.initListeners()
        // Used once at setup and again after every sort toggle, so the icon always matches
        // sortAscending.
        val updateSortIcon = {
            binding.tvSort.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ResourceUtils.getDrawable(if (sortAscending) R.drawable.ic_sort_asc else R.drawable.ic_sort_desc),
                null)
        }
        binding.titleBar.setTitle(ResourceUtils.getString(R.string.stock_ah))
        binding.stateLayout.setOnReloadListener {
            binding.stateLayout.showLoadingView()
            requestRankData()
        }
        binding.tvSort.setOnClickListener {
            // startIndex is kept, so the new order is fetched for the same window.
            sortAscending = !sortAscending
            updateSortIcon()
            requestRankData()
        }
        updateSortIcon()


        binding.refreshLayout.setOnRefreshListener { requestRankData() }

        val rankList = binding.recyclerView
        rankList.layoutManager = LinearLayoutManager(this)
        rankList.adapter = rankAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With one page or fewer of rows, the window never moves.
                if (total <= pageSize) return
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                var result = startIndex
                val currentLast = startIndex + pageSize
                val dispFirst = layoutManager.findFirstVisibleItemPosition()
                val dispLast = layoutManager.findLastVisibleItemPosition()
                // 可见区域接近当前窗口边缘时，起始位置移动5条
                when {
                    // Example: startIndex 10 gives window 10..40; scrolling up with first visible
                    // 14 (14 - 10 = 4) moves the start to 5, and scrolling down with last visible
                    // 36 (40 - 36 = 4) moves it to 15.
                    result > 0 && dispFirst - result <= 5 && dy < 0 -> result -= 5
                    currentLast - dispLast <= 5 && dy > 0 -> result += 5
                }
                // A request is sent only when the window actually moved; it replaces the current
                // stream.
                if (startIndex != result) {
                    startIndex = result
                    AppLog.error(logTag,
                        "first = $startIndex 、dispFirst = $dispFirst 、dispLast = $dispLast")
                    requestRankData()
                }
            }
        })

        rankAdapter.setOnItemClickListener(object : OnItemClickListener<Stock, Int> {

            override fun onItemClick(data: Stock?, position: Int) {
                val stockIdList = ArrayList<String>()
                // IDs come from the adapter's quoteInfos with nulls dropped; with none, only the
                // clicked stock opens, otherwise the whole list opens at the clicked position.
                val list = rankAdapter.quoteInfos.mapNotNull {
                    it?.stockId
                }
                stockIdList.addAll(list)
                if(stockIdList.isEmpty()){
                    StockDetailActivity.start(this@AHRankActivity, data)
                }else{
                    StockDetailActivity.startByList(this@AHRankActivity, stockIdList, position)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, which is also the first load.
        requestRankData()
    }
}
