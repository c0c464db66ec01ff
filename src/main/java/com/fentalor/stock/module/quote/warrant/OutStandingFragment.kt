/*
 * Shows, for the stock in `stock`, a header with a live quote and a list of bear cells and bull
 * cells filtered by a price range and a date. When the fragment becomes visible, it refreshes the
 * header. If `needReload` is set, it fetches the available ranges and dates, and it subscribes to
 * the realtime quote stream. The range response fills both filter popups and picks default
 * selections through `onItemSelected`, which in turn requests the outstanding data for the chosen
 * price and date. `selectedPrice`, `selectedDate` and `priceScale` are shared between the popups
 * and the requests. When the fragment is hidden, the in-flight request and the quote subscription
 * are cancelled.
 */
package com.fentalor.stock.module.quote.warrant

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.OutStandingEvent
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.warrant.api.WarrantLoader
import com.fentalor.stock.module.quote.warrant.api.bean.OutStandingResponse
import com.fentalor.stock.module.quote.warrant.view.OutStandingRatioView
import com.fentalor.stock.module.quote.warrant.view.SimpleFilterPop
import com.fentalor.stock.utils.ClickUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.PercentRatioBar
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.fentalor.stock.views.state.StateLayout
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.CollectionUtils
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NetworkUtils
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.RealtimeStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Predicate
import java.util.ArrayList
import java.util.Locale
import kotlin.math.min
import kotlin.math.pow

class OutStandingFragment : BaseFragment(), SimpleFilterPop.OnItemSelectListener {

    /**
     * Assigning a stock only flags `needReload`; nothing loads until the next visible call to
     * `onVisibilityChanged`.
     */
    var stock: Stock? = null
        set(value) {
            field = value
            needReload = true
        }

    private val loader = WarrantLoader()
    /**
     * Holds whichever of the range request or the outstanding request ran last, because
     * `loadRanges` and `loadOutStanding` both store their subscription here.
     */
    private var outStandingDisposable: Disposable? = null
    /**
     * Holds the realtime quote stream subscription set in `onSubscribe`, not a range request.
     */
    private var rangeDisposable: Disposable? = null

    private var priceRangePop: SimpleFilterPop<Int>? = null
    private var datePop: SimpleFilterPop<Long>? = null
    /**
     * Power of ten that raw integer prices are divided by, taken from the range response's
     * `priceBase`; with 2, the raw 1525 means 15.25.
     */
    var priceScale = 0
    /**
     * Raw, unscaled integer price of the current price-range selection.
     */
    private var selectedPrice = 0
    /**
     * Selected date as a yyyyMMddHHmmss number, as used by `datePop` formatting and the
     * outstanding request.
     */
    private var selectedDate: Long = 0
    var needReload = false

    private var stockLayout: View? = null
    private var stockNameView: TextView? = null
    private var stockCodeView: TextView? = null
    private var delayView: TextView? = null
    private var priceView: TextView? = null
    private var changeView: TextView? = null
    private var rocView: TextView? = null
    private var linePopView: View? = null
    private var stateLayout: StateLayout? = null
    private var filterLayout: View? = null

    private var priceRangeView: TextView? = null
    private var dateView: TextView? = null
    private var updateTimeView: TextView? = null
    private var ratioBar: PercentRatioBar? = null
    private var bullView: View? = null
    private var bearView: View? = null
    private var listView: RecyclerView? = null

    private var adapter: SlimAdapter? = null
    /**
     * Mixed list of String title rows and CellBean rows; the adapter picks the layout by each
     * element's class.
     */
    private var items: ArrayList<Any> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_outstanding
    }

    override fun initView(view: View?) {
        super.initView(view)
        view?.findViewById<View>(R.id.warrant_search_tv)?.setOnClickListener {
            if (ClickUtils.tryPass()) {
                WarrantStockSearchActivity.start(mActivity, 1, false, null, 100)
            }
        }

        stockLayout = view?.findViewById(R.id.layout_stock)
        stockLayout?.setOnClickListener {
            // The stock layout is hidden by `updateStockHeader` whenever `stock` is null, so this
            // click is only reachable with a stock set.
            StockDetailActivity.start(mActivity, stock!!)
        }
        stockNameView = view?.findViewById(R.id.tv_stock_name)
        stockCodeView = view?.findViewById(R.id.tv_stock_code)
        delayView = view?.findViewById(R.id.tv_delay)
        priceView = view?.findViewById(R.id.tv_price)
        changeView = view?.findViewById(R.id.tv_change)
        rocView = view?.findViewById(R.id.tv_roc)

        linePopView = view?.findViewById(R.id.v_line_pop)
        filterLayout = view?.findViewById(R.id.layout_filter)

        stateLayout = view?.findViewById(R.id.layout_state)
        // Retry refetches the ranges, which chain into the outstanding request, and restarts the
        // quote stream.
        stateLayout?.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                loadRanges()
                subscribeRealtimeStream()
            }
        })

        priceRangeView = view?.findViewById(R.id.tv_price_range)
        priceRangeView?.setOnClickListener {
            // Marks the anchor as selected while its popup is open; the popup's `onDismiss` clears
            // it again.
            it.isSelected = !it.isSelected
            priceRangePop?.showAsDropDown(linePopView)
        }

        dateView = view?.findViewById(R.id.tv_duo_date)
        dateView?.setOnClickListener {
            it.isSelected = !it.isSelected
            datePop?.showAsDropDown(linePopView)
        }

        updateTimeView = view?.findViewById(R.id.tv_update_time)
        ratioBar = view?.findViewById(R.id.percent_bar)
        bullView = view?.findViewById(R.id.v_bull)
        bearView = view?.findViewById(R.id.v_bear)
        listView = view?.findViewById(R.id.list_view)
        listView?.layoutManager = LinearLayoutManager(mActivity)
        // String items render as section titles through `TitleInjector`; CellBean items render as
        // ratio cells whose click posts an event.
        adapter = SlimAdapter.create()
                .register(R.layout.item_outstanding_title, String::class.java, TitleInjector.instance)
                .register(R.layout.item_outstanding_ratio, OutStandingResponse.CellBean::class.java,
                        SlimInjector<OutStandingResponse.CellBean> { bean, holder ->
                            val content = holder.findViewById<OutStandingRatioView>(R.id.tv_content)
                            content.mBean = bean
                            holder.clicked(R.id.tv_content, View.OnClickListener {
                                // The event type is 4 when the cell's `callPutFlag` is 4 and 3 for
                                // any other flag, followed by the cell's lower and upper price
                                // strings formatted with the current `priceScale`.
                                SingleManager.getRxBus().post(OutStandingEvent(
                                        if (bean.callPutFlag != 4) 3 else 4,
                                        bean.getPrcLowerStr(priceScale), bean.getPrcUpperStr(priceScale)))
                            })
                        }).attachTo(listView)

        priceRangePop = object : SimpleFilterPop<Int>(mActivity, null, this) {
            override fun formatItem(value: Any?): String {
                val price = (value as Number).toInt()

                // Scales the raw value down; with `priceScale` 2, 1500 gives 15.0, shown as
                // "15HKD", while 1525 gives 15.25, shown as "15.25HKD".
                val ratio = price / 10.0.pow(priceScale).toDouble()
                // whole values are shown without decimals
                val text: Any = if (ratio >= 1 && ratio % 1.0 == 0.0) ratio.toInt() else ratio

                return "$text" + "HKD"
            }

            override fun onDismiss() {
                // Clears the anchor's selected state 50 ms after the popup closes.
                priceRangeView?.postDelayed({ priceRangeView?.isSelected = false }, 50)
            }
        }
        datePop = object : SimpleFilterPop<Long>(mActivity, null, this) {
            override fun formatItem(value: Any?): String {
                val date = (value as Number).toLong()
                val sb = StringBuilder()
                // The stored yyyyMMddHHmmss number is rendered as yyyy/MM/dd, followed by the
                // weekday in parentheses parsed from the same value.
                sb.append(DateUtils.formatDate(date.toString(), "yyyyMMddHHmmss", "yyyy/MM/dd"))
                sb.append("(")
                sb.append(DateUtils.getWeekDay(DateUtils.parseToMillis(date.toString(), "yyyyMMddHHmmss")))
                sb.append(")")
                return sb.toString()
            }

            override fun onDismiss() {
                dateView?.postDelayed({dateView?.isSelected = false}, 50)
            }
        }
    }

    /**
     * Applies a popup selection to the shared state and label. `reload` decides whether an
     * outstanding request follows, which lets `loadRanges` set both filters but fetch only once.
     */
    override fun onItemSelected(position: Int, pop: SimpleFilterPop<*>?, reload: Boolean) {
        when (pop) {
            priceRangePop -> {
                val price = selectedPrice
                // Only a changed price updates the label and reloads; picking the current price
                // again just dismisses the popup.
                if (priceRangePop!!.selected == null || price != priceRangePop!!.selected.toInt()) {
                    selectedPrice = priceRangePop!!.selected.toInt()

                    priceRangeView?.text = "${ResourceUtils.getString(R.string.call_price_range)}  ${priceRangePop?.formatItem(selectedPrice)}"
                    if (reload) {
                        loadOutStanding()
                    }
                }
            }
            datePop -> {
                // The date branch has no change check, so reselecting the same date still relabels
                // and, with `reload`, refetches.
                selectedDate = datePop!!.selected.toLong()
                dateView?.text = datePop!!.formatItem(selectedDate)
                // The update-time label shows the same selected date reformatted as yyyy-MM-dd.
                updateTimeView?.text = "${ResourceUtils.getString(R.string.last_update_time)}: ${DateUtils.formatDate(selectedDate.toString(), "yyyyMMddHHmmss", "yyyy-MM-dd")}"
                if (reload) {
                    loadOutStanding()
                }
            }

        }
        // The popup is dismissed for every selection, including unchanged prices.
        pop?.dismiss()
    }

    /**
     * Colours are re-read from QuoteFormatter on every show, so the bar and markers follow its
     * current rise (positive) and fall (negative) colours. Hiding cancels the stored request and
     * the quote subscription.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible){
            updateStockHeader()
            if (needReload){
                // Ranges are only refetched after a new stock is assigned or before any load has
                // happened, because every range response clears `needReload`.
                loadRanges()
            }

            ratioBar?.setBuyColor(QuoteFormatter.getRiseFallColor(1.0))
            ratioBar?.setSellColor(QuoteFormatter.getRiseFallColor(-1.0))
            bullView?.setBackgroundColor(QuoteFormatter.getRiseFallColor(1.0))
            bearView?.setBackgroundColor(QuoteFormatter.getRiseFallColor(-1.0))
            // Subscribes on every show; `subscribeRealtimeStream` cancels any earlier subscription
            // first.
            subscribeRealtimeStream()
        }else{
            cancelOutStandingRequest()
            cancelRangeRequest()
        }
    }

    /**
     * Fetches the selectable price ranges and dates. Without a stock, it shows the empty view,
     * clears both popups, resets the labels and returns before any request.
     */
    private fun loadRanges(){
        if (stock != null){
            stateLayout?.showLoadingView()
        }else{
            stateLayout?.showEmptyView()
            stateLayout?.showEmptyView()
            priceRangePop?.setData(emptyList())
            datePop?.setData(emptyList())
            priceRangeView?.text = ResourceUtils.getString(R.string.call_price_range)
            dateView?.text = ResourceUtils.getString(R.string.type_date)
            return
        }

        // Cancels any outstanding request still running, since both requests share
        // `outStandingDisposable`.
        cancelOutStandingRequest()
        outStandingDisposable = loader.getOutStandingRange(stock!!.code, stock!!.market)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({ response ->
                needReload = false
                // Both the range list and the date list must be non-empty; a successful response
                // missing either is treated as empty.
                if (response.isSuccess && response.data != null && CollectionUtils.isNotEmpty(response.data.range)
                    && CollectionUtils.isNotEmpty(response.data.date)){
                    priceScale = response.data.priceBase
                    priceRangePop?.setData(response.data.range)
                    // The default price selection is position 1, while the date default at 254 is
                    // position 0, because min(0, size) is always 0.
                    priceRangePop?.setSelectedPosition(min(1, response.data.range!!.size))
                    // Passes `reload` false so the price alone triggers no request; the date
                    // selection at 255 passes true and fetches once with both values set.
                    onItemSelected(0, priceRangePop, false)
                    datePop?.setData(response.data.date)
                    datePop?.setSelectedPosition(min(0, response.data.date!!.size))
                    onItemSelected(0, datePop, true)
                }else if (response.isSuccess) {
                    stateLayout?.showEmptyView()
                    priceRangePop?.setData(emptyList())
                    datePop?.setData(emptyList())
                    priceRangeView?.text = ResourceUtils.getString(R.string.call_price_range)
                    dateView?.text = ResourceUtils.getString(R.string.type_date)
                }else{
                    // Unlike the empty branch, the popups keep their previous data here.
                    stateLayout?.showErrorView()
                    priceRangeView?.text = ResourceUtils.getString(R.string.call_price_range)
                    dateView?.text = ResourceUtils.getString(R.string.type_date)
                }
            }, {
                AppLog.error(tag, it.message)
                stateLayout?.showErrorView()
                needReload = false
            })

    }

    /**
     * Requests the cells for the current price and date, sending the price as a decimal; for
     * example, `selectedPrice` 1525 with `priceScale` 2 is sent as 15.25. The list is only shown
     * when both the bear list and the bull list are non-empty.
     */
    private fun loadOutStanding(){
        if (stock != null){
            cancelOutStandingRequest()
            outStandingDisposable = loader.getOutStanding(stock!!.code, stock!!.market,
                selectedPrice / 10.0.pow(priceScale), selectedDate)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({
                    if (it.isSuccess && it.data != null && CollectionUtils.isNotEmpty(it.data.bearCell) && CollectionUtils.isNotEmpty(it.data.bullCell)){
                        // Ratios are truncated to Long for the bar.
                        ratioBar?.setValues(it.data.bullRatio.toLong(), it.data.bearRatio.toLong())
                        bindOutStanding(it.data)
                        // The custom view is the content view; it is only revealed after the list
                        // is bound.
                        stateLayout?.showCustomView()
                    }else if (it.isSuccess) {
                        stateLayout?.showEmptyView()
                    }else{
                        stateLayout?.showErrorView()
                    }
                }, {
                    AppLog.error(tag, it.message)
                    stateLayout?.showErrorView()

                })
        }
    }

    /**
     * Streams live quotes for `stock` into the header. Quote level 2 or higher uses a level-based
     * stream with the resend frequency; lower levels use a delayed stream with the delay-quote
     * frequency.
     */
    private fun subscribeRealtimeStream(){
        if (stock == null){
            stateLayout?.showEmptyView()
            return
        }
        // Disposes any previous quote subscription so repeated shows or retries don't stack
        // streams.
        cancelRangeRequest()
        val quoteLevel = SingleManager.getUserInfo().getQuoteLevelByMarket(stock!!.market)
        val stream: RealtimeStream
        val time: Int
        if (quoteLevel >= 2) {
            stream = QuoteManager.buildRealtimeStream(stock, 1, quoteLevel)
            time = GlobalSettingManager.get().getQuotesResendFreq()
        } else {
            stream = QuoteManager.buildRealtimeStream(stock, 1, false, 0)
            time = GlobalSettingManager.get().getDelayQuoteRealtimeFreq()
        }
        // The subscription lives until the fragment's STOP event. It passes only data-source
        // emissions, then only successful ones, and updates views on the main thread.
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream, time)
            .filter(DataSourceFilter.instance)
            .compose(bindUntilEvent(FragmentEvent.STOP))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(object : Predicate<RealtimeStream> {
                override fun test(realtimeStream: RealtimeStream): Boolean {
                    if (realtimeStream.error != null) {
                        // A failed emission shows a toast only when the device has no network
                        // connection; either way, the emission is dropped.
                        if (!NetworkUtils.isNetworkConnected(mActivity)) {
                            DialogHelper.showToast(getString(R.string.network_error))
                        }
                    }
                    return realtimeStream.isSuccessed
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<RealtimeStream>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Keeps the disposable so that hiding the fragment or resubscribing can cancel
                    // this stream.
                    rangeDisposable = d
                }
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    stateLayout?.showErrorView()
                }

                override fun onNext(realtimeStream: RealtimeStream) {
                    super.onNext(realtimeStream)
                    priceView?.text = QuoteFormatter.formatPrice(realtimeStream.singleInfo)
                    priceView?.setTextColor(QuoteFormatter.getQuoteColor(realtimeStream.singleInfo))
                    rocView?.text = QuoteFormatter.formatRoc(realtimeStream.singleInfo)
                    rocView?.setTextColor(QuoteFormatter.getQuoteColor(realtimeStream.singleInfo))
                    changeView?.text = QuoteFormatter.formatChange(realtimeStream.singleInfo)
                    changeView?.setTextColor(QuoteFormatter.getQuoteColor(realtimeStream.singleInfo))
                    stockNameView?.text = realtimeStream.singleInfo.stock.name
                }
            })
    }

    /**
     * Disposes only a live subscription; the field keeps the disposed reference, which later calls
     * skip.
     */
    private fun cancelOutStandingRequest(){
        if (outStandingDisposable == null || outStandingDisposable!!.isDisposed){
            return
        }
        outStandingDisposable?.dispose()
    }

    private fun cancelRangeRequest(){
        if (rangeDisposable == null || rangeDisposable!!.isDisposed){
            return
        }
        rangeDisposable?.dispose()
    }

    /**
     * Sets static values on OutStandingRatioView before updating the adapter, so all ratio cells
     * draw with this response's price base and maximum cell. Rows go in this order: a description
     * title, the bear cells, a summary title with the close price and the hedge ratio, then the
     * bull cells.
     */
    private fun bindOutStanding(response: OutStandingResponse){
        OutStandingRatioView.sPriceBase = response.priceBase
        OutStandingRatioView.setMaxBean(response.maxCellBean)

        items.clear()
        // The description text differs for index stocks and other stocks. As item 0, it gets the
        // smaller, transparent title style from `TitleInjector`.
        items.add(if (stock!!.isIndexStock) ResourceUtils.getStringFrom(mActivity, R.string.cbbc_index_desc)
                            else ResourceUtils.getStringFrom(mActivity, R.string.cbbc_stock_desc))
        items.addAll(response.bearCell!!)
        items.add(ResourceUtils.getString(R.string.current_close_price) + "：" +
                response.close + "  " + ResourceUtils.getString(R.string.bull_bear_hedge_ratio) + "：" + response.bullAndBearRate)
        items.addAll(response.bullCell!!)
        adapter?.updateData(items)
    }


    /**
     * Shows or hides the header and filters depending on whether a stock is set. It also picks the
     * empty-view message and icon, since the empty state can come from no stock, a non-HK stock or
     * a response without data.
     */
    private fun updateStockHeader(){
        if (stock == null){
            stockLayout?.visibility = View.GONE
            filterLayout?.visibility = View.GONE
        }else{
            stockLayout?.visibility = View.VISIBLE
            filterLayout?.visibility = View.VISIBLE
            stockNameView?.text = stock?.name
            stockCodeView?.text = "${stock?.code}.${stock?.market?.uppercase(Locale.getDefault())}"
            // The delay label shows for quote level 1 or below, matching the delayed stream that
            // `subscribeRealtimeStream` uses below level 2.
            delayView?.visibility = if (SingleManager.getUserInfo().getQuoteLevelByMarket(stock!!.market)
                    > 1) View.GONE else View.VISIBLE
        }
        val emptyView = stateLayout?.emptyView?.findViewById<TextView>(R.id.tv_empty)
        emptyView?.setText(
         when {
                stock != null -> {
                    when {
                        // Only HK index or stand stocks get the "no data" message; any other
                        // stock, or no stock, gets the prompt to choose one.
                        !stock!!.isHKStock -> {
                            R.string.pls_choice_one_stock_or_index
                        }
                        stock!!.isIndexStock || stock!!.isStandStock -> {
                            R.string.no_outstanding_data
                        }
                        else -> {
                            R.string.pls_choice_one_stock_or_index
                        }
                    }
                }
                else -> {
                    R.string.pls_choice_one_stock_or_index
                }
         }
        )

        // The search-style icon is shown when no stock is chosen; otherwise, the empty-stock icon
        // is shown at 120 dp square.
        ResourceUtils.setTopDrawableRes(mActivity, emptyView, if (stock == null)
            R.drawable.ic_search_empty else R.drawable.ic_empty_stock_dark,
            UIUtil.dpToPx(120F), UIUtil.dpToPx(120F))
    }

    /**
     * Shared stateless injector for title rows. The row at adapter position 0 is drawn at size 10
     * with a transparent background; later title rows use size 12 on the divider colour.
     */
    class TitleInjector private constructor() : SlimInjector<String> {
        companion object {
            val instance = TitleInjector()
        }

        override fun onInject(data: String, holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
            holder.text(R.id.tv_title, data)
            holder.textSize(R.id.tv_title, if (holder.position() == 0) 10f else 12f)
            val ltvTitle = holder.findViewById<TextView>(R.id.tv_title)
            ltvTitle?.setBackgroundColor(ResourceUtils.getColor(if (holder.position() == 0) R.color.transparent else R.color.dividerColor))
        }

    }

    /**
     * Shared predicate that lets through only stream emissions flagged `isDataSource`; it is
     * applied before the success filter in `subscribeRealtimeStream`.
     */
    class DataSourceFilter private constructor() : Predicate<RealtimeStream> {
        companion object {
            val instance = DataSourceFilter()
        }

        override fun test(realtimeStream: RealtimeStream): Boolean {
            return realtimeStream.isDataSource
        }
    }
}
