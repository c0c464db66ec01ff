/*
 * Shows one side of an option chain (calls or puts) for a related stock and maturity in a
 * RecyclerView, and keeps the visible rows live. loadOptionChain makes a one-shot request, fills
 * the adapter's list and centres on the price row. It then posts applyChain with the visible
 * range, which opens a watch stream. The view model, taken from the activity or the grandparent
 * fragment, supplies the stock, maturity date, period type, quote and page count, and changes to
 * these trigger a reload. watchDisposable holds the single live watch and is disposed when the
 * fragment is hidden or before a new load or watch starts.
 */
package com.fentalor.stock.module.option.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentOptionChainListBinding
import com.fentalor.stock.module.option.OnScrollListenerWrap
import com.fentalor.stock.module.option.OptionChainViewModel
import com.fentalor.stock.module.option.OptionDecoration
import com.fentalor.stock.module.option.adapter.OptionChainListAdapter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.state.StateLayout
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.common.callback.ValueCallback2
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.common.rx.SilentSingleObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.NetworkUtils
import com.yx.basic.util.SharedPrefsHolder
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.OptionChainStream
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * updateChain, isVisibleState, enabled, mActivity and mViewBinding used below are inherited, not
 * declared here.
 */
class OptionChainListFragment : BaseChainFragment<FragmentOptionChainListBinding>() {

    companion object {
        /**
         * isCall is stored as option type 1 (calls) or 2 (puts), and isStack selects the
         * activity-scoped view model; tab is saved under from_trade.
         */
        fun newInstance(isCall: Boolean, isStack: Boolean, tab: Int): OptionChainListFragment {
            return OptionChainListFragment().apply {
                val data = Bundle()
                data.putInt("key_option_type", if (isCall) 1 else 2)
                data.putBoolean("KEY_MODE_ACTIVITY", isStack)
                data.putInt("from_trade", tab)
                arguments = data
            }
        }
    }

    private val optionType: Int by lazy { arguments?.getInt("key_option_type") ?: 1 }

    private val fromTrade: Int by lazy { arguments?.getInt("from_trade") ?: 0 }

    /**
     * With no arguments at all this defaults to true, so the activity-scoped view model is used.
     */
    private val activityMode: Boolean by lazy { arguments?.getBoolean("KEY_MODE_ACTIVITY") ?: true}

    inner class ItemClickHandler(private val adapter: OptionChainListAdapter): ValueCallback2<Int>{
        override fun onValue(position: Int) {
            // The position is the row tapped.
            handleItemClick((position as Number).toInt())
        }

        /**
         * Builds a Stock from the tapped row's market, code and name, and opens the detail screen
         * only when Stock.newStock returns non-null.
         */
        fun handleItemClick(position: Int){
            val item = adapter.dataList[position]
            val stock = Stock.newStock(item.market, item.code, item.name)
            stock?.apply {
                StockDetailActivity.start(mActivity, stock)
            }
        }
    }

    /**
     * Created lazily on first use, which must come after the view binding exists, because it is
     * bound to the recycler view.
     */
    private val adapter by lazy {
        OptionChainListAdapter(mViewBinding.recyclerView).apply {
            listener = ItemClickHandler(this)
        }
    }

    /**
     * In activity mode this needs mActivity to be a ViewModelStoreOwner; otherwise the parent
     * fragment's parent must be one. Both branches cast the result to IOptionViewModel.
     */
    private val viewModel by lazy {
        if (activityMode){
            ViewModelProvider(mActivity as ViewModelStoreOwner).get(OptionChainViewModel::class.java) as IOptionViewModel
        } else {
            ViewModelProvider(parentFragment?.parentFragment as ViewModelStoreOwner).get(StockDetailViewModel::class.java) as IOptionViewModel
        }
    }

    /**
     * Held for the fragment's lifetime and given the adapter's data list; onViewCreated adds it
     * and onDestroyView removes it.
     */
    private val decoration by lazy {
        OptionDecoration(adapter.dataList)
    }

    // 2: request pageCount rows around the current price; 0: request the visible rows by strike
    private var displayMode = 2

    /**
     * Row count requested around the current price when displayMode is 2; 0 selects strike mode.
     */
    private var pageCount = 0

    /**
     * A saved page count of 0 (also the default) selects strike mode 0; any other value selects
     * price mode 2.
     */
    override fun initData() {
        super.initData()
        pageCount = SharedPrefsHolder.getInstance().getInt("key_option_chain_page_count", 0)
        displayMode = if (pageCount != 0) 2 else 0
    }

    /**
     * When hidden, the live watch stops. When shown again, an empty list (cleared by
     * loadOptionChain while hidden) triggers a full reload; otherwise the watch is rebuilt for the
     * rows on screen.
     */
    override fun onVisibleChanged(isVisible: Boolean) {
        super.onVisibleChanged(isVisible)
        if (!isVisible) {
            watchDisposable?.dispose()
        } else {
            if (adapter.dataList.size == 0) {
                loadOptionChain()
            } else {
                val layoutManager = mViewBinding.recyclerView.layoutManager as? LinearLayoutManager ?: return
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                updateChain(firstVisibleItemPosition, lastVisibleItemPosition)
            }
        }
    }

    /**
     * Needs the related stock and a maturity date, or it returns without watching; period type
     * defaults to 0.
     */
    override fun applyChain(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int, frequency: Int?) {
        val stock = viewModel.getOptionRelatedStock().value ?: return
        val dateTime = viewModel.getMaturityDateLiveData().value ?: return
        val indexValue = viewModel.getMaturityPeriodTypeLiveData().value ?: 0
        val list = adapter.dataList
        // The range must lie inside the list and span at least two rows; a single visible row or
        // an empty list skips the watch.
        if (firstVisibleItemPosition in 0 until list.size
            && lastVisibleItemPosition < list.size
            && lastVisibleItemPosition > firstVisibleItemPosition){
            val price = if (displayMode == 2) {
                viewModel.getQuoteInfo().value?.quote_data?.now ?: 0.0
            } else {
                list[firstVisibleItemPosition]?.strikePrice ?: 0.0
            }
            // In mode 0 the count is the visible span, for example rows 10 to 24 give 15; in mode
            // 2 it is the saved pageCount around the quote price.
            val count = if (displayMode == 2) {
                pageCount
            } else {
                lastVisibleItemPosition - firstVisibleItemPosition + 1
            }
            // The previous watch is disposed only when a new one will start. The frequency passed
            // to the stream falls back to 0 when the caller gives none.
            if (!TextUtils.isEmpty(stock.id) && dateTime != 0L && isVisibleState()){
                watchDisposable?.dispose()
                QuoteModelHelper.getQuoteManager()
                    .beginWatchStream(QuoteManager.buildOptionChainStream(
                        stock,dateTime,price,count,displayMode,indexValue),
                        GlobalSettingManager.get().rankFreq, if (frequency == null) 0 else frequency)
                    .filter(DataSourcePredicate)
                    .filter(SuccessPredicate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : NextObserver<OptionChainStream>() {

                        override fun onNext(value: OptionChainStream) {
                            super.onNext(value)
                            val optionList = if (optionType == 1) value.call else value.put
                            adapter.dataList.addAll(optionList)
                        }

                        // Keeping the disposable lets hiding the fragment, a later applyChain or a
                        // reload cancel this stream.
                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            watchDisposable = d
                        }
                    })
            }
        }
    }

    /**
     * The decoration and adapter outlive the view through their lazy fields, so the recycler view
     * drops its references to them here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewBinding.recyclerView.apply {
            layoutManager = null
            itemAnimator = null
            removeItemDecoration(decoration)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.mode = optionType
        mViewBinding.stateLayout.emptyTextView.text = ResourceUtils.getString(R.string.empty_default)
        mViewBinding.recyclerView.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(mActivity)
            addItemDecoration(decoration)
            adapter = this@OptionChainListFragment.adapter
            // Every change in the visible range re-targets the live watch to the rows now on
            // screen.
            addOnScrollListener(object : OnScrollListenerWrap(){
                override fun onVisibleRangeChanged(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
                    updateChain(firstVisibleItemPosition, lastVisibleItemPosition)
                }
            })
        }
        mViewBinding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener{
            override fun onReload() {
                loadOptionChain()
            }
        })
        viewModel.getMaturityDateLiveData().observe(viewLifecycleOwner) {
            loadOptionChain()
        }
        // The sort type value is used as the page count: 0 switches to strike mode, anything else
        // to price mode, and the chain is reloaded.
        viewModel.getSortType().observe(viewLifecycleOwner) {
            pageCount = it
            setDisplayMode(if (pageCount == 0) 0 else 2)
            loadOptionChain()
        }
        // The first non-null quote triggers a load, since loadOptionChain returns early without
        // quote data. Later quotes only redraw the dividers, and only when the price moved and
        // dividers are shown.
        viewModel.getQuoteInfo().observe(viewLifecycleOwner){
            if ((decoration.quoteInfo == null) && it != null){
                loadOptionChain()
            } else {
                if (!decoration.hideDividers
                    && decoration.quoteInfo?.quote_data?.now != it?.quote_data?.now){
                    mViewBinding.recyclerView.invalidateItemDecorations()
                }
            }
            // Stored after the comparison above, so the next update is compared with this quote; a
            // missing price makes the adapter price 0.0.
            decoration.quoteInfo = it
            adapter.price = it?.quote_data?.now ?: 0.0
        }
    }

    fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    /**
     * Returns without scrolling until the state layout has a height, so it has no effect before
     * layout.
     */
    private fun centerOnCurrentStrike() {
        val price = adapter.price
        val middlePosition = adapter.findPosition(price).coerceAtLeast(0)
        val recyclerViewHeight = mViewBinding.stateLayout.height
        if (recyclerViewHeight <= 0) return
        // For example, a 1000 px tall layout where UIUtil.dpToPx(41f) gives 82 yields an offset of
        // 418 px from the top for the price row.
        val halfScreenHeightPx = recyclerViewHeight * 0.5f - UIUtil.dpToPx(41f)
        (mViewBinding.recyclerView.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(middlePosition, halfScreenHeightPx.toInt())
    }

    /**
     * Returns silently if the quote, stock or maturity date is not yet available, so the LiveData
     * observers above retry it when that data arrives.
     */
    private fun loadOptionChain() {
        val quote = viewModel.getQuoteInfo().value?.quote_data ?: return
        var price = quote.now
        val stock = viewModel.getOptionRelatedStock().value ?: return
        val dateTime = viewModel.getMaturityDateLiveData().value ?: return
        val indexValue = viewModel.getMaturityPeriodTypeLiveData().value ?: 0
        val list = adapter.dataList
        // A hidden fragment drops its rows, so onVisibleChanged finds the list empty and reloads
        // when it is shown.
        if (isAdded && !isVisibleState() && dateTime != 0L){
            list.clear()
        }
        // Strike mode requests from price 0.0 rather than around the quote.
        if (displayMode != 2) price = 0.0
        if (TextUtils.isEmpty(stock.id) ||
            dateTime == 0L) return
        if (watchDisposable != null) watchDisposable!!.dispose()
        enabled = true
        mViewBinding.stateLayout.showLoadingView()

        // A one-shot request, cancelled if the fragment pauses before it completes.
        QuoteModelHelper.getQuoteManager()
            .requestStream(QuoteManager.buildOptionChainStream(stock, dateTime,
                price, pageCount, displayMode, indexValue))
            .compose(bindUntilEvent(FragmentEvent.PAUSE))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SilentSingleObserver<OptionChainStream>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Without a network the timeout view is shown. Otherwise, an empty list shows
                    // the empty view and existing rows stay visible.
                    if (!NetworkUtils.isNetworkConnected(mActivity)){
                        mViewBinding.stateLayout.showTimeoutView()
                    } else if (adapter.dataList.size == 0) {
                        mViewBinding.stateLayout.showEmptyView()
                    } else {
                        mViewBinding.stateLayout.showCustomView()
                    }
                }

                override fun onSuccess(value: OptionChainStream) {
                    super.onSuccess(value)
                    // The list is replaced only when both sides are present and the same length;
                    // otherwise the old rows are kept and only the state view updates.
                    if (value.call != null && value.put != null
                        && value.call.size == value.put.size) {
                        adapter.dataList.clear()
                        val optionList = if (optionType == 1) value.call else value.put
                        adapter.dataList.addAll(optionList)
                        if (enabled) {
                            centerOnCurrentStrike()
                        }
                        // Posted so the visible positions are read after the recycler view lays
                        // out the new rows and the centring scroll; applyChain then starts the
                        // live watch at the ranking frequency.
                        mViewBinding.recyclerView.post{
                            val layoutManager = mViewBinding.recyclerView?.layoutManager as? LinearLayoutManager ?: return@post
                            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                            applyChain(firstVisibleItemPosition, lastVisibleItemPosition, GlobalSettingManager.get().rankFreq)
                        }
                    }
                    if (adapter.dataList.size == 0) {
                        mViewBinding.stateLayout.showEmptyView()
                    } else {
                        mViewBinding.stateLayout.showCustomView()
                    }
                }
            })
    }

    /**
     * Stateless filter that lets through only stream events flagged isDataSource.
     */
    private object DataSourcePredicate : Predicate<OptionChainStream> {
        override fun test(value: OptionChainStream): Boolean {
            return value.isDataSource
        }
    }

    /**
     * Stateless filter that lets through only stream events flagged isSuccessed.
     */
    private object SuccessPredicate : Predicate<OptionChainStream> {
        override fun test(value: OptionChainStream): Boolean {
            return value.isSuccessed
        }
    }

    /**
     * Null until the first watch subscribes; afterwards it holds the most recent watch
     * subscription.
     */
    private var watchDisposable: Disposable? = null
}
