/*
 * Shows an option chain as rows that pair the call and put at the same list index, first loaded by
 * a one-shot quote stream request and then kept live by a watch stream over the rows on screen.
 * The stock, expiry, tab index and current quote come from a view model shared with either the
 * hosting activity or the grandparent fragment, chosen by an argument. loadData cancels both
 * subscriptions, requests the chain, fills the adapter, can scroll the current-price row into
 * view, and then posts a watch over the visible range. Scrolling, becoming visible and view-model
 * changes re-enter this path, and hiding disposes both subscriptions. The mode field (0 or 2) and
 * pageCount decide how each request is anchored and sized.
 */
package com.fentalor.stock.module.option.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentOptionChainListBinding
import com.fentalor.stock.module.option.OnScrollListenerWrap
import com.fentalor.stock.module.option.OptionAllDecoration
import com.fentalor.stock.module.option.OptionChainViewModel
import com.fentalor.stock.module.option.adapter.OptionChainAllListAdapter
import com.fentalor.stock.module.option.chain.OptionPair
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.common.rx.SilentObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.SharedPrefsHolder
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.OptionChainData
import com.yx.quote.domainmodel.stream.OptionChainStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Predicate

class OptionChainAllListFragment: BaseBindFragment<FragmentOptionChainListBinding>() {

    // 2 when a page count is set, 0 otherwise
    var mode: Int = 0

    /**
     * Page size sent with each request. It is read from shared preferences in initData and
     * replaced by each sortType value; 0 goes with mode 0.
     */
    private var pageCount = 0
    /**
     * Created once and reused across view recreations. It is attached in onViewCreated, detached
     * in onDestroyView, and read by scrollToCurrentPrice and the quote observer.
     */
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(mActivity)
    }
    /**
     * Holds the pending one-shot request so disposeRequest can cancel it before the next load or
     * when the fragment is hidden.
     */
    internal var requestDisposable: Disposable? = null
    private var watchDisposable: Disposable? = null

    /**
     * Defaults to true when no arguments bundle was set, so the activity then scopes the view
     * model.
     */
    private val activityMode: Boolean by lazy {
        this.arguments?.getBoolean("KEY_MODE_ACTIVITY") ?: true
    }
    /**
     * Needs the fragment to be nested two levels deep when activityMode is false, because the cast
     * of the grandparent runs on first access.
     */
    private val viewModel: IOptionViewModel by lazy {
        if (activityMode) {
            ViewModelProvider(mActivity as ViewModelStoreOwner).get(OptionChainViewModel::class.java) as IOptionViewModel
        } else {
            ViewModelProvider((parentFragment?.parentFragment as ViewModelStoreOwner)).get(
                StockDetailViewModel::class.java) as IOptionViewModel
        }
    }
    private val fromTrade: Int by lazy {
        this.arguments?.getInt("from_trade") ?: 0
    }

    /**
     * One listener handles the call cell and one handles the put cell. Each bounds check drops
     * positions that are stale or missing.
     */
    private val adapter: OptionChainAllListAdapter by lazy {
        OptionChainAllListAdapter().apply {
            // 设置Call数据点击事件
            setClickListeners({ position ->
                // 处理Call数据点击事件
                // Handle call data click event
                if (position < 0 || position >= items.size()) return@setClickListeners
                val callData: OptionChainData =  this.items[position].call
                // 跳转到对应的扩展期权合约的股票行情页面
                // Navigate to the corresponding extended option contract stock market page
                val contractStock: Stock? = Stock.newStock(callData.market, callData.code)
                // Stock.newStock may return null, and then the click does nothing.
                contractStock?.let { StockDetailActivity.start(mActivity, contractStock) }
            }, { position ->
                // 处理Put数据点击事件
                // Handle put data click event
                if (position < 0 || position >= items.size()) return@setClickListeners
                val putData: OptionChainData =  this.items[position].put
                // 跳转到对应的扩展期权合约的股票行情页面
                // Navigate to the corresponding extended option contract stock market page
                val contractStock: Stock? = Stock.newStock(putData.market, putData.code)
                contractStock?.let { StockDetailActivity.start(mActivity, contractStock) }
            })
        }
    }


    /**
     * Shares the adapter's items collection, so it sees rows as they are added. Its quoteInfo is
     * filled later by the quote observer.
     */
    private val decoration: OptionAllDecoration by lazy {
        OptionAllDecoration(adapter.items)
    }

    /**
     * A stored count of 20 gives pageCount 20 and mode 2. A missing or zero count gives mode 0.
     */
    override fun initData() {
        super.initData()
        val sp = SharedPrefsHolder.getSharedPrefs()
        pageCount = sp.getInt("key_option_chain_page_count", 0)
        mode = if (pageCount != 0) 2 else 0
    }

    override fun dispatchVisible(visible: Boolean) {
        super.dispatchVisible(visible)
        if (visible) {
            // The loading view and full refresh appear only while the list is empty. Returning to
            // a filled list reloads without clearing it first.
            loadData(adapter.items.size() == 0)
        } else {
            disposeRequest()
            disposeWatch()
        }
    }


    /**
     * 如果上一次的请求还没有结束，结束它
     */
    fun disposeRequest() {
        // The reference is kept after disposing, so later checks see isDisposed and skip it.
        if (requestDisposable != null && requestDisposable?.isDisposed == false) {
            requestDisposable?.dispose()
        }
    }

    /**
     * 结束正在进行的订阅请求
     */
    private fun disposeWatch() {
        if (watchDisposable != null && watchDisposable?.isDisposed == false) {
            watchDisposable?.dispose()
        }
    }

    /**
     * 让最接近当前股价的行处于可视范围的上方30%的位置，以方便用户看到咱们在最需要看到的开始部分。
     */
    private fun scrollToCurrentPrice() {
        val quoteInfo = viewModel.quoteInfo.value
        val price: Double = quoteInfo?.quote_data?.now ?: 0.0
        // findPosition is clamped at 0, so a result of -1 scrolls to the first row.
        val targetIndex = adapter.findPosition(price).coerceAtLeast(0)
        val viewHeight = mViewBinding.stateLayout.height
        // Before the first layout the height is 0, so no scroll is attempted.
        if (viewHeight <= 0) return
        // The offset places the row 30% down the view, less two fixed dp heights. For example, a
        // 1000 px view with those heights at 138 and 300 px gives 300 - 138 - 300 = -138.
        val offset = viewHeight * 0.3f - DensityUtils.dpToPx(46f) - DensityUtils.dpToPx(100f)
        layoutManager.scrollToPositionWithOffset(targetIndex, offset.toInt())
    }

    /**
     * Returns silently unless the quote, quote data, related stock and expiry are all present. A
     * missing tab index falls back to 0.
     */
    private fun loadData(showLoading: Boolean) {
        val quoteInfo = viewModel.quoteInfo.value ?: return
        val quoteData = quoteInfo.quote_data ?: return
        val now = quoteData.now
        val stock = viewModel.getOptionRelatedStock().value ?: return
        val expiryTime = viewModel.expiryTime.value ?: return
        val index = viewModel.tabIndex.value ?: 0
        // Mode 2 centres the request on the current price. Mode 0 sends 0.0.
        var chainPrice =  if (mode ==  2) now else 0.0

        // Checked before the loading view is shown, so an invalid stock or zero expiry leaves the
        // screen as it was.
        if (TextUtils.isEmpty(stock.id) || expiryTime == 0L) {
            return
        }

        if (showLoading) {
            mViewBinding.stateLayout.showLoadingView()
        }
        // Both are cancelled first so an older response or watch cannot add rows to the new list.
        disposeRequest()
        disposeWatch()
        QuoteModelHelper.getQuoteManager()
            .requestStream(QuoteManager.buildOptionChainStream(stock, expiryTime, chainPrice, pageCount, mode, index))
            .filter(DATA_SOURCE)
            .filter(SUCCESS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SilentObserver<OptionChainStream>() {
                override fun onSuccess(t: OptionChainStream) {
                    super.onSuccess(t)
                    // Rows are cleared only when the response arrives and only on a loading
                    // refresh. Otherwise new pairs are appended to the existing rows.
                    if (showLoading) {
                        adapter.items.clear()
                    }

                    val callList = t.call
                    val putList = t.put
                    // If either side is empty, the empty view shows even when rows from an earlier
                    // load are still in the adapter.
                    if (callList.isNullOrEmpty() || putList.isNullOrEmpty()) {
                        mViewBinding.stateLayout.showEmptyView()
                        return
                    }

                    // Pairs by index and takes the strike from the call, so it assumes the put
                    // list is at least as long as the call list.
                    val pairsList = callList.mapIndexed { index, optionChainData ->
                        OptionPair(optionChainData, putList[index], optionChainData.strikePrice)
                    }
                    if (pairsList.isEmpty()) {
                        mViewBinding.stateLayout.showEmptyView()
                        return
                    }
                    adapter.items.addAll(pairsList)
                    if (adapter.items.size() == 0) {
                        mViewBinding.stateLayout.showEmptyView()
                    } else {
                        mViewBinding.stateLayout.showCustomView()
                    }
                    if (showLoading) {
                        // 如果是刷新，那么请求完数据，让最接近当前股价的行处于可视范围的上方30%的位置，以方便用户看到咱们在最需要看到的开始部分。
                        scrollToCurrentPrice()
                    }
                    // Posted so it runs after layout, when the visible positions include the new
                    // rows. The rank frequency is passed as the watch type.
                    mViewBinding.recyclerView.post(Runnable run@{
                        val recyclerView = mViewBinding.recyclerView
                        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return@run
                        val first = lm.findFirstVisibleItemPosition()
                        val last = lm.findLastVisibleItemPosition()
                        val frequency: Int = GlobalSettingManager.get().getRankFreq()
                        watchOptionRange(first, last, frequency)
                    })
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    requestDisposable = d
                }

                // A failed request leaves no rows, so the empty view replaces the loading view.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (adapter.items.size() == 0) {
                        mViewBinding.stateLayout.showEmptyView()
                    }
                }

                // A non-success result is filtered out and completes without data.
                override fun onComplete() {
                    super.onComplete()
                    if (adapter.items.size() == 0) {
                        mViewBinding.stateLayout.showEmptyView()
                    }
                }
            })
    }


    /**
     * Starts a watch over the given row range, replacing any earlier watch. Scroll callbacks use
     * watch type 0.
     */
    fun watchOptionRange(
        first: Int,
        last: Int,
        watchType: Int = 0
    ) {
        val stock = viewModel.getOptionRelatedStock().value ?: return
        val expiryTime = viewModel.expiryTime.value ?: return
        val index = viewModel.tabIndex.value ?: 0
        val objects = adapter.items

        // Rejects indices outside the list and ranges of one row or fewer, because last must be
        // greater than first.
        if (first < 0 || last < 0 || first >= objects.size() || last >= objects.size() || last <= first) {
            return
        }
        val quoteInfo = viewModel.quoteInfo.value
        val quoteData = quoteInfo?.quote_data

        var defaultNow: Double = quoteData?.now ?: 0.0
        // Mode 0 anchors the watch on the strike of the first visible row, not on the current
        // price.
        if (2 != mode) {
            val optionPair = objects[first]
            defaultNow = optionPair?.strikePrice ?: 0.0
        }


        // Mode 0 watches exactly the visible rows. For example, first 5 and last 14 give 10 rows,
        // starting at the strike of row 5.
        val pageCount = if (2 == mode) this.pageCount else last - first + 1
        // Not starting while hidden pairs with dispatchVisible, which disposes both subscriptions
        // when the fragment is hidden.
        if (TextUtils.isEmpty(stock.id) || expiryTime == 0L || !isVisibleState) {
            return
        }

        disposeWatch()
        QuoteModelHelper.getQuoteManager()
            .beginWatchStream(
                QuoteManager.buildOptionChainStream(stock, expiryTime, defaultNow, pageCount, mode, index),
                GlobalSettingManager.get().getRankFreq(),
                watchType
            )
            .filter(DATA_SOURCE)
            .filter(SUCCESS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: NextObserver<OptionChainStream>() {
                override fun onNext(t: OptionChainStream) {
                    super.onNext(t)
                    val callList = t.call
                    val putList = t.put

                    // Drops any push where either side is null or empty.
                    callList?.takeIf { puts -> !puts.isEmpty() && !putList.isNullOrEmpty() } ?: return
                    val pairList: List<OptionPair> = callList.mapIndexed { index, callData ->
                        val putData = putList[index]
                        OptionPair(callData, putData, callData.strikePrice)
                    }
                    if (pairList.isEmpty()) return
                    // Mode 2 replaces every row with the pushed page. Mode 0 appends the pushed
                    // pairs after the existing rows.
                    if (2 == mode) {
                        objects.replaceAll(pairList)
                    } else {
                        objects.addAll(pairList)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    watchDisposable = d
                }
            })
    }


    /**
     * These lazy members outlive the view, so they are detached here and attached again in
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewBinding.recyclerView.layoutManager = null
        mViewBinding.recyclerView.itemAnimator = null
        mViewBinding.recyclerView.removeItemDecoration(decoration)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        mViewBinding.stateLayout.emptyTextView.text = ResourceUtils.getString(R.string.empty_default)
        mViewBinding.recyclerView.apply {
            layoutManager = this@OptionChainAllListFragment.layoutManager
            itemAnimator = null
            addItemDecoration(decoration)
            // Keeps up to 10 spare views of view type 0.
            recycledViewPool.setMaxRecycledViews(0, 10)
            adapter = this@OptionChainAllListFragment.adapter
            addOnScrollListener(object : OnScrollListenerWrap() {
                override fun onVisibleRangeChanged(first: Int, last: Int) {
                    watchOptionRange(first, last)
                }
            })
        }


        // Every expiry change, including the value delivered when observation starts, reloads with
        // the loading view.
        viewModel.expiryTime.observe(viewLifecycleOwner, object : Observer<Long?> {
            override fun onChanged(t: Long?) {
                loadData(true)
            }

        })

        // 观察 sortType 变化
        viewModel.sortType.observe(viewLifecycleOwner, object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                pageCount = t ?: 0
                // A value of 20 gives pageCount 20 and mode 2, and 0 gives mode 0. A null value
                // gives pageCount 0 with mode 2, because null is not equal to 0.
                mode =
                    if (t == 0) 0 else 2
                loadData(true)
            }

        })

        viewModel.quoteInfo.observe(viewLifecycleOwner) { quoteInfo ->
            // 更新 Adapter 中心价
            // Update Adapter center price
            adapter.price = quoteInfo?.quote_data?.now ?: 0.0
            // A null decoration quote marks that no quote has been seen yet. The first non-null
            // quote triggers the full load before it is stored.
            if (decoration.quoteInfo == null && quoteInfo != null) {
                // 首次设置 quoteInfo
                // Set quoteInfo for the first time
                loadData(true)
                decoration.quoteInfo = quoteInfo
            } else {
                // 更新 quoteInfo 并刷新装饰器
                // Update quoteInfo and refresh decorator
                decoration.quoteInfo = quoteInfo
                mViewBinding.recyclerView.invalidateItemDecorations()
                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                // NO_POSITION means no rows are laid out, so the partial refresh is skipped.
                if (first == RecyclerView.NO_POSITION) return@observe

                val price: Double = quoteInfo?.quote_data?.now ?: 0.0
                // 更新当前可见范围的 UI（局部刷新）
                // Update UI of current visible range (partial refresh)
                adapter.notifyItemRangeChanged(first, last - first + 1, price)
            }
        }
    }

    companion object {
        /**
         * The flag selects the view-model owner, and fromTrade is stored under "from_trade".
         */
        fun newInstance(activityMode: Boolean, fromTrade: Int): OptionChainAllListFragment {
            return OptionChainAllListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("KEY_MODE_ACTIVITY", activityMode)
                    putInt("from_trade", fromTrade)
                }
            }
        }
    }



    /**
     * Together with SUCCESS, lets only results that are a data source and succeeded reach the
     * observers.
     */
    private object DATA_SOURCE : Predicate<OptionChainStream> {
        override fun test(it: OptionChainStream): Boolean = it.isDataSource
    }

    private object SUCCESS : Predicate<OptionChainStream> {
        override fun test(it: OptionChainStream): Boolean = it.isSuccessed
    }
}
