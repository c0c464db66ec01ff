/*
 * Holds the state for a screen that shows one entry from a list of Economic items for a stock: a
 * live quote, the paged history of the selected entry, and a load status. setup must run first,
 * because it fills the lateinit stock, list and current entry and works out the quote right and
 * refresh interval that startRealtimeWatch uses. loadHistory and startRealtimeWatch each cancel
 * their previous subscription before starting and keep the new Disposable. Both publish their
 * results through LiveData, and onCleared disposes both subscriptions.
 */
package com.fentalor.stock.module.quote.stockquote

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.module.quote.stockquote.api.NewsHttpLoader
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicHistoryResponse
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicResponse.Economic
import com.fentalor.stock.constants.network.ResponseCallback
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.stream.RealtimeStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class EconomicDetailViewModel : ViewModel() {
    /**
     * Receives each quote from the realtime stream once it has passed both filters.
     */
    var quoteInfoLiveData = MutableLiveData<QuoteInfo>()
        private set

    /**
     * Set to the latest successful history response; its nextPageRef is the cursor for the next
     * load-more.
     */
    var historyLiveData = MutableLiveData<EconomicHistoryResponse>()
        private set

    // 0 refreshing, 4 loading more, 1 loaded, 2 failed, 3 empty
    var statusLiveData = MutableLiveData<Int>()
        private set

    lateinit var stock: Stock
    lateinit var economicList: List<Economic>
    lateinit var currentBroker: Economic
    var position = 0
        private set
    private var quoteRight = 0
    private var hasAdvancedRight = false
    private var refreshInterval = 0
    /**
     * Gains each new page on load-more and is replaced by the first page on refresh.
     */
    var historyList: MutableList<EconomicHistoryResponse.ListBean> = ArrayList()
    private val newsLoader = NewsHttpLoader()

    /**
     * Highest latestTime seen in any successful history response, so it never decreases.
     */
    var latestTimestamp: Long = 0

    var streamDisposable: Disposable? = null
    /**
     * Disposes the stream subscription only when one exists and is still live; the field keeps the
     * disposed reference afterwards.
     */
    fun cancelStreamSubscription() {
        streamDisposable?.run {
            if (isDisposed) {
                return
            }
            dispose()
        }
    }

    var historyDisposable: Disposable? = null
    fun cancelHistoryRequest() {
        historyDisposable?.run {
            if (isDisposed) {
                return
            }
            dispose()
        }
    }

    /**
     * Stops the stream and any pending history request, so no callback writes to LiveData after
     * the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        cancelStreamSubscription()
        cancelHistoryRequest()
    }

    /**
     * Must run before any method that reads stock, economicList or currentBroker, and a position
     * outside the list throws. A right of 0 uses the delayed-quote frequency, a right of 2 or 3
     * uses the resend frequency, and any other right gets an interval of 0.
     */
    fun setup(stock: Stock, position: Int, list: List<Economic>) {
        this.stock = stock
        this.position = position
        economicList = list
        currentBroker = economicList[position]
        // 0 for low ADR, 3 for grey market, otherwise the user's right for the market
        quoteRight =
            if (this.stock.isLowAdr) 0 else if (this.stock.isGrey_flag) 3 else SingleManager.getUserInfo()
                .getQuoteRight(this.stock.market)
        // Rights of 2 and above count as advanced, and this includes the grey-market value 3.
        hasAdvancedRight = quoteRight >= 2
        refreshInterval = when {
            quoteRight == 0 -> {
                GlobalSettingManager.get().delayQuoteRealtimeFreq
            }
            quoteRight == 2
                    || quoteRight == 3 -> {
                GlobalSettingManager.get().quotesResendFreq
            }
            else -> 0
        }
    }

    /**
     * Steps one entry forward when next is true, or one back when it is false, and reports whether
     * it moved. At either end it returns false and leaves position and currentBroker unchanged.
     * For example, with three entries at position 2, a forward call returns false and does not
     * fall back to a backward step.
     */
    fun moveToBroker(next: Boolean): Boolean {
        var moved = false
        if (next && position + 1 < economicList.size) {
            moved = true
            ++position
        }
        if (!moved && !next && position - 1 >= 0) {
            moved = true
            --position
        }
        if (moved) {
            currentBroker = economicList[position]
        }
        return moved
    }

    fun loadHistory(isLoadMore: Boolean) {
        if (isLoadMore) {
            statusLiveData.value = 4
        } else {
            statusLiveData.value = 0
        }
        // Dropping the earlier request stops a slower response from overwriting this one.
        cancelHistoryRequest()
        // A refresh sends no cursor, so the server starts again from the first page.
        val lastHistory: String? =
            if (isLoadMore) historyLiveData.value?.nextPageRef else null
        val call = newsLoader.getStockBrokerHistory(
            stock.market,
            stock.code,
            economicList[position].brokerCode,
            lastHistory,
            "0"
        )
        call.subscribe(object :
            ResponseCallback<BaseResponse<EconomicHistoryResponse>>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                statusLiveData.value = 2
            }

            override fun onNext(t: BaseResponse<EconomicHistoryResponse>) {
                super.onNext(t)
                // A failed response only sets status 2; the list and historyLiveData keep what
                // they held before.
                if (!t.isSuccess) {
                    statusLiveData.value = 2
                    return
                }
                latestTimestamp = latestTimestamp.coerceAtLeast(t.data.latestTime)
                if (isLoadMore) {
                    statusLiveData.value = 1
                    historyList.addAll(t.data.list)
                } else {
                    if (t.data.list.isNullOrEmpty()) {
                        statusLiveData.value = 3
                    } else {
                        statusLiveData.value = 1
                    }
                    historyList = t.data.list
                }
                historyLiveData.value = t.data
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                historyDisposable = d
            }
        })
    }

    /**
     * Call this after setup. The new subscription replaces the old one, and results move to the
     * main thread because LiveData.setValue must run there.
     */
    fun startRealtimeWatch() {
        // Builds the stream from the quote right and advanced flag that setup worked out;
        // refreshInterval is then passed to the watch.
        val stream = QuoteManager.buildRealtimeStream(
            stock,
            1,
            hasAdvancedRight,
            quoteRight
        )
        cancelStreamSubscription()
        QuoteModelHelper.getQuoteManager()
            .beginWatchStream(stream, refreshInterval)
            .filter(DataSourceFilter)
            .filter(SuccessFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NextObserver<RealtimeStream>() {
                override fun onNext(t: RealtimeStream) {
                    super.onNext(t)
                    quoteInfoLiveData.setValue(
                        t.getSingleInfo()
                    )
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    streamDisposable = d
                }
            })
    }
}
