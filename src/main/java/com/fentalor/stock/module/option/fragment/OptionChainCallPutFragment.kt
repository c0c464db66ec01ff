/*
 * Shows one side of an option chain, calls or puts, in a list whose columns scroll sideways in
 * step with a linked header scroll view. Its inputs come from a shared view model, taken from the
 * activity or from the grandparent fragment. Changes to expiry, sort type and quote trigger
 * requestChain, which fetches one snapshot, refills the adapter, then calls applyChain for the
 * visible rows to open a watched stream. That subscription lives in disposable and is disposed
 * before each new request and when the fragment is hidden.
 */
package com.fentalor.stock.module.option.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentOptionChainCallPutBinding
import com.fentalor.stock.module.option.OnScrollListenerWrap
import com.fentalor.stock.module.option.OptionChainViewModel
import com.fentalor.stock.module.option.OptionDecoration
import com.fentalor.stock.module.option.adapter.OptionChainAdapter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.linkscroll.LinkHorizontalScrollView
import com.fentalor.stock.views.state.StateLayout
import com.fentalor.stock.views.linkscroll.ScrollCallback
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.common.rx.SilentSingleObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.util.NetworkUtils
import com.yx.basic.util.SharedPrefsHolder
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.OptionChainStream
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class OptionChainCallPutFragment : BaseChainFragment<FragmentOptionChainCallPutBinding>() {


    companion object Factory {
        /**
         * Stores 1 for call and 2 for put; only optionType == 1 later picks the call rows, so
         * every other value shows puts.
         */
        fun newInstance(isCall: Boolean, modeActivity: Boolean, fromTrade: Int): OptionChainCallPutFragment {
            return OptionChainCallPutFragment().apply {
                val bundle = Bundle()
                bundle.putInt("key_option_type", if (isCall) 1 else 2)
                bundle.putBoolean("KEY_MODE_ACTIVITY", modeActivity)
                bundle.putInt("from_trade", fromTrade)
                arguments = bundle
            }
        }
    }

    /**
     * With no arguments the fallbacks are call, activity mode and fromTrade 0.
     */
    private val optionType by lazy { arguments?.getInt("key_option_type") ?: 1 }

    private val activityMode by lazy { arguments?.getBoolean("KEY_MODE_ACTIVITY") ?: true }

    private val fromTrade by lazy { arguments?.getInt("from_trade") ?: 0 }

    private val adapter by lazy { OptionChainAdapter(binding.recyclerView) }

    /**
     * Both view model classes are cast to IOptionViewModel, so the rest of the fragment reads the
     * same LiveData fields whichever owner supplied them.
     */
    private val viewModel by lazy {
        if (activityMode) ViewModelProvider(mActivity as ViewModelStoreOwner).get(
            OptionChainViewModel::class.java
        ) as IOptionViewModel
        else ViewModelProvider(parentFragment?.parentFragment as ViewModelStoreOwner).get(
            StockDetailViewModel::class.java
        ) as IOptionViewModel
    }

    /**
     * Row count sent with the stream request when mode is 2; a value of 0 selects mode 0 instead.
     */
    private var pageCount = 0

    /**
     * The sort type value is used as the page count, e.g. 20 gives mode 2 with 20 rows, 0 gives
     * mode 0, then the chain is fetched again. Kept as a field so onDestroyView can remove this
     * same observer.
     */
    private val typeObserver: Observer<Int> = Observer {
        pageCount = it
        mode = when (it) {
            0 -> 0
            else -> 2
        }
        requestChain()
    }

    private var disposable: Disposable? = null

    override fun initData() {
        super.initData()
        // Restores the saved page count and derives mode with the same rule as typeObserver.
        pageCount = SharedPrefsHolder.get().getInt("key_option_chain_page_count", 0)
        mode = if (pageCount == 0) 0 else 2
    }

    override fun initView(view: View?) {
        super.initView(view)
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        if (!isVisibleToUser) {
            disposable?.dispose()
        } else {
            // An empty list needs a full fetch; otherwise only the currently visible range is
            // passed on to updateChain.
            if (adapter.getDataList().size() == 0) {
                requestChain()
            } else {
                (binding.recyclerView.layoutManager as? LinearLayoutManager)?.apply {
                    updateChain(
                        this.findFirstVisibleItemPosition(),
                        this.findLastVisibleItemPosition()
                    )
                }
            }
        }
    }

    /**
     * In mode 2 requests are centred on the live quote price with pageCount rows; in mode 0
     * applyChain uses the first visible strike and the visible row count, and requestChain sends a
     * price of 0.0.
     */
    var mode = 2

    override fun applyChain(first: Int, last: Int, rankFreq: Int?) {
        val stock = viewModel.optionRelatedStock.value ?: return
        val expiryMillis = viewModel.expiryTime.value ?: return
        val direction = viewModel.tabIndex.value ?: 0
        val rows = adapter.getDataList()
        // Needs at least two visible rows inside the list, e.g. with 10 rows first 3 and last 3
        // returns, as does last 10.
        if (first < 0 || first >= rows.size() || last >= rows.size() || last <= first) return
        // Example in mode 0: rows 5 to 14 visible gives the strike of row 5 as price and a count
        // of 10.
        val underlyingPrice =
            if (mode == 2) viewModel.quoteInfo.value?.quote_data?.now ?: 0.0 else rows[first]?.strikePrice ?: 0.0
        val count = if (mode == 2) pageCount else last - first + 1
        if (TextUtils.isEmpty(stock.id) || expiryMillis == 0L) return
        if (!isVisibleState()) return
        // Only one subscription may feed the list, so the snapshot or earlier stream is dropped
        // first.
        disposable?.dispose()
        // The stream uses the global rank frequency plus the passed rankFreq, 0 when null; only
        // data-source events that succeeded reach onNext.
        QuoteModelHelper.getQuoteManager().beginWatchStream(
            QuoteManager.buildOptionChainStream(
                stock,
                expiryMillis,
                underlyingPrice,
                count,
                mode,
                direction
            ),
            GlobalSettingManager.get().rankFreq, rankFreq ?: 0
        ).filter { it.isDataSource }
            .filter { it.isSuccessed }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<OptionChainStream>() {
                override fun onNext(t: OptionChainStream) {
                    super.onNext(t)
                    // Each pushed batch is added to the adapter's list on the main thread, the
                    // same list the decoration reads.
                    adapter.getDataList().addAll(if (optionType == 1) t.call else t.put)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // The handle is kept so hiding the fragment or the next request can stop this
                    // stream.
                    disposable = d
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lazy adapter and decoration outlive the view, so the recycler's layout manager,
        // animator and decoration are detached here.
        binding.recyclerView.run {
            this.layoutManager = null
            this.itemAnimator = null
            this.removeItemDecoration(decoration)
        }
        viewModel.sortType.removeObserver(typeObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter renders call or put columns according to this value.
        adapter.displayMode = optionType
        binding.stateLayout.getEmptyTextView().text =
            ResourceUtils.getString(R.string.empty_default)
        binding.recyclerView.run {
            this.itemAnimator = null
            this.adapter = this@OptionChainCallPutFragment.adapter
            this.layoutManager = LinearLayoutManager(mActivity)
            this.addItemDecoration(decoration)
            // The header scroll view and the rows are tied so a horizontal drag on either moves
            // both.
            this.setLinkedScrollView(binding.linkScrollView)
            addOnScrollListener(object :
                OnScrollListenerWrap() {
                override fun onVisibleRangeChanged(first: Int, last: Int) {
                    updateChain(first, last)
                }
            })
            // A click opens the detail page for the tapped contract, only when newStock returns a
            // stock.
            setOnClickCallBack {
                this@OptionChainCallPutFragment.adapter.getDataList()[it].apply {
                    Stock.newStock(market, code, this.name)?.let {
                        StockDetailActivity.start(mActivity, it)
                    }
                }
            }
        }
        // Header scroll, start and end events are forwarded so every row follows the header
        // offset.
        binding.linkScrollView.setScrollCallBack(object : ScrollCallback {
            override fun onScroll(linkHorizontalScrollView: LinkHorizontalScrollView, dx: Int) {
                binding.recyclerView.syncScroll(linkHorizontalScrollView, dx)
            }

            override fun onChildScrollStart(linkHorizontalScrollView: LinkHorizontalScrollView) {
                binding.recyclerView.onChildScrollStart(linkHorizontalScrollView)
            }

            override fun onScrollEnd() {
                binding.recyclerView.onScrollEnd()
            }
        })

        binding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                requestChain()
            }
        })
        // Observing delivers the current expiry at once, so this also runs the first fetch when a
        // value is already set.
        viewModel.expiryTime.observe(viewLifecycleOwner) {
            requestChain()
        }
        viewModel.sortType.observe(viewLifecycleOwner, typeObserver)
        // requestChain returns early without a quote, so the first non-null quote starts the
        // fetch; later quotes only redraw decorations when the price moved and dividers are shown.
        viewModel.quoteInfo.observe(viewLifecycleOwner) {
            if (decoration.quoteInfo == null && it != null) {
                requestChain()
            } else if (!decoration.hideDividers) {
                if (decoration.quoteInfo?.quote_data?.now != it?.quote_data?.now)
                    binding.recyclerView.invalidateItemDecorations()
            }
            /*decoration set data*/
            decoration.quoteInfo = it
            /*adapter set data*/
            adapter.underlyingPrice = it?.quote_data?.now ?: 0.0
        }
    }

    /**
     * Built on the adapter's list object itself, so the decoration sees every change to the rows.
     */
    private val decoration by lazy { OptionDecoration(adapter.getDataList()) }

    private fun requestChain() {
        // Any missing quote, price, stock or expiry makes the call a silent no-op.
        val quoteInfo = viewModel.quoteInfo.value ?: return
        val price = quoteInfo.quote_data?.now ?: return
        val stock = viewModel.optionRelatedStock.value ?: return
        val expiryMillis = viewModel.expiryTime.value ?: return
        val direction = viewModel.tabIndex.value ?: 0
        val rows = adapter.getDataList()
        /*clear the data only while the fragment is not visible*/
        if (isAdded && !isVisibleState() && expiryMillis != 0L) rows.clear()
        // mode 2 centres the snapshot on the live price; mode 0 sends 0.0.
        val underlyingPrice =
            if (mode == 2) price else 0.0
        if (TextUtils.isEmpty(stock.id) || expiryMillis == 0L) return
        disposable?.dispose()
        // Tells onSuccess to scroll the list to the strike nearest the underlying price.
        enabled = true
        binding.stateLayout.showLoadingView()
        // A one-shot request bound to the fragment until PAUSE, so pausing ends it before a result
        // arrives.
        QuoteModelHelper.getQuoteManager().requestStream(
            QuoteManager.buildOptionChainStream(
                stock,
                expiryMillis,
                underlyingPrice,
                pageCount,
                mode,
                direction
            )
        )
            .compose(this.bindUntilEvent(com.trello.rxlifecycle4.android.FragmentEvent.PAUSE))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SilentSingleObserver<OptionChainStream>() {
                // No network shows the timeout view, an empty list the empty view, otherwise rows
                // already loaded stay visible.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!NetworkUtils.isNetworkConnected(mActivity)) binding.stateLayout.showTimeoutView()
                    else if (adapter.getDataList().size() == 0) binding.stateLayout.showEmptyView()
                    else binding.stateLayout.showCustomView()
                }

                override fun onSuccess(t: OptionChainStream) {
                    super.onSuccess(t)
                    val call = t.call
                    val put = t.put
                    // The rows are replaced only when both sides came back with equal length;
                    // otherwise the old rows are kept and the size check below picks the view.
                    if (call != null && put != null && call.size == put.size) {
                        adapter.getDataList().clear()
                        val data = if (optionType == 1) call else put
                        adapter.getDataList().addAll(data)
                        if (enabled) {
                            scrollToAtm()
                        }
                        // Posted so layout has run and the visible positions are current before
                        // the live stream is opened for them.
                        binding.recyclerView.post {
                            (binding.recyclerView.layoutManager as? LinearLayoutManager)?.apply {
                                applyChain(
                                    this.findFirstVisibleItemPosition(),
                                    this.findLastVisibleItemPosition(),
                                    GlobalSettingManager.get().rankFreq
                                )
                            }
                        }
                    }
                    if (adapter.getDataList().size() == 0) {
                        binding.stateLayout.showEmptyView()
                    } else {
                        // Rows exist, so the linked header gets its scheduled fling and the
                        // content view replaces the loading view.
                        binding.linkScrollView.scheduleFling()
                        binding.stateLayout.showCustomView()
                    }
                }
            })
    }


    /*center the strike closest to the underlying price in the list*/
    private fun scrollToAtm() {
        val underlyingPrice = adapter.underlyingPrice
        val index = adapter.findStrikeIndex(underlyingPrice)
        // A negative index from findStrikeIndex is clamped so the list scrolls to the top row.
        val indexP = index.coerceAtLeast(0)
        val viewHeight = binding.stateLayout.height
        // Before layout the height is 0 and no offset can be computed, so no scroll happens.
        if(viewHeight<=0)  {
            return
        }
        // Puts the row about mid-screen, e.g. a 1200 px layout at 3x density gives 600 − 123 = 477
        // px from the top.
        val heightOffset = (viewHeight  * 0.5f- UIUtil.dp2px(41f)).toInt()
        (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(indexP,heightOffset)
    }
}
