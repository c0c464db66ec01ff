/*
 * Shows a capital-flow screen for the "hk" market: a summary fills three header rows, and paged
 * daily k-line data for four codes feeds a CapitalFlowLayout. A child RankIndexContainerFragment
 * fills the content area below, and a notification bar shows a permission notice. A
 * pull-to-refresh, becoming visible, or a type-3 notice click (after subscribeQuote) all lead to
 * loadScmCapitalFlow, which cancels pending requests, fetches the summary, clears cached k-line
 * data and requests the first k-line page. Every request's Disposable goes into one
 * CompositeDisposable, so hiding the fragment or starting a reload drops results still in flight.
 * The root view is cached and returned from onCreateView, so one view hierarchy is reused.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.util.Consumer
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.bean.CapitalFlowBean
import com.fentalor.stock.module.quote.api.request.CapitalFlowKlineRequest
import com.fentalor.stock.module.quote.api.response.CapitalFlowKlineResponse
import com.fentalor.stock.module.quote.api.response.ScmCapitalFlowsResponse
import com.fentalor.stock.module.quote.market.view.capital.CapitalFlowLayout
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.NotificationBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserAccount
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.DateUtils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class HKSharesFragment : BaseFragment(), OnRefreshListener {

    /**
     * Root view saved by initView; onCreateView returns it on later creations instead of inflating
     * again.
     */
    private var rootView3: View? = null

    /**
     * Pull-to-refresh container; its listener is this fragment, and the capital-flow cross
     * callback turns refreshing on and off.
     */
    var kRealTimeSrl: SmartRefreshLayout? = null
    private var time_tv: TextView? = null
    /**
     * Assigned in initView before the UserAccount subscription; updateNoticeVisibility needs it to
     * be set.
     */
    private lateinit var mNotificationBar : NotificationBar
    private val marketLoader = MarketLoader()

    /**
     * The three header rows share one item layout: name, price, change and rate text views, set up
     * in initView and filled in bindSummary.
     */
    private var shHeaderView: View? = null

    private var allHeaderView: View? = null

    private var szHeaderView: View? = null

    /**
     * Receives each k-line page through setData and is emptied by resetCapitalFlow.
     */
    var capitalFlowLayout: CapitalFlowLayout? = null

    //现货 资金流向 k线图
    var klineResponse: CapitalFlowKlineResponse? = null

    /**
     * Holds the summary and k-line subscriptions; clear() disposes them and leaves the container
     * usable for new ones.
     */
    val disposables = CompositeDisposable()

    override fun getLayoutId(): Int  = R.layout.fragment_market_stock_shares

    override fun initView(view: View) {
        rootView3 = view
        time_tv = view.findViewById(R.id.time_tv)
        // Hides the radio group and, further down, the tab layout from the shared layout, which
        // this screen does not use.
        view.findViewById<View>(R.id.rg_shares).visibility = View.GONE

        kRealTimeSrl = view.findViewById(R.id.refresh_layout)
        kRealTimeSrl?.also {
            it.setBackgroundColor(ResUtils.getColor(R.color.colorForeground))
            it.setOnRefreshListener(this)
        }

        shHeaderView = view.findViewById(R.id.layout_h_shares)
        // The SH and SZ rows relabel the change column with quota_rate and use the secondary text
        // colour; the all-shares row only gets its name.
        shHeaderView?.also {v ->
            v.findViewById<TextView>(R.id.plate_item_change_tv)?.let { tv ->
                tv.text = ResUtils.getString(R.string.quota_rate)
                tv.setTextColor(ResUtils.getColor(R.color.dark_second_text_color))
            }
            v.findViewById<TextView>(R.id.plate_item_name_tv)?.let { tv ->
                tv.setText(R.string.hk_shares_sh)
            }
            v.findViewById<TextView>(R.id.plate_item_roc_tv)?.let { tv ->
                tv.setTextColor(ResUtils.getColor(R.color.dark_second_text_color))
            }
        }

        allHeaderView = view.findViewById(R.id.layout_a_shares)
        allHeaderView?.also {v ->
            v.findViewById<TextView>(R.id.plate_item_name_tv)?.let { tv ->
                tv.setText(R.string.hk_shares_all)
            }
        }

        szHeaderView = view.findViewById(R.id.layout_s_shares)
        szHeaderView?.also { v ->
            v.findViewById<TextView>(R.id.plate_item_change_tv)?.let { tv ->
                tv.text = ResUtils.getString(R.string.quota_rate)
                tv.setTextColor(ResUtils.getColor(R.color.dark_second_text_color))
            }
            v.findViewById<TextView>(R.id.plate_item_name_tv)?.let { tv ->
                tv.setText(R.string.hk_shares_sz)
            }
            v.findViewById<TextView>(R.id.plate_item_roc_tv)?.let { tv ->
                tv.setTextColor(ResUtils.getColor(R.color.dark_second_text_color))
            }
        }

        view.findViewById<View>(R.id.tab_layout)?.visibility = View.GONE

        //资金流向
        capitalFlowLayout = view.findViewById(R.id.layout_capital_flow)
        capitalFlowLayout?.setHkSharesMode(true)
        //现货资金流向   刷新加载
        capitalFlowLayout?.setOnLoadMoreListener(object : CapitalFlowLayout.OnLoadMoreListener {
            // Fetches another page only when the latest page held exactly 60 HSSCHK entries, the
            // page size requested; a shorter page means no further data, so scrolling stops
            // requesting.
            override fun onLoadMore() {
                klineResponse?.codeKlineList?.let { codeKlineList ->
                    for (bean in codeKlineList) {
                        if ("HSSCHK" == bean.code) {
                            //判断是否满60条
                            if (bean.klineList.size == 60) {
                                loadCapitalFlowKline()
                            }
                        }
                    }
                }
            }
        })
        //资金流向
        capitalFlowLayout?.setOnCrossCallBack(object : CapitalFlowLayout.OnCrossCallBack {
            override fun onCrossCallBack(capitalFlowBean: CapitalFlowBean?) {
                // Refreshing is disabled while the layout reports a selected bean and enabled
                // again when it reports null, so a pull gesture is not started during that
                // selection.
                kRealTimeSrl?.setEnableRefresh(null == capitalFlowBean)
            }
        })


        showSubFragment()

        mNotificationBar = view.findViewById(R.id.market_notice_bar) as NotificationBar
        mNotificationBar.setMarqueeMaxLine(1)
        mNotificationBar.setOnMarqueeListener(object: NotificationBar.MarqueeListener<NotificationBar.MarqueeItem> {
            override fun onItemClick(item: NotificationBar.MarqueeItem, index: Int) {
                // Only items of type 3 react; they go through refreshFlow with a toast and, on
                // success, trigger a refresh.
                if (item.type == 3) {
                    refreshFlow(true)
                }
            }
        })
        // Bound to this fragment's lifecycle; each UserAccount event re-checks the notice on the
        // main thread because it changes views.
        SingleManager.getRxBus()
            .toAutoLifecycleObservable(this, UserAccount::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<UserAccount>() {
                override fun onNext(userAccount: UserAccount?) {
                    super.onNext(userAccount)
                    updateNoticeVisibility()
                }
            })

    }

    /**
     * Looks up the child by a fixed tag, so an existing instance is shown and only a missing one
     * is created and added to v_content; commitAllowingStateLoss lets this commit even after state
     * has been saved.
     */
    private fun showSubFragment() {
        val transaction = childFragmentManager.beginTransaction()
        var rankIndexContainerFragment = childFragmentManager.findFragmentByTag("hk_shares_sub_fragment")
        if (rankIndexContainerFragment == null || transaction.show(rankIndexContainerFragment) == null) {
            rankIndexContainerFragment = RankIndexContainerFragment.create("hk", false)
            rankIndexContainerFragment?.let {
                transaction.add(R.id.v_content, it, "hk_shares_sub_fragment")
            }
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * When UserUtil.subscribeQuote calls the consumer, autoRefresh starts the refresh animation
     * and calls onRefresh, so the data reloads.
     */
    private fun refreshFlow(showToast: Boolean){
        UserUtil.subscribeQuote(activity, showToast, bindToLifecycle(), Consumer {
            kRealTimeSrl?.autoRefresh()
        })

    }

    private fun updateNoticeVisibility() {
        var market =  "hk"
        // The result of isUpgradable for "hk" is passed to updatePermissionNotice as
        // hasPermission, which then sets the notice bar.
        val hasPermission = SingleManager.getUserInfo().isUpgradable(market)
        UserUtil.updatePermissionNotice(mNotificationBar, hasPermission)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Reloads and re-checks the notice each time the fragment becomes visible; hiding it
        // disposes pending requests, so late responses do not update it.
        if(visible) {
            loadScmCapitalFlow()
            updateNoticeVisibility()
        } else{
            cancelRequests()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadScmCapitalFlow()
    }

    private fun loadScmCapitalFlow() {
        // Disposes any earlier summary or k-line request first, so only the responses of this load
        // reach the views.
        cancelRequests()
        //直接去加载数据
        marketLoader.queryScmCapitalFlow(false)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : ResponseCallback<BaseResponse<ScmCapitalFlowsResponse>>() {

                override fun onSuccess(t: BaseResponse<ScmCapitalFlowsResponse>) {
                    // The refresh spinner stops on success and on error; a failed business
                    // response also shows its message as a toast, while a network error shows
                    // nothing.
                    kRealTimeSrl?.finishRefresh()
                    if (t.isSuccess) {
                        bindSummary(t.data)
                    } else {
                        DialogHelper.showToastLong(t.msg)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    kRealTimeSrl?.finishRefresh()
                }
            })
        // Must run before loadCapitalFlowKline: with klineResponse cleared the offset falls back
        // to 0, so paging restarts from the first page instead of continuing from the old one.
        resetCapitalFlow()
        loadCapitalFlowKline()
    }

    //加载现货资金流
    private fun loadCapitalFlowKline() {
        //60条k线数据  刷新加载
        val request = CapitalFlowKlineRequest()
        //ktype day对应每日的数据
        request.ktype = ("day")
        // A null cache gives offset 0; after a page arrives, the first code's nextReqDay becomes
        // the offset for the next request of 60.
        val offset = klineResponse?.codeKlineList?.get(0)?.nextReqDay ?: 0L
        request.offset = (offset)
        request.count = (60)
        request.codeList = listOf(
            "HSSCHK",
            "SHSCHK",
            "SZSCHK",
            "HSI"
        )
        marketLoader.queryCapitalFlowKline(request)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(
                object : ResponseCallback<BaseResponse<CapitalFlowKlineResponse>>() {
                    override fun onSuccess(t: BaseResponse<CapitalFlowKlineResponse>) {
                        // Responses that fail or carry no data are ignored, so the cached page and
                        // layout stay as they were.
                        if (t.isSuccess && null != t.data) {
                            capitalFlowLayout?.setData(t.data)
                            klineResponse = t.data
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onError(e: Throwable) {}
                })
    }


    private fun resetCapitalFlow(){
        //清空 资金流向数据
        capitalFlowLayout?.clear()
        //重置缓存
        klineResponse = null
    }

    private fun cancelRequests() {
        disposables.clear()
    }

    private fun bindSummary(data: ScmCapitalFlowsResponse) {
        time_tv?.let {
            // Turns the compact yyyyMMddHHmmssSSS timestamp into yyyy/MM/dd HH:mm:ss, dropping
            // milliseconds, and puts it into the update_date text.
            val date = DateUtils.formatDate(
                data.time,
                "yyyyMMddHHmmssSSS",
                "yyyy/MM/dd HH:mm:ss"
            )
            it.text = String.format(ResUtils.getString(R.string.update_date), date)
        }
        allHeaderView?.also {
            // Each row's amount is parsed with getValue and getTextColor picks the colour from
            // that value; the SH and SZ rows also show their ratio.
            var value = data.getValue(data.totalAmount)
            it.findViewById<TextView>(R.id.plate_item_price_tv)?.let { tv ->
                tv.text = data.getFormattedTotalAmount()
                tv.setTextColor(data.getTextColor(value))
            }
        }

        shHeaderView?.also {
            var value = data.getValue(data.shAmount)
            it.findViewById<TextView>(R.id.plate_item_price_tv)?.let { tv ->
                tv.text = data.getSHAmount()
                tv.setTextColor(data.getTextColor(value))
            }
            it.findViewById<TextView>(R.id.plate_item_roc_tv)?.let { tv ->
                tv.text = data.getSHRatio()
            }
        }

        szHeaderView?.also {
            var value = data.getValue(data.szAmount)
            it.findViewById<TextView>(R.id.plate_item_price_tv)?.let { tv ->
                tv.text = data.getSZAmount()
                tv.setTextColor(data.getTextColor(value))
            }
            it.findViewById<TextView>(R.id.plate_item_roc_tv)?.let { tv ->
                tv.text = data.getSZRatio()
            }
        }



    }

    /**
     * Returning true, together with the cached rootView3, lets the view survive the fragment's
     * view being destroyed.
     */
    override fun keepViewOnDestroy(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView3 != null) {
            return rootView3
        } else {
            return super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the layout and cached k-line page so the next load starts paging from offset 0.
        resetCapitalFlow()
    }

}
