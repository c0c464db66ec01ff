/*
 * Shows a stock's order book as a list of bid/ask levels together with a depth chart, both fed by
 * live quote streams. setStock, onResume and the settings popup start two subscriptions, one for
 * the book and one for the chart, and each stores its latest result in a field. refreshRunnable
 * turns the stored book into adapter rows, and drawChartRunnable draws the chart; both usually run
 * through throttlers and only while refreshPending is true. Quote updates arrive through
 * onChanged/updateQuoteInfo, which feed reference prices to the adapter and switch streams when
 * the stock id changes. onPause disposes both subscriptions, and onResume starts them again.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.fentalor.stock.R
import com.fentalor.stock.cache.SettingsCache
import com.fentalor.stock.databinding.LayoutDeepAgreeBinding
import com.fentalor.stock.module.quote.stockquote.DeepOrderBook
import com.fentalor.stock.module.quote.stockquote.DeepOrderItem
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.adapter.DeepQuoteAdapter
import com.fentalor.stock.module.quote.stockquote.formatPrice
import com.fentalor.stock.module.quote.stockquote.formatVolumeWithUnit
import com.fentalor.stock.module.quote.stockquote.getAskColorWithIndex
import com.fentalor.stock.module.quote.stockquote.getBidColorWithIndex
import com.fentalor.stock.module.quote.view.deep.DepthChartPopup
import com.fentalor.stock.module.quote.view.deep.DeepSet
import com.fentalor.stock.module.quote.view.deep.DeepSetPopupWindow
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.utils.ThrottledRunner
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.GreyType
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData
import com.yx.quote.domainmodel.model.quote.data.DepthChartQuoteData
import com.yx.quote.domainmodel.stream.DeepOrderBookStream
import com.yx.quote.domainmodel.stream.DepthChartStream
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 描述:深度布局
 */
class DeepLayout(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr), ChartListener, LifecycleObserver,
    Observer<QuoteInfo> {

    /**
     * Lets the layout be built from XML without a style attribute, passing 0 as defStyleAttr.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The binding is inflated with this layout as its parent, so the bound views become its
     * children.
     */
    private val binding: LayoutDeepAgreeBinding = LayoutDeepAgreeBinding.inflate(LayoutInflater.from(context), this)


    /**
     * Created on first use, which happens in init when it is set on rvDeep.
     */
    private val deepAdapter by lazy {
        DeepQuoteAdapter(context)
    }
    /**
     * Level colors; refreshRunnable picks from these through a running index that it carries
     * across rows.
     */
    private val bidColors = ResUtils.getIntArray2(context, R.array.deep_bid_colors)
    private val askColors = ResUtils.getIntArray2(context, R.array.deep_ask_colors)

    /**
     * Options for the gear popup; setDeepGrade replaces them and pushes them to the popup if it
     * already exists.
     */
    private var gears = listOf<Int>()
    private var gradeWindow: QuantityPopupWindow? = null
    private var deepWindow: DeepSetPopupWindow? = null
    /**
     * List position and type match (0 price, 1 size, 2 merge, 3 chart). Code reads positions 0 to
     * 2 by index and finds the chart toggle by type. The merge toggle defaults through getFlag,
     * and the others default to true.
     */
    private val settingItems = mutableListOf(
        DeepSet(0, ResUtils.getString(R.string.deep_type_price), SettingsCache.getSettings().getBoolean("key_deep_order_set_price", true)),
        DeepSet(1, ResUtils.getString(R.string.deep_type_size), SettingsCache.getSettings().getBoolean("key_deep_order_set_size", true)),
        DeepSet(2, ResUtils.getString(R.string.deep_type_merge), SettingsCache.getSettings().getFlag("key_deep_order_set_merge")),
        DeepSet(3, ResUtils.getString(R.string.deep_type_chart), SettingsCache.getSettings().getBoolean("key_deep_order_set_chart", true))
    )

    /**
     * While null, requestDeepBook and getDepthChartData return at once.
     */
    private var stock: Stock? = null


    /**
     * Replaced in each stream's onSubscribe; disposed before every new request and in onPause.
     */
    private var deepOrderSubscription: Disposable? = null
    private var depthChartSubscription: Disposable? = null


    /**
     * Latest stream payloads; the runnables read them later, so data that arrives during a scroll
     * is kept and drawn once the scroll ends.
     */
    private var deepOrderData: DeepOrderQuoteData? = null
    private var depthChartData: DepthChartQuoteData? = null
    private val refreshThrottler = ThrottledRunner.create()
    private val chartThrottler = ThrottledRunner.create(500)
    /**
     * False while the host is scrolling (see setScrollIdle); while false, stream results are
     * stored but not drawn.
     */
    private var refreshPending = true
    /**
     * When true, the next book payload is drawn at once instead of through the throttler;
     * updateQuoteInfo sets it on a stock change.
     */
    private var needsReload = true
    private var firstLoad = true
    /**
     * Position of the last item picked in the settings popup; 2 stops the automatic switch to
     * merged data.
     */
    private var selectedSettingIndex = -1
    private var quoteInfo: QuoteInfo? = null


    /**
     * With an empty or missing level list the chart is left untouched, so an earlier chart or a
     * GONE state stays.
     */
    private val drawChartRunnable = Runnable {
        if (depthChartData?.depthDataList?.size ?: 0 > 0) {
            binding.chartView.visibility = View.VISIBLE
            binding.chartView.setData(depthChartData)
        }
    }
    /**
     * Rebuilds every row from deepOrderData after refreshing the reference prices; if
     * deepOrderList is null, the rows and the state view stay as they are.
     */
    private val refreshRunnable = Runnable {
        bindPrices(false)
        deepOrderData?.deepOrderList?.let { items ->
            binding.deepStateLayout.hideState()
            val data = mutableListOf<DeepOrderBook>()
            var bidIndex: Int? = null
            var askIndex: Int? = null
            // Each source item gives one DeepOrderBook row; a missing side becomes a null item.
            items.forEachIndexed { index, item ->
                var bidItem: DeepOrderItem? = null
                var askItem: DeepOrderItem? = null
                if (item.bid != null) {
                    // The helper returns a color and an index. One past that index is passed to
                    // the next row's lookup, so bid colors step through bidColors across rows.
                    val bidColor = item.getBidColorWithIndex(index, items, bidColors, bidIndex)
                    bidIndex = bidColor.second + 1
                    val bid = item.bid
                    // The price is formatted with the row's priceBase, and the size is converted
                    // to Double for both the raw and the unit-formatted value.
                    bidItem = DeepOrderItem(bid?.price, bid?.price.formatPrice(item.priceBase), bid?.size?.toDouble(), bid?.size?.toDouble().formatVolumeWithUnit(), bidColor.first)
                }
                if (item.ask != null) {
                    val askColor = item.getAskColorWithIndex(index, items, askColors, askIndex)
                    askIndex = askColor.second + 1
                    val ask = item.ask
                    askItem = DeepOrderItem(ask?.price, ask?.price.formatPrice(item.priceBase), ask?.size?.toDouble(), ask?.size?.toDouble().formatVolumeWithUnit(), askColor.first)
                }
                data.add(DeepOrderBook(item.priceBase, bidItem, askItem))
            }
            deepAdapter.apply {
                // itemCount is read before updateData, so the maximum covers as many rows as the
                // adapter held before this update.
                setMaxVolume(sumDepthVolume(itemCount, data))
                updateData(data)
            }
        }
    }
    /**
     * Binds prices only, passing refreshPending as the refreshing flag; updateQuoteInfo runs it
     * for the first quote.
     */
    private val restoreRunnable = Runnable {
        bindPrices(refreshPending)
    }

    init {
        binding.tvDeepTitle.setOnSafeClickWithThrottle {
            CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/webapp/market/generator.html?key=USDEPTH"))
        }
        // The state view stays up until refreshRunnable finds book data and hides it.
        binding.deepStateLayout.showState()
        binding.rvDeep.adapter = this.deepAdapter

        // The popup is built once, on the first click. Its starting selection is parsed from
        // tvDeepGear, which must hold an integer (setDeepGrade writes it).
        binding.tvDeepGear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (gradeWindow == null) {
                    val grade: Int = binding.tvDeepGear.text.toString().toInt()
                    val listener: RecyclerPopupWindow.OnItemSelectedListener<Int> = object : RecyclerPopupWindow.OnItemSelectedListener<Int> {
                        override fun onItemSelected(position: Int, item: Int) {
                            onGearSelected(position, item)
                        }

                        private fun onGearSelected(position: Int, item: Int) {
                            binding.tvDeepGear.text = item.toString()
                            this@DeepLayout.deepAdapter.apply {
                                // Recomputes the largest size over the chosen number of levels
                                // from the adapter's current rows before switching the mode. For
                                // example, gear 5 uses rows 0 to 4.
                                setMaxVolume(sumDepthVolume(item, dataList))
                                setDepthMode(item)
                            }
                            // setDeepGrade reads this back, defaulting to 10.
                            SettingsCache.getSettings().putInt("key_deep_order_gear", item)
                        }
                    }
                    gradeWindow = DepthChartPopup(context, grade, listener)
                    gradeWindow?.setSelectable(true)
                    gradeWindow?.setItems(gears)

                }
                gradeWindow?.showAsDropDown(v)
            }
        })
        binding.deepSetView.setOnClickListener { v ->
            if (deepWindow == null) {
                val listener: RecyclerPopupWindow.OnItemSelectedListener<DeepSet> = object : RecyclerPopupWindow.OnItemSelectedListener<DeepSet> {
                    override fun onItemSelected(position: Int, item: DeepSet) {
                        selectedSettingIndex = position
                        // item.checked is taken as the new state of the toggle and is saved under
                        // the matching key.
                        when (item.type) {
                            0 -> {
                                deepAdapter.setHighlightEnable(item.checked)
                                SettingsCache.getSettings().putBoolean("key_deep_order_set_price", item.checked)
                            }
                            1 -> {
                                deepAdapter.setWeightEnable(item.checked)
                                SettingsCache.getSettings().putBoolean("key_deep_order_set_size", item.checked)
                            }

                            2 -> {
                                // The book stream is opened again with the new merge flag.
                                requestDeepBook(item.checked)
                                SettingsCache.getSettings().putBoolean("key_deep_order_set_merge", item.checked)
                            }

                            else -> {
                                // getDepthChartData reads the chart toggle from settingItems, not
                                // from item, and either hides the chart or subscribes again.
                                getDepthChartData();
                                SettingsCache.getSettings().putBoolean("key_deep_order_set_chart", item.checked)
                            }
                        }
                    }
                }
                deepWindow = DeepSetPopupWindow(context, listener)
                deepWindow?.setSelectable(true)
                deepWindow?.setItems(settingItems)
            }
            deepWindow?.showAsDropDown(v)
        }
    }

    /**
     * Applies the grey style through the shared chart helper.
     */
    override fun setGreyType(@GreyType greyType: Int) {
        ChartViewHelper.applyChartStyle(this, greyType)
    }

    /**
     * The merge flag comes from position 2 of settingItems; a missing item means unmerged.
     */
    private fun getDeepData() {
        requestDeepBook(settingItems.getOrNull(2)?.checked ?: false)
        getDepthChartData()
    }

    /**
     * The old subscription is disposed even when the user level is below 2, so a user without
     * access gets no book and no stale stream.
     */
    private fun requestDeepBook(isMerge: Boolean) {
        if (stock == null) return
        deepOrderSubscription?.dispose()
        if (SingleManager.getUserInfo().usdaLevel < 2) return
        val stream = QuoteManager.buildDeepBookStream(stock, 1, isMerge)
        // Only data-source events pass, and they are handled on the main thread.
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream)
            .filter { it.isDataSource }
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<DeepOrderBookStream>() {

                override fun onNext(t: DeepOrderBookStream) {
                    super.onNext(t)
                    deepOrderData = t?.deepOrderData
                    // Outside refreshPending the payload is only stored. The first payload after a
                    // reload draws at once; later ones are throttled.
                    if (refreshPending) {
                        if (needsReload) {
                            needsReload = false
                            refreshRunnable.run()
                        } else {
                            refreshThrottler.postThrottled(refreshRunnable)
                        }
                    }
                    if (deepOrderData == null && !isMerge) {
                        // No unmerged data in an extended session: turn merge on and reload,
                        // unless the user has just changed the merge setting
                        if (selectedSettingIndex != 2 && QuoteDisplayHelper.isInExtendedSession(quoteInfo)) {
                            // getDeepData opens both streams again, which disposes this
                            // subscription, and the merged stream then takes over.
                            settingItems.getOrNull(2)?.checked = true
                            SettingsCache.getSettings().putBoolean("key_deep_order_set_merge", true);
                            getDeepData()
                        } else if (t != null && t.isRequestSource) {
                            binding.deepStateLayout.showState()
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Kept so that a later request or onPause can cancel this stream.
                    this@DeepLayout.deepOrderSubscription = d
                }
            })
    }

    /**
     * Dispose comes first, so turning the chart off also stops its stream.
     */
    private fun getDepthChartData() {
        if (stock == null) return
        depthChartSubscription?.dispose()
        // True only when the chart item exists and is unchecked; if it is missing, the chart is
        // requested.
        if (settingItems.firstOrNull { it.type == 3 }?.checked?.not() == true) {
            binding.chartView.visibility = View.GONE
            return
        }
        if (SingleManager.getUserInfo().usdaLevel < 2) return;
        val stream = QuoteManager.buildDepthChartStream(stock)
        // Only successful data-source events reach onNext.
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream)
            .filter { it.isSuccessed }
            .filter { it.isDataSource }
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<DepthChartStream>() {

                override fun onNext(t: DepthChartStream) {
                    super.onNext(t)
                    depthChartData = t?.depthChartQuoteData
                    if (refreshPending) {
                        // Drawing goes through the 500 interval throttler, so fast updates
                        // collapse into fewer redraws.
                        chartThrottler.postThrottled(drawChartRunnable)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    this@DeepLayout.depthChartSubscription = d
                }
            })
    }

    /**
     * LiveData callback; it forwards to updateQuoteInfo.
     */
    override fun onChanged(t: QuoteInfo) {
        updateQuoteInfo(t)
    }

    // Largest bid or ask size within the first [levels] rows
    private fun sumDepthVolume(levels: Int, data: List<DeepOrderBook>): Double {
        var sum = 0.0
        data.forEachIndexed { index, item ->
            if (index < levels) {
                item.bid?.size?.let {
                    sum = it.coerceAtLeast(sum)
                }
                item.ask?.size?.let {
                    sum = it.coerceAtLeast(sum)
                }
            }
        }
        return sum
    }

    /**
     * Changing the stock restarts both streams; a null stock leaves the existing subscriptions
     * running.
     */
    override fun setStock(stock: Stock?) {
        this.stock = stock
        getDeepData()
    }

    fun setRefreshPending(refreshing: Boolean) {
        this.refreshPending = refreshing
    }

    /** The book is not redrawn while its page scrolls; it catches up once the scroll is idle. */
    fun setScrollIdle(idle: Boolean) {
        setRefreshPending(idle)
        if (idle) {
            refreshThrottler.postThrottled(refreshRunnable)
        }
    }

    /**
     * Sends a reference price to the adapter: close during simple-quote hours, otherwise pclose.
     * Then it sends the first position entry's bid and ask prices, if there is one.
     */
    private fun bindPrices(refreshing: Boolean) {
        quoteInfo?.quote_data?.let { quote ->
            if (quoteInfo?.isSimpleQuoteHours == true) {
                deepAdapter.captureSizeLevels(quote.close, refreshing)
            } else {
                deepAdapter.captureSizeLevels(quote.pclose, refreshing)
            }
        }
        quoteInfo?.position_quote?.position_list?.let {
            if (it.isNotEmpty()) {
                deepAdapter.updatePriceBase(it[0].bid_price, it[0].ask_price, refreshing)
            }
        }
    }

    fun updateQuoteInfo(quote: QuoteInfo?) {
        quoteInfo = quote
        // TextUtils.equals treats two nulls as equal. A different stock id marks a reload, shows
        // the state view and restarts the streams, and returns before binding prices.
        if (quote?.stockId != null && !TextUtils.equals(quote.stockId, stock?.id)) {
            needsReload = true;
            binding.deepStateLayout.showState()
            setStock(quote.stock)
            return
        }
        // The first matching quote binds prices at once. Later quotes trigger a throttled full
        // refresh only while refreshPending is true.
        if (firstLoad) {
            firstLoad = false
            restoreRunnable.run()
        } else if (refreshPending) {
            refreshThrottler.postThrottled(refreshRunnable)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Both streams stop while paused; onResume starts them again through getDeepData.
        deepOrderSubscription?.dispose()
        depthChartSubscription?.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        getDeepData()
    }

    fun setDeepCallBack(listener: DeepQuoteAdapter.DeepClickListener?) {
        // Rows respond to taps only when a listener is set.
        deepAdapter.setListener(listener)
        deepAdapter.setInteractive(listener != null)
    }

    /**
     * Restores the saved gear (default 10) and the price and size toggles from positions 0 and 1,
     * defaulting to enabled.
     */
    fun setDeepGrade(grades: List<Int>) {
        this.gears = grades
        gradeWindow?.setItems(gears)
        val grade = SettingsCache.getSettings().getInt("key_deep_order_gear", 10)
        binding.tvDeepGear.text = grade.toString()
        deepAdapter.setHighlightEnable(settingItems.getOrNull(0)?.checked ?: true)
        deepAdapter.setWeightEnable(settingItems.getOrNull(1)?.checked ?: true)
        deepAdapter.setDepthMode(grade)
    }

    fun setDeepItemHeight(height: Int) {
        deepAdapter.setRowHeight(height)
        // The empty-state view is five rows tall; for example, a height of 40 gives 200.
        binding.deepStateLayout.setStateHeight(5 * height)
    }

    fun setTitleHorizontalMargin(margin: Int) {
        // The title gets the start margin and the gear label gets the end margin, so both sides
        // are inset by the same amount.
        val titleParams = binding.tvDeepTitle.layoutParams as ViewGroup.MarginLayoutParams
        titleParams.marginStart = margin
        binding.tvDeepTitle.layoutParams = titleParams
        val gradeParams = binding.tvDeepGear.layoutParams as ViewGroup.MarginLayoutParams
        gradeParams.marginEnd = margin
        binding.tvDeepGear.layoutParams = gradeParams
    }

}
