/*
 * Shows a Hong Kong warrant and CBBC market overview tied to the HSI index stock. Becoming visible
 * or a pull-to-refresh calls refresh, which clears the shared CompositeDisposable and then starts
 * two loads. The first is loadOverviewData: four merged requests plus a chained outstanding
 * request. The second is startRealtimeStream, for live index quotes. Each response is sent to the
 * child view in the binding that matches its data type. Losing visibility clears the disposables,
 * which stops the merged requests and the quote stream.
 */
package com.fentalor.stock.module.quote.market

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.databinding.FragmentWarrantOverviewBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.response.PearBullOutstandingResponse
import com.fentalor.stock.module.quote.api.response.WarrantAmount
import com.fentalor.stock.module.quote.api.response.WarrantCapflow
import com.fentalor.stock.module.quote.warrant.WarrantActivity
import com.fentalor.stock.module.quote.warrant.WarrantBrokerScoreActivity
import com.fentalor.stock.module.quote.warrant.api.WarrantLoader
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.util.DateUtils
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.RealtimeStream
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlin.math.pow

class WarrantOverviewFrament : BaseBindFragment<FragmentWarrantOverviewBinding>() {
    override fun getLayoutId(): Int = R.layout.fragment_warrant_overview

    /**
     * Lazy holders, so each loader is only built the first time loadOverviewData reads it through
     * the delegated properties below.
     */
    private val marketLoaderLazy: Lazy<MarketLoader> = lazy {
        MarketLoader()
    }

    private val warrantLoaderLazy: Lazy<WarrantLoader> = lazy { WarrantLoader() }

    private val marketLoader: MarketLoader by marketLoaderLazy

    private val warrantLoader: WarrantLoader by warrantLoaderLazy

    /**
     * Fixed index stock that supplies market and code to every query and to the quote stream, and
     * forms the "hkHSI" key passed to the top and outstanding views.
     */
    private val stock: Stock = Stock.newStock("hk", "HSI")

    /**
     * Shared by the merged overview subscription and the quote stream. clear() disposes what is
     * held but keeps the container usable, so refresh can add new subscriptions afterwards.
     */
    private val disposables = CompositeDisposable()

    private fun loadOverviewData() {
        // mergeArray emits each response as it arrives, so the views fill independently. A
        // non-success response is filtered out and leaves its view showing the old data. doFinally
        // stops the refresh spinner once the merged stream ends or is disposed.
        Observable.mergeArray(
            marketLoader.queryWarrantAmount("hk"),
            marketLoader.queryWarrantCapflow("hk"),
            marketLoader.queryCBBCTop(
                stock.market,
                stock.code,
                0
            ),
            warrantLoader.queryWarrantTopInfo(stock.market, stock.code, 0)
        ).compose(
            bindToLifecycle()
        ).doFinally {
            binding.refreshLayout.finishRefresh()
        }.filter {
            it.isSuccess
        }.subscribe(object : ResponseCallback<BaseResponse<*>>() {

            override fun onNext(response: BaseResponse<*>) {
                super.onNext(response)
                val data = response.data
                // Dispatches on the runtime type of the payload, and any other type is ignored. An
                // example: a WarrantCapflow payload goes only to capflowView.
                when (data) {
                    is WarrantAmount -> {
                        binding.warrantAmountView.setData(data)
                    }
                    is WarrantTopResponse -> {
                        binding.warrantTopView.bindData(data, "${stock.market}${stock.code}")
                    }
                    is WarrantCapflow -> {
                        binding.capflowView.setData(data)
                    }
                    is PearBullOutstandingResponse -> {
                        // The index flag is set on the response before it is bound, so bindData
                        // sees it.
                        data.index = true
                        binding.outstandingView.bindData(data, "${stock.market}${stock.code}")
                    }
                }
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // Registering the subscription lets refresh and loss of visibility cancel it. The
                // outstanding chain below is not registered and lives until DESTROY.
                disposables.add(d)
            }

        })

        // Written inside flatMap on an io thread and read later on the main thread to build the
        // update label, so the range request must finish before the label is formatted.
        var updateTime = 0L
        warrantLoader.getOutStandingRange(stock.code, stock.market).compose(
            bindUntilEvent(FragmentEvent.DESTROY)
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap {
            // The first date of the range is the data's update time
            val dateList = it.data.date
            // An empty or null date list gives 0, which is still passed to getOutStanding and
            // formatted in the label.
            updateTime = if (dateList.isNullOrEmpty()) 0L else dateList[0]
            warrantLoader.getOutStanding(
                stock.code,
                stock.market,
                10000 / 10.0.pow(
                    it.data.priceBase.toDouble()
                ),
                updateTime
            )
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            binding.outstandingView.apply {
                val percentRatioBar = percentRatioBar
                setRatioVisibility(View.VISIBLE)
                percentRatioBar.setLabels(
                    getString(R.string.warrant_type_one),
                    getString(R.string.warrant_type_two)
                )
                // The buy side takes the positive-change colour and the sell side the
                // negative-change colour.
                percentRatioBar.setBuyColor(QuoteFormatter.getChangeColor(1.0))
                percentRatioBar.setSellColor(QuoteFormatter.getChangeColor(-1.0))
                // Both ratios are truncated to Long, so fractional parts are dropped.
                percentRatioBar.setValues(response.data.bullRatio.toLong(), response.data.bearRatio.toLong())
                setUpdateDate(
                    ResourceUtils.getString(R.string.last_update_time).plus(
                        ": ${
                            DateUtils.convertDateFormat(
                                updateTime.toString(),
                                "yyyyMMddHHmmss",
                                "yyyy-MM-dd"
                            )
                        }"
                    )
                )
            }
        }, {
            it.printStackTrace()
        })

    }

    private fun refresh() {
        disposables.clear()
        loadOverviewData()
        startRealtimeStream()
    }

    private fun startRealtimeStream() {
        val stream: RealtimeStream
        // Quote level for the hk market. It decides the stream flags and the refresh frequency
        // below.
        val userGrade: Int = SingleManager.getUserInfo().getQuoteLevel(stock.market)
        // The third argument is true only when the level is above 1.
        stream = QuoteManager.buildRealtimeStream(
            stock, 0, userGrade > 1, userGrade
        )
        // Refresh frequency depends on the user's quote level
        disposables.add(QuoteModelHelper.getQuoteManager().beginWatchStream(
            stream,
            when (userGrade) {
                // Level 0 uses the delayed-quote frequency, level 1 passes 0, and any other level
                // uses the resend frequency.
                0 -> {
                    GlobalSettingManager.get().delayQuoteRealtimeFreq
                }
                1 -> {
                    0
                }
                else -> {
                    GlobalSettingManager.get().quotesResendFreq
                }
            }
        ).filter {
            // The non-short-circuit `and` evaluates both flags. Only successful data-source
            // updates reach the views.
            it.isDataSource and it.isSuccessed
        }.compose(
            bindToLifecycle<RealtimeStream>()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Each accepted update refreshes both the index header and the current price on the
            // outstanding view.
            binding.indexDetailLayout.setQuoteData(it.singleInfo)
            binding.outstandingView.setNowPrice(it.singleInfo)
        }, {
            it.printStackTrace()
        }))
    }

    override fun onVisibleChanged(isVisibleToUser: Boolean) {
        super.onVisibleChanged(isVisibleToUser)
        // Reloading every time the fragment becomes visible keeps the data current, and clearing
        // on hide stops the stream while the fragment is not shown.
        if (isVisibleToUser) {
            refresh()
        } else {
            disposables.clear()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }

        binding.entranceLayout.warrantLayout.setOnSafeClickWithThrottle {
            // Opens the warrant list for "hk" with the arguments exactly as given here.
            WarrantActivity.launch(mActivity, null, "hk", null, 0, 4, true)
        }

        binding.entranceLayout.brokerScoreLayout.setOnSafeClickWithThrottle {
            mActivity.startActivity(Intent(mActivity, WarrantBrokerScoreActivity::class.java))
        }
        // The net-flow entry lives inside capflowView's own binding.
        binding.capflowView.binding.netFlowEntry.setOnSafeClickWithThrottle {
            WarrantNetFlowActivity.launch(mActivity)
        }
    }


    override fun keepViewOnDestroy(): Boolean {
        return true
    }
}
