/*
 * Shows a paged ranking list for one market, fetched through MarketLoader.queryRankByUpperLimit.
 * initData reads the market argument, and initView builds the RecyclerView with two row types and
 * a bottom-reach listener that asks for the next page. loadPage merges each response into the
 * shared records list and pushes it to the adapter. onVisibleChanged starts the first load when
 * the page becomes visible and cancels the pending request when it is hidden. The loading flag,
 * priceBase and requestDisposable tie these paths together.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentUpperLimitWarnBinding
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.request.UpperLimitWarnRequest
import com.fentalor.stock.module.quote.api.response.UpperLimitWarnResponse
import com.fentalor.stock.module.quote.api.response.UpperLimitWarnResponse.RecordsBean
import com.fentalor.stock.module.quote.market.util.ScrollToBottomOrTopListener
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.utils.log.AppLog
import io.reactivex.rxjava3.disposables.Disposable
import com.jakewharton.rxbinding4.view.clicks
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class UpperLimitWarnFragment : RankFragment<FragmentUpperLimitWarnBinding>() {
    /**
     * Set in initView and returned by onCreateView, so a recreated view reuses the same tree and
     * adapter.
     */
    private var cachedRootView: View? = null

    /**
     * Scale taken from the latest successful response. With priceBase 2, a holdVolume of 12345
     * shows as 123.45.
     */
    var priceBase = 0
    private var recyclerView: RecyclerView? = null
    var adapter: SlimAdapter? = null
        private set
    private var requestDisposable: Disposable? = null
    /**
     * Stops bottom-reach from starting a second request; doFinally clears it when the request ends
     * or is disposed.
     */
    var loading = false

    private val pageSize = 15
    private val marketLoader = MarketLoader()
    /**
     * Holds RecordsBean rows, plus moreFooter at the end after a short page.
     */
    private val records = mutableListOf<Any>()
    /**
     * One shared instance used as the "no more" row, bound through NoMoreInjector.
     */
    private val moreFooter = UpperLimitWarnResponse.UpperLimitWarnRecord()

    private var market: String = "hs"

    companion object {
        fun newInstance(market: String): UpperLimitWarnFragment {
            val fragment = UpperLimitWarnFragment()
            val bundle = Bundle()
            bundle.putString("market", market)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        super.initData()
        val arguments = arguments
        market = arguments?.getString("market", "hs") ?: "hs"
    }

    override fun initView(rootView: View) {
        cachedRootView = rootView
        recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(mActivity)
            it.addOnScrollListener(object : ScrollToBottomOrTopListener(){
                override fun onReachBottom() {
                    if (!loading) {
                        loading = true
                        // The offset counts only RecordsBean rows, so the footer is skipped. After
                        // 15 rows have loaded, the next request starts at 15.
                        loadPage(records.count { it is RecordsBean })
                    }
                }
            })
        }
        adapter = SlimAdapter.create()
            .register(R.layout.item_upper_limit_warn, RecordsBean::class.java, object : SlimInjector<RecordsBean>{
                override fun onInject(data: RecordsBean, injector: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
                    injector.text(R.id.tv_name, data.name)
                        .text(R.id.tv_code, data.code+"."+data.market.uppercase(Locale.getDefault()))
                        .text(R.id.tv_date, DateUtils.formatDate(data.tradeDay,"yyyy-MM-dd", "yyyy-MM-dd"))
                        .text(R.id.tv_hold_mount, NumberFormatUtils.format(priceBase, data.holdVolume / 10.0.pow(priceBase.toDouble())))
                        .text(R.id.tv_rate, NumberFormatUtils.format(2, data.ratio / 10.0.pow(priceBase.toDouble()))+"%")
                    val v = injector.itemView()
                    // throttleFirst drops repeat taps that come within 500 ms of the first one.
                    v.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(object : NextObserver<Unit>(){
                            override fun onNext(t: Unit) {
                                val codeList = ArrayList<String>()
                                // The footer maps to null and is filtered out, so codeList has one
                                // entry per RecordsBean, in list order.
                                codeList.addAll(records.map {
                                    if (it is RecordsBean) {
                                        "${it.market}${it.code}"
                                    } else {
                                        null
                                    }
                                }.filterNotNull())
                                // The list is empty only when records has no RecordsBean; in that
                                // case just the tapped stock is opened.
                                if (codeList.isEmpty()) {
                                    StockDetailActivity.startByCode(mActivity, data.market, data.code)
                                } else {
                                    // The adapter position matches the index in codeList, because
                                    // the footer only ever sits at the end.
                                    StockDetailActivity.startByList(mActivity, codeList, injector.position())
                                }
                            }
                        })
                }
            })
            .register(R.layout.item_no_more, UpperLimitWarnResponse.UpperLimitWarnRecord::class.java, NoMoreInjector)
            .attachTo(recyclerView)
    }

    private fun loadPage(begin: Int) {
        // Dropping any pending request means only one response can change records at a time.
        requestDisposable?.dispose()
        loading = true
        requestDisposable = marketLoader.queryRankByUpperLimit(UpperLimitWarnRequest(market,begin.toString(), pageSize))
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .doFinally { loading = false }
            .subscribe({
                if (it.isSuccess && it.data != null) {
                    priceBase = it.data.priceBase
                    // Offset 0 is a refresh, so the old rows are replaced.
                    if (begin == 0) {
                        records.clear()
                    }
                    if (it.data.records.isNotEmpty()) {
                        // The footer is removed only when new rows arrive, so an empty later page
                        // leaves it in place.
                        records.remove(moreFooter)
                    }
                    records.addAll(it.data.records)
                    // A page of 1 to 14 rows marks the end. For example, pages of 15 and then 7
                    // give 22 rows plus the footer. A full page adds no footer, so scrolling
                    // fetches more.
                    if (it.data.records.size in 1 until pageSize) {
                        records.add(moreFooter)
                    }
                    adapter?.updateData(records)
                    mViewBinding.tvEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    DialogHelper.showToast(it.msg)
                }
            },{
                // Failures are only logged, with no toast, and the empty state is updated from the
                // rows already held.
                AppLog.d(tag, it)
                mViewBinding.tvEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
            })
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            if (records.isEmpty()) { // 第一次
                loadPage(0)
            } else {
                // When records already exist, they are rebound without making a new request.
                adapter?.updateData(records)
            }
        } else {
            // Hiding the page cancels the request, so a later bottom-reach or becoming visible
            // again can load.
            requestDisposable?.dispose()
            loading = false
        }
    }

    override fun refreshData() {
        // A refresh starts from offset 0, and records is cleared only once the response succeeds.
        loadPage(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return cachedRootView ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_upper_limit_warn
    }
}
