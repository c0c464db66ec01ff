/*
 * Shows the compact price header for a stock and wires its two icons. init inflates the layout and
 * looks up the views. A click on the refresh icon signals viewModel, which the owner has to set,
 * and a click on the other icon opens the quote dialog. quoteInfoObserver repaints the price,
 * change, volatility badge and icon visibility for each quote, and detaching from the window
 * resets the price and change texts.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.brirotix.support.skin.widget.SkinCompatConstraintLayout

class StockBasicView(context: Context, attr: AttributeSet) : SkinCompatConstraintLayout(
    context,
    attr
) {
    private val priceNowView: StockPriceView
    private val priceChangeView: TextView
    private val volatilityView: TextView
    private val refreshView: View
    private val referQuoteView: View
    var viewModel: StockDetailViewModel? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_stock_basic, this, true)
        priceNowView = findViewById(R.id.tv_price_now)
        priceChangeView = findViewById(R.id.tv_price_change)
        volatilityView = findViewById(R.id.tv_volatility)
        refreshView = findViewById(R.id.iv_quote_refresh)
        referQuoteView = findViewById(R.id.iv_refer_quote)
        refreshView.setOnClickListener {
            // Assigns null to refreshSignal as the refresh event; nothing happens while viewModel
            // is null.
            viewModel?.refreshSignal?.value = null
        }
        referQuoteView.setOnClickListener {
            // The context is cast to Activity, so this view has to be created with an Activity
            // context, or the click throws ClassCastException.
            QuoteFormatter.showQuoteDialog(context as Activity)
        }
    }

    @SuppressLint("SetTextI18n")
    val quoteInfoObserver = Observer<QuoteInfo?> { quoteInfo ->
        val usThreeLevelChecked = SingleManager.getUserInfo().usThreeLevelChecked
        // US index stocks are not repainted while usThreeLevelChecked is below 2, so the view
        // keeps whatever it showed before.
        if (QuoteDisplayHelper.isUsIndexStock(quoteInfo?.stock)
            && usThreeLevelChecked < 2
        ) {
            return@Observer
        }
        val priceDiff: String = QuoteDisplayHelper.getChangeSignedText(quoteInfo)
        val rocText: String = QuoteDisplayHelper.getRocText(quoteInfo)
        priceNowView.setData(quoteInfo)
        // No space is placed between the change and the bracketed rate.
        QuoteFormatter.setQuoteText(priceChangeView, "$priceDiff($rocText)")
        priceChangeView.setTextColor(QuoteDisplayHelper.getChangeRounded(quoteInfo))
        volatilityView.visibility = if (QuoteDisplayHelper.isVolatilityPauseNotExtended(
                quoteInfo
            )
        ) View.VISIBLE else View.GONE
        // quoteInfo or its stock may be null here; the refresh and refer icons are then hidden.
        val market = quoteInfo?.stock?.market
        refreshView.visibility = if (market != null && SingleManager.getUserInfo().getQuoteLevelByMarket(market) == 1) View.VISIBLE else View.GONE
        // The refer icon appears only for quote_level 6.
        referQuoteView.visibility = if(quoteInfo?.quote_level == 6) View.VISIBLE else View.GONE
    }

    /**
     * Resets the price and change, so a reattached view shows defaults until the observer delivers
     * again. The visibility of the icons and the volatility badge is left as it was.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        priceNowView.setData(null)
        priceChangeView.setText(R.string.stock_value_default)
        priceChangeView.setTextColor(ResourceUtils.getColor(R.color.flat))
    }
}
