/*
 * Shows a paged, sortable ranking of stocks for a pre-market or after-hours code, fed by a polling
 * quote stream. Visibility changes, pull-to-refresh, reload, header clicks and scrolling all lead
 * to fetchStream. It disposes the previous subscription and builds a new rank stream from the
 * shared sortType, ascending and startIndex fields. A response updates the adapter only when its
 * window starts at the current startIndex, and the state layout switches between content, empty,
 * timeout and error views.
 */
package com.fentalor.stock.module.quote.market

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockRankItem
import com.fentalor.stock.databinding.FragmentPreAfterStockBinding
import com.fentalor.stock.module.quote.QuoteUtil
import com.fentalor.stock.module.quote.market.adapter.PreAfterStockAdapter
import com.fentalor.stock.module.quote.market.util.toCode
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.hvscroll.HVSItemClickListener
import com.fentalor.stock.views.state.StateLayout
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.NetworkUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.brirotix.support.skin.SkinResources
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class PreAfterStockFragment : BaseBindFragment<FragmentPreAfterStockBinding>(),
    LandTitleContainer.ChangeListener {

    private val market: String by lazy { arguments?.getString("key_market") ?: "hk" }
    private val code: String by lazy { arguments?.getString("KEY_US_PRE_AFTER") ?: "USPRE_ALL" }
    val pageSize = 30
    /**
     * Rank field code sent to the stream; onSortChanged replaces it with toCode() of the clicked
     * header column.
     */
    private var sortType: Int = 1
    private var ascending: Boolean = false
    /**
     * Row count from the last accepted response; the scroll listener does no paging while this is
     * at most pageSize.
     */
    private var total: Int = 0

    /**
     * First row of the requested window; the subscriber compares each response's start against it
     * to drop replies for an older window.
     */
    @Volatile
    private var startIndex = 0
    private lateinit var adapter: PreAfterStockAdapter
    /**
     * The single live subscription; it is disposed before every new fetch and when the fragment is
     * hidden, so at most one stream polls.
     */
    private var watchDisposable: Disposable? = null

    companion object factory {
        fun newInstance(market: String, code: String): Fragment = PreAfterStockFragment().apply {
            arguments = Bundle().apply {
                putString("key_market", market)
                putString("KEY_US_PRE_AFTER", code)
            }
        }
    }

    /**
     * Becoming visible restarts polling at the configured rank interval; becoming hidden stops it.
     */
    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser) {
            fetchStream(true)
        } else {
            watchDisposable?.apply { dispose() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Header captions for the price and rate columns depend on whether the code is the
        // pre-market one.
        if ("USPRE_ALL" == code) {
            mViewBinding.recyclerViewTitle.tvTitlePercent.setText(R.string.pre_close_price)
            mViewBinding.recyclerViewTitle.tvTitleRate.setText(R.string.pre_roc)
        } else {
            mViewBinding.recyclerViewTitle.tvTitlePercent.setText(R.string.after_close_price)
            mViewBinding.recyclerViewTitle.tvTitleRate.setText(R.string.after_roc)

        }
        mViewBinding.vState.setOnReloadListener(object : StateLayout.OnReloadListener{
            override fun onReload() {
                mViewBinding.vState.showLoadingView()
                fetchStream(true)
            }

        })
        mViewBinding.vSmart.setOnRefreshListener {
            fetchStream(true)
        }
        val count = mViewBinding.recyclerViewTitle.titleContainer.childCount
        // Column 0 gets no sort handling, matching onSortChanged, which ignores position 0.
        for (i in 1 until count) {
            val column = mViewBinding.recyclerViewTitle.titleContainer.getChildAt(i)
            column.tag = 0
            column.setOnClickListener {
                // The tag cycles the sort state: 0 or 2 gives 1 (descending), and 1 gives 2
                // (ascending). So a first click sorts descending and later clicks toggle.
                val sortState = it.tag as Int % 2 + 1
                for (j in 1 until mViewBinding.recyclerViewTitle.titleContainer.childCount) {
                    val eachColumn = mViewBinding.recyclerViewTitle.titleContainer.getChildAt(j)
                    // Every other column is reset to state 0 so only one header shows a sort
                    // arrow.
                    eachColumn.tag = if (j == i) sortState else 0
                    if (eachColumn is TextView) {
                        eachColumn.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getSortIcon(eachColumn.tag as Int), null
                        )
                    }
                }
                onSortChanged(i, sortState)
            }
        }
        (mViewBinding.recyclerViewTitle.titleContainer.getChildAt(1) as TextView).run {
            // Column 1 starts with the arrow for the default direction. With ascending false, it
            // shows descending.
            tag = if (ascending) 2 else 1
            setCompoundDrawablesWithIntrinsicBounds(null, null, getSortIcon(tag as Int), null)

        }
        adapter = PreAfterStockAdapter(mActivity, code)
        adapter.setOnItemClickListener(ItemClickHandler(adapter, this))

        mViewBinding.rvRecyclerView.run {
            layoutManager = LinearLayoutManager(mActivity)
            addItemDecoration(
                SimpleListDividerDecorator(
                    SkinResources.getDrawable(mActivity, R.drawable.line_divider), true
                )
            )
            adapter = this@PreAfterStockFragment.adapter
            addOnScrollListener(scrollListener)
        }
        // Only the after-hours code fetches here, with a refresh interval of 0; otherwise the
        // first load waits for visibility, reload or pull-to-refresh.
        if ("USAFT_ALL" == code) {
            fetchStream(false)
        }
    }

    private fun fetchStream(startTimer: Boolean) {
        watchDisposable?.apply { dispose() }

        // Quote levels of 1 or below are sent as 0, and the adapter gets the same mode so rows
        // render to match the requested data.
        var mode = SingleManager.getUserInfo().getQuoteLevel(market)
        if (mode <= 1) {
            mode = 0
        }
        // The direction argument is 0 for ascending and 1 for descending, and the window is
        // pageSize rows from startIndex.
        val stream = QuoteManager.buildMultipleRankStream(
            market, code, sortType, if (ascending) 0 else 1, startIndex, pageSize, 0, mode
        )
        adapter.setMode(mode)
        // The interval is rankFreq when polling and 0 otherwise. Subscription is delayed 200 ms
        // and ends at fragment destroy. Results arrive on the main thread, and doFinally always
        // stops the refresh animation.
        watchDisposable = QuoteModelHelper.getQuoteManager()
            .beginWatchStream(stream, if (startTimer) GlobalSettingManager.get().rankFreq else 0)
            .delaySubscription(200L, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                mViewBinding.vSmart.finishRefresh()
            }
            .subscribe({
                if(it.isSuccessed){
                    if (it.singleRankInfo != null) {
                        val singleRankInfo = it.singleRank
                        // A reply for a window other than the current startIndex is ignored, so
                        // fast scrolling cannot write old rows into a new position.
                        if (singleRankInfo.from == startIndex) {
                            total = singleRankInfo.total
                            val list = singleRankInfo.datas.map { data -> StockRankItem("MARGIN_ALL", data) }
                            adapter.updateData(startIndex, total, list)
                        }
                    }
                    // The empty view is decided by the adapter's contents, not by this reply, so
                    // an ignored stale reply keeps any earlier rows visible.
                    if(adapter.getItemCount() > 0){
                        mViewBinding.vState.showCustomView()

                        // The host title gets the quote time of the first returned row, flagged 1
                        // for after-hours and 0 for pre-market.
                        if (mActivity != null && mActivity is PreAfterStockActivity
                            && it.singleRankInfo != null && !it.singleRank.datas.isNullOrEmpty()) {
                            (mActivity as PreAfterStockActivity).updateTitle(
                                QuoteUtil.getQuoteTime(it.singleRank.datas[0]),
                                if ("USPRE_ALL" != code) 1 else 0
                            )
                        }
                    }else{
                        mViewBinding.vState.showEmptyView()
                    }
                }else{
                    // On an unsuccessful reply, rows already loaded stay on screen. The timeout or
                    // error view appears only when the list is empty, chosen by network
                    // availability.
                    if (adapter.getItemCount() > 0) {
                        mViewBinding.vState.showCustomView()
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                            mViewBinding.vState.showTimeoutView()
                        } else {
                            mViewBinding.vState.showErrorView()
                        }
                    }

                }
            },{
                // A stream error gets the same state handling as an unsuccessful reply, plus a
                // toast and a log entry.
                if (adapter.getItemCount() > 0) {
                    mViewBinding.vState.showCustomView();
                } else {
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        mViewBinding.vState.showTimeoutView();
                    } else {
                        mViewBinding.vState.showErrorView();
                    }
                }
                DialogHelper.showToastResId(R.string.network_error);
                AppLog.error(tag, it.localizedMessage);
            });
    }

    /**
     * Sort state 2 means ascending. Any change refetches from the current startIndex with the new
     * order.
     */
    override fun onSortChanged(position: Int, sortState: Int) {
        if (position == 0) {
            return
        }
        sortType = position.toCode()
        ascending = sortState == 2
        fetchStream(true)
    }
    /**
     * Maps sort states 2, 1 and 0 to the ascending, descending and neutral icons. Any other value
     * also gets the neutral icon, and every icon is sized to 6 by 9 dp.
     */
    private fun getSortIcon(sortState: Int): Drawable {
        val drawable: Drawable = when (sortState) {
            2 -> ResUtils.getDrawableFrom(
                mActivity,
                R.drawable.ic_sort_asc,
            )

            1 -> ResUtils.getDrawableFrom(
                mActivity,
                R.drawable.ic_sort_desc
            )

            0 -> ResUtils.getDrawableFrom(
                mActivity,
                R.drawable.ic_sort_none
            )

            else -> ResUtils.getDrawableFrom(
                context!!,
                R.drawable.ic_sort_none
            )
        }
        drawable.setBounds(0, 0, UIUtil.dpToPx(6f), UIUtil.dpToPx(9f))
        return drawable
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pre_after_stock
    }

    private val scrollListener = object: RecyclerView.OnScrollListener(){
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // When every row fits in one page, the window never moves.
            if (total <= pageSize) {
                return
            }
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            var position = startIndex
            val pageEnd = startIndex + pageSize
            val first = layoutManager.findFirstVisibleItemPosition()
            val last = layoutManager.findLastVisibleItemPosition()
            // Shifts the window by 5 rows near an edge. With startIndex 30 and pageSize 30,
            // pageEnd is 60. Scrolling down with last visible 56 gives 60 − 56 = 4, so the window
            // becomes 35. Scrolling up with first visible 33 gives 3, so it becomes 25. The
            // position > 0 check stops it going below 0.
            if (position > 0 && first - position <= 5 && dy < 0) {
                //向上滚动
                position -= 5;
            } else if (pageEnd - last <= 5 && dy > 0) {
                //向下滚动
                position+=5;
            }
            // A refetch happens only when the window actually moved, not on every scroll event.
            if (startIndex != position) {
                startIndex= position;
                fetchStream(true);
            }
        }

    }

    /**
     * A click opens the detail screen over all stock ids currently in the adapter, positioned at
     * the clicked item, and always reports the click as handled.
     */
    class ItemClickHandler(private val adapter: PreAfterStockAdapter, private val fragment: PreAfterStockFragment) :
        HVSItemClickListener {
        override fun onItemClick(position: Int): Boolean {
            val item = adapter.getItem(position)
            if (item != null) {
                StockDetailActivity.startByList(fragment.mActivity, ArrayList(adapter.datas.map{ it.mInfo.stockId }), adapter.datas.indexOf(item))
            }
            return true
        }

    }

}
