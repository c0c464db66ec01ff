/*
 * Shows a paged ranking list for one market and direction, fetched through MarketLoader and drawn
 * by a SlimAdapter. loadRankPage is the only data path: offset 0 replaces the cached records,
 * later offsets append, and a short page appends the shared noMoreItem marker, which both stops
 * the bottom-scroll listener and renders the end row. Trade days are fetched at most once into
 * tradeDays, and picking one in the TradeDayDialog sets tradeDate and reloads from offset 0.
 * Visibility changes start or cancel the request, and market and north come only from the
 * arguments written by create.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentRankTurnoverBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.request.RankByTurnOverRequest
import com.fentalor.stock.module.quote.api.request.TradeDayRequest
import com.fentalor.stock.module.quote.api.response.RankByTurnOverResponse
import com.fentalor.stock.module.quote.api.response.TradeDayResponse
import com.fentalor.stock.module.quote.market.util.ScrollToBottomOrTopListener
import com.fentalor.stock.module.quote.market.view.TradeDayDialog
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.jakewharton.rxbinding4.view.clicks
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.util.CollectionUtils
import com.yx.basic.util.DateUtil
import com.yx.basic.utils.log.AppLog
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class RankByTurnOverFragment : RankFragment<FragmentRankTurnoverBinding>() {
    private val marketLoader = MarketLoader()
    private val tradeDays = ArrayList<TradeDayResponse.TradeDateInfo>()
    private val records = ArrayList<RankByTurnOverResponse.RecordsBean>()
    /**
     * End-of-list marker of a separate class, so the adapter draws item_no_more for it; the code
     * tests for it by identity, so only this instance counts as the marker.
     */
    private val noMoreItem = RankByTurnOverResponse.RankByTurnOverRecord()

    /**
     * Sent with every rank request; stays 0 until a day is picked, and also becomes 0 when the
     * picked date fails to convert.
     */
    var tradeDate = 0L
    private var market = "hs"
    private var north = true

    private var tvDateFilter: TextView? = null
    private var rvContent: RecyclerView? = null

    var mAdapter: SlimAdapter? = null
        private set

    private var requestDisposable: Disposable? = null

    var popup: TradeDayDialog? = null
    /**
     * Power of ten that each raw amount is divided by at bind time; every successful page
     * overwrites it, so all rows use the latest page's value.
     */
    var priceScale = 0
    var isLoadingMore: Boolean = false

    val pageSize = 15

    fun getDateView() = tvDateFilter
    private fun loadRankPage(offset: Int) {
        // Disposing first means only the newest request can change records; the cancelled stream's
        // doFinally runs on dispose and clears isLoadingMore, which is why the flag is set again
        // only afterwards.
        requestDisposable?.dispose()
        isLoadingMore = true
        requestDisposable = marketLoader
            .queryRankByTurnOver(
                RankByTurnOverRequest(
                    north,
                    market,
                    tradeDate,
                    offset,
                    pageSize
                )
            )
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .doFinally { isLoadingMore = false }
            .subscribe({
                if (it.isSuccess && null != it.data) {
                    priceScale = it.data!!.priceBase
                    // Offset 0 means a first load, refresh or new date, so the cache is replaced
                    // instead of appended to.
                    if (offset == 0) {
                        records.clear()
                    }
                    records.addAll(it.data!!.records)
                    // A page shorter than pageSize is the last one
                    val size = it.data!!.records.size
                    // With pageSize 15, a page of 7 rows adds the marker and loading stops; 15
                    // rows add none, so the next bottom reach asks for more; an empty page adds no
                    // marker either.
                    if (1 <= size && pageSize > size) {
                        records.add(noMoreItem)
                    }
                    mAdapter?.updateData(records);
                    mViewBinding.tvEmpty.visibility = if (records.isEmpty())  View.VISIBLE else View.GONE
                } else {
                    DialogHelper.showToastLong(it.msg)
                }
            },{
                AppLog.exception(tag, it)
            })
    }

    private fun loadTradeDays() {
        // Trade days are fetched once per fragment instance, and every later call returns at once.
        if (tradeDays.isNotEmpty()) {
            return
        }
        marketLoader
            .queryTradeDay(
                TradeDayRequest(
                    market,
                    0
                )
            )
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                if (it.isSuccess && null != it.data && CollectionUtils.isNotEmpty(it.data!!.tradeDataList)) {
                    tradeDays.clear()
                    tradeDays.addAll(it.data!!.dateInfo)
                    // The first entry labels the date filter until a day is picked.
                    getDateView()?.text = "${tradeDays[0].displayDate} ${tradeDays[0].compactDate}"
                } else {
                    getDateView()?.text = "--"
                }
            },{
                it.printStackTrace()
                getDateView()?.text = "--"

            })
    }

    override fun initData() {
        super.initData()
        market = arguments?.getString("market", "hs") ?: "hs"
        north = arguments?.getBoolean("isNorth", true) ?: true
    }

    override fun initView(view: View) {
        tvDateFilter = view.findViewById(R.id.tv_date_filter)
        tvDateFilter?.setOnClickListener {
            // A tap before the list has arrived only retries the fetch; the dialog opens on a
            // later tap.
            if (tradeDays.isEmpty()) {
                loadTradeDays()
            } else {
                if (popup == null) {
                    popup =
                        TradeDayDialog(mActivity, tradeDays) {
                            // The picked rawDate is reformatted from yyyy-MM-dd into the all-digit
                            // yyyyMMddHHmmssSSS layout and parsed as a Long; a null or unparsable
                            // result sends 0.
                            tradeDate = (
                                DateUtil.changeDateFormat(it.rawDate, "yyyy-MM-dd", "yyyyMMddHHmmssSSS")
                            )?.toLongOrNull() ?: 0L
                            getDateView()?.text = "${it.displayDate} ${it.compactDate}"
                            loadRankPage(0)
                        }
                }
                popup?.show()
            }
        }
        rvContent = view.findViewById(R.id.recycler_view)

        rvContent?.apply {
            layoutManager = LinearLayoutManager(mActivity)
            addOnScrollListener(object : ScrollToBottomOrTopListener() {
                override fun onReachBottom() {
                    // Loads only when no page is in flight and the last row isn't the marker; the
                    // offset is the number of rows already held, e.g. 30 after two full pages of
                    // 15.
                    if (!isLoadingMore && records.lastOrNull() !== noMoreItem){
                        isLoadingMore = true
                        loadRankPage(records.size)
                    }
                }

            })
        }
        mAdapter = SlimAdapter.create()
            .register(
                R.layout.item_rank_by_turnover,
                RankByTurnOverResponse.RecordsBean::class.java,
                object : SlimInjector<RankByTurnOverResponse.RecordsBean> {
                    override fun onInject(
                        t: RankByTurnOverResponse.RecordsBean,
                        h: SlimViewHolder<out SlimViewHolder<*>>
                    ) {
                        // Raw values are divided by 10^priceScale before formatting, e.g. 123456
                        // with priceScale 2 becomes 1234.56; the sign of the scaled net flow also
                        // picks its color.
                        h.text(R.id.tv_name, t.name)
                            .text(R.id.tv_code, "${t.code}.${t.market.uppercase(Locale.getDefault())}")
                            .text(R.id.tv_buy, QuoteFormatter.formatAmount(t.bid / 10.0.pow(priceScale)))
                            .text(R.id.tv_sell, QuoteFormatter.formatAmount(t.ask / 10.0.pow(priceScale)))
                            .text(R.id.tv_total_balance, QuoteFormatter.formatAmount(t.total / 10.0.pow(priceScale)))
                            .text(
                                R.id.tv_flows,
                                QuoteFormatter.formatSignedAmount(t.netFlow / 10.0.pow(priceScale), priceScale, true)
                            )
                            .textColor(R.id.tv_flows, QuoteFormatter.getUpDownColor(t.netFlow / 10.0.pow(priceScale)))
                        // Each bind adds a new click subscription; throttleFirst keeps only the
                        // first tap in each 500 ms window.
                        h.itemView().clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object: NextObserver<Unit>(){
                            override fun onNext(unit: Unit) {
                                val list = ArrayList<String>()
                                // Builds market+code keys for every real row so the detail screen
                                // can page through them; the marker is dropped, and since it can
                                // only be last, h.position() still indexes the matching key.
                                list.addAll(records.filter { v -> v !== noMoreItem }.map{ v -> "${v.market}${v.code}" }.filterNotNull())
                                if (list.isEmpty()) {
                                    StockDetailActivity.startByCode(
                                        mActivity,
                                        t.market,
                                        t.code
                                    )
                                } else {
                                    StockDetailActivity.startByList(mActivity, list, h.position());
                                }
                            }
                        })
                    }
                }
            )
            .register(
                R.layout.item_no_more,
                RankByTurnOverResponse.RankByTurnOverRecord::class.java,
                SlimInjector<RankByTurnOverResponse.RankByTurnOverRecord> { _, _ -> }
            )
            .attachTo(rvContent)


    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // Coming into view loads the first page only when nothing is cached; otherwise the cached
        // rows are pushed to the adapter again.
        if (visible) {
            if (records.isEmpty()) {
                loadRankPage(0)
            } else {
                mAdapter?.updateData(records)
            }
            loadTradeDays()
        } else {
            // Hiding cancels the page in flight and clears the flag so a load can start when the
            // fragment shows again.
            requestDisposable?.dispose()
            isLoadingMore = false
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_turnover
    }

    /**
     * Reloads from offset 0 and keeps the current tradeDate.
     */
    override fun refreshData() {
        loadRankPage(0)
    }

    companion object {
        /**
         * These keys must match the ones read in initData, which falls back to "hs" and true when
         * they are absent.
         */
        fun create(market: String, isNorth: Boolean): RankByTurnOverFragment {
            val f = RankByTurnOverFragment()
            val b = Bundle()
            b.putString("market", market)
            b.putBoolean("isNorth", isNorth)
            f.arguments = b
            return f
        }
    }
}
