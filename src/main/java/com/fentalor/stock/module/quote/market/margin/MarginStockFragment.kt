/*
 * Shows a paged, sortable ranking of margin stocks for one market as a live quote stream. Becoming
 * visible, pull-to-refresh, reload, a header sort change and scrolling near the edge of the loaded
 * window all call loadData. loadData disposes the previous subscription and watches a new window
 * of pageSize rows starting at offset. Hiding the fragment stops the stream. The scroll listener
 * moves the shared offset in steps of five so the requested window follows the visible rows, and
 * responses are kept only if they match the current offset.
 */
package com.fentalor.stock.module.quote.market.margin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.databinding.FragmentMarginStockBinding
import com.fentalor.stock.module.quote.market.margin.adapter.MarginStockAdapter
import com.fentalor.stock.module.quote.market.util.toCode
import com.fentalor.stock.module.quote.market.util.toIndex
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.utils.ViewExtensions.setOnSafeClick
import com.fentalor.stock.views.hvscroll.HVSItemClickListener
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.NetworkUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import com.brirotix.support.skin.SkinResources
import java.util.concurrent.TimeUnit
import kotlin.math.min

class MarginStockFragment : BaseBindFragment<FragmentMarginStockBinding>(), LandTitleContainer.ChangeListener {
    /**
     * Rank sort code sent with each request; toIndex converts it to the header's column index, and
     * toCode converts a column index back.
     */
    private var sortType: Int = 65
    /**
     * True when the header direction is 2; the request gets 0 when reversed and 1 otherwise.
     */
    private var isReversed: Boolean = false

    /**
     * First row of the requested window; the scroll listener writes it, and loadData and its
     * result check read it.
     */
    @Volatile
    private var offset = 0

    /**
     * Row count from the last accepted response; scroll paging runs only while it exceeds
     * pageSize.
     */
    private var total = 0
    val pageSize = 30

    private val stockAdapter: MarginStockAdapter by lazy {
        MarginStockAdapter(mActivity, null).apply {
            setOnItemClickListener(object : HVSItemClickListener {
                override fun onItemClick(position: Int): Boolean {
                    // A null item does nothing; otherwise the detail screen gets the ids of every
                    // row in stockList and the tapped row's index.
                    getItem(position)?.let {
                        StockDetailActivity.startByList(
                            mActivity,
                            ArrayList(stockList.map { itm -> Stock.newStock(itm.mMarket, itm.mStockCode, itm.mStockName).id }),
                            stockList.indexOf(it)
                        )
                    }
                    // The click counts as handled even when no item was found.
                    return true
                }
            })
        }
    }

    /**
     * Falls back to "hk" when no market argument was passed.
     */
    private val market: String by lazy { arguments?.getString(KEY_MARKET) ?: "hk" }

    private var watchDisposable: Disposable? = null
    private fun loadData() {
        // Only one watch runs at a time, so each call replaces the previous stream.
        watchDisposable?.dispose()
        // Level 1 marks delayed quotes; levels 0 and 1 are both sent as 0, so level 1 requests
        // level 0 and level 2 requests level 2.
        var level = SingleManager.getUserInfo().getQuoteLevel(market)
        val isDelayed = level == 1
        if (level <= 1) {
            level = 0
        }
        val multipleRankStream = QuoteManager.buildMultipleRankStream(
            market, "MARGIN_ALL",
            sortType, if (isReversed) 0 else 1, offset, pageSize,
            0, level
        )
        stockAdapter.setFooterState(level)
        // Delayed quotes watch with frequency 0, and others use the global rank frequency; the
        // subscription starts after 200 ms, ends at DESTROY and delivers on the main thread.
        watchDisposable = QuoteModelHelper.getQuoteManager().beginWatchStream(multipleRankStream, if (isDelayed) 0 else GlobalSettingManager.get().rankFreq)
            .delaySubscription(200L, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Stops the refresh spinner whether the stream ends, fails or is disposed.
                binding.refreshLayout.finishRefresh()
            }
            .subscribe({ it ->
                if (it.isSuccessed) {
                    // Drops stale pages: if scrolling moved offset from 30 to 35, a response with
                    // from = 30 is ignored.
                    if(it.singleRankInfo != null && it.singleRank.from == offset){
                        // For delayed quotes, a reported total of 150 becomes 20.
                        total = (if(isDelayed) min(it.singleRank.total, 20) else it.singleRank.total)
                         stockAdapter.setData(offset, total, it.singleRank.datas.map { quote ->
                                    StockRankItem("MARGIN_ALL", quote)
                                })
                    }

                    // The empty view appears only when the adapter has no rows at all.
                    if(stockAdapter.itemCount > 0){
                        binding.stateLayout.showCustomView()
                    }else{
                        binding.stateLayout.showEmptyView()
                    }

                } else {
                    // A failed response keeps existing rows on screen; with no rows, connectivity
                    // decides between the error view and the timeout view.
                    if (stockAdapter.itemCount > 0) {
                        binding.stateLayout.showCustomView()
                    } else {
                        if (NetworkUtils.isConnected(mActivity)) {
                            binding.stateLayout.showErrorView()
                        } else {
                            binding.stateLayout.showTimeoutView()
                        }
                    }
                }
            }, {
                if (stockAdapter.itemCount > 0) {
                    binding.stateLayout.showCustomView()
                } else {
                    if (NetworkUtils.isConnected(mActivity)) {
                        binding.stateLayout.showErrorView()
                    } else {
                        binding.stateLayout.showTimeoutView()
                    }
                }

                // Thrown errors pick the same view as a failed response, and also show a toast and
                // log the message.
                DialogHelper.showToastResId(R.string.network_error)
                AppLog.error(tag, it.localizedMessage)
            })
    }

    /**
     * Streams only while visible.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            loadData()
        } else {
            watchDisposable?.dispose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                // The loading view covers the state layout until the new result picks a view.
                binding.stateLayout.showLoadingView()
                loadData()

            }
        })
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
        binding.titleLayout.landTitleContainer.apply {
            // The header starts on the current sort, so it matches the first request; direction 2
            // means reversed.
            setDoubleStatus(true)
            clearStates()
            setState(sortType.toIndex(), if (isReversed) 2 else 1)
            setChangeListener(this@MarginStockFragment)
        }
        binding.recyclerView.apply {
            setLayoutManager(LinearLayoutManager(mActivity))
            addItemDecoration(SimpleListDividerDecorator(SkinResources.getDrawable(mActivity, R.drawable.line_divider), true))
            adapter = stockAdapter
            addOnScrollListener(mScrollListener)
        }

        // Opens the landscape activity with the same market.
        binding.ivLand.setOnSafeClick({
            val intent = Intent(mActivity, LandMarginStockActivity::class.java)
            intent.putExtra(KEY_MARKET, market)
            mActivity.startActivity(intent)
        })
    }

    /**
     * Offset is kept, so the new sort loads at the current window.
     */
    override fun onSortChanged(index: Int, direction: Int) {
        sortType = index.toCode()
        isReversed = direction == 2
        loadData()
    }

    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A single page needs no window sliding.
            if (total > pageSize) {
                val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                var from = offset
                val to: Int = (offset + pageSize)
                val start = layoutManager.findFirstVisibleItemPosition()
                val end = layoutManager.findLastVisibleItemPosition()
                // With offset 30 the window ends at 60. Scrolling up with the first visible row at
                // 34 moves offset to 25. Scrolling down with the last visible row at 56 moves it
                // to 35.
                if (from > 0 && start - from <= 5 && dy < 0) {
                    //距离开始还有5个，而且向下滑动
                    from -= 5

                } else if (to - end <= 5 && dy > 0) {
                    //距离结尾还有5个，而且向上滑动
                    from += 5

                }

                // Restarts the stream only when the window actually moved, not on every scroll
                // event.
                if(offset != from){
                    offset = from
                    loadData() //加载数据
                }
            }
        }
    }

    companion object {
        private const val KEY_MARKET = "key_market"

        /**
         * The market is stored in arguments and read lazily by market.
         */
        fun newInstance(market: String): Fragment {
            val args = Bundle()
            args.putString(KEY_MARKET, market)
            val fragment = MarginStockFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
