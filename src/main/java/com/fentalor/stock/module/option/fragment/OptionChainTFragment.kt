/*
 * Shows an options chain as rows that pair a call and a put at the same strike, loaded by a
 * one-shot request and then kept current by a periodic watch over the rows on screen. The view
 * model supplies the underlying stock, maturity date, period type, quote and sort type, and
 * changes to these call requestChain. requestChain clears and refills the rows, scrolls near the
 * current price and then posts watchVisibleRange for the laid-out range, while scrolling restarts
 * that watch for the new range. requestDisposable and watchDisposable hold the active request and
 * watch, which are cancelled before a new one starts and when the fragment is hidden.
 */
package com.fentalor.stock.module.option.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.databinding.FragmentOptionChainBinding
import com.fentalor.stock.module.option.OnScrollListenerWrap
import com.fentalor.stock.module.option.OptionAllDecoration
import com.fentalor.stock.module.option.OptionChainViewModel
import com.fentalor.stock.module.option.adapter.OptionTChainAdapter
import com.fentalor.stock.module.option.chain.OptionPair
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.utils.DensityUtils
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.common.rx.SilentObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.SharedPrefsHolder
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.OptionChainStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class OptionChainTFragment : BaseBindFragment<FragmentOptionChainBinding>() {
    companion object {
        private const val KEY_OPTION_CHAIN_PAGE_COUNT = "key_option_chain_page_count"
        private const val CHAIN_MODE_ALL = 0
        private const val CHAIN_MODE_ATM = 2

        /**
         * The flags are stored as arguments and read lazily; isActivityMode later decides which
         * owner the view model comes from.
         */
        fun newInstance(isActivityMode: Boolean, from_trade: Int): OptionChainTFragment {
            val fragment = OptionChainTFragment()
            val bundle = Bundle()
            bundle.putBoolean("KEY_MODE_ACTIVITY", isActivityMode)
            bundle.putInt("from_trade", from_trade)
            fragment.arguments = bundle
            return fragment
        }

    }

    var watchDisposable: Disposable? = null
    var requestDisposable: Disposable? = null
    /**
     * Zero selects all-strikes mode; any other value selects ATM mode and is sent to the stream
     * builder as the page size.
     */
    private var pageCount: Int = 0
    var chainMode = 0
    /**
     * A fragment created without arguments falls back to activity mode.
     */
    private val isActivityMode by lazy { arguments?.getBoolean("KEY_MODE_ACTIVITY") ?: true }
    private val from_trade by lazy { arguments?.getInt("from_trade") ?: 0 }

    /**
     * Restores the last page count from shared prefs so the first request uses the saved mode
     * before sortType emits.
     */
    override fun initData() {
        super.initData()
        pageCount = SharedPrefsHolder.getSharedPrefs().getInt(KEY_OPTION_CHAIN_PAGE_COUNT, 0)
        chainMode = if (pageCount == 0) CHAIN_MODE_ALL else CHAIN_MODE_ATM
    }

    /**
     * The loading view is shown only when there are no rows yet, so returning to a filled list
     * refreshes silently; hiding stops both streams so no updates arrive off screen.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            requestChain(adapter.items.size == 0)
        } else {
            cancelRequest()
            cancelWatch()
        }
    }

    /**
     * A negative position from findPosition is clamped to the first row. The offset places that
     * row near the middle: with a 800px state view and 46dp equal to 92px, adjustTop is 400 − 92 =
     * 308px. Before the state view is measured the scroll is skipped.
     */
    private fun scrollToNowPosition() {
        val quoteInfo = viewModel.quoteInfo.value
        val now = quoteInfo?.quote_data?.now ?: 0.0
        val position = adapter.findPosition(now).coerceAtLeast(0)
        if (mViewBinding.optionTState.height <= 0) return
        val adjustTop: Int = (mViewBinding.optionTState.height * 0.5F - DensityUtils.dpToPx(46f)).toInt()
        layoutManager.scrollToPositionWithOffset(position, adjustTop)
    }

    private fun cancelWatch() {
        if (null != watchDisposable && !watchDisposable!!.isDisposed) {
            watchDisposable?.dispose()
        }
    }

    /**
     * Returns without touching the state view until a quote and related stock exist; the first
     * non-null quote later calls this again.
     */
    private fun requestChain(needLoading: Boolean) {
        val quoteInfo = viewModel.quoteInfo.value ?: return
        val quoteData = quoteInfo.quote_data ?: return
        val now = quoteData.now
        val stock = viewModel.getOptionRelatedStock().value ?: return
        val expireYmd = viewModel.getMaturityDateLiveData().value
        val type = viewModel.getMaturityPeriodTypeLiveData().value ?: 0
        // All-strikes mode sends 0.0 as the price, while ATM mode sends the current price so the
        // page is centred on it.
        val realNow = if (chainMode == CHAIN_MODE_ATM) now else 0.0
        if (expireYmd == null) {
            mViewBinding.optionTState.showContent()
            return
        }
        // The stock id, date and visibility are checked here, so a request is never built for a
        // hidden fragment.
        if (TextUtils.isEmpty(stock.id) || expireYmd == 0L || !isVisibleState()) {
            mViewBinding.optionTState.showContent()
            return
        }

        if (needLoading) {
            mViewBinding.optionTState.showLoading()
        }
        // Both streams are cancelled first, because the old watch covers rows of the list that is
        // about to be replaced.
        cancelRequest()
        cancelWatch()
        val spacialRequestStream = QuoteManager.buildOptionChainStream(
            stock,
            expireYmd,
            realNow,
            pageCount,
            chainMode,
            type
        )
        QuoteModelHelper.getQuoteManager().requestStream(spacialRequestStream)
            .filter { it.isDataSource }
            .filter { it.isSuccessed }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SilentObserver<OptionChainStream>() {
                override fun onSubscribe(d: Disposable?) {
                    super.onSubscribe(d)
                    requestDisposable = d
                }

                override fun onSuccess(optionChainStream: OptionChainStream) {
                    super.onSuccess(optionChainStream)
                    // Rows are cleared only on a loading request; otherwise the new rows are added
                    // after the existing ones.
                    val onNeedLoading = needLoading
                    if (onNeedLoading) {
                        adapter.items.clear()
                    }
                    // Both sides must be non-empty; a call list longer than the put list would
                    // make put.get throw below.
                    if (optionChainStream.call.isNullOrEmpty() || optionChainStream.put.isNullOrEmpty()) {
                        mViewBinding.optionTState.showEmpty()
                        return
                    }
                    val list = optionChainStream.call.mapIndexed { index, optionChainData ->
                        OptionPair(
                            optionChainData,
                            optionChainStream.put.get(index),
                            optionChainData.strikePrice
                        )
                    }
                    if (list.isEmpty()) {
                        mViewBinding.optionTState.showEmpty()
                        return
                    }
                    adapter.items.addAll(list)
                    if (adapter.items.size == 0) {
                        mViewBinding.optionTState.showEmpty()
                    } else {
                        mViewBinding.optionTState.showContent()
                    }
                    if (onNeedLoading) {
                        scrollToNowPosition()
                    }
                    //再请求一次后面的
                    mViewBinding.recyclerView.post {
                        // Running inside post waits for the new rows to be laid out, so the
                        // visible positions refer to the refreshed list.
                        val layoutManager = mViewBinding.recyclerView.layoutManager as? LinearLayoutManager
                        if (null == layoutManager) return@post
                        val firstVisibleItemIndex =
                            layoutManager.findFirstVisibleItemPosition()
                        val lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition()

                        // Passes rankFreq as the watch type argument, unlike scroll-driven calls,
                        // which use the default 0.
                        watchVisibleRange(
                            firstVisibleItemIndex,
                            lastVisibleItemIndex,
                            GlobalSettingManager.get().rankFreq
                        )
                    }

                }

                // A failed request leaves no rows, so the empty view replaces the loading view.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (adapter.items.size() == 0) {
                        mViewBinding.optionTState.showEmpty()
                    }
                }

                // A non-success result is filtered out and completes without data.
                override fun onComplete() {
                    super.onComplete()
                    if (adapter.items.size() == 0) {
                        mViewBinding.optionTState.showEmpty()
                    }
                }
            })
    }

    /**
     * Public so the host can stop the one-shot request; the watch has its own cancel.
     */
    fun cancelRequest() {
        if (null != requestDisposable && !requestDisposable!!.isDisposed) {
            requestDisposable?.dispose()
        }
    }


    /**
     * Each click handler receives a row index, checks it against the current rows so a stale
     * position is ignored, and opens stock details for the call or put leg; a null result from
     * newStock opens nothing.
     */
    private val adapter: OptionTChainAdapter by lazy {
        OptionTChainAdapter(mActivity).apply {
            setClickListeners({
                if (it in 0 until items.size) {
                    Stock.newStock(items[it].call.market, items[it].call.code)?.also {
                        StockDetailActivity.start(mActivity, it)
                    }
                }
            }, {
                if (it in 0 until items.size) {
                    Stock.newStock(items[it].put.market, items[it].put.code)?.also {
                        StockDetailActivity.start(mActivity, it)

                    }
                }
            })
        }
    }

    /**
     * The range must satisfy 0 ≤ start < end < size, so an empty list or a single visible row
     * starts no watch. In all-strikes mode the watch starts at the strike of the first visible row
     * and covers the visible count: rows 10 to 24 give a size of 15 from row 10's strike. ATM mode
     * uses the current price and pageCount.
     */
    fun watchVisibleRange(start: Int, end: Int, type: Int = 0) {
        val stock = viewModel.getOptionRelatedStock().value ?: return
        val expireYmd = viewModel.getMaturityDateLiveData().value ?: return
        val tabIndex = viewModel.getMaturityPeriodTypeLiveData().value ?: 0

        val items = adapter.items
        if (start !in 0 until items.size || end >= items.size || end <= start) {
            return
        }
        val quoteInfo = viewModel.quoteInfo.value
        val now = quoteInfo?.quote_data?.now ?: 0.0
        val realNow = if (chainMode == CHAIN_MODE_ATM) now else items[start]?.strikePrice ?: 0.0
        val realSize = if (chainMode == CHAIN_MODE_ATM) pageCount else end - start + 1
        if (TextUtils.isEmpty(stock.id) || expireYmd == 0L || !isVisibleState()) {
            return
        }
        // Only the watch is replaced here; a pending one-shot request keeps running.
        cancelWatch()
        val spacialWatchStream =
            QuoteManager.buildOptionChainStream(
                stock,
                expireYmd,
                realNow,
                realSize,
                chainMode,
                tabIndex
            )
        QuoteModelHelper.getQuoteManager().beginWatchStream(
            spacialWatchStream,
            GlobalSettingManager.get().rankFreq,
            type
        )
            .filter { it.isDataSource }
            .filter { it.isSuccessed }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<OptionChainStream>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    watchDisposable = d
                }

                override fun onNext(optionChainStream: OptionChainStream) {
                    super.onNext(optionChainStream)
                    // An empty push is ignored, so the rows already shown stay in place.
                    if (optionChainStream.call.isNullOrEmpty() || optionChainStream.put.isNullOrEmpty()) {
                        return
                    }
                    val list = optionChainStream.call.mapIndexed { index, optionChainData ->
                        OptionPair(
                            optionChainData,
                            optionChainStream.put.get(index),
                            optionChainData.strikePrice
                        )
                    }
                    if (list.isEmpty()) {
                        return
                    }
                    // In ATM mode each push is a whole page around the current price, so it
                    // replaces every row.
                    if (chainMode == CHAIN_MODE_ATM) {
                        items.replaceAll(list)
                    } else {
                        items.addAll(list)
                    }

                }

            })
    }

    /**
     * The layout manager and decoration are lazy fragment fields that outlive the view and are
     * attached again in onViewCreated; a LinearLayoutManager already attached to one RecyclerView
     * cannot be set on another, so it is detached here.
     */
    override fun onDestroyView() {
        mViewBinding?.recyclerView?.let {
            it.layoutManager = null
            it.itemAnimator = null
            it.removeItemDecoration(decoration)
        }
        super.onDestroyView()
    }

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(mActivity)
    }

    private val decoration: OptionAllDecoration by lazy {
        // Shares the adapter's row list, so the decoration always draws from the same rows the
        // adapter binds.
        OptionAllDecoration(adapter.items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding.recyclerView.let {
            it.layoutManager = layoutManager
            it.itemAnimator = null
            it.addItemDecoration(decoration)
            // Keeps up to 10 recycled views of view type 0.
            it.recycledViewPool.setMaxRecycledViews(0, 10)
            it.adapter = adapter
            it.addOnScrollListener(object : OnScrollListenerWrap() {
                // Each scroll that changes the visible range replaces the watch with one for the
                // new rows.
                override fun onVisibleRangeChanged(start: Int, end: Int) {
                    watchVisibleRange(start, end)
                }
            })
        }
        // Each new maturity date reloads the chain with the loading view.
        viewModel.getMaturityDateLiveData().observe(viewLifecycleOwner, {
            requestChain(true)
        })


        viewModel.sortType.observe(viewLifecycleOwner, {
            pageCount = it
            // A sort type of 0 selects all strikes; any other value selects ATM mode with that
            // value as the page count.
            chainMode = if (it == 0) CHAIN_MODE_ALL else CHAIN_MODE_ATM
            requestChain(true)
        })

        viewModel.quoteInfo.observe(viewLifecycleOwner, {
            val now: Double = it?.quote_data?.now ?: 0.0
            adapter.currentPrice = now
            // The first non-null quote triggers the initial load, because requestChain returns
            // early until a quote exists. Later quotes only redraw the decorations and rebind the
            // visible rows with the price as payload: rows 3 to 12 give a count of 10.
            if (decoration.quoteInfo == null && it != null) {
                requestChain(true)
                decoration.quoteInfo = it
            } else {
                decoration.quoteInfo = it
                mViewBinding.recyclerView.invalidateItemDecorations()
                val start = layoutManager.findFirstVisibleItemPosition()
                val end = layoutManager.findLastVisibleItemPosition()
                // NO_POSITION means no row is laid out yet.
                if (start != RecyclerView.NO_POSITION) {
                    adapter.notifyItemRangeChanged(
                        start,
                        end - start + 1,
                        it?.quote_data?.now ?: 0.0
                    )
                }
            }
        })


    }

    /**
     * Activity mode takes OptionChainViewModel from the activity's store; otherwise it takes
     * StockDetailViewModel from the grandparent fragment. Both are cast to IOptionViewModel.
     */
    private val viewModel: IOptionViewModel by lazy {
        if (isActivityMode) {
            ViewModelProvider(mActivity as ViewModelStoreOwner).get(OptionChainViewModel::class.java) as IOptionViewModel
        } else {
            ViewModelProvider(parentFragment!!.parentFragment!!).get(StockDetailViewModel::class.java) as IOptionViewModel
        }
    }
}
