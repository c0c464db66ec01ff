/*
 * Shows live quotes for the stock ids "hkHSI" and "hkHSCEI". On ON_RESUME, getIndexQuote builds a
 * realtime stream for both ids and chooses the subscribe mode and refresh frequency from the
 * user's hkLevel. It keeps the resulting Disposable in subscription. Successful updates are
 * delivered on the main thread to onIndexQuoteUpdate, which fills the bound text views. On
 * ON_PAUSE the subscription is disposed; resuming twice is also harmless, because getIndexQuote
 * disposes the old watch first.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.fentalor.stock.R
import com.fentalor.stock.databinding.ViewStockIndexTraditionalBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.SingleManager
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.stream.RealtimeStream
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class StockIndexTraditionalView(context:Context, attrs:AttributeSet):SkinCompatConstraintLayout(context, attrs), LifecycleObserver{

    /**
     * Inflates directly into this view, so every text view exists once construction ends.
     */
    private val binding: ViewStockIndexTraditionalBinding =
        ViewStockIndexTraditionalBinding.inflate(LayoutInflater.from(context), this)
    private var subscription: Disposable? = null


    private fun getIndexQuote() {
        // Disposes any earlier watch so two streams never write to the same views.
        onPause()
        SingleManager.getUserInfo().apply {
            val level: Int = hkLevel
            val stocks = listOf(
                Stock.newStock("hkHSI"),
                Stock.newStock("hkHSCEI")
            )
            val stream = QuoteManager.buildRealtimeStream(
                stocks, 0, level
            )
            var freq = 0
            // Level 0 turns push off and polls at the delayed-quote frequency, level 1 turns it
            // off with freq left at 0, and any other level turns it on with the resend frequency.
            when (level) {
                0 -> {
                    stream.setSubscribeEnable(false)
                    freq = GlobalSettingManager.get().getDelayQuoteRealtimeFreq()
                }
                1 -> {
                    stream.setSubscribeEnable(false)
                }
                else -> {
                    stream.setSubscribeEnable(true)
                    freq = GlobalSettingManager.get().getQuotesResendFreq()
                }
            }
            // Only data-source updates marked successful reach the UI. An error is swallowed and
            // ends this subscription until the next resume.
            subscription =
                QuoteModelHelper.getQuoteManager().beginWatchStream(stream, freq)
                    .filter(RealtimeStream::isDataSource)
                    .filter(RealtimeStream::isSuccessed)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data ->
                        data.infos.onIndexQuoteUpdate()
                    }, { e ->
                        //出错时忽略
                    })
        }
    }

    private fun onPause() {
        subscription?.dispose()
    }

    /**
     * Matches each QuoteInfo by stockId and ignores any other id. A row absent from an update
     * keeps its previous values.
     */
    private fun  List<QuoteInfo>.onIndexQuoteUpdate(){
        for (index in this){
            if(index.stockId == "hkHSI"){
                binding.tvHsiName.text = ResourceUtils.getString(R.string.basic_hkHSI)
                binding.tvHsiPrice.setTextColor(QuoteFormatter.getChangeColor(index))
                binding.tvHsiChange.setTextColor(QuoteFormatter.getChangeColor(index))
                binding.tvHsiPrice.text = QuoteFormatter.formatPrice(index)
                // With a change of "+12.3" and a percent of "+0.5%", this reads "+12.3(+0.5%)".
                binding.tvHsiChange.text = "${QuoteFormatter.formatChange(index)}(${QuoteFormatter.formatChangePercent(index)})"
                binding.tvHsiRange.text = "${QuoteFormatter.formatRangeStart(index)}-${QuoteFormatter.formatRangeEnd(index)}"
                binding.tvHsiAmount.text = "${ResourceUtils.getString(R.string.stock_detail_amount)} ${QuoteFormatter.formatAmount(index)}"
                continue
            }
            //恒生国企指数
            if(index.stockId == "hkHSCEI"){
                binding.tvHsceiName.text = ResourceUtils.getString(R.string.basic_hkHSCEI)
                binding.tvHsceiPrice.setTextColor(QuoteFormatter.getChangeColor(index))
                binding.tvHsceiChange.setTextColor(QuoteFormatter.getChangeColor(index))
                binding.tvHsceiPrice.text = QuoteFormatter.formatPrice(index)
                binding.tvHsceiChange.text = "${QuoteFormatter.formatChange(index)}(${QuoteFormatter.formatChangePercent(index)})"
                binding.tvHsceiRange.text = "${QuoteFormatter.formatRangeStart(index)}-${QuoteFormatter.formatRangeEnd(index)}"
                binding.tvHsceiAmount.text = "${ResourceUtils.getString(R.string.stock_detail_amount)} ${QuoteFormatter.formatAmount(index)}"
            }
        }
    }

    /**
     * These handlers fire only after this view is added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onFragmentPause(){
        onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onFragmentResume(){
        getIndexQuote()
    }

}
