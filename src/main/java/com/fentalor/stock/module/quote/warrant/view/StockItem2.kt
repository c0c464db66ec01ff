/*
 * Shows one stock's price, change and ratio in a shared rise/fall colour, plus its name, code and
 * delay tag, in a view built from XML. bindStream fills the three quote fields from the stream's
 * single info and then passes that info's stock to setStockInfo. setStockInfo can also be called
 * on its own.
 */
package com.fentalor.stock.module.quote.warrant.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.fentalor.stock.databinding.ItemStockInfo2Binding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.RealtimeStream
import java.util.Locale

class StockItem2 : ConstraintLayout {
    private val binding by lazy {
        ItemStockInfo2Binding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Reading root forces the lazy binding to inflate during construction, so child views
        // exist before any bind call.
        binding.root
    }

    /**
     * A null stream leaves every field showing its previous values.
     */
    fun bindStream(info: RealtimeStream?) {
        info?.run {
            // The colour is computed once and applied to all three quote fields, so they always
            // match.
            val color = QuoteFormatter.quoteColor(this.getSingleInfo())
            binding.tvPrice.run {
                text = QuoteFormatter.priceText(getSingleInfo())
                setTextColor(color)
            }
            binding.tvChange.run {
                text = QuoteFormatter.changeText(getSingleInfo())
                setTextColor(color)
            }
            binding.tvRatio.run {
                text = QuoteFormatter.ratioText(getSingleInfo())
                setTextColor(color)
            }

            // If single info is null, the name, code and delay tag keep their old values.
            info.getSingleInfo()?.run { this@StockItem2.setStockInfo(this.stock) }

        }
    }

    fun setStockInfo(stock: Stock?) {
        stock?.run {
            binding.tvStockName.text = name
            // For example, code "00700" and market "hk" show as "00700.HK".
            binding.tvStockCode.text = "$code.${market.uppercase(Locale.getDefault())}"
            // the delay tag is shown for a quote level of 1 or below
            binding.tvDelay.isVisible = SingleManager.getUserInfo().getQuoteLevel(market) <= 1
        }

    }
}
