/*
 * Shows one side of an option chain, calls or puts, in a RecyclerView: a one-off snapshot comes
 * from requestStream, and the rows on screen are then kept live through beginWatchStream. The view
 * model supplies the quote, expiry, related stock and tab index. A change of expiry, or the first
 * non-null quote, triggers loadOptionChain. Every load disposes both current subscriptions before
 * subscribing again, so dataDisposable and watchDisposable each track at most one stream. Once a
 * snapshot is bound, the rows visible after layout are watched, and each change of visible range
 * while scrolling re-subscribes for that range.
 */
package com.fentalor.stock.module.option.fragment

import android.annotation.SuppressLint
import androidx.annotation.MainThread
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentOptionCallBinding
import com.fentalor.stock.module.option.OnScrollListenerWrap
import com.fentalor.stock.module.option.OptionChainViewModel
import com.fentalor.stock.module.option.OptionDecoration
import com.fentalor.stock.module.option.OptionLimitPopup
import com.fentalor.stock.module.option.adapter.OptionAdapter
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.common.rx.SilentObserver
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.stream.OptionChainStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Predicate

class OptionChainFragment : BaseBindFragment<FragmentOptionCallBinding>() {

    companion object

    /*=======================stream================================ */
    /**
     * watch stream
     */
    var watchDisposable: Disposable? = null

    /**
     * data stream
     */
    var dataDisposable: Disposable? = null

    /*=======================dependence================================ */
    private val activityMode by lazy {
        // With no arguments this defaults to true, which selects the view model scoped to the
        // activity.
        arguments?.getBoolean("KEY_MODE_ACTIVITY") ?: true
    }

    private val fromTrade by lazy {
        arguments?.getInt("from_trade") ?: 0
    }

    //ViewModel
    private val viewModel: IOptionViewModel by lazy {
        // In fragment mode the parentFragment!! chain throws unless this fragment sits two levels
        // below the fragment that owns StockDetailViewModel.
        if (activityMode) {
           //activity
            ViewModelProvider(mActivity as ViewModelStoreOwner)[OptionChainViewModel::class.java] as IOptionViewModel
        } else {
            //Fragment
            ViewModelProvider(parentFragment?.parentFragment!!)[StockDetailViewModel::class.java] as IOptionViewModel
        }
    }
    private val optionAdapter by lazy {
        OptionAdapter(mActivity, fromTrade)
    }

    private val decoration by lazy {
        // The decoration is given the adapter's own dataList, so it draws against exactly the rows
        // the adapter binds.
        OptionDecoration(optionAdapter.dataList)
    }
    private val layoutManager by lazy {
        LinearLayoutManager(mActivity)
    }
    private val optionTypeSource: OptionChainProvider by lazy {
        // A missing KEY_OPTION_TYPE compares as null != false, so it picks the call side; only an
        // explicit false picks puts.
        DelegatingChainProvider(
            if (arguments?.getBoolean("KEY_OPTION_TYPE") != false) CallChainProvider()
            else PutChainProvider()
        )
    }

    /*=======================status================================ */
    // 2: a limited number of strikes around the current price, 0: all strikes
    var selectionMode = 2

    /**
     * Used as the requested strike count when selectionMode is 2; the "All" popup item sets it to
     * 0.
     */
    var strikeCount: Int = 6



    /*=======================view================================ */
    private val limitPopup by lazy {
        // Each item carries a count, a label and the selectionMode it sets: 6 and 20 both use mode
        // 2, while "All" uses mode 0 with count 0.
        val items = listOf(
            OptionLimitPopup.OptionLimitItem(
                6,
                "6",
                2
            ),
            OptionLimitPopup.OptionLimitItem(
                20,
                "20",
                2
            ),
            OptionLimitPopup.OptionLimitItem(
                0,
                ResourceUtils.getString(R.string.all),
                0
            ),
        )
        // The first item starts selected, which matches the field defaults of 6 strikes in mode 2.
        OptionLimitPopup(context, items, items.first()).apply {
            setOnDismissListener {
                // Restores the window alpha that onLimitClicked dims to 0.8.
                DensityUtils.setWindowAlpha(mActivity, 1f)
            }
            setListener(object : RecyclerPopupWindow.OnItemSelectedListener<OptionLimitPopup.OptionLimitItem> {
                override fun onItemSelected(position: Int, item: OptionLimitPopup.OptionLimitItem) {
                    binding.optionLimit.text = item.label
                    // The new mode and count must be stored before the reload, because
                    // loadOptionChain and its callbacks read these fields.
                    selectionMode = item.type
                    strikeCount = item.value
                    loadOptionChain(true)
                }
            })
        }
    }

    override fun getLayoutId() = R.layout.fragment_option_call

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.optionStrikePrice.text = optionTypeSource.getTitle()
        binding.optionLimit.setOnClickListener {
            onLimitClicked()
        }

        binding.rvOption.layoutManager = layoutManager
        binding.rvOption.addItemDecoration(decoration)
        binding.rvOption.adapter = optionAdapter
            // With no item animator, rows replaced by watch pushes are redrawn without change
            // animations.
            binding.rvOption.itemAnimator = null
            binding.rvOption.addOnScrollListener(object : OnScrollListenerWrap() {
                override fun onVisibleRangeChanged(start: Int, end: Int) {
                    super.onVisibleRangeChanged(start, end)
                    watchVisibleRange(start, end)
                }
            })
        viewModel.expiryTime.observe(viewLifecycleOwner) {
            loadOptionChain(true)
        }
        viewModel.quoteInfo.observe(viewLifecycleOwner) {
            // loadOptionChain returns early while no quote is available, so the first non-null
            // quote starts the initial load. After that, a changed current price only invalidates
            // the decorations, and only while dividers are shown.
            if (decoration.quoteInfo == null &&it!=null) {
                loadOptionChain(true)
            } else if (!decoration.hideDividers) {
                if (decoration.quoteInfo?.quote_data?.now != it?.quote_data?.now) {
                    binding.rvOption.invalidateItemDecorations()
                }
            }
            // This is assigned after the comparison above, so the check compares the previous
            // price with the new one.
            decoration.quoteInfo = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The layout manager and decoration are lazy fields that outlive the view; detaching them
        // here stops the next onViewCreated from attaching the same decoration twice.
        binding.rvOption.layoutManager = null
        binding.rvOption.removeItemDecoration(decoration)
    }

    override fun dispatchVisible(invisible: Boolean) {
        super.dispatchVisible(invisible)
        if (invisible) {
            // Here the spinner and list reset happen only when the list is empty; a list that
            // already has rows gets the new data appended.
            loadOptionChain(optionAdapter.dataList.size() == 0)
        } else {
          disposeDataStream()
          disposeWatchStream()
        }
    }

    //Scroll to the current strike price market
    private fun scrollToCurrentStrike() {
        val price = viewModel.quoteInfo.value?.quote_data?.now ?: 0.0
        // findStrikeIndex may return a negative value, which is clamped to the first row.
        val index = optionAdapter.findStrikeIndex(price).coerceAtLeast(0)
        val height = binding.optionChainState.height
        // Before layout the state view has height 0; scrolling is skipped then.
        if (height <= 0) return
        // Places the current-price row just above the middle. For example, a height of 1000 px, an
        // item height of 40 px and 6 dp = 18 px give 500 − 40 − 18 = 442 px.
        val topPadding = (height * 0.5f -
                resources.getDimensionPixelSize(R.dimen.option_chain_item_height) - DensityUtils.dpToPx(6f)).toInt()
        layoutManager.scrollToPositionWithOffset(index, topPadding)
    }

    private fun disposeWatchStream() {
        if (watchDisposable != null && !watchDisposable!!.isDisposed) {
            this.watchDisposable!!.dispose()
        }
    }

    fun disposeDataStream() {
        if (dataDisposable != null && !dataDisposable!!.isDisposed) {
            this.dataDisposable!!.dispose()
        }
    }

    /**
     * Load option data
     */
    private fun loadOptionChain(showLoading: Boolean) {
        // Any missing input ends the load silently. Only a missing expiry, or the check below,
        // calls showContent, which clears a spinner left on screen.
        val quoteInfo = viewModel.quoteInfo.value ?: return
        val strikePrice = quoteInfo.quote_data?.now ?: return
        val relatedStock = viewModel.optionRelatedStock.value ?: return
        val date = viewModel.expiryTime.value ?: run {
            binding.optionChainState.showContent()
            return
        }
        val tabIndex = viewModel.tabIndex.value ?: 0
        val symbolCode = relatedStock.id
        val stockInfo = relatedStock
        // Outside mode 2 the request is not centred on a price, so strike 0.0 is sent.
        val targetStrike = if (selectionMode != 2) 0.00 else strikePrice
        if (TextUtils.isEmpty(symbolCode) || date == 0L || !isVisibleState()) {
            binding.optionChainState.showContent()
            return
        }
        if (showLoading) {
            binding.optionChainState.showLoading()
        }
        // Disposing first stops a reply from an older request from writing into the adapter after
        // this one.
        disposeDataStream()
        disposeWatchStream()
        QuoteModelHelper.getQuoteManager().requestStream(
            QuoteManager.buildOptionChainStream(
                stockInfo,
                date,
                targetStrike,
                strikeCount,
                selectionMode,
                tabIndex
            )
        ).filter(StreamDataSourceFilter.INSTANCE)
            .filter(StreamSuccessFilter.INSTANCE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SilentObserver<OptionChainStream>() {
                override fun onSuccess(optionChainData: OptionChainStream) {
                    super.onSuccess(optionChainData)
                            // Dividers are drawn only in mode 2, where the list is centred on the
                            // current price.
                            decoration.hideDividers =
                                selectionMode != 2
                            val data =
                                optionTypeSource.getChain(optionChainData)
                            // A full load replaces the list; otherwise the new rows are appended
                            // to the existing ones.
                            if (showLoading) optionAdapter.dataList.clear()
                    if (!data.isNullOrEmpty()) optionAdapter.dataList.addAll(data)
                    if (optionAdapter.dataList.size() == 0) {
                        binding.optionChainState.showEmpty()
                    } else {
                        binding.optionChainState.showContent()
                    }
                    // Only full loads jump to the current strike; appends keep the user's scroll
                    // position.
                    if (showLoading) scrollToCurrentStrike()
                    // Posted so the visible positions are read after the new rows have been laid
                    // out. Unlike the scroll listener, this passes rankFreq as freq.
                    binding.rvOption.post {
                        (binding.rvOption.layoutManager as? LinearLayoutManager)?.let {
                            val first = it.findFirstVisibleItemPosition()
                            val last = it.findLastVisibleItemPosition()
                            watchVisibleRange(
                                first,
                                last,
                                GlobalSettingManager.get().rankFreq
                            )
                        }
                    }
                }

                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    // Kept so that disposeDataStream can cancel this request on the next load or
                    // when the fragment is hidden.
                    dataDisposable = disposable
                }
            })
    }


    @MainThread
    fun watchVisibleRange (start: Int, end: Int,  freq: Int = 0) {
        val relatedStock = viewModel.optionRelatedStock.value ?: return
        val date = viewModel.expiryTime.value ?: return
        val tabIndex = viewModel.tabIndex.value ?: 0
        val symbolCode = relatedStock.id ?: return
        val stockInfo = relatedStock
        val data = optionAdapter.dataList
        // Ranges that fall outside the list or hold fewer than two rows (end <= start) start no
        // watch.
        if (start < 0 || start >= data.size()) return
        if (end >= data.size()) return
        if (end <= start) return
            // Mode 2 watches strikeCount strikes around the current price. Other modes watch from
            // the first visible row's strike, one per visible row; for example, rows 10 to 24 give
            // count 15.
            val strikePrice =
                if (selectionMode != 2) data[start]?.strikePrice ?: 0.00
                else viewModel.quoteInfo.value?.quote_data?.now ?: 0.00
        val count = if (selectionMode == 2) strikeCount else end - start + 1
        if (symbolCode.isEmpty() || date == 0L || !isVisibleState()) {
            return
        }
        // Only one watch subscription is held at a time, so the previous range is cancelled first.
        this.disposeWatchStream()
        QuoteModelHelper.getQuoteManager().beginWatchStream(
            QuoteManager.buildOptionChainStream(
                stockInfo,
                date,
                strikePrice,
                count,
                selectionMode,
                tabIndex
            ), GlobalSettingManager.get().rankFreq, freq
        ).filter(WatchDataSourceFilter.INSTANCE)
            .filter(WatchSuccessFilter.INSTANCE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<OptionChainStream>() {
                override fun onNext(optionChainData: OptionChainStream) {
                    super.onNext(optionChainData)
                            // Empty pushes are ignored, so they never clear rows that are already
                            // shown.
                            val data = optionTypeSource.getChain(optionChainData)
                            if (data.isNullOrEmpty()) return
                            // In mode 2 a push holds the whole centred window, so it replaces the
                            // list; in other modes the pushed rows are appended.
                            if (selectionMode == 2) {
                                optionAdapter.dataList.replaceAll(data)
                            } else {
                                optionAdapter.dataList.addAll(data)
                            }
                }

                override fun onSubscribe(disposable: Disposable) {
                    super.onSubscribe(disposable)
                    // Kept so that the next range change, a reload or hiding the fragment can
                    // cancel this watch.
                    watchDisposable = disposable
                }
            })

    }

    /**
     * strike count popup
     */
    @SuppressLint("SetTextI18n")
    private fun onLimitClicked() {
        // Dims the window while the popup is open; the dismiss listener restores it.
        limitPopup.showAsDropDown(binding.optionLimit)
        DensityUtils.setWindowAlpha(mActivity, 0.8f)
    }

    /**
     * data stream - data source filter
     */
    internal class StreamDataSourceFilter: Predicate<OptionChainStream> {
        @Throws(Throwable::class)
        override fun test(o: OptionChainStream): Boolean {
            // Passes only emissions flagged as data-source results; the watch filters below test
            // the same two flags.
            return o.isDataSource
        }

        companion object {
            /**
             * The filter holds no state, so one shared instance is reused for every subscription.
             */
            val INSTANCE = StreamDataSourceFilter()
        }
    }

    /**
     * data stream - success filter
     */
    internal class StreamSuccessFilter: Predicate<OptionChainStream> {
        @Throws(Throwable::class)
        override fun test(o: OptionChainStream): Boolean {
            // Drops emissions whose isSuccessed flag is false, so the observer handles successful
            // results only.
            return o.isSuccessed
        }

        companion object {
            val INSTANCE = StreamSuccessFilter()
        }
    }

    /**
     * watch stream - data source filter
     */
    internal class WatchDataSourceFilter: Predicate<OptionChainStream> {
        @Throws(Throwable::class)
        override fun test(o: OptionChainStream): Boolean {
            return o.isDataSource
        }

        companion object {
            val INSTANCE = WatchDataSourceFilter()
        }
    }
    /**
     * watch stream - success filter
     */
    internal class WatchSuccessFilter : Predicate<OptionChainStream> {
        @Throws(Throwable::class)
        override fun test(o: OptionChainStream): Boolean {
            return o.isSuccessed
        }

        companion object {
            val INSTANCE = WatchSuccessFilter()
        }
    }
}
