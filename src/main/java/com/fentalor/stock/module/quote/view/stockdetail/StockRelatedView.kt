/*
 * Shows a quote related to the stock on the detail screen (a name or market-state label, price,
 * change and rate of change) and opens that related stock's detail screen on tap. Quotes arrive
 * through relatedQuoteObserver, which is exposed for a caller to register on some LiveData. Both
 * rendering and clicks read the current stock and quote from viewModel, so it should be set before
 * either happens. A tap picks its target from the current quote's relative stock data, or else
 * from option or warrant info.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer

import com.fentalor.stock.R
import com.fentalor.stock.databinding.ViewStockRelatedBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.SimpleQuoteData
import com.yx.quote.domainmodel.model.secu.SecuID
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class StockRelatedView(context: Context, attr: AttributeSet) :
    SkinCompatConstraintLayout(context, attr) {
    /**
     * Passing this as the parent attaches the inflated layout directly to this layout.
     */
    private val binding = ViewStockRelatedBinding.inflate(LayoutInflater.from(context), this)
    var viewModel: StockDetailViewModel? = null

    /**
     * Null emissions are ignored, so the last rendered quote stays on screen.
     */
    val relatedQuoteObserver = Observer<QuoteInfo> {
        it?.let {
            onQuoteChanged(it)
        }
    }

    init{
        setOnClickListener {
            // Without a view model or current stock, the tap does nothing.
            val thisStock = viewModel?.getCurrentStock() ?: return@setOnClickListener
            val live = viewModel?.getQuoteLiveData()
            val quoteInfo = live?.value
            // Priority: the quote's relative stock when it has a relative name, then option data
            // for US options, then warrant data for everything else.
            val securityId: SecuID? = if (viewModel != null && live != null && quoteInfo != null && QuoteDisplayHelper.hasRelativeStockName(quoteInfo)) {
                viewModel?.getQuoteLiveData()?.value?.quote_data?.stockData?.relative_stock_data?.stock
            } else if(thisStock.isUSStockOpt() == true) {
                getOptionStock()
            } else {
                getWarrantStock()
            }
            // A null target means the tap opens nothing.
            securityId?.let {
                StockDetailActivity.startByCode(getContext(), it.market, it.code )
            }

        }
    }

    /**
     * Renders one of two layouts: pre/after-market figures with a time label for US options in
     * those hours, or the regular quote otherwise.
     */
    private fun onQuoteChanged(q: QuoteInfo) {
        // US options outside regular hours show the pre/after market quote with its time
        if (viewModel?.getCurrentStock()?.isUSStockOpt() == true && q.isSimpleQuoteHours()) {
            binding.stockRelatedName.text =
                String.format(
                    "%s  %s",
                    QuoteFormatter.getMarketStateText(q),
                    ResUtils.getString(if (q.isSimpleAfterHours()) R.string.after_plate else R.string.before_plate)
                )
            val simpleQuote: SimpleQuoteData = q.simple_quote
            // Price and change use the quote's price_base as precision. The rate of change always
            // uses 2 decimals plus a percent sign.
            binding.stockRelatedPrice.text = NumberFormatUtils.formatPrice(q.price_base, simpleQuote.now)
            binding.stockRelatedChange.text = NumberFormatUtils.formatChange(q.price_base, simpleQuote.change)
            binding.stockRelatedRoc.text = String.format("%s%%", NumberFormatUtils.formatChange(2, simpleQuote.roc))
            // All three fields take their colour from the simple quote's change, not from the
            // regular quote.
            CommonUtils.setPriceTextColor(simpleQuote.change, binding.stockRelatedPrice)
            CommonUtils.setPriceTextColor(simpleQuote.change, binding.stockRelatedChange)
            CommonUtils.setPriceTextColor(simpleQuote.change, binding.stockRelatedRoc)
            val updateDateTime = DateUtils.formatTime(simpleQuote.time)
            binding.usTimeTv.text =
                String.format("%s %s", updateDateTime, ResUtils.getString(R.string.stock_time_us))
            // The time label is only shown on this path and is hidden on the other one.
            binding.usTimeTv.visibility = View.VISIBLE
        } else {
            // US options outside extended hours show the market state. All other stocks show a
            // country name, using false when there is no view model.
            if (viewModel != null && viewModel?.getCurrentStock()?.isUSStockOpt() == true) {
                binding.stockRelatedName.text = QuoteFormatter.getMarketStateText(q)
            } else {
                binding.stockRelatedName.text =
                    QuoteFormatter.getCountryName(q, viewModel?.country ?: false)
            }
            binding.usTimeTv.visibility = View.GONE
            val nowPriceStr = QuoteDisplayHelper.getNowPriceText(q)
            val changeStr = QuoteDisplayHelper.getChangeSignedText(q)
            val rocStr = QuoteDisplayHelper.getRocText(q)
            QuoteFormatter.setNowPrice(binding.stockRelatedPrice, nowPriceStr)
            // Each of the three fields is coloured by the same rounded-change colour.
            binding.stockRelatedPrice.setTextColor(QuoteDisplayHelper.getChangeRounded(q))
            QuoteFormatter.setNowPrice(binding.stockRelatedChange, changeStr)
            binding.stockRelatedChange.setTextColor(QuoteDisplayHelper.getChangeRounded(q))
            QuoteFormatter.setNowPrice(binding.stockRelatedRoc, rocStr)
            binding.stockRelatedRoc.setTextColor(QuoteDisplayHelper.getChangeRounded(q))
        }
    }


    /**
     * Tries the option's own relative_stock first, then the quote's option relative data, and
     * finally the view model's stock LiveData value.
     */
    private fun getOptionStock(): Stock? =
        viewModel?.getQuoteLiveData()?.value?.stock?.optionInfo?.relative_stock
            ?: viewModel?.getQuoteLiveData()?.value?.quote_data?.optionData?.relative_stock_data?.stock
            ?: viewModel?.getStockLiveData()?.value

    /**
     * There is no last fallback here, so a warrant with neither source gives null and the tap
     * navigates nowhere.
     */
    private fun getWarrantStock(): Stock? =
        viewModel?.getQuoteLiveData()?.value?.stock?.warrantInfo?.relative_stock
            ?: viewModel?.getQuoteLiveData()?.value?.quote_data?.warrantData?.relative_stock_data?.stock
}
