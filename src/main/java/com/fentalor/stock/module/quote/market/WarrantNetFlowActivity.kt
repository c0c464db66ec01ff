/*
 * Shows a ranked, paged list of warrants by net money flow, and above it a net-flow chart that is
 * polled every minute. refresh() drops both running streams and starts them again: a timer-driven
 * chart fetch and a rank query. Rank queries also restart when scrolling moves the loaded window
 * or when the title tabs change through onChange. tabType, page, offset, total and netFlowList are
 * shared mutable state that loadRank reads and its callbacks write. A refresh runs on every
 * resume.
 */
package com.fentalor.stock.module.quote.market

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityWarrantNetFlowBinding
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.response.WarrantInflowRank
import com.fentalor.stock.module.quote.market.adapter.NetFlowAdapter
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.callback.ValueCallback2
import com.yx.basic.util.NetworkUtils
import com.yx.basic.utils.log.AppLog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class WarrantNetFlowActivity :
    BaseBindActivity<ActivityWarrantNetFlowBinding>(),
    OnRefreshListener,
    ValueCallback2<WarrantInflowRank.NetFlowBean>,
    LandTitleContainer.ChangeListener {

    /**
     * Rows asked for per rank query; also the window size in the scroll logic and the threshold
     * that total must pass before scrolling reloads anything.
     */
    private val pageSize = 30

    /**
     * Sent as the first argument of the rank query; onChange sets it to 1 or 0.
     */
    private var tabType = 1

    private var page = 1

    /**
     * Index of the first row of the loaded window; the scroll listener moves it in steps of 5.
     */
    private var offset = 0

    /**
     * Row count reported by the last successful rank response.
     */
    private var total = 0

    /**
     * Latest rank subscription, kept so computeRequestSkip can dispose it before the next one
     * starts.
     */
    private var rankObservable: Disposable? = null

    private val disposables = CompositeDisposable()

    private val marketLoader by lazy { MarketLoader() }

    private var netFlowList: List<WarrantInflowRank.NetFlowBean> = listOf()

    /**
     * Created on first use with the market "hk" and this activity as the row-click callback.
     */
    private val adapter by lazy { NetFlowAdapter(this@WarrantNetFlowActivity, "hk", this@WarrantNetFlowActivity).apply { setList(this@WarrantNetFlowActivity.netFlowList) } }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, WarrantNetFlowActivity::class.java))
        }
    }

    // Cancels a pending rank request; if one was cancelled, the next request is delayed.
    private fun computeRequestSkip(): Long{
        // rankObservable is only ever reassigned, never set back to null, so from the second
        // request on the delay is always 200 ms.
        var curDelay = 0L
        if (rankObservable != null) {
            rankObservable?.dispose()
            curDelay = 200L
        }
        return curDelay
    }

    private fun setCustomView() {
        // A failed load keeps earlier rows on screen; with no rows it shows the error view when a
        // network is connected and the timeout view otherwise.
        if (netFlowList.isNotEmpty()) {
            binding.stateLayout.showCustomView()
        } else {
            if (NetworkUtils.isNetworkConnected(this)) {
                binding.stateLayout.showErrorView()
            } else {
                binding.stateLayout.showTimeoutView()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun refresh() {
        // Clearing disposes the old poll and rank subscription, so repeated refreshes don't stack
        // 60-second timers.
        disposables.clear()
        disposables.add(loadTimeLine())
        disposables.add(loadRank())
        // Closes the pull indicator after 1 s whether or not the loads have finished.
        binding.refreshLayout.finishRefresh(1000)
        binding.refreshLayout.finishLoadMore(1000)
    }

    @SuppressLint("CheckResult")
    private fun loadRank(): Disposable {
        val skip: Long = computeRequestSkip()
        rankObservable = marketLoader.queryNetInflowRank(tabType, 1, page, offset, pageSize)
            .delaySubscription(skip, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .doFinally { binding.refreshLayout.finishRefresh() }
            .subscribe({
                if (it.isSuccess) {
                    // A null row list keeps the previous netFlowList; total still comes from the
                    // new response.
                    it.data.data?.let {
                        netFlowList = it
                    }
                    total = it.data.total
                    // The adapter gets offset and total so it can place this window of rows inside
                    // the full range.
                    adapter.setData(offset, total, netFlowList)
                    if (netFlowList.isNotEmpty()) {
                        binding.stateLayout.showCustomView()
                    } else {
                        binding.stateLayout.showEmptyView()
                    }
                } else {
                    setCustomView()
                }
            }, {
                setCustomView()
                DialogHelper.showToastResId(R.string.network_error)
                AppLog.error(logTag, it.localizedMessage)
            })

        // Non-null here because it was assigned just above.
        return rankObservable!!
    }

    @SuppressLint("CheckResult")
    private fun loadTimeLine(): Disposable {
        // The first tick fires at once, then one every 60 s; each tick starts a fetch.
        return Observable.interval(0L, 60L, TimeUnit.SECONDS)
            .flatMap {
                marketLoader.queryNetInflowLine()
                    .doOnError { e -> e.printStackTrace() }
                    .onErrorResumeNext { Observable.empty() }
            }
            .compose(bindToLifecycle())
            .filter {
                // Unsuccessful responses are dropped, so the chart keeps its last data.
                it.isSuccess
            }
            .subscribe({
                binding.netFlowLayout.setData(it.data)
            }, {
                it.printStackTrace()
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onValue(obj: WarrantInflowRank.NetFlowBean?) {
        if (obj == null)
            return
        // Each code joins market and secuCode, e.g. "hk" and "12345" give "hk12345"; the start
        // index comes from equality in netFlowList.
        val list = netFlowList.map {
            "${it.asset.market}${it.asset.secuCode}"
        }
        StockDetailActivity.startByList(this, ArrayList(list), netFlowList.indexOf(obj))

    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Example with pageSize 30 and offset 0, scrolling down: last visible position 26
            // gives 30 − 26 = 4 ≤ 5, so offset becomes 5. Scrolling up with offset 10 and first
            // visible position 14 gives 4 ≤ 5, so offset becomes 5.
            if (total > pageSize) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                val start = offset
                val end = offset + pageSize

                val firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                var newStart = start
                if (start > 0 && ((firstCompletelyVisibleItemPosition - start) <= 5) && dy < 0) {
                    newStart = start - 5
                } else if ((end - lastCompletelyVisibleItemPosition) <= 5 && dy > 0) {
                    newStart = start + 5
                }

                if (start != newStart) {

                    offset = newStart
                    // The disposable is not added to disposables; the next loadRank disposes it
                    // through computeRequestSkip.
                    loadRank()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(binding) {

            refreshLayout.setOnRefreshListener(this@WarrantNetFlowActivity)
            titleLayout.titleContainer.apply {
                setDoubleStatus(true)
                initViews()
                // Shows the starting page and tabType in the title.
                setState(page, tabType)
                setChangeListener(this@WarrantNetFlowActivity)
            }

            recyclerView.apply {
                layoutManager = LinearLayoutManager(this@WarrantNetFlowActivity)
                addItemDecoration(SimpleListDividerDecorator(ResourceUtils.getDrawableFrom(this@WarrantNetFlowActivity, R.drawable.line_divider), true))
                adapter = this@WarrantNetFlowActivity.adapter
                addOnScrollListener(scrollListener)
            }

            // The reload action shows the loading view, then runs a full refresh.
            stateLayout.setOnReloadListener {
                stateLayout.showLoadingView()
                refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the refresh to a later pass of the main thread's message queue.
        binding.recyclerView.post {
            refresh()
        }
    }

    /**
     * @param position = page
     * @param status = inflow
     */
    override fun onChange(position: Int, status: Int) {
        page = position
        // Any status other than 1 maps to tabType 0.
        tabType = if (status == 1) 1 else 0
        loadRank()
    }
}
