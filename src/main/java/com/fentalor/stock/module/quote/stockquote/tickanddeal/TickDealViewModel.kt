/*
 * Drives a stock's tick-and-deal screen by subscribing to the quote manager for a realtime quote,
 * tick-by-tick trades, deal statistics and per-exchange deal statistics, and exposing each result
 * and its load state through LiveData. updateStock (or initStock) must run before any load call,
 * because it sets the lateinit stock, resets the tick list and paging cursors, and derives the
 * quote level, extended-data flag and push interval that later stream builders read. Tick
 * responses are merged with earlier ones, sorted, deduplicated by key and held as pending until
 * loadMode is LOAD_NEW. Each load call cancels its own previous subscription first, and onCleared
 * cancels all four.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.model.DealFilterState
import com.fentalor.stock.module.quote.stockquote.model.DealStaticsParams
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.quote.conduct.http.api.StockID
import com.yx.quote.conduct.http.api.request.TickProRequest
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse
import com.yx.quote.conduct.http.api.response.StaticDaysResponse
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.GreyType
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.DealStaticsData
import com.yx.quote.domainmodel.model.quote.data.DealStaticsExchangeData
import com.yx.quote.domainmodel.model.quote.data.TickData
import com.yx.quote.domainmodel.stream.DealStaticsExchangeStream
import com.yx.quote.domainmodel.stream.DealStaticsStream
import com.yx.quote.domainmodel.stream.RealtimeStream
import com.yx.quote.domainmodel.stream.TickProStream
import com.yx.quote.domainmodel.stream.TickStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class TickDealViewModel : ViewModel() {
    val quoteInfoLiveData: MutableLiveData<QuoteInfo> = MutableLiveData<QuoteInfo>()
    val quoteReadyLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val dealStaticsLiveData: MutableLiveData<DealStaticsData> = MutableLiveData<DealStaticsData>()
    val staticDaysLiveData: MutableLiveData<List<Long>> = MutableLiveData<List<Long>>()
    val tickListLiveData: MutableLiveData<List<TickData>> = MutableLiveData<List<TickData>>()
    /**
     * Holds one of the companion state codes (LOAD_SUCCESS, LOAD_ERROR, LOAD_EMPTY) for the tick
     * list.
     */
    val tickStateLiveData: MutableLiveData<Int> = MutableLiveData<Int>()
    val dealStaticsStateLiveData: MutableLiveData<Int> = MutableLiveData<Int>()

    val uiStateLiveData: MutableLiveData<DealFilterState> = MutableLiveData<DealFilterState>()
    /**
     * Returns the same LiveData instance as uiStateLiveData, not a read-only view.
     */
    val uiState: MutableLiveData<DealFilterState> get() = uiStateLiveData

    /**
     * 分交易所成交统计数据
     */
    val dealStaticsExchangeLiveData: MutableLiveData<DealStaticsExchangeData> =
        MutableLiveData<DealStaticsExchangeData>()

    /**
     * 分交易所成交统计加载状态LiveData
     */
    val dealStaticsExchangeStateLiveData: MutableLiveData<Int> = MutableLiveData<Int>()

    /**
     * Latest merged tick list not yet posted; null means nothing is waiting since the last
     * publish, so repeated publish calls do not post the same list twice.
     */
    private var pendingTicks: List<TickData>? = ArrayList()

    /**
     * 最近一次合并后的tick列表，作为下一次合并的基础
     */
    private var mergedTicks: List<TickData> = ArrayList()

    /**
     * 列表首条tick的SeqId，请求tick时使用
     */
    private var lastSeqId = 0L

    /**
     * 列表首条tick的时间，请求tick时使用
     */
    private var lastTickTime = 0L

    /**
     * 实时报价流订阅
     */
    var realtimeDisposable: Disposable? = null

    /**
     * 成交明细流订阅
     */
    var tickDisposable: Disposable? = null

    /**
     * 成交统计流订阅
     */
    var dealStaticsDisposable: Disposable? = null

    /**
     * 分交易所成交统计流订阅
     */
    var dealStaticsExchangeDisposable: Disposable? = null

    /**
     * 是否是推送来源
     */
    val isPushSource: Boolean
        get() = pushSource

    /**
     * 当前加载模式，为[LOAD_NEW]时才发布待处理的tick
     */
    var loadMode: Int = LOAD_NEW
        set(value) {
            // Setting the mode triggers a publish, so returning to LOAD_NEW immediately posts
            // ticks that arrived while another mode held them back; only the newest merged list is
            // posted, because each merge replaces pendingTicks.
            field = value
            publishTicks()
        }
    /**
     * Overwritten by every successful tick response, so it reflects the source of the most recent
     * one.
     */
    private var pushSource = false

    lateinit var stock: Stock

    /**
     * 昨收
     */
    var prevClosePrice: Double = 0.0

    /**
     * 当前价格
     */
    var lastPrice: Double = 0.0

    /**
     * 行情等级
     */
    private var securityType = 0

    /**
     * True for quote levels 2 and above; passed to the realtime stream builder.
     */
    private var needsExtendedData = false

    /**
     * 实时数据推送间隔
     */
    private var watchInterval = 0

    /**
     * 灰度标志
     */
    @GreyType
    private var greyType: Int = 1

    /**
     * 成交统计请求参数
     */
    val dealStaticsParams: DealStaticsParams = DealStaticsParams()

    var displayMode: Int = 0

    /**
     * 搜索ticks时需要用到的上下文信息配置
     */
    private val pageContext = TickProRequest.PageContextBean(0L, 0L, 0)

    /**
     * 请求TickPro数据时使用的分页会话
     */
    var pageSession: Int = 1


    /**
     * tick比较器：按时间升序，时间相同时按seqId升序
     */
    private val tickComparator = Comparator<TickData> { o1, o2 ->
        if (o1.time == o2.time) {
            // Equal times fall back to seqId, e.g. (time 100, seq 7) against (time 100, seq 5)
            // gives 2, so seq 5 sorts first; the Long difference is narrowed to Int for the
            // comparator result.
            return@Comparator (o1.seqId - o2.seqId).toInt()
        } else {
            return@Comparator (o1.time - o2.time).toInt()
        }
    }

    /**
     * 订阅[TickProStream]
     */
    private fun watchTickProStream(stream: TickProStream) {
        // No observeOn is applied here, so the handlers run on the emitting thread; that is why
        // results go out through postValue and the handler is synchronized with publishTicks.
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream)
            .filter {
                it.isDataSource
            }
            .subscribe(object : NextObserver<TickProStream>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Kept so disposeTick and the next loadTicks can cancel this subscription.
                    tickDisposable = d
                }

                override fun onNext(t: TickProStream) {
                    super.onNext(t)
                    handleTickProStream(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The !! relies on updateStock having set the list; a failure with nothing
                    // shown becomes LOAD_EMPTY, and with ticks already shown becomes LOAD_ERROR.
                    if (tickListLiveData.value!!.isEmpty()) {
                        tickStateLiveData.postValue(LOAD_EMPTY)
                    } else {
                        tickStateLiveData.postValue(LOAD_ERROR)
                    }
                }
            })

    }

    /**
     * 订阅[TickStream]
     */
    private fun watchTickStream(stream: TickStream) {
        // Same wiring as the TickPro subscription, sharing tickDisposable, so only one tick stream
        // of either kind is active at a time.
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream)
            .filter {
                it.isDataSource
            }
            .subscribe(object : NextObserver<TickStream>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    tickDisposable = d
                }

                override fun onNext(t: TickStream) {
                    super.onNext(t)
                    handleTickStream(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (tickListLiveData.value!!.isEmpty()) {
                        tickStateLiveData.postValue(LOAD_EMPTY)
                    } else {
                        tickStateLiveData.postValue(LOAD_ERROR)
                    }
                }
            })
    }

    /**
     * Same as updateStock with the grey flag left at its default of 1.
     */
    fun initStock(stock: Stock) = updateStock(stock)

    fun updateStock(
        stock: Stock,
        @GreyType greyType: Int? = null
    ) {
        this.stock = stock
        this.greyType = greyType ?: 1
        // Uses setValue, so this must run on the main thread; it also gives the !! reads in the
        // tick error paths a non-null list.
        tickListLiveData.value = ArrayList()
        mergedTicks = ArrayList()
        lastSeqId = 0L
        lastTickTime = 0L
        // Resetting the TickPro page context makes the next TickPro request start from the
        // beginning instead of continuing the previous stock's paging.
        pageContext.setFrom(0L)
        pageContext.setSeq(0L)
        pageContext.setSession(0)
        // Low ADR stocks get level 0 and grey stocks level 3; every other stock takes the user's
        // quote level for its market.
        securityType = when {
            stock.isLowAdr -> 0
            stock.isGrey_flag -> 3
            else -> SingleManager.getUserInfo().getQuoteLevel(stock.market)
        }
        needsExtendedData = securityType >= 2
        // E.g. a grey stock gets level 3, so it uses the resend frequency and needsExtendedData is
        // true; a level that is not listed gets interval 0.
        watchInterval = when (securityType) {
            0 -> GlobalSettingManager.get().delayQuoteRealtimeFreq
            5, 2, 3 -> GlobalSettingManager.get().quotesResendFreq
            else -> 0
        }
    }

    /**
     * 加载分交易所成交统计数据
     */
    fun loadDealStaticsExchange() {
        // Cancels the previous subscription so a reload with changed dealStaticsParams does not
        // leave two streams updating the same LiveData.
        disposeDealStaticsExchange()

        val dealStaticsExchangeStream = QuoteManager.buildDealStaticsExchangeStream(
            StockID(stock, greyType), dealStaticsParams.tradeDay, dealStaticsParams.sortType,
            dealStaticsParams.sortDirection, dealStaticsParams.pageSize,
            4,
            0
        )

        // Results are moved to the main thread, which is why onNext can use setValue here.
        QuoteModelHelper.getQuoteManager()
            .beginWatchStream(dealStaticsExchangeStream, 30)
            .filter {
                it.isDataSource
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<DealStaticsExchangeStream>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    dealStaticsExchangeDisposable = d
                }

                override fun onNext(t: DealStaticsExchangeStream) {
                    super.onNext(t)
                    if (t != null && t.isSuccessed) {
                        // Data is set before the success state, so an observer of the state sees
                        // the new data already in place.
                        dealStaticsExchangeLiveData.value = t.dealStaticsData
                        dealStaticsExchangeStateLiveData.value = LOAD_SUCCESS
                    } else {
                        dealStaticsExchangeStateLiveData.value = LOAD_ERROR
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dealStaticsExchangeStateLiveData.value = LOAD_ERROR
                }
            })
    }

    /**
     * 加载成交统计数据
     */
    fun loadDealStatics() {
        disposeDealStatics()
        // Grey stocks are identified with the grey flag and the rest by market and code; both read
        // paging and filter values from dealStaticsParams, so callers change those fields before
        // calling this.
        val dealStaticsStream: DealStaticsStream = if (stock.isGrey_flag) {
            QuoteManager.buildDealStaticsStream(
                StockID(stock, greyType), dealStaticsParams.tradeDay, dealStaticsParams.sortType,
                dealStaticsParams.sortDirection, dealStaticsParams.pageSize,
                dealStaticsParams.bidAskType, dealStaticsParams.nextPageRef
            )
        } else {
            QuoteManager.buildDealStaticsStream(
                stock.market,
                stock.code,
                dealStaticsParams.tradeDay,
                dealStaticsParams.sortType,
                dealStaticsParams.sortDirection,
                dealStaticsParams.pageSize,
                dealStaticsParams.bidAskType,
                dealStaticsParams.nextPageRef
            )
        }

        QuoteModelHelper.getQuoteManager()
            .beginWatchStream(dealStaticsStream, 30)
            .filter { stream: DealStaticsStream ->
                stream.isDataSource
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<DealStaticsStream>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    dealStaticsDisposable = d
                }

                override fun onNext(t: DealStaticsStream) {
                    super.onNext(t)
                    if (t.isSuccessed) {
                        // Unlike the per-exchange path, the state is set before the data, so a
                        // state observer fires while the data LiveData still holds the previous
                        // value.
                        dealStaticsStateLiveData.value = LOAD_SUCCESS
                        dealStaticsLiveData.value = t.dealStaticsData
                    } else {
                        dealStaticsStateLiveData.value = LOAD_ERROR
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dealStaticsStateLiveData.value = LOAD_ERROR
                }
            })
    }

    /**
     * 加载实时数据
     */
    fun loadRealtime() {
        val realTimeStream = if (stock.isGrey_flag) {
            QuoteManager.buildRealtimeStream(StockID(stock, greyType), 1, needsExtendedData, securityType)
        } else {
            QuoteManager.buildRealtimeStream(
                StockID(stock),
                1, needsExtendedData, securityType
            )
        }
        // Cancels the previous realtime subscription only after the new stream has been built.
        if (realtimeDisposable != null && !realtimeDisposable!!.isDisposed) realtimeDisposable!!.dispose()

        // The interval comes from updateStock; only data-source, successful events get through to
        // onNext.
        QuoteModelHelper.getQuoteManager()
            .beginWatchStream(realTimeStream, watchInterval)
            .filter {
                it.isDataSource
            }
            .filter {
                it.isSuccessed
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<RealtimeStream>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    realtimeDisposable = d
                }

                override fun onNext(t: RealtimeStream) {
                    super.onNext(t)
                    val quoteInfo = t.singleInfo
                    // Only request responses update the stored prices, and push events only
                    // refresh quoteInfoLiveData; the ready flag is set once, when quote data first
                    // arrives, and nothing in this class sets it back to false.
                    if (t.isRequestSource) {
                        prevClosePrice = quoteInfo?.quote_data?.pclose ?: 0.0
                        lastPrice = quoteInfo?.quote_data?.now ?: 0.0
                        if (quoteInfo?.quote_data != null) if (quoteReadyLiveData.value != true) quoteReadyLiveData.value =
                            true
                    }
                    // Posted on every event that passes the filters, even when singleInfo is null.
                    quoteInfoLiveData.value = t.singleInfo
                }
            })
    }

    /**
     * No disposable is kept for this request; unsuccessful responses or responses with an empty
     * list are filtered out, leaving staticDaysLiveData unchanged.
     */
    fun loadStaticDays() {
        QuoteModelHelper.getHttpLoader()
            .queryStaticDays(stock.market)
            .filter { it.isSuccess }
            .filter { it.data?.list?.isNotEmpty() ?: false }
            .subscribe(object : NextObserver<QuoteHttpResponse<StaticDaysResponse>>() {
                override fun onNext(staticDaysResponse: QuoteHttpResponse<StaticDaysResponse>) {
                    super.onNext(staticDaysResponse)
                    val staticDays = staticDaysResponse?.data?.list
                    staticDaysLiveData.value = staticDays
                }
            })
    }

    /**
     * 加载tick成交详情
     */
    fun loadTicks() {
        // Cancels any running tick subscription so its late results cannot merge into the new
        // request.
        disposeTick()
        // Grey stocks use a tick stream keyed with the grey flag, US plain stocks use the paged
        // TickPro stream driven by pageContext and pageSession, and all other stocks use a tick
        // stream anchored at lastSeqId and lastTickTime with a count of 50.
        if (stock.isGrey_flag) {
            val tickStream: TickStream? =
                QuoteManager.buildTickStream(StockID(stock, greyType), lastSeqId, lastTickTime, 50, securityType)
            watchTickStream(tickStream!!)
        } else {
            if (QuoteDisplayHelper.isUsPlainStock(stock)) {
                val tickProStream = QuoteManager.buildTickProStream(
                    stock, pageContext, pageSession, PAGE_COUNT, securityType
                )
                watchTickProStream(tickProStream)
            } else {
                val tickStream = QuoteManager.buildTickStream(
                    stock, lastSeqId, lastTickTime, 50, securityType
                )
                watchTickStream(tickStream!!)
            }
        }
    }


    /**
     * 发布tick至LiveData
     */
    @Synchronized
    private fun publishTicks() {
        // Nothing is posted in other modes; the pending list stays until loadMode is set back to
        // LOAD_NEW.
        if (loadMode == LOAD_NEW) {
            if (pendingTicks != null) {
                tickListLiveData.postValue(pendingTicks)
                if (pendingTicks!!.isEmpty()) {
                    tickStateLiveData.postValue(LOAD_EMPTY)
                } else {
                    // After the ascending sort the first tick is the earliest, e.g. pending [(time
                    // 100, seq 5), (time 101, seq 1)] sets lastSeqId 5 and lastTickTime 100 for
                    // the next request.
                    lastSeqId = pendingTicks!!.firstOrNull()?.seqId ?: 0L
                    lastTickTime = pendingTicks!!.firstOrNull()?.time ?: 0L
                    tickStateLiveData.postValue(LOAD_SUCCESS)
                }
                pendingTicks = null
            }
        }
    }


    /**
     * 处理[TickProStream]
     */
    @Synchronized
    private fun handleTickProStream(stream: TickProStream) {
        // Merges the previous list with the new page, sorts it, and keeps the first tick for each
        // key; because the older ticks are added before the new ones and the sort is stable, an
        // equal duplicate keeps its older copy.
        if (stream.isSuccessed) {
            pushSource = stream.isPushSource
            val newTicks = stream.datas

            //合并
            val ticks = mergedTicks.toMutableList()
            ticks.addAll(newTicks)

            //排序、唯一化、正序
            ticks.sortWith(tickComparator)

            val uniqueTicks = ArrayList<TickData>()
            val set = HashSet<Any?>()
            for (tickData in ticks) {
                if (set.add(tickData.key)) {
                    uniqueTicks.add(tickData)
                }
            }

            // Only request responses advance the paging cursor; pushed ticks are merged but do not
            // move it.
            if (stream.isRequestSource) {
                pageContext.setFrom(stream!!.tradeTime)
                pageContext.setSeq(stream.startSeqId)
                pageContext.setSession(stream.pageSession)
            }

            // Both fields point to the same list, which is the base for the next merge and the
            // value the next publish posts.
            mergedTicks = uniqueTicks
            pendingTicks = uniqueTicks
            publishTicks()
        } else {
            // A failed response leaves the shown list alone: with no ticks it reports LOAD_ERROR,
            // otherwise it keeps LOAD_SUCCESS.
            if (tickListLiveData.value!!.isEmpty()) {
                tickStateLiveData.postValue(LOAD_ERROR)
            } else {
                tickStateLiveData.postValue(LOAD_SUCCESS)
            }
        }
    }

    /**
     *
     * @param stream [QuoteManager.buildTickStream]获取的Stream
     */
    @Synchronized
    private fun handleTickStream(stream: TickStream) {
        // Same merge, sort and dedupe as the TickPro handler, without touching the TickPro page
        // context.
        if (stream.isSuccessed) {
            pushSource = stream.isPushSource
            val newTicks = stream.datas

            //合并
            val ticks = mergedTicks.toMutableList()
            ticks.addAll(newTicks)

            //排序、唯一化、正序
            ticks.sortWith(tickComparator)

            val uniqueTicks = ArrayList<TickData>()
            val set = HashSet<Any?>()
            for (tickData in ticks) {
                if (set.add(tickData.key)) {
                    uniqueTicks.add(tickData)
                }
            }
            mergedTicks = uniqueTicks
            pendingTicks = uniqueTicks
            publishTicks()
        } else {
            if (tickListLiveData.value!!.isEmpty()) {
                tickStateLiveData.postValue(LOAD_ERROR)
            } else {
                tickStateLiveData.postValue(LOAD_SUCCESS)
            }
        }
    }


    /**
     * 销毁分交易所成交统计的数据更新监听
     */
    private fun disposeDealStaticsExchange() {
        // A null or already-disposed subscription is skipped, so this can be called repeatedly.
        if (dealStaticsExchangeDisposable != null && !dealStaticsExchangeDisposable!!.isDisposed) {
            dealStaticsExchangeDisposable!!.dispose()
        }
    }

    /**
     * 销毁成交统计的数据更新监听
     */
    private fun disposeDealStatics() {
        if (dealStaticsDisposable != null && !dealStaticsDisposable!!.isDisposed) {
            dealStaticsDisposable!!.dispose()
        }
    }

    /**
     * 销毁实时数据的更新监听
     */
    fun disposeRealtime() {
        if (realtimeDisposable != null && !realtimeDisposable!!.isDisposed) {
            realtimeDisposable!!.dispose()
        }
    }

    /**
     * 销毁Tick成交明细的数据更新监听
     */
    fun disposeTick() {
        if (tickDisposable != null && !tickDisposable!!.isDisposed) {
            tickDisposable!!.dispose()
        }
    }

    /**
     * Covers only the two statistics subscriptions; realtime and tick are cancelled through their
     * own methods.
     */
    fun disposeAll() {
        disposeDealStatics()
        disposeDealStaticsExchange()
    }

    /**
     * Cancels all four subscriptions when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposeRealtime()
        disposeTick()
        disposeAll()
    }

    /**
     * [ViewModel]中专属常量设定
     */
    companion object {
        /**
         * State codes posted to the tick, statistics and per-exchange statistics state LiveData.
         */
        const val LOAD_SUCCESS = 1
        const val LOAD_ERROR = 2
        const val LOAD_EMPTY = 3
        /**
         * Value for loadMode, not a state code; it is the only mode in which publishTicks posts.
         */
        const val LOAD_NEW = 0
        /**
         * Page size for TickPro requests; plain tick requests pass 50 directly.
         */
        private const val PAGE_COUNT = 50
    }
}
