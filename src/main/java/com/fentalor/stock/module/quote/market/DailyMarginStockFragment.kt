/*
 * Shows a list of daily-margin stocks for one market, fed by a live quote watch stream that covers
 * a 30-row window of the ranking starting at `from`. loadRankData is the one path to data: it
 * cancels the current watch, builds a rank stream from the sort column, sort direction, window
 * start and the user's rank type, and writes each matching page into the single shared adapter.
 * Header clicks, pull-to-refresh, reload, becoming visible and scrolling near the window edges
 * each change that shared state and then call it again. Tapping a row either hands the stock back
 * to a search screen or opens the detail screen.
 */
package com.fentalor.stock.module.quote.market

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.StockSelectEvent
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.databinding.FragmentDailyMarginStockBinding
import com.fentalor.stock.module.quote.market.adapter.DailyMarginAdapter
import com.fentalor.stock.module.quote.market.util.toDisplayCode
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.trade.order.DailyMarginStockSearchActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.hvscroll.HVSItemClickListener
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.common.SingleManager
import com.yx.basic.util.NetworkUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class DailyMarginStockFragment : BaseBindFragment<FragmentDailyMarginStockBinding>() {
    /**
     * Becomes true only when a header is clicked into sort type 2; it is sent to the stream as 0
     * when true and 1 when false.
     */
    private var isDescending = false
    /**
     * First row index of the watched window; the scroll listener moves it in steps of 5, and
     * responses whose page start differs from it are ignored.
     */
    @Volatile
    private var from = 0

    /**
     * Row count reported by the last accepted response, capped at 20 in preload-only mode; while
     * it is at most pageSize, scrolling never moves the window.
     */
    private var total = 0
    /**
     * The active watch subscription; it is disposed before each new load and when the fragment is
     * hidden, so only one stream feeds the adapter at a time.
     */
    private var watchDisposable: Disposable? = null
    /**
     * Falls back to "hk" when the fragment was created without the "key_market" argument.
     */
    private val market: String by lazy { arguments?.getString("key_market") ?: "hk" }
    private val pageSize = 30
    /**
     * Sort column code sent to the stream, set from the clicked header index; it starts at 74 for
     * the "hk" market.
     */
    private var rankType = 1
    /**
     * Created once on first use, so every load updates the same adapter that the RecyclerView
     * shows.
     */
    private val adapterLazy: DailyMarginAdapter by lazy {
        DailyMarginAdapter(mActivity).apply {
            setOnItemClickListener(object : HVSItemClickListener {
                override fun onItemClick(position: Int): Boolean {
                    val itemBean = getItem(position)
                    if (itemBean != null) {
                        // Opened from the stock search screen, the tap posts the chosen stock on
                        // the RxBus and closes that screen instead of opening details.
                        if (mActivity is DailyMarginStockSearchActivity) {
                            SingleManager.getRxBus().post(StockSelectEvent(itemBean.quoteInfo.stock))
                            mActivity.finish()
                        } else {
                            // Passes the ids of all loaded rows plus the tapped row's index, so
                            // the detail screen can page through the same list.
                            val list =
                                dataList.map { it.quoteInfo.stockId }
                            StockDetailActivity.startByList(mActivity, ArrayList(list), dataList.indexOf(itemBean))
                        }
                    }
                    return true
                }
            })
        }
    }

    // Shifts the watched window by 5 rows when scrolling close to either of its edges
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A ranking that fits in one window needs no shifting.
            if (total <= pageSize) {
                return
            }
            val manager = recyclerView.layoutManager as LinearLayoutManager
            var f = from
            val t = f + pageSize
            val firstPos = manager.findFirstVisibleItemPosition()
            val lastPos = manager.findLastVisibleItemPosition()
            // Example with from 35: a first visible row of 38 while scrolling up gives 38 - 35 =
            // 3, so f becomes 30; the f > 0 check keeps the window from moving above row 0.
            if (f > 0 && firstPos - f <= 5 && dy < 0) {
                f -= 5
            } else if (t - lastPos <= 5 && dy > 0) {
                f += 5
            }
            // Reloads only when the window actually moved, so small scrolls inside it start no new
            // stream.
            if (from != f) {
                from = f
                loadRankData()
            }
        }
    }

    companion object {
        fun newInstance(market: String): DailyMarginStockFragment {
            return DailyMarginStockFragment().apply {
                val args = Bundle()
                args.putString("key_market", market)
                arguments = args
            }
        }
    }

    private fun createSortDrawable(sortType: Int): Drawable {
        // Types 0, 1 and 2 pick the none, descending and ascending icons; any other value falls
        // back to the none icon.
        val drawable = when (sortType) {
            0 -> ResourceUtils.getDrawableFrom(mActivity, R.drawable.ic_sort_none)
            1 -> ResourceUtils.getDrawableFrom(mActivity, R.drawable.ic_sort_desc)
            2 -> ResourceUtils.getDrawableFrom(mActivity, R.drawable.ic_sort_asc)
            else -> ResourceUtils.getDrawableFrom(context!!, R.drawable.ic_sort_none)
        }
        drawable.setBounds(0, 0, UIUtil.dpToPx(6f), UIUtil.dpToPx(9f))
        return drawable
    }

    private fun loadRankData() {
        watchDisposable?.dispose()
        // This local value is the user's rank type for the market; the field of the same name,
        // passed below as this.rankType, is the sort column code.
        var rankType = SingleManager.getUserInfo().getRankType(getMarketValue())
        // Type 1 means a single fetch with no refresh frequency and at most 20 rows counted; types
        // 1 and below are then sent as 0.
        val preloadOnly = rankType == 1
        if (rankType <= 1) {
            rankType = 0
        }
        val stream = QuoteManager.buildMultipleRankStream(
            getMarketValue(),
            "DAILYFUNDING_ALL",
            this.rankType,
            if (isDescending) 0 else 1,
            from,
            pageSize,
            0,
            rankType
        )
        getAdapterInstance().setMode(rankType)
        // The 200 ms delaySubscription means that several loads fired quickly, such as during a
        // scroll, dispose the earlier streams before they subscribe, so only the last one runs.
        watchDisposable = QuoteModelHelper.getQuoteManager().beginWatchStream(
            stream,
            if (preloadOnly) 0 else GlobalSettingManager.get().rankFreq
        ).delaySubscription(200, TimeUnit.MILLISECONDS)
            .compose(this.bindUntilEvent(com.trello.rxlifecycle4.android.FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
            .doFinally { mViewBinding.refreshLayout.finishRefresh() }
            .subscribe(
                {
                    if (it.isSuccessed) {
                        // Pages requested for an older window start are dropped, because `from`
                        // may have moved while the response was in flight.
                        if (it.singleRankInfo != null && it.singleRank.from == from) {
                            // For example, a reported total of 150 becomes 20 in preload-only
                            // mode.
                            total = if (preloadOnly)
                                Math.min(it.singleRank.total, 20)
                            else it.singleRank.total
                            getAdapterInstance().updateData(from, total,
                                it.singleRank.datas.map { i -> StockRankItem("MARGIN_ALL", i) }
                            )
                        }
                        // Chooses the state view only after the adapter has been updated, so an
                        // empty first page shows the empty view.
                        if (getAdapterInstance().itemCount > 0) {
                            mViewBinding.stateLayout.showCustomView()
                        } else {
                            mViewBinding.stateLayout.showEmptyView()
                        }
                    } else {
                        // On failure, rows that are already loaded stay visible; an error view
                        // appears only when the list is empty and the device is online, and
                        // otherwise the timeout view.
                        if (getAdapterInstance().itemCount > 0) {
                            mViewBinding.stateLayout.showCustomView()
                        } else if (NetworkUtils.isNetworkConnected(mActivity)) {
                            mViewBinding.stateLayout.showErrorView()
                        } else {
                            mViewBinding.stateLayout.showTimeoutView()
                        }
                    }
                },
                {
                    if (getAdapterInstance().itemCount > 0) {
                        mViewBinding.stateLayout.showCustomView()
                    } else if (NetworkUtils.isNetworkConnected(mActivity)) {
                        mViewBinding.stateLayout.showErrorView()
                    } else {
                        mViewBinding.stateLayout.showTimeoutView()
                    }
                    DialogHelper.showToastResId(R.string.network_error)
                    AppLog.error(tag, it.localizedMessage)
                }
            )
    }

    private fun applySort(sortColumn: Int, sortType: Int) {
        // The header child index is turned into the column code, and the direction comes from the
        // clicked header's new tag.
        rankType = sortColumn.toDisplayCode()
        isDescending = sortType == 2
        loadRankData()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Watching only while visible, and disposing on hide, stops hidden tabs from receiving
        // live updates.
        if (visible) {
            loadRankData()
        } else {
            watchDisposable?.dispose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the starting sort column for "hk" before any load can read it.
        if ("hk" == getMarketValue()) {
            rankType = 74
        }
        mViewBinding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                mViewBinding.stateLayout.showLoadingView()
                loadRankData()
            }
        })
        mViewBinding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadRankData()
            }
        })
        mViewBinding.recyclerViewTitle.tipsIcon.setOnClickListener {
            DialogHelper.showConfirmDialogWithButton(
                mActivity,
                "",
                ResourceUtils.getString(R.string.low_limit_balance_tips),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                    }
                }, ResourceUtils.getString(
                    R.string.i_know
                )
            )
        }
        // Each header starts with tag 0; the index i also counts ImageView children, which are
        // skipped here but still occupy positions.
        for (i in 0 until mViewBinding.recyclerViewTitle.titleContainer.childCount) {
            val view = mViewBinding.recyclerViewTitle.titleContainer.getChildAt(i)
            if (view is ImageView) {
                continue
            }
            view.tag = 0
            view.setOnClickListener {
                // Cycles the tag 0 → 1, 1 → 2, 2 → 1, so after the first click a header toggles
                // between the two directions.
                val newSortType = (it.tag as Int).rem(2) + 1
                for (j in 0 until mViewBinding.recyclerViewTitle.titleContainer.childCount) {
                    val child = mViewBinding.recyclerViewTitle.titleContainer.getChildAt(j)
                    // Resets every other header to 0 so that only the clicked column shows a sort
                    // icon.
                    child.tag = if (j == i) newSortType else 0
                    if (child is TextView) {
                        child.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            createSortDrawable(child.tag as Int),
                            null
                        )
                    }
                }
                // The child index is the column passed to toDisplayCode.
                applySort(i, newSortType)
            }
        }
        // Marks the starting sort column, child 0 for "hk" and child 2 otherwise, with tag 1
        // because isDescending is still false at this point.
        val sortCurText = mViewBinding.recyclerViewTitle.titleContainer.getChildAt(
            if ("hk" == getMarketValue()) {
                0
            } else {
                2
            }
        ) as TextView
        sortCurText.tag = if (!isDescending) {
            1
        } else {
            2
        }
        sortCurText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            createSortDrawable(sortCurText.tag as Int),
            null
        )

        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mViewBinding.recyclerView.addItemDecoration(
            SimpleListDividerDecorator(
                com.brirotix.support.skin.SkinResources.getDrawable(
                    mActivity,
                    R.drawable.line_divider
                ), true
            )
        )
        mViewBinding.recyclerView.adapter = getAdapterInstance()
        // The scroll listener is added after the layout manager is set, because it casts that
        // manager to LinearLayoutManager.
        mViewBinding.recyclerView.addOnScrollListener(scrollListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_daily_margin_stock
    }

    /**
     * Always returns the same lazily built adapter.
     */
    private fun getAdapterInstance(): DailyMarginAdapter = adapterLazy

    private fun getMarketValue(): String = this@DailyMarginStockFragment.market
}
