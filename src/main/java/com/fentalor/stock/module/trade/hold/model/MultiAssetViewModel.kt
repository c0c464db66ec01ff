/*
 * Holds the multi-market asset screen state: per-user hide and currency preferences, the current
 * account's assets, menu entries, and holdings enriched with live quotes and today's orders.
 * loadAssets fetches assets for a currency, merges any cached today orders and quotes into the
 * holdings, then requests fresh today orders per market card and opens a realtime quote stream.
 * Each quote push refreshes the cached quotes and recomputes holding figures before assetsData is
 * published again. A user status event with a new uid clears the data and order cache and reloads.
 */
package com.fentalor.stock.module.trade.hold.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.module.trade.api.response.TodayOrderListBean
import com.fentalor.stock.module.trade.bean.TradeRecord
import com.fentalor.stock.module.trade.follow.NumberFormatter
import com.fentalor.stock.module.trade.follow.QuoteHelper
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.utils.livedata.MarkLiveData
import com.yx.basic.base.contract.Destroyable
import com.yx.basic.common.UserManager
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.util.SharedPrefsHolder
import com.yx.quote.conduct.http.api.StockID
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import io.reactivex.rxjava3.disposables.Disposable
import java.math.RoundingMode
import java.util.HashMap
import java.util.Locale

class MultiAssetViewModel : ViewModel(), Destroyable {

    private val TAG = "MultiAssetViewModel"
    /**
     * Maps a cache key to the data of the last successful today-order response. loadTodayOrders
     * writes it under key_today_hk or key_today_us, and attachTodayOrders reads it by card type.
     * It is cleared on account change, so another user's orders are not reattached.
     */
    private val todayOrdersCache = HashMap<String, Any?>()

    private var holdingsDisposable: Disposable? = null
    private var assetsDisposable: Disposable? = null
    private var quoteDisposable: Disposable? = null
    private var userStatusDisposable: Disposable? = null
    /**
     * Holds one disposable per cache key; a new subscription for the same key replaces the stored
     * entry.
     */
    private val todayOrderDisposables = HashMap<String, Disposable>()

    /**
     * 真实行情缓存
     * 以 stockId -> QuoteInfo 的方式存储，后续赋值到各个 HoldInfo 上
     */
    private val quoteInfos = HashMap<String, QuoteInfo>()

    val hideAssetLiveData: MutableLiveData<Boolean>
    val currency: MutableLiveData<String>
    private val accountId: MutableLiveData<Long>
    val loading = MutableLiveData<Boolean>()
    val assetsData = MutableLiveData<AssetsResponse>()
    val menuItems = MutableLiveData<List<TradeRecord>>()

    init {
        // Starts from the stored hide flag for the current uid, defaulting to false; the block
        // writes each non-null value it receives back under the same per-uid key.
        hideAssetLiveData = MarkLiveData(
            SharedPrefsHolder.getSharedPrefs().getBooleanOrDefault(
                "assets_hide_${SingleManager.getUserInfo().uid}",
                false
            )
        ) {
            it ?: return@MarkLiveData
            SharedPrefsHolder.getSharedPrefs().putBoolean(
                "assets_hide_${SingleManager.getUserInfo().uid}",
                it
            )
        }

        // Currency defaults to HKD when nothing is stored for this uid; non-null values given to
        // the block are saved per uid.
        currency = MarkLiveData(
            SharedPrefsHolder.getSharedPrefs()
                .getStringOrDefault("key_currency_type_${SingleManager.getUserInfo().uid}", "HKD")
        ) {
            it ?: return@MarkLiveData
            SharedPrefsHolder.getSharedPrefs().putString(
                "key_currency_type_${SingleManager.getUserInfo().uid}",
                it
            )
        }

        // Seeded with the current uid. The block clears the assets and the today-order cache
        // before reloading, so holdings from the previous account are not shown.
        accountId = MarkLiveData(
            SingleManager.getUserInfo().uid
        ) {
            assetsData.value = null
            todayOrdersCache.clear()
            loadAssets()
        }


        // Only a missing value or a uid that differs from accountId pushes a new id, so repeated
        // status events for the same user do not reload.
        userStatusDisposable = SingleManager.getRxBus().toObservable(UserManager.UserStatus::class.java).subscribe {
            // 避免无效通知
            if (accountId.value == null || accountId.value != SingleManager.getUserInfo().uid) {
                accountId.setValue(SingleManager.getUserInfo().uid)
            }
        }
    }

    private fun cacheQuotes(list: List<QuoteInfo>) {
        for (q in list) {
            val key = q.stockId
            quoteInfos[key] = q
        }
    }
    /**
     * Builds one StockID per holding across all asset cards; with no holdings nothing is
     * requested.
     */
    private fun subscribeRealtimeQuotes() {
        val ids = mutableListOf<StockID>()
        assetsData.value?.holdAssetRespVOS?.forEach { hs ->
            hs.holdInfos?.forEach { hi ->
                ids.add(StockID(Stock.newStock(hi.stockMarket, hi.symbol)))
            }
        }
        if (ids.isEmpty()) return

        // 取消前一次订阅
        quoteDisposable?.dispose()

        // Only responses marked successful or data-source pass the filter, and each one updates
        // the quote cache before the metrics are recomputed.
        quoteDisposable = QuoteModelHelper.getQuoteManager()
            .requestStream(
                QuoteManager
                    .buildRealtimeStream(ids, 1, 4).apply {
                        setSubscribeEnable(false)
                    }
            ).filter { it.isSuccessed || it.isDataSource }
            .subscribe { response ->
                cacheQuotes(response.infos)
                updateHoldingMetrics()
            }
    }
    /**
     * Changes HoldInfo objects in place and publishes the same AssetsResponse again with
     * postValue, so it can run off the main thread. Each figure is written only when its inputs
     * are usable; otherwise the server value stays. Example: latest 12.5, cost 10 and amount 200
     * give market value 2500, balance (12.5 - 10) * 200 = 500, and percent 500 / (10 * 200) =
     * 0.25000.
     */
    private fun updateHoldingMetrics() {
        val data = assetsData.value
        data?.holdAssetRespVOS?.forEach { hs ->
            hs.holdInfos?.forEach { hi ->
                val stock = Stock.newStock(hi.stockMarket, hi.symbol)
                // Holdings with no cached quote keep their server values.
                val quote = findQuote(stock) ?: return@forEach
                if (quote.stock.name.isNullOrEmpty().not()) {
                    hi.symbolName = QuoteDisplayHelper.getInfoStockName(quote)
                }
                // 最新价
                if (!NumberFormatter.isZero(QuoteHelper.nowPrice(quote))
                ) hi.latestPrice = QuoteHelper.nowPrice(quote)
                val latest = hi.latestPrice
                val cost = hi.costPrice

                // 市值 = 最新价 * 持有股数
                if (!NumberFormatter.isZero(latest) && hi.currentAmount != null) {
                    hi.marketValue =
                        latest!!.toBigDecimal().multiply(hi.currentAmount!!.toBigDecimal())
                            .toDouble()
                }

                // 浮动盈亏 = 市值 - 持仓成本；持仓成本 = 持有股数 * 持有成本价
                if (!NumberFormatter.isZero(latest) && hi.currentAmount != null && !NumberFormatter.isZero(cost)) {
                    hi.holdingBalance =
                        (latest!!.toBigDecimal().subtract(cost!!.toBigDecimal()))
                            .multiply(hi.currentAmount!!.toBigDecimal())
                            .toDouble()
                }

                // 浮动盈亏比例 = 浮动盈亏 / 持仓成本
                if (!NumberFormatter.isZero(hi.holdingBalance) && !NumberFormatter.isZero(cost) && cost!! > 0.0 && hi.currentAmount != null) {
                    hi.holdingBalancePercent =
                        hi.holdingBalance!!.toBigDecimal().divide(
                            hi.costPrice!!.toBigDecimal()
                                .multiply(hi.currentAmount!!.toBigDecimal()),
                            5,
                            RoundingMode.HALF_UP
                        ).toDouble()
                } else hi.holdingBalancePercent = null
            }
        }
        // 触发 UI 刷新
        assetsData.postValue(data)
    }

    /**
     * The lookup succeeds only when the rebuilt Stock's id equals the stockId the quote was cached
     * under.
     */
    private fun findQuote(stock: Stock): QuoteInfo? {
        return quoteInfos[stock.id]
    }


    /**
     * Publishes five fixed entries in this order; calling again replaces the list with an equal
     * one.
     */
    fun loadMenuItems() {
        val list = mutableListOf<TradeRecord>()
        list.add(TradeRecord(R.string.trade, R.drawable.ic_trade, 1))
        list.add(TradeRecord(R.string.all_order, R.drawable.ic_order_record, 7))
        list.add(TradeRecord(R.string.op_deposit, R.drawable.save_finance, 8))
        list.add(TradeRecord(R.string.op_capital_flow, R.drawable.capital_flow, 12))
        list.add(TradeRecord(R.string.more, R.drawable.more, 0))

        menuItems.value = list
    }

    /**
     * Card type 30 starts an HK today-order fetch and type 10 a US one; other types are skipped,
     * and each matching card sends its own request.
     */
    private fun loadTodayOrdersForMarkets() {
        val data = assetsData.value
        data?.holdAssetRespVOS?.forEach { holdAsset ->
            when (holdAsset.appCardType) {
                30 -> loadTodayOrders("hk", "key_today_hk")
                10 -> loadTodayOrders("us", "key_today_us")
            }
        }
    }

    /**
     * The market code is uppercased before the request. Failed responses are filtered out, so the
     * cache keeps its earlier content for this prefix.
     */
    fun loadTodayOrders(market: String, prefix: String) {
        com.fentalor.stock.module.trade.api.TradeLoader.get().queryTodayOrderRecord(
            market.uppercase(Locale.getDefault())
        )
            .filter { it.isSuccess }
            .subscribe(object :
                com.yx.basic.common.rx.NextObserver<BaseResponse<List<com.fentalor.stock.module.trade.api.response.TodayOrderListBean>>>() {

                override fun onNext(resp: BaseResponse<List<com.fentalor.stock.module.trade.api.response.TodayOrderListBean>>) {
                    super.onNext(resp)
                    // The cache must be filled first, because attachTodayOrders reads the orders
                    // from it.
                    putCache(resp.data, prefix)
                    attachTodayOrders()
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    todayOrderDisposables[prefix] = d
                }
            })
    }

    private fun putCache(values: Any?, key: String) {
        todayOrdersCache[key] = values
    }

    /**
     * Re-reads the stored flag for the current uid and sets it only when it differs from the shown
     * value, which avoids a redundant observer notification.
     */
    fun refreshHideState() {
        val shownHide = hideAssetLiveData.value
        val storedHide = SharedPrefsHolder.getSharedPrefs().getBooleanOrDefault(
            "assets_hide_${SingleManager.getUserInfo().uid}",
            false
        )
        if (shownHide != storedHide) hideAssetLiveData.value = storedHide
    }

    /**
     * Disposes the holdings, assets, today-order and quote subscriptions; the user status
     * subscription is left for onCleared.
     */
    override fun destroy() {
        holdingsDisposable?.dispose()
        assetsDisposable?.dispose()
        todayOrderDisposables.values.forEach { it.dispose() }
        quoteDisposable?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        userStatusDisposable?.dispose()
        destroy()
    }

    /**
     * Assigns cached order lists to cards by type; a missing or non-list entry leaves a card's
     * todayOrders unchanged. Setting the same object again notifies observers, and setValue
     * requires the main thread.
     */
    fun attachTodayOrders() {
        val data = assetsData.value

        data?.holdAssetRespVOS?.forEach { holdAsset ->
            when (holdAsset.appCardType) {
                10 -> (getCache("key_today_us") as? List<TodayOrderListBean>)?.let {
                    holdAsset.todayOrders = it
                }

                30 -> (getCache("key_today_hk") as? List<TodayOrderListBean>)?.let {
                    holdAsset.todayOrders = it
                }
            }
        }

        assetsData.value = data
    }

    private fun getCache(key: String): Any? {
        return todayOrdersCache[key]
    }

    /**
     * An explicit market overrides the stored currency. If both are null, nothing is requested and
     * loading is not set.
     */
    fun loadAssets(market: String? = null) {
        val m = market ?: currency.value ?: return
        loading.postValue(true)
        TradeLoader.get().queryAssets(m).subscribe(object : ResponseCallback<BaseResponse<AssetsResponse>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                loading.value = false
            }

            override fun onNext(t: BaseResponse<AssetsResponse>) {
                super.onNext(t)
                t.data?.let {
                    // The data must be in assetsData before cached orders and quotes are merged
                    // and before new requests start, because all of these read it or merge their
                    // results into it.
                    assetsData.value = it
                    // 数据到手后，合并今日订单和真实行情
                    attachTodayOrders()
                    updateHoldingMetrics()

                    loadTodayOrdersForMarkets()
                    // 同步真实行情并计算指标
                    subscribeRealtimeQuotes()
                }
                // Loading is cleared even when the response carries no data.
                loading.value = false
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                holdingsDisposable = d
            }
        })
    }


}
