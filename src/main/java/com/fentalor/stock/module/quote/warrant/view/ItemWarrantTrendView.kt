/*
 * Shows one rise-or-fall trend block. bindTrend picks the background, title and text colors from
 * the follow flag, then fills the ratio and amount texts from the bean, or "--" when the bean is
 * null.
 */
package com.fentalor.stock.module.quote.warrant.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemWarrantTrendBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.warrant.api.bean.WarrantTopResponse
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.NumberFormatUtils

class ItemWarrantTrendView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation attaches the layout's views to this LinearLayout, so they become its direct
     * children.
     */
    private val binding = lazy {
        ItemWarrantTrendBinding.inflate(LayoutInflater.from(getContext()), this)
    }

    init {
        // inflate the layout eagerly
        binding.value.root
    }

    fun bindTrend(trendBean: WarrantTopResponse.TrendBean?, follow: Boolean) {
        setBackgroundColor(QuoteFormatter.getRiseFallBgColor(if (follow) 1.0 else -1.0))
        binding.value.tvTrendTitle.text = ResourceUtils.getString(
            if (follow) R.string.trend_rise else R.string.trend_fall
        )
        // Every direct child is cast to TextView, so the inflated layout must hold only TextViews
        // at its top level or this loop throws ClassCastException.
        for (i in 0 until childCount) {
            val child = getChildAt(i) as TextView
            child.setTextColor(QuoteFormatter.getRiseFallColor(if (follow) 1.0 else -1.0))
        }

        if (trendBean != null) {
            // The ratio is stored scaled by 100: 1234 shows as "12.34%" with two decimals. Exactly
            // 0 shows "--" rather than a zero percentage.
            binding.value.tvTrendRatio.text = if (trendBean.ratio != 0) {
                "${NumberFormatUtils.formatDecimal(2, trendBean.ratio / 100.0)}%"
            } else {
                "--"
            }
            // The amount is divided by 10000 before formatting, so 25000 is passed to formatAmount
            // as 2.5.
            binding.value.tvTrendAmount.text = QuoteFormatter.formatAmount(trendBean.amount / 10000.0)
        } else {
            binding.value.tvTrendRatio.text = "--"
            binding.value.tvTrendAmount.text = "--"
        }
    }
}
