/*
 * Shows a time-sharing chart for the view model's stock, plus a CAS panel when the quote is in
 * that state. As a LifecycleObserver, this view starts a quote watch stream in getTimeSharingData
 * on resume and disposes the stored Disposable on pause. Stream events reach the chart on the main
 * thread, and the state layout moves between loading, error and chart. Quotes from
 * quoteInfoObserver toggle and fill the panel and go to the chart. Tapping the chart opens the
 * landscape quote screen. viewModel must be set before resume, otherwise no stream starts.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ViewStockChartTraditionalBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.stream.TimeSharingStream
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Predicate

class StockChartTraditionalView(context: Context, attr: AttributeSet) : SkinCompatConstraintLayout(
    context, attr
), LifecycleObserver {

    private val binding = ViewStockChartTraditionalBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Holds the subscription to the current stream. onSubscribe sets it on each new subscription
     * and onPause disposes it.
     */
    private var timeSharingDisposable: Disposable? = null

    /**
     * Setting the view model only hands its stock to the chart; the stream is not started until
     * resume or reload.
     */
    var viewModel: StockDetailViewModel? = null
        set(value) {
            field = value
            value?.apply {
                val data = getStock()
                data?.apply {
                    binding.timeShareView.setStock(this)
                }
            }
        }


    init {
        binding.timeShareView.setOnSafeClickWithThrottle {
            // Inside StockDetailActivity, the activity's saved stock state is forwarded. In any
            // other host, only the stock under "KEY_STOCK" is sent, and that path requires
            // viewModel to be non-null when the user taps.
            if (context is StockDetailActivity) {
                var bundle = (this@StockChartTraditionalView.context as StockDetailActivity).saveStockState()
                StockQuoteLandActivity.startFromBundleWithFlags(
                    this@StockChartTraditionalView.context,
                    bundle,
                    true,
                    false
                )
            } else {
                var bundle = Bundle().apply {
                    putParcelable(
                        "KEY_STOCK",
                        viewModel!!.getStock()
                    )
                }
                StockQuoteLandActivity.startFromBundleWithFlags(
                    this@StockChartTraditionalView.context,
                    bundle,
                    true,
                    false
                )
            }
        }
        // Reloading from the error view rebuilds the whole stream and subscription.
        binding.stateLayout.setOnReloadListener {
            getTimeSharingData()
        }
    }

    private fun getTimeSharingData() {
        viewModel?.apply {
            getStock()?.apply {
                binding.stateLayout.showLoadingView()
                // The quote level is looked up per market, so one user can get different stream
                // settings for different stocks.
                val userType = SingleManager.getUserInfo().getQuoteLevel(market)
                // 按行情权限等级决定是否订阅推送以及轮询频率
                var resendFreq = 0
                val stream = QuoteManager.buildTimeSharingStream(this, 1, userType).also {
                    when {
                        userType >= 2 -> {
                            it.isSubscribeEnable = true
                            resendFreq = GlobalSettingManager.get().quotesResendFreq
                        }
                        userType == 1 -> {
                            it.isSubscribeEnable = false
                        }
                        else -> {
                            it.isSubscribeEnable = false
                            resendFreq = GlobalSettingManager.get().delayTimesharingFreq
                        }
                    }
                }
                // Disposes any earlier subscription first, so repeated resumes or reloads never
                // leave two streams feeding the chart.
                onPause()
                QuoteModelHelper.getQuoteManager().beginWatchStream(stream, resendFreq)
                    .filter(TimeSharingFilter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter {
                        if (it.isRequestSource && it.error != null) {
                            binding.stateLayout.showErrorView()
                        }
                        it.isSuccessed
                    }.subscribe(
                        object : NextObserver<TimeSharingStream>() {
                            override fun onNext(timeSharingStream: TimeSharingStream) {
                                super.onNext(timeSharingStream)
                                binding.timeShareView.updateData(timeSharingStream)
                                // The first successful event replaces the loading or error view
                                // with the chart.
                                binding.stateLayout.showCustomView()
                            }

                            override fun onSubscribe(d: Disposable) {
                                super.onSubscribe(d)
                                // RxJava's subscribe with an Observer returns nothing, so this
                                // callback is the only place to capture the Disposable used by
                                // onPause.
                                timeSharingDisposable = d
                            }
                        }
                    )
            }
        }
    }

    /**
     * Lets only events marked isDataSource through. It runs before observeOn, on whichever thread
     * the stream emits.
     */
    private object TimeSharingFilter : Predicate<TimeSharingStream> {
        override fun test(timeSharingTopicStream: TimeSharingStream): Boolean {
            return timeSharingTopicStream.isDataSource
        }
    }

    /**
     * The panel visibility follows every quote. The chart receives the quote whether or not the
     * panel is shown.
     */
    private val quoteObserver = Observer<QuoteInfo> { quoteInfo ->
        if (QuoteDisplayHelper.isHkCasOrPosStatus(quoteInfo)) {
            binding.groupCas.visibility = View.VISIBLE
            setCasData(quoteInfo)
        } else {
            binding.groupCas.visibility = View.GONE
        }
        binding.timeShareView.setQuoteInfo(quoteInfo)
    }

    val quoteInfoObserver get() = quoteObserver

    private fun onPause() {
        // Disposing an already disposed subscription does nothing, so consecutive pauses are
        // harmless.
        timeSharingDisposable?.dispose()
    }

    private fun setCasData(quoteInfo: QuoteInfo) {
        quoteInfo.apply {
            // Without stockData the method returns early, so a panel made visible by the observer
            // keeps its previous values.
            if (quote_data?.stockData == null) {
                return
            }
            market_status_info?.apply {
                // Uses the same status mapping as the duration label elsewhere: 2 gives pre, 6
                // gives after, and any other status leaves the text unchanged.
                when (status) {
                    2 -> {
                        binding.tvCasDuration.setText(R.string.cas_duration_pre)
                    }
                    6 -> {
                        binding.tvCasDuration.setText(R.string.cas_duration_after)
                    }
                    else -> {
                    }

                }
                binding.tvCasPeriod.text =
                    "${QuoteFormatter.getCasPriceLower(quoteInfo)}-${QuoteFormatter.getCasPriceUpper(quoteInfo)}"
                binding.tvCasPrice.text = QuoteFormatter.getReferencePrice(quoteInfo)

                binding.tvCasIep.text = QuoteFormatter.getIep(quoteInfo)
                binding.tvCasIev.text = QuoteFormatter.getIev(quoteInfo)
                binding.tvCasImbQty.text = QuoteFormatter.getImbQty(quoteInfo)
                binding.tvCasImbDirection.text = QuoteFormatter.getImbDirection(quoteInfo)
            }
        }

    }


    /**
     * Runs only after the host adds this view as an observer to a lifecycle. Without that, the
     * stream is never disposed on pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onFragmentPause() {
        onPause()
    }

    /**
     * Each resume builds a new stream. Because onPause runs first inside getTimeSharingData, the
     * old subscription is dropped before the new one starts.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onFragmentResume() {
        getTimeSharingData()
    }
}
