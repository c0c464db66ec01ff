/*
 * Shows a paged ranking of stocks by capital flows for one market and direction, with a trade-date
 * picker and sortable column headers. queryRank fetches one page at a time from MarketLoader using
 * the current date, offset, page size and sort settings, and it accumulates rows in records, which
 * the SlimAdapter renders. A short page gets a NoMoreItem footer appended. loadTradeDays fills
 * tradeDays, which the date dialog offers; picking a date, changing the sort, refreshing or
 * becoming visible with no rows restarts from offset 0. Scrolling to the bottom requests the next
 * page, and the loading flag keeps those requests from overlapping.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentRankFlowsBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.request.RankByCapitolFlowsRequest
import com.fentalor.stock.module.quote.api.request.TradeDayRequest
import com.fentalor.stock.module.quote.api.response.RankByCapitolFlowsResponse
import com.fentalor.stock.module.quote.api.response.TradeDayResponse
import com.fentalor.stock.module.quote.market.util.ScrollToBottomOrTopListener
import com.fentalor.stock.module.quote.market.view.TradeDayDialog
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.utils.toLongOrZero
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.CollectionUtils
import com.yx.basic.util.DateUtil
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.utils.log.AppLog
import io.reactivex.rxjava3.disposables.Disposable
import com.jakewharton.rxbinding4.view.clicks
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class RankByFlowsFragment : RankFragment<FragmentRankFlowsBinding>() {


    /**
     * Stays null until initView builds it, so every use goes through a safe call.
     */
    var adapter: SlimAdapter? = null
        private set
    /**
     * Guards the scroll-to-bottom paging; it is set before a page request and cleared in
     * queryRank's doFinally.
     */
    var loading = false
    private val marketLoader = MarketLoader()
    private var loadDisposable: Disposable? = null
    /**
     * Filled once by loadTradeDays and shared with the TradeDayDialog instance, which is built
     * from this same list.
     */
    private val tradeDays = ArrayList<TradeDayResponse.TradeDateInfo>()

    /**
     * All rows loaded so far, across pages; its size is the offset for the next page.
     */
    private val records = ArrayList<RankByCapitolFlowsResponse.RecordsBean>()
    /**
     * A single footer instance, reused whenever a short page shows the end of the data.
     */
    private val noMoreItem = RankByCapitolFlowsResponse.NoMoreItem()

    var datePopup: TradeDayDialog? = null
    /**
     * True while a trade-day request is in flight, so repeated calls do not start a second one.
     */
    var tradeDayRequested = false
    var market = "hs"
        private set
    private var isNorth = true
    /**
     * Stays 0 until the user picks a date in the dialog, and is then sent with every rank request.
     */
    var selectedDate = 0L
    /**
     * Decimal exponent taken from the latest response and used to scale every row's raw numbers.
     */
    var priceBase = 0
    var updateDateView: TextView? = null
        private set
    var dateTextView: TextView? = null
        private set
    private var titleContainer: LandTitleContainer? = null
    private var recyclerView: RecyclerView? = null

    private val pageSize = 15
    var sortType = 1
    var sortOrder = 1

    companion object Factory {
        /**
         * The arguments stored here are read back in initData.
         */
        fun create(market: String, isNorth: Boolean): RankByFlowsFragment {
            return RankByFlowsFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString("market", market)
                    this.putBoolean("isNorth", isNorth)
                }
            }
        }
    }

    private fun queryRank(offset: Int) {

        // Disposing the previous request first means only the newest request can write into
        // records.
        loadDisposable?.dispose()
        // sortOrder becomes a boolean that is true only when it equals 1.
        loadDisposable = marketLoader.queryRankByFlows(RankByCapitolFlowsRequest(isNorth, market, selectedDate, offset, pageSize, sortType, sortOrder == 1))
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .doFinally { loading = false }
            .subscribe({
                if (it.isSuccess && it.data != null) {
                    priceBase = it.data.priceBase
                    // Offset 0 replaces the list; any other offset appends a further page.
                    if (offset == 0) {
                        records.clear()
                    }
                    records.addAll(it.data.records)
                    // a page shorter than the page size means there is no more data
                    if (it.data.records.size in 1 until pageSize) {
                        records.add(noMoreItem)
                    }
                    adapter?.updateData(records)
                    binding.tvEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // On failure the existing rows are kept and only a toast is shown.
                    DialogHelper.showToastLong(it.msg)
                }
            }, {
                AppLog.exception(tag, it)
            })
    }


    private fun loadTradeDays() {
        // Returns early if the days are already loaded or a request is pending. doFinally clears
        // the flag, so a failed load can be retried by tapping the date.
        if (tradeDays.isNotEmpty() || tradeDayRequested)
            return
        tradeDayRequested = true
        // The second request argument is 2 for "hk" and 0 for every other market.
        marketLoader.queryTradeDay(TradeDayRequest(market, if (market == "hk") 2 else 0))
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .doFinally {
                tradeDayRequested = false
            }
            .subscribe({
                if (it.isSuccess && it.data != null && CollectionUtils.isNotEmpty(it.data.tradeDataList)) {
                    tradeDays.clear()
                    tradeDays.addAll(it.data.dateInfo)
                    // When exactly 32 days arrive, the first two are dropped, leaving 30.
                    if (tradeDays.size == 32) {
                        tradeDays.removeAt(0)
                        tradeDays.removeAt(0)
                    }
                    dateTextView?.text = "${tradeDays[0].displayDate} ${tradeDays[0].compactDate}"
                    // The "+2" suffix is added only for "hk"; other markets get an empty argument.
                    updateDateView?.text = "${ResourceUtils.formatStringFrom(mActivity, R.string.update_date, tradeDays[0].displayDate)}" +
                            "（${ResourceUtils.formatStringFrom(mActivity, R.string.tips_of_jys_jiesuan, if (TextUtils.equals(market, "hk")) "+2" else "")}）"

                } else {
                    dateTextView?.text = "--"
                }
            }, {
                it.printStackTrace()
                dateTextView?.text = "--"
            })

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_flows
    }

    override fun initData() {
        super.initData()
        // Falls back to "hs" and north when the fragment was not built through create.
        market = arguments?.getString("market", "hs") ?: "hs"
        isNorth = arguments?.getBoolean("isNorth", true) ?: true
    }

    override fun initView(view: View) {
        binding.run {
            updateDateView = tvUpdateDate
            dateTextView = tvDate
            dateTextView?.setOnClickListener {
                // Until trade days exist, a tap starts loading them instead of opening the dialog.
                if (tradeDays.isEmpty()) {
                    loadTradeDays()
                } else {
                    if (datePopup == null) {
                        datePopup = TradeDayDialog(mActivity, tradeDays) {
                            // Turns the yyyy-MM-dd raw date into a yyyyMMddHHmmssSSS string with a
                            // zero time part. toLongOrZero then parses it, so a date that fails to
                            // convert is sent as 0.
                            selectedDate = DateUtil.changeDateFormat(it.rawDate, "yyyy-MM-dd", "yyyyMMddHHmmssSSS").toLongOrZero()
                            dateTextView?.text = "${it.displayDate} ${it.compactDate}"
                            queryRank(0)
                        }
                    }
                    datePopup?.show()
                }
            }

            titleContainer = view.findViewById(R.id.container)
            titleContainer?.run {
                initTitles()
                setDoubleStatus(true)
                // The header starts in the fragment's current sort state so that it matches the
                // first request.
                setSortState(sortType, sortOrder)
                setChangeListener(object : LandTitleContainer.ChangeListener {
                    override fun onTitleChanged(type: Int, order: Int) {
                        sortType = type
                        sortOrder = order
                        queryRank(0)
                    }
                })
            }

            recyclerView = view.findViewById(R.id.recycler_view)
            recyclerView?.run {
                layoutManager = LinearLayoutManager(mActivity)
                addOnScrollListener(object : ScrollToBottomOrTopListener() {
                    override fun onReachBottom() {
                        // Setting loading before the request blocks duplicate page loads while the
                        // scroll listener fires repeatedly.
                        if (loading.not()) {
                            loading = true
                            queryRank(records.size)
                        }
                    }
                })
            }

            // Registers two row types: stock rows for RecordsBean and a static footer for
            // NoMoreItem.
            adapter = SlimAdapter.create()
                .register(R.layout.item_rank_by_flows, RankByCapitolFlowsResponse.RecordsBean::class.java, object : SlimInjector<RankByCapitolFlowsResponse.RecordsBean> {
                    override fun onInject(data: RankByCapitolFlowsResponse.RecordsBean, injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
                        // Raw values are divided by 10^priceBase for display; with priceBase 2, a
                        // raw ratio of 1234 shows as 12.34%. Text colours come from the unscaled
                        // values.
                        injector.text(R.id.tv_name, data.name)
                            .text(R.id.tv_code, "${data.code}.${data.market.uppercase(Locale.getDefault())}")
                            .text(R.id.tv_stock_vol, NumberFormatUtils.formatAmount(0, (data.volume / 10.0.pow(priceBase)).toString(), true))
                            .textColor(R.id.tv_stock_vol, QuoteFormatter.getUpDownColor(data.volume))
                            .text(R.id.tv_amount, QuoteFormatter.formatAmount(data.amount / 10.0.pow(priceBase), priceBase, true))
                            .textColor(R.id.tv_amount, QuoteFormatter.getUpDownColor(data.amount))
                            .text(R.id.tv_rate, "${NumberFormatUtils.formatDecimal(priceBase, data.ratio / 10.0.pow(priceBase))}%")

                        // throttleFirst ignores further taps for 500 ms after the first one, so a
                        // double tap opens only one detail screen.
                        injector.itemView().clicks()
                            .throttleFirst(500, TimeUnit.MILLISECONDS)
                            .subscribe(object : NextObserver<Unit>() {

                                override fun onNext(unit: Unit) {
                                    ArrayList<String>().apply {
                                        // Passes the whole loaded list as market+code keys so the
                                        // detail screen can page through it, starting at this
                                        // row's position. A single-stock open is used only when
                                        // the list is empty.
                                        addAll(records.map { "${it.market}${it.code}" })
                                        if (isEmpty())
                                            StockDetailActivity.startByCode(mActivity, data.market, data.code)
                                        else
                                            StockDetailActivity.startByList(mActivity, this, injector.position())
                                    }
                                }
                            })
                    }
                })
                .register(R.layout.item_no_more, RankByCapitolFlowsResponse.NoMoreItem::class.java, NoMoreInjector)
                .attachTo(recyclerView)
            // Starts the date load as soon as the views exist, so the date label fills without a
            // tap.
            loadTradeDays()
        }
    }

    override fun onRxBusVisible(visible: Boolean) {
        super.onRxBusVisible(visible)
        // Pushes the stored sort state back to the header each time this callback runs.
        titleContainer?.setSortState(sortType, sortOrder)
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            // Rows that were already loaded are only rebound rather than fetched again.
            if (records.isEmpty()) {
                queryRank(0)
            } else {
                adapter?.updateData(records)
            }
        } else {
            // Cancelling the in-flight request and clearing loading lets the next scroll load
            // again after the fragment is shown.
            loadDisposable?.dispose()
            loading = false
        }
    }

    override fun refreshData() {
        // Reloads from the first page, replacing all the rows.
        queryRank(0)
    }

    override fun onResume() {
        super.onResume()
        // Runs the same load-or-rebind logic as onVisibleChanged, but only when isVisibleState is
        // false.
        if (isVisibleState.not()) {
            if (records.isEmpty()) {
                queryRank(0)
            } else {
                adapter?.updateData(records)
            }
        }
    }

    /**
     * The footer layout is static, so there is nothing to bind.
     */
    private object NoMoreInjector : SlimInjector<RankByCapitolFlowsResponse.NoMoreItem> {
        override fun onInject(item: RankByCapitolFlowsResponse.NoMoreItem, injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {

        }
    }

}
