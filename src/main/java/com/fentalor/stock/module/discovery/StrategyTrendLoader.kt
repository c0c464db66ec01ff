/*
 * Fetches the return-rate series of one strategy and shows them in a trend chart, also storing
 * them on the card model. A response reaches onSuccess only if both the success filter and the
 * data filter pass it. That callback builds parallel lists of series and labels, with the strategy
 * first and then each index. The view is updated only if its tag still matches the strategy, and
 * every subscription is collected so that ON_PAUSE can dispose all pending loads.
 */
package com.fentalor.stock.module.discovery

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.discovery.view.StrategyTrendView
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.model.http.api.strategy.StrategyLoader
import com.yx.basic.model.http.api.strategy.response.ReturnRateResponse
import com.yx.basic.model.http.engine.base.BaseResponse

class StrategyTrendLoader(private var strategyLoader: StrategyLoader) :
    LifecycleObserver {
    /**
     * Collects the Disposable of every request started by loadReturnRate; onPause clears it, which
     * disposes them and leaves the container usable for later loads.
     */
    val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
    fun loadReturnRate(
        strategyId: Int,
        strategyType: Int,
        trendView: StrategyTrendView,
        cardData: TrendCardData
    ) {
        // Marks the view with the strategy it is now bound to; onSuccess compares this tag before
        // drawing.
        trendView.tag = strategyId
        // A response whose isSuccess is false or whose data is null is filtered out, so onSuccess
        // never runs for it and the view keeps its current data.
        this.strategyLoader
            .getReturnRatelist(strategyId, strategyType)
            .filter(SuccessFilter)
            .filter(DataFilter)
            .subscribe(object : ResponseCallback<BaseResponse<ReturnRateResponse>>() {
                override fun onSuccess(t: BaseResponse<ReturnRateResponse>) {
                    super.onSuccess(t)
                    // Each label is added with its series, even a null or empty one, so label i
                    // names series i. Example: an empty strategy series plus two indexes with data
                    // gives 3 series and 3 labels; the view skips the series without points.
                    val values = mutableListOf<List<Double>?>()
                    val labelValues = mutableListOf<String>()
                    val returnRateData = t.data.returnData
                    val trendData = StrategyTrendView.TrendData2(values, labelValues)
                    val labelString = ResourceUtils.getString(R.string.strategy)
                    labelValues.add(labelString)
                    values.add(returnRateData?.strategy)
                    // Index series follow the strategy series in response order, each paired with
                    // its indexName at the same position.
                    if (returnRateData?.indexList?.isNotEmpty() == true) {
                        for (item in returnRateData.indexList) {
                            values.add(item.index)
                            labelValues.add(item.indexName)
                        }
                    }
                    // the view may have been rebound to another strategy meanwhile
                    if (trendView.tag == strategyId) trendView.setData(
                        trendData)
                    // The card keeps the new data even when the view has been rebound. Card types
                    // other than these three match no branch and are left unchanged.
                    when (cardData) {
                        is EtfCardData -> cardData.trendData = trendData
                        is LongCardData -> cardData.trendData = trendData
                        is ManCardData -> cardData.trendData = trendData
                    }
                    trendView.requestLayout()
                }

                // Registering here means a request is tracked from the moment it starts, so a
                // pause before the response arrives still disposes it.
                override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                    super.onSubscribe(d)
                    disposables.add(d)
                }
            })
    }

    /**
     * Runs when the lifecycle this observer is added to reaches ON_PAUSE, dropping any response
     * that has not yet arrived.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        disposables.clear()
    }

    /**
     * Passes only responses whose isSuccess is true.
     */
    private object SuccessFilter : io.reactivex.rxjava3.functions.Predicate<BaseResponse<ReturnRateResponse>> {
        override fun test(t: BaseResponse<ReturnRateResponse>): Boolean {
            return t.isSuccess
        }
    }

    /**
     * Passes only responses with non-null data, which lets onSuccess read t.data without a null
     * check.
     */
    private object DataFilter : io.reactivex.rxjava3.functions.Predicate<BaseResponse<ReturnRateResponse>> {
        override fun test(t: BaseResponse<ReturnRateResponse>): Boolean {
            return t.data != null
        }
    }
}
