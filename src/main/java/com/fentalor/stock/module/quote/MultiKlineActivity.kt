/*
 * Shows K-line charts for several stocks on one screen. A caller starts it through launch with a
 * non-empty stock list; initViews copies that list into stocks and initListeners starts loading.
 * loadKLines runs one K-line query per stock, merges the results and fills klineMap, keyed by each
 * stock's position in stocks. When every query finishes, the view gets the map and the list. If
 * any query fails, the error view is shown, and its reload listener starts the load again.
 */
package com.fentalor.stock.module.quote

import android.content.Context
import android.content.Intent
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityMultiKlineBinding
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.engine.base.RxSchedulers
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.quote.conduct.http.QuoteHttpLoader
import com.yx.quote.conduct.http.api.response.KLineResponse
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.KLineData
import io.reactivex.rxjava3.core.Observable

class MultiKlineActivity: BaseBindActivity<ActivityMultiKlineBinding>() {

    companion object Launcher{
        /**
         * Does nothing for an empty list, so the activity never opens with no stocks.
         */
        fun launch(context: Context, stocks : ArrayList<Stock>){
            if(stocks.isEmpty()) return
            val intent = Intent(context,MultiKlineActivity::class.java)
            intent.putParcelableArrayListExtra(KLINE_INTENT_DATA,stocks)
            context.startActivity(intent)
        }
        private const val KLINE_INTENT_DATA = "ket_intent_kline_stocks"
    }


    /**
     * Maps each stock's index in stocks to its K-line points; it is handed to the view with
     * stocks, so the keys must line up with that list.
     */
    private val klineMap = mutableMapOf<Int, List<KLineData>>()

    override fun getLayoutResId(): Int = R.layout.activity_multi_kline

    private var klineLoader: QuoteHttpLoader = QuoteModelHelper.getHttpLoader()

    private var stocks : MutableList<Stock> = mutableListOf()

    override fun isStatusBarPaddingEnabled(): Boolean = false

    override fun initViews() {
        super.initViews()
        // Appends rather than replaces, which is why onNewIntent clears stocks first.
        intent?.extras?.getParcelableArrayList<Stock>(KLINE_INTENT_DATA)?.also {stocks.addAll(it) }
    }

    override fun initListeners() {
        super.initListeners()
        // Finishes the screen if the intent carried no stocks, and skips loading.
        if(stocks.isEmpty()){
            finish()
            return
        }
        loadKLines()



        binding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener{
            override fun onReload() {
                loadKLines()
            }
        })
        binding.backView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }




    private fun loadKLines(){

        // Resets each stock's entry to an empty list before querying, so a stock whose response
        // carries no data is still shown as empty rather than with old points.
        val sourceList = stocks.mapIndexed { index, stock ->
            klineMap[index] = emptyList()
            // The query arguments are fixed strings and the same for every stock; only the stock
            // and the user's market setting change.
            klineLoader.queryKLineDatas(
                stock,
                "7",
                "0",
                "1",
                "220",
                SingleManager.getUserInfo().findByMarket(stock.market)
            )
        }
        if(sourceList.isEmpty()) return
        // each response is stored under the index of its stock
        Observable.mergeDelayError(sourceList)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : NextObserver<QuoteHttpResponse<KLineResponse>>(){
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    binding.stateLayout.showErrorView()
                }

                override fun onNext(value: QuoteHttpResponse<KLineResponse>?) {
                    super.onNext(value)
                    value?.data?.toKLineDatas()?.also {
                        // Finds the slot by building a Stock from the response's market and code
                        // and looking it up in stocks, because merged responses can arrive in any
                        // order.
                        klineMap[stocks.indexOf(Stock.newStock(
                            value.data.market,
                            value.data.code
                        ))] = it
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    // Runs only when all queries succeed, so the chart is drawn once with the full
                    // map.
                    binding.stateLayout.showCustomView()
                    binding.klineView.setData(klineMap,stocks)
                }
            })
    }


     /**
      * The new intent's stocks replace the shown ones, and setup runs again, which reloads the
      * K-lines and registers the listeners again.
      */
     override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Lets initViews read its extras from the new intent instead of the old one.
        setIntent(intent)
        stocks.clear()
        initViews()
        initListeners()
    }
}
