/*
 * Shows an index quote as a compound view: name, price, change and change rate in the quote's
 * color, open, high and low, plus a three-segment bar sized by the counts of rising, flat and
 * falling stocks. setQuoteData is the public entry point. It sizes the bar through
 * setPartStockDetail first, then fills the text fields, and both parts fall back to blank or "--"
 * values when data is missing. The name label opens the stock detail page for a fixed index code.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutIndexDetailBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.quote.domainmodel.model.quote.QuoteInfo

class IndexDetailLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated into this view as parent on first read; the init block reads it, so inflation
     * happens during construction.
     */
    private val binding by lazy {
        LayoutIndexDetailBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // Opens market "hk", code "HSI" whatever quote is currently bound.
        binding.tvName.setOnSafeClickWithThrottle(block = {
            StockDetailActivity.startByCode(context, "hk", "HSI")
        })
    }


    /**
     * Sizes the rise, flat and fall views as weighted segments of one row, each getting its
     * count's share of the total as horizontal weight; e.g. 600 rising, 100 flat and 300 falling
     * give weights 0.6, 0.1 and 0.3.
     */
    private fun setPartStockDetail(quoteRateInfo: QuoteInfo?) {

        // The fallback branch below runs when the quote, its quote_data or its indexData is null.
        quoteRateInfo?.quote_data?.indexData?.run {
            // Float so that each count divided by it gives a fractional weight.
            val rateTotal = (rise_num + draw_num + fall_num).toFloat()
            binding.tvRiseCount.apply {
                setBackgroundColor(QuoteFormatter.getRiseFallColor(1.0))
                text = "$rise_num"
                // A zero count gets no minimum width; any other count keeps at least 6dp so its
                // segment stays visible.
                minWidth = if (rise_num == 0) rise_num.toInt() else DensityUtils.dpToPx(6.0F)
                val lp = layoutParams as ConstraintLayout.LayoutParams
                // Counts 1 to 9 wrap their text, so the weight has no effect on them; other counts
                // use width 0 so the weight sets the size.
                lp.width = if (1L <= rise_num && 10L > rise_num) ConstraintLayout.LayoutParams.WRAP_CONTENT else 0
                lp.horizontalWeight = rise_num / rateTotal
                // Reassigning the params makes the view lay out again with the new width and
                // weight.
                layoutParams = lp
            }
            binding.tvFlatCount.apply {
                setBackgroundColor(QuoteFormatter.getRiseFallColor(0.0))
                text = "$draw_num"
                minWidth = if (draw_num == 0) draw_num.toInt() else DensityUtils.dpToPx(6.0F)
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.width = if (1L <= draw_num && 10L > draw_num) ConstraintLayout.LayoutParams.WRAP_CONTENT else 0
                lp.horizontalWeight = draw_num / rateTotal
                layoutParams = lp
            }
            binding.tvFallCount.apply {
                setBackgroundColor(QuoteFormatter.getRiseFallColor(-1.0))
                text = "$fall_num"
                minWidth = if (fall_num == 0) fall_num.toInt() else DensityUtils.dpToPx(6.0F)
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.width = if (1L <= fall_num && 10L > fall_num) ConstraintLayout.LayoutParams.WRAP_CONTENT else 0
                lp.horizontalWeight = fall_num / rateTotal
                layoutParams = lp
            }
        } ?: run {
            // Without index data the flat segment takes weight 1 and the other two weight 0, so
            // the flat view spans the bar and all three texts are empty.
            binding.tvRiseCount.apply {
                text = ""
                minWidth = 0
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.width = 0
                lp.horizontalWeight = 0f
                layoutParams = lp
            }
            binding.tvFlatCount.apply {
                text = ""
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.width = 0
                lp.horizontalWeight = 1f
                layoutParams = lp
            }
            binding.tvFallCount.apply {
                text = ""
                minWidth = 0
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.width = 0
                lp.horizontalWeight = 0f
                layoutParams = lp
            }
        }
    }

    /**
     * The bar is updated before the text, also for null, so a cleared quote resets both.
     */
    fun setQuoteData(quoteRateInfo: QuoteInfo?) {
        setPartStockDetail(quoteRateInfo)
        quoteRateInfo?.let {
            binding.tvName.text = it.stock.name
            binding.tvPrice.text = QuoteFormatter.formatPrice(it)
            binding.tvChange.text = QuoteFormatter.formatChange(it)
            binding.tvChange.setTextColor(QuoteFormatter.getQuoteColor(it))
            binding.tvRoc.text = "(${QuoteFormatter.formatChangeRate(it)})"
            binding.tvRoc.setTextColor(QuoteFormatter.getQuoteColor(it))
            binding.tvOpen.text = QuoteFormatter.formatOpen(it)
            binding.tvHigh.text = QuoteFormatter.formatHigh(it)
            binding.tvLow.text = QuoteFormatter.formatLow(it)
        } ?: run {
            binding.tvName.text = "--"
            binding.tvPrice.text = "--"
            binding.tvChange.text = "--"
            binding.tvChange.setTextColor(ResourceUtils.getColor(R.color.flat))
            binding.tvRoc.text = "--"
            binding.tvRoc.setTextColor(ResourceUtils.getColor(R.color.flat))
            binding.tvOpen.text = "--"
            binding.tvHigh.text = "--"
            binding.tvLow.text = "--"
        }
    }

}
