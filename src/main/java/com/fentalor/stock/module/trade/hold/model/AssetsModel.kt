/*
 * Fetches account assets in the currency of the chosen market and publishes them through
 * assetsLiveData, with loadingLiveData marking the request. After a successful load it recomputes
 * every holding from cached quotes and then opens a realtime stream for all held stocks. Each
 * successful stream update refreshes the quote cache and recomputes again. setMarket has to run
 * before loadAssets to change the currency, and onCleared ends the stream.
 */
package com.fentalor.stock.module.trade.hold.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.AccountAssetsResponse
import com.fentalor.stock.module.trade.follow.QuoteHelper
import com.fentalor.stock.module.trade.follow.isZero
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.quote.conduct.http.api.StockID
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.stream.RealtimeStream
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import java.math.RoundingMode

/**
 * Loads account assets for the hold page and updates the holdings with realtime quotes.
 */
class AssetsModel : ViewModel() {
    val loadingLiveData = MutableLiveData<Boolean>()
    val assetsLiveData = MutableLiveData<AccountAssetsResponse?>()
    private var disposable: Disposable? = null
    private var market:String = "hk"
    /**
     * Filled only by the realtime stream and kept across reloads, so a new load first reuses the
     * prices from earlier updates.
     */
    private val quoteInfoMap = HashMap<String, QuoteInfo>()

    private object SuccessFilter : Predicate<RealtimeStream> {
        override fun test(stream: RealtimeStream): Boolean = stream.isSuccessed || stream.isDataSource
    }

    /**
     * Changes the holdings inside the current value in place and posts that value, so it can run
     * from the stream callback. Example: latest 12, cost 10 and amount 100 give a market value of
     * 1200, a balance of (12 - 10) * 100 = 200 and a percent of 200 / (10 * 100) = 0.20000,
     * rounded HALF_UP to five places. Holdings with no cached quote keep their values.
     */
    private fun calculateHoldings() {
        val value = assetsLiveData.value
        value?.holdInfos?.forEach {
            val stock: Stock = Stock.newStock(it.stockMarket, it.symbol)
            val quote: QuoteInfo? = findQuote(stock)
            quote?.apply {
                if (!quote.stock.name.isNullOrEmpty()) {
                    it.symbolName = QuoteDisplayHelper.getInfoStockName(this)
                }
                if (!QuoteHelper.nowPrice(this).isZero) {
                    it.latestPrice = QuoteHelper.nowPrice(this)
                }
                if (!it.latestPrice.isZero && it.currentAmount != null) {
                    it.marketValue = (it.latestPrice!!.toBigDecimal() * it.currentAmount!!.toBigDecimal()).toDouble()
                }
                if (!it.latestPrice.isZero && it.currentAmount != null && !it.costPrice.isZero) {
                    it.holdingBalance =
                        ((it.latestPrice!!.toBigDecimal() - it.costPrice!!.toBigDecimal()) * it.currentAmount!!.toBigDecimal()).toDouble()
                }
                if (!it.holdingBalance.isZero && !it.costPrice.isZero && it.costPrice!! > 0 && it.currentAmount != null) {
                    it.holdingBalancePercent =
                        it.holdingBalance!!.toBigDecimal().divide(
                            (it.costPrice!!.toBigDecimal() * it.currentAmount!!.toBigDecimal()),
                            5,
                            RoundingMode.HALF_UP
                        ).toDouble()
                } else {
                    // The percent is reset when the balance or cost is zero or the amount is
                    // missing, instead of keeping an earlier result.
                    it.holdingBalancePercent = null
                }
            }
        }
        assetsLiveData.postValue(value)
    }


    private fun findQuote(stock: Stock): QuoteInfo? = quoteInfoMap[stock.id]

    private fun cacheQuotes(list: List<QuoteInfo>) {
        list.forEach {
            quoteInfoMap[it.stockId] = it
        }
    }

    private fun subscribeRealtime() {
        val list = mutableListOf<StockID>()
        assetsLiveData.value?.holdInfos?.forEach {
            list.add(StockID(Stock.newStock(it.stockMarket, it.symbol)))
        }
        // When there are no holdings, any earlier subscription keeps running.
        if (list.isEmpty()) return
        disposable?.dispose()
        val stream = QuoteManager.buildRealtimeStream(list, 1, 4)
        stream.setSubscribeEnable(false)
        disposable = QuoteModelHelper.getQuoteManager()
            .requestStream(stream)
            .filter(SuccessFilter)
            .subscribe(Consumer<RealtimeStream> { consumeValue ->
                cacheQuotes(consumeValue.infos)
                // Each update replaces the cached quotes for the stocks it carries before the
                // holdings are recomputed.
                calculateHoldings()
            })
    }

    fun loadAssets() {
        var currency:String = "HKD"
        // Only "us" selects USD; every other market uses HKD.
        if(market.equals("us")){
            currency = "USD"
        }
        loadingLiveData.value = true
        TradeLoader.get().queryAccountAssets(currency)
            .subscribe(object : ResponseCallback<BaseResponse<AccountAssetsResponse>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    loadingLiveData.value = false
                    // On failure, observers receive null assets instead of the previous value.
                    assetsLiveData.value = null
                }

                override fun onSuccess(t: BaseResponse<AccountAssetsResponse>) {
                    super.onSuccess(t)
                    // The new data must be stored before calculateHoldings and subscribeRealtime
                    // run, because both read the current value.
                    assetsLiveData.value = t.data
                    loadingLiveData.value = false
                    calculateHoldings()
                    subscribeRealtime()
                }
            })
    }
    fun setMarket(market:String){
        this.market = market
    }

    override fun onCleared() {
        disposable?.dispose()
        disposable = null
        super.onCleared()
    }
}
