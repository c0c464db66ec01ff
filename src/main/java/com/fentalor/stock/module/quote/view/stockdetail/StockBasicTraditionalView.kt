/*
 * Displays a stock's price header: price label, current price, signed change with its rate, and
 * high, open, low and previous close with their colours. Data arrives only through
 * quoteInfoObserver, which the owner registers on an observable quote source. Each emission
 * rewrites every field, and a null quote is passed straight to the formatters. The refresh icon is
 * handed out for the caller's click handling, but only this view sets its visibility.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import com.fentalor.stock.databinding.ViewStockBasicTraditionalBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class StockBasicTraditionalView(context: Context, attr: AttributeSet) : SkinCompatConstraintLayout(context, attr) {

    private val binding: ViewStockBasicTraditionalBinding =
        ViewStockBasicTraditionalBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Callers get binding.ivQuoteRefresh to attach behaviour. Its visibility is set by setData.
     */
    fun getQuoteRefreshView() = binding.ivQuoteRefresh

    private fun setData(quoteInfo: QuoteInfo?) {
        binding.tvPriceLabel.text = QuoteDisplayHelper.getCurrentPriceLabel(quoteInfo)
        binding.tvPriceNow.setData(quoteInfo)
        val priceDiff = QuoteDisplayHelper.getChangeSignedText(quoteInfo)
        val rocText = QuoteDisplayHelper.getRocText(quoteInfo)
        // The change and the bracketed rate are joined with two spaces.
        QuoteFormatter.setQuoteText(binding.tvPriceChange, "$priceDiff  ($rocText)")
        binding.tvPriceChange.setTextColor(QuoteDisplayHelper.getChangeRounded(quoteInfo))

        binding.tvHigh.text = QuoteFormatter.getHighText(quoteInfo)
        binding.tvHigh.setTextColor(QuoteFormatter.getHighColor(quoteInfo))
        binding.tvOpen.text = QuoteFormatter.getOpenText(quoteInfo)
        binding.tvOpen.setTextColor(QuoteFormatter.getOpenColor(quoteInfo))
        binding.tvLow.text = QuoteFormatter.getLowText(quoteInfo)
        binding.tvLow.setTextColor(QuoteFormatter.getLowColor(quoteInfo))
        binding.tvPrevClose.text = QuoteFormatter.getPrevCloseText(quoteInfo)

        // The icon shows only when the user's quote level for the stock's market is 1. A null
        // quote, stock or market yields null, which hides it.
        binding.ivQuoteRefresh.visibility = if (quoteInfo?.stock?.market?.let {
                SingleManager.getUserInfo().getQuoteLevelByMarket(it)
            } == 1 ) View.VISIBLE else View.GONE
    }

    val quoteInfoObserver = Observer<QuoteInfo?> {
        setData(it)
    }
}
