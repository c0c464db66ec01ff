/*
 * Drives a stock detail screen by turning quote streams and HTTP replies into LiveData that the
 * views observe. The usual order is initStock, initTempQuote and initData (updateLevels) before
 * watchRealtime, because the stream's push flag, refresh interval and quote level come from fields
 * that updateLevels sets. Each successful request result from watchRealtime stores the quote and
 * rebuilds the bottom action state and the panel flags. The first such result also starts the
 * follow-up loads: level recalculation, notices, AH/ADRH data, the related quote and the warrant
 * profile. Notices from several sources are merged by publishNotices into one list, and
 * subscriptions are ended through disposeRealtime, disposeChip and onCleared.
 */
package com.fentalor.stock.module.quote.stockquote

import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.R
import com.fentalor.stock.cache.StockTempCache
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.option.fragment.OptionChainState
import com.fentalor.stock.module.quote.api.IPOLoader
import com.fentalor.stock.module.quote.api.bean.IpoInfo
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader
import com.fentalor.stock.module.quote.stockquote.api.bean.StockWarrant
import com.fentalor.stock.module.quote.stockquote.api.response.CurrencyRatioResponse
import com.fentalor.stock.module.quote.stockquote.api.response.DiagnoseScoreResponse
import com.fentalor.stock.module.quote.stockquote.api.response.EtfLearningResponse
import com.fentalor.stock.module.quote.stockquote.api.response.StockBondResponse
import com.fentalor.stock.module.quote.stockquote.api.response.StockWarrantListResponse
import com.fentalor.stock.module.quote.stockquote.model.LiveResult
import com.fentalor.stock.module.quote.stockquote.model.QuoteStatusFlags
import com.fentalor.stock.module.quote.stockquote.model.BottomBarState as StockActionState
import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore
import com.fentalor.stock.module.quote.view.stockdetail.GoldValueView
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.views.NotificationBar
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.api.event.EventLoader
import com.yx.basic.model.http.api.event.request.EventCLoseRequest
import com.yx.basic.model.http.api.event.response.EventTipResponse
import com.yx.basic.model.http.api.gold.response.StockInsightBriefResponse
import com.yx.basic.model.http.api.gold.response.StockPickBriefResponse
import com.yx.basic.model.http.api.stock.news.response.StockMarqueeNewsResponse
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.api.user.bean.MessageStrategy
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.util.DateUtils
import com.yx.basic.util.SharedPrefsHolder
import com.yx.quote.conduct.http.QuoteHttpLoader
import com.yx.quote.conduct.http.api.StockID
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse
import com.yx.quote.conduct.http.api.response.StockNotificationResponse
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.GreyType
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData
import com.yx.quote.domainmodel.model.quote.data.secu.bean.ADRHStockData
import com.yx.quote.domainmodel.model.quote.data.secu.bean.AHStockData
import com.yx.quote.domainmodel.model.secu.SecuID
import com.yx.quote.domainmodel.stream.ChipDistributionStream
import com.yx.quote.domainmodel.stream.ExtStockStream
import com.yx.quote.domainmodel.stream.RealtimeStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Predicate
import java.util.concurrent.TimeUnit

/**
 * 行情股票详情页面 ViewModel
 */
class StockDetailViewModel : ViewModel(), OptionChainState {
    private val selectedTabLive = MutableLiveData<Int>()
    /**
     * Main quote of the stock. watchRealtime writes it from request results and from pushes that
     * are not routed to the grey-market LiveData.
     */
    private val quoteInfoLive = MutableLiveData<QuoteInfo?>()
    /**
     * Grey-market quote. It is filled only from multi-result requests, and from pushes whose secu
     * id has greyMarket 2 when the stock supports all grey markets.
     */
    private val hkGreyQuoteLive = MutableLiveData<QuoteInfo?>()
    /**
     * Carries each main-quote update paired with the stream source it came from, so observers can
     * tell request results from pushes.
     */
    private val quoteStreamLive = MutableLiveData<LiveResult<QuoteInfo?>>()
    /**
     * Quote of the related security chosen by loadRelativeRealtime.
     */
    private val relativeQuoteLive = MutableLiveData<QuoteInfo?>()
    /**
     * Created on first access, and picks its single source at that moment: relativeQuoteLive for
     * US options, otherwise quoteInfoLive. stock must be set before quoteInfo is first read, and
     * the source stays fixed even if stock is replaced later.
     */
    private val mergedQuote by lazy {
        MediatorLiveData<QuoteInfo?>().apply {
            addSource(if (stock.isUSStockOpt) relativeQuoteLive else quoteInfoLive) {
                value = it
            }
        }
    }
    private val stockPanelLive = MutableLiveData<QuoteStatusFlags>()
    private val actionLive = MutableLiveData<StockActionState>()
    private val ipoLive = MutableLiveData<IpoInfo?>()
    private val ahLive = MutableLiveData<AHStockData?>()
    private val adrhLive = MutableLiveData<ADRHStockData?>()
    private val diagnoseLive = MutableLiveData<DiagnoseScoreResponse?>()
    private val warrantLive = MutableLiveData<StockWarrant?>()
    private val loadingLive = MutableLiveData<Boolean>()
    private val flagLive = MutableLiveData<Boolean?>()
    private val noticesLive = MutableLiveData<List<NotificationBar.MarqueeItem>?>()
    private val stockPickLive = MutableLiveData<StockPickBriefResponse?>()
    private val goldValueLive = MutableLiveData<GoldValueView.GoldValueData?>()
    private val stockInsightLive = MutableLiveData<StockInsightBriefResponse?>()
    private val eventTipLive = MutableLiveData<EventTipResponse?>()
    private val marqueeNewsLive = MutableLiveData<StockMarqueeNewsResponse?>()
    private val accountLevelLive = MutableLiveData<Int>()
    private val greyMarketsLive = MutableLiveData<Int>()
    private val chipLive = MutableLiveData<ChipDistributionData.ListData?>()
    private val timestampLive = MutableLiveData<Long>()
    private val optionTypeLive = MutableLiveData<Int>()
    private val strikeCountLive = MutableLiveData<Int>()
    private val sortTypeLive = MutableLiveData<Int>()
    private val displayModeLive = MutableLiveData<Int>()
    private val stockLive = MutableLiveData<Stock?>()
    private val stockFlagLive = MutableLiveData<Boolean?>()
    private val currencyRatioLive = MutableLiveData<CurrencyRatioResponse?>()
    private val etfLive = MutableLiveData<EtfLearningResponse?>()
    private val watchingLive = MutableLiveData<Boolean?>()
    private val placeholderLive = MutableLiveData<Any?>()

    /**
     * Must be set through initTempQuote before loadNotices runs, because loadNotices reads it to
     * decide whether to fetch the stock notification. Reading a lateinit before assignment throws.
     */
    lateinit var tempStock: StockTempCache.StockTemp

    /**
     * Quote level from the last updateLevels call, and -1 until the first call. Only this class
     * can change it.
     */
    var currentGreyType = -1
        private set
    private var extraFlag = false
    private var adrEnabled = false
    /**
     * Holds the ext, related-quote and notice subscriptions. The main realtime and chip
     * subscriptions have their own fields and are not in here.
     */
    val disposables = CompositeDisposable()
    private var realtimeSubscription: Disposable? = null
    private var chipSubscription: Disposable? = null
    /**
     * Server and notification notices rebuilt by loadNotices. publishNotices appends them after
     * the three single notices below.
     */
    val messageList: MutableList<NotificationBar.MarqueeItem> = ArrayList()
    private var bmpNotice: NotificationBar.MarqueeItem? = null
    private var permissionNotice: NotificationBar.MarqueeItem? = null
    private var optionNotice: NotificationBar.MarqueeItem? = null
    /**
     * Set by updateLevels to true for level 2 and up. It is then used as the push flag of both the
     * main stream and the related stream.
     */
    private var realtimeAllowed = false
    /**
     * Interval passed to beginWatchStream, chosen by updateLevels from the level.
     */
    private var refreshInterval = 0
    private var lastCheckTime: Long = 0
    /**
     * initStock sets it, and watchRealtime replaces it with the stock carried in each successful
     * request result.
     */
    lateinit var stock: Stock
    private val ipoLoader: IPOLoader = IPOLoader()
    private val newsLoader: NewsHttpLoader = NewsHttpLoader()
    private val eventLoader: EventLoader = EventLoader()
    private val quoteHttpLoader: QuoteHttpLoader = QuoteModelHelper.getQuoteHttpLoader()
    private var ipoResponse: BaseResponse<IpoInfo>? = null
    private var bondInfo: StockBondResponse.BondInfoBean? = null
    private var extraFlagPlaceholder = false
    /**
     * Set by loadRelativeRealtime: true when the related security came from stockData, false for
     * the option or warrant branches.
     */
    var isRelativeStock = false
        private set

    // 是否已完成首次数据请求
    var isFirstLoadOver = false

    /**
     * Copies the current action state, or starts from a default one, and lets the caller change
     * the copy. It posts the copy only when it differs, so observers are not woken by identical
     * states. It assigns value, so it must run on the main thread.
     */
    private fun updateActionState(updater: (StockActionState) -> Unit) {
        val state = actionLive.value?.copy() ?: StockActionState()
        updater(state)
        if (state != actionLive.value) {
            actionLive.value = state
        }
    }

    /**
     * Same pattern as updateActionState, but with deepCopy. The updater also changes the nested
     * flags object, so that object must not be shared with the published value, or the inequality
     * check could miss the change.
     */
    private fun updatePanelState(updater: (QuoteStatusFlags) -> Unit) {
        val state = stockPanelLive.value?.deepCopy() ?: QuoteStatusFlags()
        updater(state)
        if (state != stockPanelLive.value) {
            stockPanelLive.value = state
        }
    }


    /**
     * Starts the AH/ADRH stream once the main quote is known. It needs a quote with secu data, a
     * stock id, and at least one AH or ADRH related security with a non-empty id. The delayed
     * frequency is used only when neither the main market level nor the AH stock's level is 1; the
     * ADRH stock's level is not checked. Example: levels 0 and 0 give delayQuoteRealtimeFreq,
     * while a main level of 1 gives 0.
     */
    private fun loadExtStockData() {
        val quoteInfo = quoteInfoLive.value
        if (!isNotSupportedInfo(quoteInfo) && !hasAdrhStock(quoteInfo)) return
        if (quoteInfo == null || quoteInfo.quote_data?.secu_data == null) return
        val stockInfo = quoteInfo.stock
        val ahStock = getAhRelatedStock(quoteInfo)
        val adrhStock = getAdrhRelatedStock(quoteInfo)
        if (stockInfo == null || TextUtils.isEmpty(stockInfo.id) || !(ahStock != null && !TextUtils.isEmpty(ahStock.id)
                    || adrhStock != null && !TextUtils.isEmpty(adrhStock.id))
        ) return
        val defaultQuoteLevel: Int = SingleManager.getUserInfo().getQuoteLevelByMarket(
            stockInfo.market
        )
        // With no AH stock this is 0, which never equals 1, so only the main level decides the
        // frequency.
        val relativeStockLevel: Int = if (ahStock == null) {
            0
        } else {
            SingleManager.getUserInfo().getQuoteLevelByMarket(
                ahStock.market
            )
        }
        val extStream = QuoteManager.buildExtStream(stockInfo, ahStock, adrhStock)
        val freq = if (defaultQuoteLevel != 1 && relativeStockLevel != 1) {
            GlobalSettingManager.get().delayQuoteRealtimeFreq
        } else {
            0
        }
        watchExtStream(extStream, freq)
    }

    /**
     * 获取行情详情
     * @param marketType 1-非灰盘；2-灰盘
     */
    fun quoteLive(@GreyType marketType: Int? = 1): MutableLiveData<QuoteInfo?> {
        // Only a stock with isSupportAllGrey and a marketType of 2 gets the grey LiveData. A null,
        // 1 or any other value falls back to quoteInfoLive.
        return if (stock.isSupportAllGrey && marketType != null && marketType == 2) {
            hkGreyQuoteLive
        } else {
            quoteInfoLive
        }
    }

    /**
     * Calls quoteLive with its default of 1, so it always returns the non-grey LiveData.
     */
    fun defaultQuoteLive(): MutableLiveData<QuoteInfo?> {
        return quoteLive()
    }


    /**
     * Keeps only data-source items and moves to the main thread before the success filter and the
     * LiveData writes, since setValue must run on the main thread. AH and ADRH data are both
     * written on every item. The disposable joins disposables, so disposeRealtime ends this
     * stream.
     */
    private fun watchExtStream(stream: ExtStockStream, freq: Int) {
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream, freq)
            .filter(ExtDataSourceFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(ExtSuccessFilter)
            .subscribe(object : NextObserver<ExtStockStream>() {
                override fun onData(t: ExtStockStream) {
                    super.onData(t)
                    aHStockLive().value = t.getAHStockData()
                    getAdrhLive().value = t.getADRHStockData()
                }

                override fun onSubscribed(d: Disposable) {
                    super.onSubscribed(d)
                    disposables.add(d)
                }
            })
    }

    // 根据行情权限等级计算是否推送及刷新频率
    fun updateLevels() {
        // The first matching rule wins: a low ADR gives 0, the grey flag gives 3, a US index uses
        // usThreeLevelChecked, and anything else uses the user's level for the stock's market.
        val level: Int = if (stock.isLowAdr) {
            0
        } else if (stock.isGrey_flag) {
            3
        } else if (isUsIndexStock(stock)) {
            SingleManager.getUserInfo().usThreeLevelChecked
        } else {
            SingleManager.getUserInfo().getQuoteLevelByMarket(stock.market)
        }
        realtimeAllowed = level >= 2
        // Level 0 uses the delayed frequency, levels 2 and 3 use the resend frequency, and any
        // other level (1, or 4 and up) gives 0.
        refreshInterval = if (level == 0) {
            GlobalSettingManager.get().delayQuoteRealtimeFreq
        } else if (level == 2 || level == 3) {
            GlobalSettingManager.get().quotesResendFreq
        } else {
            0
        }
        // The first call only records the level; later calls publish to accountLevelLive only when
        // the level changes. Example: -1 then 0 stores 0 silently, a later 2 stores and posts 2,
        // and a repeated 2 posts nothing.
        if (currentGreyType == -1) {
            currentGreyType = level
        } else if (currentGreyType != level) {
            currentGreyType = level
            accountLevelLive.value = level
        }
        computeAdrFlag()
    }

    private fun computeAdrFlag() {
        adrEnabled = if (stock.isUSStock) {
            // && binds tighter than ||, so the allowed types are type1 1, or type1 2 with type2
            // 201. A low ADR or a non-US stock gives false.
            val allowedHsType = (stock.type1 == 1 || stock.type1 == 2 && stock.type2 == 201)
            allowedHsType && !stock.isLowAdr
        } else {
            false
        }
    }


    /**
     * Watches the related security's quote, only for warrants or quotes that name a related stock.
     * It picks the id in this order: stockData's relative stock (isRelativeStock true), then a US
     * option's underlying, then the warrant's underlying. It reuses the main stock's
     * realtimeAllowed and refreshInterval, so updateLevels must run first; watchRealtime's
     * first-load chain keeps that order.
     */
    private fun loadRelativeRealtime() {
        val quoteInfo = quoteInfoLive.value
        if (!isWarrantStock(quoteInfo) && !hasRelativeStockName(quoteInfo)
        ) return
        val hasStockName = hasRelativeStockName(quoteInfo)
        val relativeStock: SecuID? = if (hasStockName) {
            isRelativeStock = true
            quoteInfo?.quote_data?.stockData?.relative_stock_data?.stock
        } else if (stock.isUSStockOpt) {
            isRelativeStock = false
            quoteInfo?.quote_data?.optionData?.relative_stock_data?.stock
        } else {
            isRelativeStock = false
            quoteInfo?.quote_data?.warrantData?.relative_stock_data?.stock
        }
        if (relativeStock == null) return
        // Only the market level comes from the related security; the push flag and the interval
        // follow the main stock.
        val level: Int = SingleManager.getUserInfo().getQuoteLevelByMarket(
            relativeStock.market
        )
        val realtimeStream = QuoteManager.buildRealtimeStream(
            relativeStock,
            1,
            realtimeAllowed,
            level
        )
        // Results land in relativeQuoteLive, which is also mergedQuote's source for US options.
        // The disposable joins disposables, so disposeRealtime stops this stream.
        QuoteModelHelper.getQuoteManager().beginWatchStream(realtimeStream, refreshInterval)
            .filter(RealtimeRelativeDataFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(RealtimeSuccessFilter)
            .subscribe(object : NextObserver<RealtimeStream>() {
                override fun onData(t: RealtimeStream) {
                    super.onData(t)
                    relativeQuoteLive.value = t.singleInfo
                }

                override fun onSubscribed(d: Disposable) {
                    super.onSubscribed(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * Loads warrant details for warrants, except when the quote's stock has type3 50202. Only
     * successful replies with a non-empty warrantList pass the filters, and the first entry is
     * published.
     */
    private fun loadWarrantProfile() {
        val quoteInfo = quoteInfoLive.value
        if (!isWarrantStock(
                quoteInfo
            )
        ) return else if (quoteInfo?.stock != null && quoteInfo.stock.type3 == 50202) return

        newsLoader.getWarrantProfile(
            stock.id
        ).filter { obj: BaseResponse<StockWarrantListResponse> -> obj.isSuccess }.filter { r0: BaseResponse<StockWarrantListResponse> ->
            r0.data != null
        }.filter {
            !it.data.warrantList.isNullOrEmpty()
        }.subscribe(
            object : ResponseCallback<BaseResponse<StockWarrantListResponse>>() {
                override fun onData(baseResponse: BaseResponse<StockWarrantListResponse>) {
                    super.onData(baseResponse)
                    baseResponse.data?.warrantList?.let { list ->
                        warrantLive.value = list.getOrNull(0)
                    }
                }
            })
    }

    /**
     * Rebuilds the bottom action state from the current quote on every realtime update. Defaults
     * are set first: the trade text, the buy background and action 0. The first matching case then
     * overrides them: grey stock, IPO or listing, or isNotLowAdrOrOtc false. With no quote the
     * state is left as copied, so nothing is posted unless no state existed yet.
     */
    private fun loadActionState() {
        updateActionState { action: StockActionState ->
            val quoteInfo = quoteInfoLive.value
            if (quoteInfo != null) {
                action.setHkFlag(isHkNonGreyNonIndex(quoteInfo.stock))
                // Reads the style preference with true as the default, so a user who never chose a
                // style gets the standard text and icon.
                val isStandard: Boolean =
                    SharedPrefsHolder.getSharedPrefs().getBoolean("key_user_quote_type", true)
                action.setStyleText(if (isStandard) R.string.quote_standard_style else R.string.quote_traditional_style)
                action.setStyleIcon(if (isStandard) R.drawable.ic_quote_standard else R.drawable.ic_quote_traditional)
                action.setSwitchVisible(isNotPlateGreyOrOption(quoteInfo.stock))
                action.hkSpecial = isHkSpecialTradeable(quoteInfo)
                action.setHasFlag(false)
                action.setTradeEnabled(
                    isUsIndexStock(quoteInfo.stock) ||
                            isHkIndexStock(quoteInfo.stock)
                )
                action.setHasBond(bondInfo != null)
                action.extraFlag = extraFlag
                action.setPrimaryEnabled(
                    if (quoteInfo.stock.canTradeStock() || quoteInfo.stock.type1 == 0) true else false
                )
                action.setButtonBg(R.drawable.bg_stock_buy)
                action.buttonText = R.string.trade
                action.setButtonAction(0)
                // Grey statuses 57, 55 and 56 all keep the buy background and action 0. Status 57
                // shows the trade text and the other two the grey-market text; any other status
                // keeps the defaults.
                if (isGreyStock(quoteInfo)) {
                    // 灰盘市场状态
                    when (quoteInfo.market_status_info?.status) {
                        57 -> {
                            action.setButtonBg(R.drawable.bg_stock_buy)
                            action.buttonText = R.string.trade
                            action.setButtonAction(0)
                        }

                        55 -> {
                            action.setButtonBg(R.drawable.bg_stock_buy)
                            action.buttonText = R.string.grey_mkt_trade
                            action.setButtonAction(0)
                        }

                        56 -> {
                            action.setButtonBg(R.drawable.bg_stock_buy)
                            action.buttonText = R.string.grey_mkt_trade
                            action.setButtonAction(0)
                        }
                    }
                } else if (isIpoOrListingFlag(quoteInfo)) {
                    // Starts from a disabled IPO button with action -1; the loaded IPO info, if
                    // any, then decides the final state.
                    action.setPrimaryEnabled(ipoResponse != null)
                    action.buttonText = R.string.op_ipo_buy
                    action.setButtonAction(-1)
                    action.setButtonBg(R.color.btnColorDisable)
                    val ipoInfo = ipoLive.value
                    if (ipoInfo != null) {
                        // When no subscription channel is supported, a remainingTime of 0 or less
                        // shows subscription ended with action 1. Otherwise status 0 with
                        // ecmStatus 0, or ecmStatus 13 on its own, shows pending with action -1
                        // (&& binds tighter than ||). Any supported channel enables the buy button
                        // with action 1.
                        if (!ipoInfo.isSupportEcm && !ipoInfo.isSupportFinance && !ipoInfo.isSupportCash) {
                            if (ipoInfo.remainingTime <= 0) {
                                action.buttonText = R.string.stock_subscribe_end
                                action.setButtonAction(1)
                                action.setButtonBg(R.color.btnColorDisable)
                            } else if (ipoInfo.status == 0 && ipoInfo.ecmStatus == 0 || ipoInfo.ecmStatus == 13) {
                                action.buttonText = R.string.pending_subscribe
                                action.setButtonAction(-1)
                                action.setButtonBg(R.color.btnColorDisable)
                            }
                        } else {
                            action.buttonText = R.string.op_ipo_buy
                            action.setButtonAction(1)
                            action.setButtonBg(R.drawable.bg_stock_buy)
                        }
                    }
                } else if (!isNotLowAdrOrOtc(quoteInfo)) {
                    // When isNotLowAdrOrOtc is false, the trade text stays but the background
                    // switches to the disabled colour.
                    action.setButtonBg(R.color.btnColorDisable)
                    action.buttonText = R.string.trade
                    action.setButtonAction(0)
                }
            }
        }
    }

    /**
     * Rebuilds the panel flags and the tag list from the current quote. It also uses whatever
     * gold, insight, event-tip, marquee-news, IPO and watching values are loaded at that moment.
     * watchRealtime calls it only on request results, and loadDisplayState or initStatus can run
     * it again once those values arrive. It does nothing when there is no quote.
     */
    private fun loadPanelState() {
        updatePanelState { panel: QuoteStatusFlags ->
            val quoteInfo = quoteInfoLive.value
            if (quoteInfo != null) {
                panel.setHasStock(hasStock(quoteInfo.stock))
                val flags = panel.flags
                flags.setShowAdr(if (isUsIndexStock(quoteInfo.stock)) false else isNotSupportedInfo(quoteInfo))
                flags.setHasAdr(hasAdrhStock(quoteInfo))
                flags.setUsStock(hasAdrhStock(quoteInfo) && quoteInfo.stock.isUSStock)
                flags.setAhTitle(if (quoteInfo.stock.isHKStock) R.string.stockdetail_AH_A else R.string.stockdetail_AH_H)
                flags.setShowGrey(isGemOrStmClosed(quoteInfo))
                flags.setSimple(if (isUsIndexStock(quoteInfo.stock)) false else quoteInfo.isSimpleHours)
                panel.setMarginSupported(quoteInfo.stock.isSupportMargin && quoteInfo.stock.marginRatio > 0)
                val hasWarrantName = hasWarrantOrOptionName(quoteInfo)
                panel.setHasWarrantName(hasWarrantName)
                panel.setHasGold(goldValueLive.value != null)
                val showInsight = shouldShowInsight(
                    stockInsightLive.value
                )
                panel.setHasInsight(showInsight)
                val hasNotes = !eventTipLive.value?.noteList.isNullOrEmpty()
                panel.setHasNote(hasNotes)
                val showMarquee = shouldShowMarqueeNews(
                    marqueeNewsLive.value
                )
                panel.setHasMarquee(showMarquee)
                val grey = isGreyStock(quoteInfo)
                panel.setGreyFlag(grey)
                // hasIpo is set only for non-grey IPO stocks; otherwise the value copied from the
                // previous state stays.
                val isIpo = isIpoOrListingFlag(quoteInfo) && !grey
                if (isIpo) {
                    val hasIpoAny = ipoLive.value != null
                    panel.setHasIpo(hasIpoAny)
                }
                val hasBasic = isUserLevelTradable(quoteInfo)
                panel.setUserTradable(hasBasic)
                val hasHk = isHkTradableForUser(quoteInfo)
                panel.setHkTradable(hasHk)
                val hasDesc = isInlineTradeStock(quoteInfo)
                panel.setInlineTrade(hasDesc)
                val hasBuy = isInfoAvailableStock(quoteInfo)
                panel.setInfoAvailable(hasBuy)
                val hasIconBg = isNonHsStandardStock(quoteInfo)
                panel.setSupported(hasIconBg)
                val tradable = canUserTrade(quoteInfo)
                panel.setCanTrade(tradable)
                // 详情页标签编号
                var option: MutableList<Int?> = ArrayList()
                // The first step always adds exactly one code, so the list that reaches setTagList
                // is never empty. Tags keep the order in which they are added.
                if (stock.isIndexStock) {
                    option.add(801)
                } else if (stock.type1 == 9) {
                    option.add(802)
                } else {
                    option.add(800)
                }
                // Some checks use the stock field and others quoteInfo.stock. After a request
                // result these are the same object, because watchRealtime copies the quote's stock
                // into the field before calling this.
                if (isUsPlainStock(stock)) {
                    option.add(900)
                }
                if (isOptionExpired(quoteInfo)) {
                    option.add(504)
                }
                // hasTags is a separate flag and adds nothing to the list.
                val hasTags =
                    isHkStandardOrIndex(quoteInfo) || isTradeableSpecialStock(quoteInfo)
                panel.setHasTags(hasTags)
                if (hasInfoAndNotPlate(quoteInfo)) {
                    option.add(100)
                }
                if (isTypeAllowedForDisplay(quoteInfo)) {
                    option.add(200)
                }
                if (isTradableType(quoteInfo)) {
                    option.add(300)
                }
                // 400 and 401 exclude each other, as do 500 and 501 below; each branch only
                // appends to the same list. Example: a non-index stock with a type1 other than 9
                // that passes only the 100 and 400 checks ends as [800, 100, 400].
                option = if (isNotHsLowAdrType(quoteInfo)) {
                    option.also {
                        it.add(400)
                    }
                } else if (isHkCommonStock(quoteInfo)) {
                    option.also {
                        it.add(401)
                    }
                } else {
                    option
                }
                option = if (isNonInlineWarrantType(quoteInfo)) {
                    option.also {
                        it.add(500)
                    }
                } else if (isInlineWarrantType(quoteInfo)) {
                    option.also {
                        it.add(501)
                    }
                } else {
                    option
                }
                option = if (isOptionOrSpecialType(quoteInfo)) {
                    option.also {
                        it.add(503)
                    }
                } else {
                    option
                }
                option = if (isUsIndexStock(stock) || isHkIndexStock(stock)) {
                    option.also {
                        it.add(1100)
                    }
                } else {
                    option
                }
                // 1200 is appended last, and only when watchingLive holds true; null or false adds
                // nothing.
                option = if (watchingLive.value == true) {
                    option.also {
                        it.add(1200)
                    }
                } else {
                    option
                }
                panel.setTagList(option)
                if (option.isNotEmpty()) {
                    panel.setHasTagList(true)
                } else {
                    panel.setHasTagList(false)
                }
            }
        }
    }

    /**
     * Builds the BMP notice when currentGreyType is 1, clears it for any other level, and then
     * republishes the list. When StockDetailActivity.isAutoRotateEnabled() returns false, it
     * returns before touching bmpNotice or the published list.
     */
    private fun loadBmpNotice() {
        if (!StockDetailActivity.isAutoRotateEnabled()) return
        bmpNotice = if (currentGreyType == 1) {
            val strategy =
                MessageStrategy()
            strategy.setClickClose(1)
            strategy.setClickResult(2)
            strategy.setResultSupplement(
                ResUtils.getString(
                    R.string.stock_bmp_tips
                )
            )
            val item = NotificationBar.MarqueeItem()
            item.setContent(
                ResUtils.getString(
                    R.string.stock_bmp_tips
                )
            )
            item.setType(1)
            item.setStrategy(strategy)
            item
        } else {
            null
        }
        publishNotices()
    }

    /**
     * Builds a fresh list each time in a fixed order: BMP, permission, option notice, then server
     * messages. Because the list is new, observers always get a new value rather than a changed
     * old one. Callers must be on the main thread.
     */
    private fun publishNotices() {
        val marqueeItems: ArrayList<NotificationBar.MarqueeItem> = ArrayList()
        bmpNotice?.let {
            marqueeItems.add(it)
        }
        permissionNotice?.let {
            marqueeItems.add(it)
        }
        optionNotice?.let {
            marqueeItems.add(it)
        }
        marqueeItems.addAll(messageList)
        noticesLive.value = marqueeItems
    }

    /**
     * Reloads the server notices for the stock. For HK stocks whose isStockTempExpired(tempStock)
     * is true, it also requests the stock notification; otherwise an empty Observable completes at
     * once. doFinally republishes when the chain completes, fails or is disposed, so server
     * messages appear even without a notification.
     */
    private fun loadNotices() {
        val noteUrl = "fentaLor-goto://stock_quote?market=" + stock.market + "&symbol=" + stock.code
        UserLoader().getNoteMessage(noteUrl).flatMap { baseResponse ->
            messageList.clear()
            if (baseResponse != null && baseResponse.isSuccess) {
                baseResponse.data?.let { data ->
                    data.messageList?.let { messageResponse ->
                        for (response in messageResponse) {
                            val item = NotificationBar.MarqueeItem()
                            item.setMsgId(response.msgId)
                            item.setTitle(response.title)
                            item.setContent(response.content)
                            // Server messages are type 0; the stock notification below is type 2.
                            item.setType(0)
                            item.setStrategy(response.customContent)
                            messageList.add(item)
                        }
                    }
                }
            }
            if (isStockTempExpired(tempStock) && stock.isHKStock) {
                quoteHttpLoader.getStockNotification(
                    stock.code
                )
            } else {
                Observable.empty<QuoteHttpResponse<StockNotificationResponse>>()
            }
        }.doFinally {
            publishNotices()
        }.subscribe(object :
            NextObserver<QuoteHttpResponse<StockNotificationResponse>>() {
            override fun onData(response: QuoteHttpResponse<StockNotificationResponse>) {
                super.onData(response)
                // Builds a type 2 notice that colours and links the other code. When the stock's
                // code equals originCode, the tempCode is highlighted; when it equals tempCode,
                // the originCode is. Example: code A with originCode A and tempCode B links to and
                // highlights B.
                if (response != null && response.isSuccess) {
                    val data = response.data
                    if (data != null && !TextUtils.isEmpty(data.text)) {
                        val strategy = MessageStrategy().apply {
                            setClickClose(1)
                            setClickResult(3)
                        }
                        val item = NotificationBar.MarqueeItem().apply {
                            if (TextUtils.equals(stock.code, data.originCode)) {
                                strategy.setJumpPageUrl(
                                    "fentaLor-goto://stock_quote?market=" +
                                            "${stock.market}&code=${data.tempCode}"
                                )
                                setContent(
                                    data.text.replace(
                                        data.tempCode,
                                        "<font color=#FA6112>${data.tempCode}</font>"
                                    )
                                )
                            } else if (TextUtils.equals(stock.code, data.tempCode)) {
                                strategy.setJumpPageUrl(
                                    "fentaLor-goto://stock_quote?market=" +
                                            "${stock.market}&code=${data.originCode}"
                                )
                                setContent(
                                    data.text.replace(
                                        data.originCode,
                                        "<font color=#FA6112>${data.originCode}</font>"
                                    )
                                )
                            }
                            setType(2)
                            setStrategy(strategy)
                        }
                        // Added to messageList before doFinally runs, so it is included in that
                        // publish.
                        messageList.add(item)
                    }
                }
            }

            // The disposable joins disposables, so refresh's disposeRealtime cancels a previous
            // load before the new one starts. That cancel also fires the old load's doFinally.
            override fun onSubscribed(d: Disposable) {
                super.onSubscribed(d)
                disposables.add(d)
            }
        })
    }

    /**
     * Watches today's chip distribution, and is skipped when the user's market level is 0. The
     * date comes from DateUtils.toDateLong on the current time, and the adjust type from
     * SettingsStore. All three filters run before observeOn, and the non-empty filter keeps
     * list[0] from failing.
     */
    fun loadChipDistribution() {
        val userLevel: Int = SingleManager.getUserInfo().getQuoteLevelByMarket(
            stock.market
        )
        if (userLevel == 0) return
        val tradeDate = DateUtils.toDateLong(System.currentTimeMillis())
        val stream = QuoteManager.buildChipDistributionStream(
            stock.id,
            tradeDate,
            1,
            SettingsStore.getAdjustedType()
        )
        QuoteModelHelper.getQuoteManager().beginWatchStream(stream)
            .filter(ChipDataSourceFilter).filter(ChipSuccessFilter).filter(ChipListNonEmptyFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<ChipDistributionStream>() {
                override fun onData(t: ChipDistributionStream) {
                    super.onData(t)
                    chipDistributionLive.value = t.data.list[0]
                }

                // Held in chipSubscription rather than disposables, so disposeRealtime and refresh
                // leave the chip stream running. Only disposeChip, pauseRefresh or onCleared stop
                // it.
                override fun onSubscribed(d: Disposable) {
                    super.onSubscribed(d)
                    setChipDisposable(d)
                }
            })
    }

    fun setChipDisposable(d: Disposable) {
        chipSubscription = d
    }

    /**
     * Ends the main stream, every stream in disposables and the chip stream when the ViewModel is
     * destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        disposeRealtime()
        disposeChip()
    }

    fun disposeChip() {
        chipSubscription?.let { sub ->
            if (!sub.isDisposed) {
                sub.dispose()
            }
        }
    }

    fun setRealtimeSubscription(d: Disposable) {
        realtimeSubscription = d
    }

    fun disposeRealtime() {
        // The ext and related streams held in disposables end here, so the next watchRealtime
        // runs the first-load chain again to restart them.
        isFirstLoadOver = false
        // clear disposes the contents but keeps the container usable, unlike dispose, after which
        // any added disposable would be disposed at once. Later loads keep adding to it.
        disposables.clear()
        // The main stream is kept apart from disposables, so it is disposed here separately.
        realtimeSubscription?.let { sub ->
            if (!sub.isDisposed) {
                sub.dispose()
            }
        }
    }


    /**
     * Sets the option notice only for US options whose underlying, taken from the current quote's
     * optionData, is an index. The parameter shadows the stock field. When any check fails it
     * returns without touching optionNotice, so an earlier notice stays.
     */
    fun updateOptionNotice(stock: Stock) {
        if (stock.isUSStockOpt) {
            val quoteInfo = quoteInfoLive.value
            val relativeStock = quoteInfo?.quote_data?.optionData?.relative_stock_data?.stock
            if (relativeStock == null || !relativeStock.isIndexStock) {
                return
            }
            // Needs a remainingTime of 7 or less and an aheadClosedTimeSec of 86400 or 15 * 60;
            // the 15 * 60 case picks the _w tip. Example: remainingTime 3 with 900 builds the _w
            // tip, while 3 with 3600 returns.
            if (stock.optionInfo.remainingTime > 7 || stock.optionInfo.aheadClosedTimeSec != 86400L && stock.optionInfo.aheadClosedTimeSec != 15 * 60L) {
                return
            }
            val item = NotificationBar.MarqueeItem()
            val name = stock.name
            // The first space-separated word of the name is passed to String.format with the tip
            // string. split always returns at least one element.
            val split = name.split(" ").toTypedArray()
            val code = if (split.isNotEmpty()) split[0] else stock.code
            val tipRes: Int = if (stock.optionInfo.aheadClosedTimeSec == 15 * 60L) {
                R.string.us_index_option_tip_w
            } else {
                R.string.us_index_option_tip
            }
            val content = String.format(
                ResUtils.getString(tipRes),
                code
            )
            item.setContent(content)
            item.setType(0)
            val strategy =
                MessageStrategy()
            strategy.setClickClose(0)
            strategy.setClickResult(2)
            strategy.setMaxLine(1)
            strategy.setResultSupplement(content)
            item.setStrategy(strategy)
            optionNotice = item
            publishNotices()
        }
    }

    /**
     * Recomputes the permission notice and republishes only when the result changed, so repeated
     * nulls do not republish. A notice exists only when the market, or the US checks, allow an
     * upgrade, the stock is not grey, the quote is not an IPO or listing, and the 2 bit of
     * extendStatus is set. Example: extendStatus 6 has it (6 and 2 = 2), while 4 does not.
     */
    fun updatePermissionNotice() {
        val backup = permissionNotice
        val alreadyUpgradable: Boolean = SingleManager.getUserInfo().isUpgradable(
            stock.market
        )
        // A US index uses isUsThreeUpgradable. Other US stocks need a lastCheckTime above 0, an
        // upgradable "usoption" and a market level below 5.
        val upgradable: Boolean = if (isUsIndexStock(stock)) {
            // 美股指数
            SingleManager.getUserInfo().isUsThreeUpgradable
        } else if (stock.isUSStock && lastCheckTime > 0 && SingleManager.getUserInfo().isUpgradable("usoption")) {
            SingleManager.getUserInfo().getQuoteLevelByMarket(
                stock.market
            ) < 5
        } else {
            false
        }
        val hasError: Boolean =
            (SingleManager.getUserInfo().extendStatus and 2) == 2
        permissionNotice = if (alreadyUpgradable || upgradable) {
            if (!stock.isGrey_flag) {
                val quoteInfo = quoteInfoLive.value
                if (quoteInfo != null && isIpoOrListingFlag(quoteInfo)) {
                    null
                } else if (hasError) {
                    val item = NotificationBar.MarqueeItem()
                    item.setContent(
                        ResUtils.getString(
                            R.string.permission_out_tip
                        )
                    )
                    item.setType(3)
                    val strategy =
                        MessageStrategy()
                    strategy.setClickClose(0)
                    strategy.setClickResult(0)
                    strategy.setMaxLine(2)
                    item.setStrategy(strategy)
                    item
                } else {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
        if (backup != permissionNotice) {
            publishNotices()
        }
    }

    fun closeEventTip(cLoseRequest: EventCLoseRequest) {
        // Sends the close request and ignores the reply; this subscription is not added to
        // disposables.
        eventLoader.closeEventTip(cLoseRequest).subscribe()
    }

    fun fetchCurrencyRatio() {
        // Publishes the ratio only on a successful reply; a failure leaves the previous value.
        newsLoader.getCurrencyRatio().subscribe(object :
            NextObserver<BaseResponse<CurrencyRatioResponse>>() {
            override fun onData(t: BaseResponse<CurrencyRatioResponse>) {
                super.onData(t)
                if (t != null && t.isSuccess) {
                    getCurrencyRatioLive().value = t.data
                }
            }
        })
    }

    fun loadDiagnoseScore() {
        // Failed replies are dropped by the filter, so diagnoseLive keeps its last value.
        newsLoader.getStockDiagnoseScore(stock.id).filter { it.isSuccess }.subscribe(object :
            NextObserver<BaseResponse<DiagnoseScoreResponse>>() {
            override fun onData(t: BaseResponse<DiagnoseScoreResponse>) {
                super.onData(t)
                diagnoseLive.value = t.data
            }
        })
    }

    ///////////////////////////////////// mutable live data ///////////////////////////////////////

    fun getAdrhLive(): MutableLiveData<ADRHStockData?> {
        return adrhLive
    }

    fun aHStockLive(): MutableLiveData<AHStockData?> {
        return ahLive
    }

    fun getActionLive(): MutableLiveData<StockActionState> {
        return actionLive
    }

    val chipDistributionLive: MutableLiveData<ChipDistributionData.ListData?>
        get() = chipLive

    fun getCurrencyRatioLive(): MutableLiveData<CurrencyRatioResponse?> {
        return currencyRatioLive
    }

    fun getEventTipLive(): MutableLiveData<EventTipResponse?> {
        return eventTipLive
    }

    fun getGoldLive(): MutableLiveData<GoldValueView.GoldValueData?> {
        return goldValueLive
    }

    fun getGreyMarketsLive(): MutableLiveData<Int> {
        return greyMarketsLive
    }

    fun getInsightLive(): MutableLiveData<StockInsightBriefResponse?> {
        return stockInsightLive
    }

    fun getIpoLive(): MutableLiveData<IpoInfo?> {
        return ipoLive
    }

    fun getAccountLevelLive(): MutableLiveData<Int> {
        return accountLevelLive
    }

    fun getLoadingLive(): MutableLiveData<Boolean> {
        return loadingLive
    }

    fun getReminderLive(): MutableLiveData<List<NotificationBar.MarqueeItem>?> {
        return noticesLive
    }

    fun getStockPanelLive(): MutableLiveData<QuoteStatusFlags> {
        return stockPanelLive
    }

    fun getPlaceholderLive(): MutableLiveData<Any?> {
        return placeholderLive
    }

    fun getStreamLive(): MutableLiveData<LiveResult<QuoteInfo?>> {
        return quoteStreamLive
    }

    /**
     * Exposes mergedQuote to OptionChainState, which for US options is the underlying's quote. The
     * cast only changes the declared type; generic erasure means nothing is checked at runtime.
     */
    override val quoteInfo: MutableLiveData<QuoteInfo> get() {
        return mergedQuoteLive() as MutableLiveData<QuoteInfo>
    }

    fun getLiveFlagLive(): MutableLiveData<Boolean?> {
        return flagLive
    }

    /**
     * The OptionChainState names map onto fields as follows: tabIndex to optionTypeLive,
     * expiryTime to timestampLive, pageIndex to displayModeLive, spanCount to strikeCountLive, and
     * sortType to sortTypeLive.
     */
    override val tabIndex: MutableLiveData<Int> get() {
        return optionTypeLive
    }

    fun getRelativeQuoteLive(): MutableLiveData<QuoteInfo?> {
        return relativeQuoteLive
    }

    override val expiryTime: MutableLiveData<Long> get() {
        return timestampLive
    }

    fun getDiagnoseLive(): MutableLiveData<DiagnoseScoreResponse?> {
        return diagnoseLive
    }

    override val pageIndex: MutableLiveData<Int> get() {
        return displayModeLive
    }

    /**
     * Filled once by watchRealtime: the underlying for US options, otherwise the stock itself.
     */
    override val optionRelatedStock: MutableLiveData<Stock> get() {
        return stockLive as MutableLiveData<Stock>
    }

    fun getMarqueeNewsLive(): MutableLiveData<StockMarqueeNewsResponse?> {
        return marqueeNewsLive
    }

    override val spanCount: MutableLiveData<Int> get() {
        return strikeCountLive
    }

    override val sortType: MutableLiveData<Int> get() {
        return sortTypeLive
    }

    fun getTabIndexLive(): MutableLiveData<Int> {
        return selectedTabLive
    }

    fun getWarrantLive(): MutableLiveData<StockWarrant?> {
        return warrantLive
    }

    private fun mergedQuoteLive(): MutableLiveData<QuoteInfo?> {
        return mergedQuote
    }

    ///////////////////////////////////// mutable live data ///////////////////////////////////////

    fun refresh() {
        isFirstLoadOver = false
        // The old streams stop before watchRealtime starts new ones, so the new cycle's first
        // request result reruns the first-load chain.
        disposeRealtime()
        // Loading is turned off by the new stream's first item or its failure.
        getLoadingLive().value = true
        watchRealtime()
        loadNotices()
    }

    /**
     * Starts or restarts the main quote stream, disposing any previous main subscription first so
     * only one is live. It reads realtimeAllowed, refreshInterval and currentGreyType, so
     * updateLevels must have run; otherwise the defaults false, 0 and -1 are used.
     */
    fun watchRealtime() {
        realtimeSubscription?.let { sub ->
            if (!sub.isDisposed) {
                sub.dispose()
            }
        }
        var subscribe = realtimeAllowed
        var interval = refreshInterval
        // A US index stock at any level other than 2 gets no push and an interval of 0.
        if (currentGreyType != 2 && isUsIndexStock(stock)) {
            subscribe = false
            interval = 0
        }
        // The stream takes a list holding only this stock. US stocks request "rt" and all others
        // "all".
        val stockArray: Array<StockID?> = arrayOfNulls(1)
        stockArray[0] = StockID(stock)
        val stockIDS: MutableList<StockID?> = arrayListOf(*stockArray)
        val realtimeStream: RealtimeStream = QuoteManager.buildRealtimeStream(
            stockIDS,
            0,
            subscribe,
            if (stock.isUSStock) "rt" else "all",
            currentGreyType
        )
        // sample keeps only the latest item in each 16 ms window and drops the rest, so a burst of
        // pushes causes at most one UI update per window.
        QuoteModelHelper.getQuoteManager().beginWatchStream(realtimeStream, interval)
            .filter(RealtimeDataSourceFilter)
            .sample(16, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<RealtimeStream>() {
                override fun onFailed(e: Throwable) {
                    super.onFailed(e)
                    getLoadingLive().value = false
                }

                override fun onData(stream: RealtimeStream) {
                    super.onData(stream)
                    getLoadingLive().value = false
                    // On a failed item, only the cycle's first request still shows the BMP and
                    // permission notices; nothing else changes.
                    if (!stream.isSuccessed) {
                        if (!isFirstLoadOver && stream.isRequestSource) {
                            loadBmpNotice()
                            updatePermissionNotice()
                        }
                        return
                    }
                    if (stream.isRequestSource) {
                        // A single request carries one quote. Otherwise getSingleInfo(1) feeds
                        // quoteInfoLive, and getSingleInfo(2), when present, feeds
                        // hkGreyQuoteLive.
                        if (stream.isSingleRequest) {
                            val info: QuoteInfo = stream.singleInfo
                            stock = info.stock
                            quoteInfoLive.value = stream.singleInfo
                        } else {
                            quoteInfoLive.value = stream.getSingleInfo(1)
                            val hkGreyQuote = stream.getSingleInfo(2)
                            if (hkGreyQuote != null) {
                                hkGreyQuoteLive.value = hkGreyQuote
                            }
                        }

                        // The stock field follows the latest request result, so later checks read
                        // fresh values.
                        stock = quoteInfoLive.value!!.stock
                        greyMarketsLive.value = stock.supportGreyMarkets
                        // stockLive is set only once, on the first result, and keeps that value
                        // across later results.
                        if (stockLive.value == null) {
                            stockLive.value = if (stock.isUSStockOpt) {
                                quoteInfoLive.value?.quote_data?.optionData?.relative_stock_data?.stock
                            } else {
                                stock
                            }
                        }
                    } else {
                        // Pushes for all-grey stocks are routed by the secu id's greyMarket: 2
                        // goes to the grey LiveData, anything else to the main one.
                        if (stock.isSupportAllGrey) {
                            val id = stream.singleSecuID
                            if (id.greyMarket == 2) {
                                hkGreyQuoteLive.value = stream.singleInfo
                            } else {
                                quoteInfoLive.value = stream.singleInfo
                            }
                        } else {
                            quoteInfoLive.value = stream.singleInfo
                        }
                    }
                    quoteStreamLive.value =
                        LiveResult(quoteInfoLive.value, stream.source)
                    // The action state follows every update, but the panel is rebuilt only on
                    // request results.
                    loadActionState()
                    if (stream.isRequestSource) {
                        loadPanelState()
                    }
                    // Runs once per subscription cycle. updateLevels comes first because
                    // loadBmpNotice reads currentGreyType, and loadRelativeRealtime reads
                    // realtimeAllowed and refreshInterval. The flag is set last, and
                    // disposeRealtime resets it.
                    if (!isFirstLoadOver && stream.isRequestSource) {
                        updateLevels()
                        loadBmpNotice()
                        updateOptionNotice(stock)
                        loadExtStockData()
                        loadRelativeRealtime()
                        loadWarrantProfile()
                        isFirstLoadOver = true
                    }
                }

                override fun onSubscribed(d: Disposable) {
                    super.onSubscribed(d)
                    // Kept in realtimeSubscription, not disposables, so the next watchRealtime can
                    // dispose just this stream.
                    setRealtimeSubscription(d)
                }
            })
    }

    ////////////////////////// the names the detail's screens and views use //////////////////////////

    val secuId: Stock get() = stock
    /**
     * This property's JVM getter would clash with getCurrentStock() below, so the annotation
     * renames it.
     */
    @get:JvmName("currentStockValue") val currentStock: Stock get() = stock
    fun getCurrentStock(): Stock = stock
    fun currentStock(): Stock = stock
    /**
     * Same LiveData as flagLive, cast to a non-null Boolean type.
     */
    val refreshEnabled: MutableLiveData<Boolean> get() = flagLive as MutableLiveData<Boolean>
    val quoteInfoLiveData: MutableLiveData<QuoteInfo> get() = quoteLive() as MutableLiveData<QuoteInfo>
    val refreshSignal: MutableLiveData<Any?> get() = placeholderLive
    val insightBriefData: MutableLiveData<StockInsightBriefResponse?> get() = stockInsightLive

    fun initStock(stock: Stock) {
        this.stock = stock
    }

    fun initTempQuote(temp: StockTempCache.StockTemp) {
        tempStock = temp
    }

    /**
     * Must follow initStock, since updateLevels reads the stock.
     */
    fun initData() = updateLevels()

    fun subscribeQuote() = watchRealtime()

    fun unsubscribeQuote() = disposeRealtime()

    fun refreshQuote() = refresh()

    /**
     * Stops only the chip stream; the main quote stream keeps running.
     */
    fun pauseRefresh() = disposeChip()

    fun loadDisplayState() = loadPanelState()

    fun loadBasicData() = fetchCurrencyRatio()

    fun loadExtraData() = loadChipDistribution()

    fun requestCurrencyRatio() = fetchCurrencyRatio()

    /**
     * Returns the first published notice in publishNotices' order. It is null before the first
     * publish or when the list is empty.
     */
    fun currentNotice(): NotificationBar.MarqueeItem? = noticesLive.value?.firstOrNull()

    /**
     * Empty before initStock; otherwise the market and code joined together, a space, then the
     * name.
     */
    fun stockDescription(): String = if (this::stock.isInitialized) "${stock.market}${stock.code} ${stock.name}" else ""

    fun getQuoteLiveData() = quoteLive() as MutableLiveData<QuoteInfo>

    fun getQuoteLiveData(greyType: Int) = quoteLive(greyType) as MutableLiveData<QuoteInfo>

    fun getTickLiveData() = quoteLive() as MutableLiveData<QuoteInfo>

    /**
     * Restarts the main stream without resetting isFirstLoadOver, so the first-load chain reruns
     * only if disposeRealtime ran earlier.
     */
    fun onPageResume() = watchRealtime()

    fun initStatus() = loadPanelState()

    val statusLiveData: MutableLiveData<QuoteStatusFlags> get() = stockPanelLive

    fun getRefreshLiveData() = placeholderLive

    fun getScrollStateLiveData() = flagLive as MutableLiveData<Boolean>

    /**
     * greyType defaults to 1, so the call without an argument gives the main quote.
     */
    fun getQuoteInfoLiveData(greyType: Int = 1) = quoteLive(greyType) as MutableLiveData<QuoteInfo>

    fun getQuoteInfo(greyType: Int) = quoteLive(greyType) as MutableLiveData<QuoteInfo>

    fun getQuoteInfoData() = quoteLive()

    fun quoteInfoData() = quoteLive()

    fun getQuoteResult() = quoteStreamLive as MutableLiveData<LiveResult<QuoteInfo>>

    fun getQuoteStatus() = stockPanelLive

    fun getDisplayState() = stockPanelLive

    fun getRefreshResult() = loadingLive

    fun getRefreshTrigger() = placeholderLive

    fun getResetEvent() = stockFlagLive

    fun getPullRefreshEnabled() = flagLive

    fun getPageScrollState() = selectedTabLive

    fun getTabLiveData() = selectedTabLive

    fun getEconomicTabLiveData() = selectedTabLive

    fun getChartState() = accountLevelLive

    fun getNotices() = noticesLive as MutableLiveData<List<NotificationBar.MarqueeItem>>

    fun getAhData() = ahLive as MutableLiveData<AHStockData>

    fun getAdrData() = adrhLive as MutableLiveData<ADRHStockData>

    fun getRelatedQuote() = relativeQuoteLive as MutableLiveData<QuoteInfo>

    fun getUnderlyingQuoteInfo() = relativeQuoteLive as MutableLiveData<QuoteInfo>

    fun getCurrencyRatio() = currencyRatioLive as MutableLiveData<CurrencyRatioResponse>

    fun currencyRatioData() = currencyRatioLive as MutableLiveData<CurrencyRatioResponse>

    fun getIpoInfo() = ipoLive as MutableLiveData<IpoInfo>

    fun getGoldValue() = goldValueLive as MutableLiveData<GoldValueView.GoldValueData>

    fun getInsightBrief() = stockInsightLive as MutableLiveData<StockInsightBriefResponse>

    fun getStockEvents() = eventTipLive as MutableLiveData<EventTipResponse>

    fun getStockNews() = marqueeNewsLive as MutableLiveData<StockMarqueeNewsResponse>

    fun getGreyTypeData() = greyMarketsLive

    fun getGreyTypeLiveData() = greyMarketsLive

    fun getGreyMarketData() = greyMarketsLive

    fun getStockWarrant() = warrantLive as MutableLiveData<StockWarrant>

    fun getChipDistribution() = chipLive as MutableLiveData<ChipDistributionData.ListData>

    fun getStockLiveData() = stockLive as MutableLiveData<Stock>

    /** The stock, or null before initStock. */
    @JvmName("stockOrNull") fun getStock(): Stock? = if (this::stock.isInitialized) stock else null

    /**
     * The secuId property already uses getSecuId on the JVM, hence the rename. Returns null before
     * initStock.
     */
    @JvmName("secuIdOrNull") fun getSecuId(): Stock? = getStock()

    /** The quote level of the stock computed by updateLevels (0 delayed, 1 BMP, 2 and up real-time). */
    fun getMarketLevel() = currentGreyType

    /**
     * Returns the same value as getMarketLevel.
     */
    fun getDelay() = currentGreyType

    fun getEventTipLiveData() = eventTipLive

    fun closeEvent(request: EventCLoseRequest) = closeEventTip(request)

    val ahLiveData: MutableLiveData<AHStockData?> get() = ahLive

    val adrhLiveData: MutableLiveData<ADRHStockData?> get() = adrhLive

    /** True when the related quote is the same company listed in another market (shown by its country). */
    val country: Boolean get() = isRelativeStock

    /**
     * Shared stateless predicates for the stream chains. Data-source filters keep items whose
     * isDataSource is true, and success filters keep those whose isSuccessed is true.
     */
    companion object {
        private val ExtDataSourceFilter =
            Predicate { raw: ExtStockStream -> raw.isDataSource }

        private val ExtSuccessFilter = Predicate { raw: ExtStockStream ->
            raw.isSuccessed
        }
        private val RealtimeDataSourceFilter =
            Predicate { raw: RealtimeStream -> raw.isDataSource }

        private val RealtimeRelativeDataFilter =
            Predicate { raw: RealtimeStream -> raw.isDataSource }

        private val RealtimeSuccessFilter = Predicate { raw: RealtimeStream ->
            raw.isSuccessed
        }
        private val ChipDataSourceFilter =
            Predicate { raw: ChipDistributionStream -> raw.isDataSource }

        private val ChipSuccessFilter = Predicate { raw: ChipDistributionStream ->
            raw.isSuccessed
        }
        /**
         * A null data or list counts as empty, so such an item is dropped.
         */
        private val ChipListNonEmptyFilter =
            Predicate { stream: ChipDistributionStream ->
                val chipDistributionData = stream.data
                chipDistributionData?.list?.isNotEmpty() ?: false
            }
    }
}
