/*
 * Shows a market summary screen with three share-summary rows, a capital-flow chart that pages
 * through daily kline data, and a radio group that swaps child ranking fragments. Becoming visible
 * or pulling to refresh starts a summary request and restarts the kline series from offset zero,
 * while hiding cancels pending requests through the shared CompositeDisposable. Each kline
 * response replaces the stored capitalFlowKline, and that stored response's first series supplies
 * the offset when the chart asks for more. The root view is kept and handed back on later
 * onCreateView calls.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.MarketRefreshEvent
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.bean.CapitalFlowBean
import com.fentalor.stock.module.quote.api.request.CapitalFlowKlineRequest
import com.fentalor.stock.module.quote.api.response.CapitalFlowKlineResponse
import com.fentalor.stock.module.quote.api.response.ScmCapitalFlowsResponse
import com.fentalor.stock.module.quote.market.view.capital.CapitalFlowLayout
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.DateUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Acts as its own refresh listener, so a pull on refreshLayout calls onRefresh.
 */
class CNSharesFragment : BaseFragment(), OnRefreshListener {

    private var timeTv: TextView? = null
    private var aSharesLayout: View? = null
    private var hSharesLayout:View? = null
    private var sSharesLayout:View? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var capitalFlowLayout: CapitalFlowLayout? = null
    private var sharesRadioGroup: RadioGroup? = null

    /**
     * Most recent kline page received; null before the first success and after clearCapitalFlow.
     * Its first series' nextReqDay becomes the next request offset, and its HKSCHS series length
     * decides whether load-more asks for another page.
     */
    private var capitalFlowKline: CapitalFlowKlineResponse? = null

    /**
     * Root view captured in initView and returned by onCreateView so the same view hierarchy is
     * reused.
     */
    private var cachedView: View? = null

    private val marketLoader = MarketLoader()
    /**
     * Holds every request subscription added through getDisposables, so disposeRequests can cancel
     * them together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.fragment_market_stock_shares
    }

    override fun keepViewOnDestroy(): Boolean {
        return true
    }

    /**
     * Reloads this screen's data and also posts a MarketRefreshEvent on the shared bus for other
     * subscribers; the refresh indicator is closed by the summary request's callbacks.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadCapitalFlow()
        SingleManager.getRxBus().post(MarketRefreshEvent())
    }

    override fun initView(rootView: View) {
        cachedView = rootView
        timeTv = rootView.findViewById(R.id.time_tv)
        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener(this)
        hSharesLayout = rootView.findViewById(R.id.layout_h_shares)
        // The h and s rows relabel their change column and recolour the change and ratio text with
        // the secondary colour; the a row only sets its name.
        hSharesLayout?.let { layout ->
            layout.findViewById<TextView>(R.id.plate_item_change_tv)?.let {view ->
                view.text = ResUtils.getString(R.string.quota_rate)
                view.setTextColor(ResUtils.getColor(R.color.dark_second_text_color))
            }
            layout.findViewById<TextView>(R.id.plate_item_name_tv)?.setText(R.string.sh_shares_all)
            layout.findViewById<TextView>(R.id.plate_item_roc_tv)?.let { view ->
                view.setTextColor(ResUtils.getColor(R.color.dark_second_text_color))
            }

        }
        aSharesLayout = rootView.findViewById(R.id.layout_a_shares)
        aSharesLayout?.let {
            it.findViewById<TextView>(R.id.plate_item_name_tv)?.setText(R.string.cn_shares_all)
        }
        sSharesLayout = rootView.findViewById(R.id.layout_s_shares)
        sSharesLayout?.let { layout ->
            layout.findViewById<TextView>(R.id.plate_item_change_tv)?.let {view ->
                view.text = ResUtils.getString(R.string.quota_rate)
                view.setTextColor(ResUtils.getColor(R.color.dark_second_text_color))
            }
            layout.findViewById<TextView>(R.id.plate_item_name_tv)?.setText(R.string.sz_shares_all)
            layout.findViewById<TextView>(R.id.plate_item_roc_tv)?.let { view ->
                view.setTextColor(ResUtils.getColor(R.color.dark_second_text_color))
            }
        }
        capitalFlowLayout = rootView.findViewById(R.id.layout_capital_flow)
        capitalFlowLayout?.setOnLoadMoreListener(object : CapitalFlowLayout.OnLoadMoreListener {
            override fun onLoadMore() {
                // a HKSCHS series shorter than a full page means there is nothing more to load
                for (kline in capitalFlowKline?.codeKlineList!!) {
                    if ("HKSCHS" == kline.code && kline.klineList.size < 60) {
                        return
                    }
                }
                // Otherwise the next page is requested from the offset stored in capitalFlowKline.
                loadCapitalFlowKline()
            }
        })
        capitalFlowLayout?.setOnCrossCallBack(object : CapitalFlowLayout.OnCrossCallBack {
            override fun onCrossCallBack(bean: CapitalFlowBean?) {
                // Pull-to-refresh is enabled only while the chart reports a null bean.
                refreshLayout?.setEnableRefresh(bean == null)
            }
        })
        sharesRadioGroup = rootView.findViewById(R.id.rg_shares)
        sharesRadioGroup?.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
                showTab(checkedId)
        })
        // getChildAt(0) requires the group to have at least one child; this shows the first
        // button's tab at start.
        showTab(sharesRadioGroup!!.getChildAt(0).id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // reuse the view kept from the first creation
        if (cachedView == null) {
            return super.onCreateView(inflater, container, savedInstanceState)
        } else {
            return cachedView
        }
    }

    /**
     * Visible means a fresh load; hidden means pending summary and kline requests are cancelled so
     * their callbacks no longer update the views.
     */
    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser) {
            loadCapitalFlow()
        } else {
            disposeRequests()
        }
    }

    private fun loadCapitalFlow() {
        // Cancels any summary or kline request still pending from an earlier load before new ones
        // start.
        disposeRequests()
        marketLoader.queryScmCapitalFlow(true)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : ResponseCallback<BaseResponse<ScmCapitalFlowsResponse>>() {
                override fun onSubscribe(d: Disposable) {
                    getDisposables().add(d)
                }

                override fun onSuccess(t: BaseResponse<ScmCapitalFlowsResponse>) {
                    // finishRefresh() is called on both the success and error paths, so it runs whatever the
                    // outcome.
                    refreshLayout?.finishRefresh()
                    if (t.isSuccess) {
                        updateSummary(t.data)
                    } else {
                        DialogHelper.showToastLong(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    refreshLayout?.finishRefresh()
                }
            })
        // Resetting capitalFlowKline to null before loadCapitalFlowKline makes the kline request
        // start at offset 0 with an empty chart, instead of continuing the previous series.
        clearCapitalFlow()
        loadCapitalFlowKline()
    }

    private fun loadCapitalFlowKline() {
        //构造请求参数
        val request = CapitalFlowKlineRequest()
        request.ktype = "day"
        // The offset is the first series' nextReqDay from the stored page, or 0 when nothing is
        // stored, the list is null or empty, or that nextReqDay is null; right after
        // clearCapitalFlow it is therefore 0.
        request.offset = if (capitalFlowKline != null && !capitalFlowKline!!.codeKlineList.isNullOrEmpty())  {
            capitalFlowKline!!.codeKlineList.get(0)?.nextReqDay ?: 0L
        } else 0
        // Asks for 60 points per code; the load-more check compares the HKSCHS series against this
        // same 60.
        request.count = 60
        request.codeList = listOf(
            "HKSCHS",
            "HKSCSH",
            "HKSCSZ",
            "000001",
            "399001")
        marketLoader.queryCapitalFlowKline(request)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object :
                ResponseCallback<BaseResponse<CapitalFlowKlineResponse>>() {
                override fun onSubscribe(d: Disposable) {
                    getDisposables().add(d)
                }

                override fun onSuccess(t: BaseResponse<CapitalFlowKlineResponse>) {
                    // The chart receives the page before it is stored; on failure or null data
                    // both the chart and capitalFlowKline stay as they were.
                    if (t.isSuccess && t.getData() != null) {
                        capitalFlowLayout?.setData(t.getData())
                        capitalFlowKline = t.getData()
                    }
                }

                // Errors are dropped silently and the stored page is kept, so a later load-more
                // retries from the same offset.
                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Empties the chart and drops the stored page when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearCapitalFlow()
    }

    private fun disposeRequests() {
        // clear disposes every held subscription but, unlike dispose, leaves the container usable
        // for the next requests.
        disposables.clear()
    }

    private fun clearCapitalFlow() {
        capitalFlowLayout?.clear()
        capitalFlowKline = null
    }

    /**
     * Maps each radio id to a ranking container with its market argument; any other id gives null,
     * and showTab then adds nothing.
     */
    private fun createTabFragment(checkedId: Int): BaseFragment? {
        var fragment: BaseFragment? = null
        when (checkedId) {
            R.id.rb_cn -> fragment = RankIndexContainerFragment.FACTORY.create("hs", true)
            R.id.rb_sh -> fragment = RankIndexContainerFragment.FACTORY.create("sh", true)
            R.id.rb_sz -> fragment = RankIndexContainerFragment.FACTORY.create("sz", true)
            else -> {}
        }

        return fragment
    }

    private fun showTab(checkedId: Int) {
        // Hides every child fragment, then shows the one tagged with the checked id's string,
        // creating and adding one under that tag when none is found, so each tab's fragment is
        // built once and reused afterwards.
        val manager = childFragmentManager.beginTransaction()
        for (fragment in childFragmentManager.fragments) {
            manager.hide(fragment)
        }

        var showFragment = childFragmentManager.findFragmentByTag(checkedId.toString())
        if (showFragment == null || manager.show(showFragment) == null) {
            showFragment = createTabFragment(checkedId)
            if (showFragment != null) manager.add(R.id.v_content, showFragment, checkedId.toString())
        }
        // commitNow applies the transaction at once, and the state-loss variant lets it run even
        // after state was saved.
        manager.commitNowAllowingStateLoss()
    }

    private fun updateSummary(data: ScmCapitalFlowsResponse) {
        timeTv?.let {
            // The response time arrives as yyyyMMddHHmmssSSS text and is reformatted to yyyy/MM/dd
            // HH:mm:ss inside the update_date string.
            it.text = String.format(ResUtils.getString(R.string.update_date), DateUtils.formatDate(data.time, "yyyyMMddHHmmssSSS", "yyyy/MM/dd HH:mm:ss"))
        }
        aSharesLayout?.let {
            // getValue classifies each row's amount, and that result selects the row's text colour
            // through getTextColor.
            val totalAmountState = data.getValue(data.totalAmount)
            val aTv = it.findViewById<TextView>(R.id.plate_item_price_tv)
            aTv.let {view ->
                view?.text =  data.getFormattedTotalAmount()
                view?.setTextColor(data.getTextColor(totalAmountState))
            }
        }
        hSharesLayout?.let {
            val shAmountState = data.getValue(data.shAmount)
            val shTv = it.findViewById<TextView>(R.id.plate_item_price_tv)
            shTv.let {view ->
                view?.text = data.getSHAmount()
                view?.setTextColor(data.getTextColor(shAmountState))
            }
            it.findViewById<TextView>(R.id.plate_item_roc_tv)?.let{
                it.text = data.getSHRatio()
            }
        }
        sSharesLayout?.let {
            val szAmountState = data.getValue(data.szAmount)
            val szTv = it.findViewById<TextView>(R.id.plate_item_price_tv)
            szTv.let {view ->
                view?.text =  data.getSZAmount()
                view?.setTextColor(data.getTextColor(szAmountState))
            }
            it.findViewById<TextView>(R.id.plate_item_roc_tv)?.let{
                it.text = data.getSZRatio()
            }
        }
    }

    fun getRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    fun getCapitalFlowLayout(): CapitalFlowLayout? {
        return capitalFlowLayout
    }

    fun getCapitalFlowKline(): CapitalFlowKlineResponse? {
        return capitalFlowKline
    }

    /**
     * Replacing the stored page changes the offset and the load-more check used by the next kline
     * request.
     */
    fun setCapitalFlowKline(capitalFlowKline: CapitalFlowKlineResponse?) {
        this.capitalFlowKline = capitalFlowKline
    }

    /**
     * Both request callbacks add their subscriptions here in onSubscribe.
     */
    fun getDisposables(): CompositeDisposable {
        return disposables
    }
}
