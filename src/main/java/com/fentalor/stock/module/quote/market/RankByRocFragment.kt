/*
 * Shows a live, paged ranking list of stocks for one market, where the user can switch between two
 * ranking levels and between ascending and descending order. Becoming visible, a title tap, a
 * login event, a reload, a refresh and scrolling near the edge of the loaded window all end in
 * loadData. loadData disposes any running watch and opens a new quote stream for pageSize rows
 * starting at from. Results pass through filters that drop failures and responses for other
 * windows, then rebuild items and total for the adapter. The fields from, level and ascending are
 * shared by the scroll listener, the title listener and the request.
 */
package com.fentalor.stock.module.quote.market

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.databinding.FragmentRankRocBinding
import com.fentalor.stock.module.quote.market.adapter.RankByRocAdapter
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UserAccount
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.NetworkUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.stream.MultipleRankStream
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION")
open class RankByRocFragment : RankFragment<FragmentRankRocBinding>() {

    companion object Factory {
        /**
         * Packs the market and flag into arguments; initData reads them back, using "hs" and true
         * when they are absent.
         */
        fun newInstance(market: String, isNorth: Boolean): RankByRocFragment {
            val fragment = RankByRocFragment()
            val args = Bundle()
            args.putString("market", market)
            args.putBoolean("isNorth", isNorth)
            fragment.arguments = args
            return fragment
        }
    }


    var market: String = "hs"
        private set
    private var isNorth: Boolean = true
    private var titleContainer: LandTitleContainer? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Row count from the last accepted response. It stays 0 until one arrives, so the scroll
     * listener does nothing before then.
     */
    private var total = 0
    /**
     * Start index of the requested window. The scroll listener moves it in steps of 5 and
     * refreshData resets it to 0. Each response is compared against it so that pushes for an older
     * window are discarded.
     */
    @Volatile
    private var from = 0
    private val pageSize = 30

    private var useServerTotal = true
    var level = 1
    var ascending = false
    private var items = arrayListOf<StockRankItem>()
    private var watchDisposable: Disposable? = null
    var adapter: RankByRocAdapter? = null
        private set
    var stateLayout: StateLayout? = null
        private set

    override fun initData() {
        super.initData()
        market = arguments?.getString("market", "hs")?:"hs"
        isNorth = arguments?.getBoolean("isNorth",true)?:true
    }

    override fun initView(view: View) {
        // show the title
        titleContainer = view.findViewById(R.id.container)
        titleContainer?.run {
            reset()
            setDoubleStatus(true)
            setState(1,1)
            setChangeListener(object : LandTitleContainer.ChangeListener {
                override fun onTitleSelected(titleIndex: Int, orderIndex: Int) {
                    // Title index 1 selects level 1 and every other title selects level 2. Order
                    // index 2 means ascending; any other index sends direction 1 to the stream.
                    level = if (titleIndex == 1) 1 else 2
                    ascending = orderIndex == 2
                    loadData()
                }
            })
        }

        stateLayout = view.findViewById<StateLayout>(R.id.state_view)?.apply {
            setOnReloadListener(ReloadListener(this,this@RankByRocFragment))
        }

        recyclerView = view.findViewById(R.id.recycler_view)
        adapter = RankByRocAdapter(mActivity)
        recyclerView?.run {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = this@RankByRocFragment.adapter
            addOnScrollListener(scrollListener)
        }


        // Opens the landscape list activity with the same market and plate code.
        view.findViewById<View>(R.id.iv_switch).setOnClickListener {
            val intent =  Intent(mActivity, StockRankListLandActivity::class.java).apply {
                putExtra("market", market)
                putExtra("platecode", plateCode)
            }
            startActivity(intent)
        }

        // 监听登录信息
        SingleManager.getRxBus()
            .toAutoLifecycleObservable(this, UserAccount::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<UserAccount>() {
                // Every UserAccount event reloads, because loadData reads the quote level from the
                // current user info.
                override fun onNext(userAccount: UserAccount) {
                    super.onNext(userAccount)
                    loadData()
                }
            })
    }


    override fun dispatchVisible(visible: Boolean) {
        super.dispatchVisible(visible)
        if (visible) {
            loadData()
        } else {
            // Hiding the fragment stops the live watch; showing it again opens a new one.
            watchDisposable?.dispose()
        }
    }

    override fun refreshData() {
        // Resets the window before loading, so the response filter accepts the first page again.
        this@RankByRocFragment.from = 0
        recyclerView?.scrollToPosition(0)
        loadData()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_roc
    }

    // 靠近已加载区间的边缘时, 请求区间前后移动 5 条
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Paging only applies when the server has more rows than one page.
            if (total <= pageSize) return
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            var newFrom = from
            val to = from + pageSize
            val findFirst = layoutManager.findFirstVisibleItemPosition()
            val findLast = layoutManager.findLastVisibleItemPosition()
            // Example: with from=10 the window ends at 40. If the first visible row is 14 while
            // scrolling up, 14-10=4 ≤ 5, so from becomes 5. If the last visible row is 36 while
            // scrolling down, 40-36=4 ≤ 5, so from becomes 15.
            if (newFrom > 0 && findFirst - newFrom <= 5 && dy < 0) {// 向上滚动到顶部了,
                newFrom -= 5
            } else if (to - findLast <= 5 && dy > 0) {
                newFrom += 5
            }
            // Only a changed window starts a new request; small scrolls inside the margin send
            // nothing.
            if (from != newFrom) {
                from = newFrom
                loadData()
            }
        }
    }

    // 找到对应市场的板块码
    protected open val plateCode:String
        get() = when (market) {
            "hk" -> {
                "HKCONNECT_ALL"
            }
            "hs" -> {
                "CONNECT_ALL"
            }
            "sh" -> {
                "SHHK_ALL"
            }
            "sz" -> {
                "SZHK_ALL"
            }
            else -> {
                ""
            }
        }




    // 请求接口
    private fun loadData() {
        var delay: Long = 0
        // When a watch is still live, it is disposed and the new subscription is held back 200 ms
        // by delaySubscription.
        if (watchDisposable != null && !watchDisposable?.isDisposed()!!) {
            watchDisposable?.dispose()
            delay = 200
        }

        // Both flags are reset on every load. Editability is switched back on below only for low
        // quote levels.
        adapter?.setEditable(false)
        adapter?.setShowSubtitle(false)

        // 获取行情级别
        val userInfo = SingleManager.getUserInfo()
        var quoteLevel = userInfo.getQuoteLevelByMarket(market)
        val rankFreq = GlobalSettingManager.get().rankFreq

        // Levels at or below 1 are sent to the stream as 0 and make the adapter editable. For
        // example, level 1 is requested as 0.
        if (quoteLevel <= 1) {
            adapter?.setEditable(true)
            quoteLevel = 0
        }
        // The direction argument is 0 for ascending and 1 for descending. The window is
        // from..from+pageSize.
        val stream = QuoteManager.buildMultipleRankStream(market, plateCode, level, if (ascending) 0 else 1, from, pageSize, 0, quoteLevel)
        // 请求行情信息
        watchDisposable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream, rankFreq)
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()) //这里转换到主线程.
                .filter(Predicate<MultipleRankStream> { rankStream ->

                    if (!rankStream.isSuccessed()){
                        // A failed push never reaches map. When nothing is shown yet, the state
                        // view shows the timeout view if offline and the error view if online.
                        // When rows are already shown, they stay, and a toast appears only when
                        // offline.
                        AppLog.error(tag, rankStream.error.toString())
                        if (items.size == 0) {
                            if (!NetworkUtils.isConnected(mActivity)) {
                                // show notify view
                                stateLayout?.showTimeoutView()
                            } else {
                                // show notify view
                                stateLayout?.showErrorView()
                            }
                        } else {
                            if (!NetworkUtils.isConnected(mActivity)) {
                                DialogHelper.showToastResId(R.string.network_error)
                            }
                        }
                        false
                    }else true

                })
                .filter(Predicate<MultipleRankStream> { rankStream ->
                    if (rankStream.singleRankInfo != null && rankStream.getSingleRank().getFrom() == from) {
                        true
                    } else {
                        // A response without rank info, or one built for a window other than the
                        // current from, is dropped. The empty view appears only if no rows are
                        // loaded.
                        if (items.size == 0){
                            stateLayout?.showEmptyView()
                        }
                        false
                    }
                })
                .map(object : Function<MultipleRankStream, ArrayList<StockRankItem>> {
                    override fun apply(stream: MultipleRankStream): ArrayList<StockRankItem> {
                        // Builds a fresh list rather than clearing the old one, tagging each row
                        // with the rank's code.
                        items = arrayListOf()
                        for (info in stream.getSingleRank().datas) {
                            val code: String =
                                    stream.getSingleRank().code
                            items.add(StockRankItem(code, info))
                        }
                        // With useServerTotal set, the total comes from the response rather than
                        // from the row count.
                        total = if(useServerTotal)
                            stream.getSingleRank().total
                        else
                            20.coerceAtLeast(items.size)
                        return items
                    }
                })
                .subscribe(object : Consumer<ArrayList<StockRankItem>> {
                    override fun accept(stockRankItems: ArrayList<StockRankItem>) {
                        // The adapter gets the window start and the total together with the rows.
                        // When the window has no rows, the empty view is shown instead of the
                        // list.
                        adapter?.setData(from, total, items)
                        if(items.size > 0){
                            stateLayout?.showCustomView()
                        }else{
                            stateLayout?.showEmptyView()
                        }
                    }
                }, object : Consumer<Throwable> {
                    // A stream error ends this subscription, so updates stop until the next
                    // loadData. The state view is chosen as in the failure filter, but a toast is
                    // shown every time.
                    override fun accept(throwable: Throwable) {
                        if(items.size > 0){
                            stateLayout?.showCustomView()
                        }else if (NetworkUtils.isConnected(mActivity)) {
                            stateLayout?.showErrorView()
                        }else{
                            stateLayout?.showTimeoutView()
                        }
                        DialogHelper.showToastResId(R.string.network_error)
                        AppLog.error(tag,throwable.localizedMessage)
                    }
                })
    }

    /**
     * Used by the state view's reload action: it shows the loading view and then requests the
     * current window again.
     */
    private class ReloadListener(
        val stateLayout: StateLayout,
        val quoteBidFragment: RankByRocFragment,
        ): StateLayout.OnReloadListener {
        override fun onReload() {
            stateLayout.showLoadingView()
            quoteBidFragment.loadData()
        }
    }

}
