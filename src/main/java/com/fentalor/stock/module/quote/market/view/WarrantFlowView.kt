/*
 * Shows a warrant's long and short capital flows as signed two-decimal numbers, coloured by the
 * sign of each raw value. Null input shows "--" in the flat colour for both. The binding is lazy
 * and is read only in setData, so the layout is inflated on the first setData call.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemWarrantFlowBinding
import com.fentalor.stock.module.quote.api.response.WarrantCapflow
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.ResourceUtils

class WarrantFlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val bindingLazy = lazy {
        ItemWarrantFlowBinding.inflate(LayoutInflater.from(context),this)
    }
    val binding by bindingLazy

    fun setData(warrantCapflow: WarrantCapflow?) {
        warrantCapflow?.let {
            // A value that rounds to zero formats as "+0.00" or "-0.00" and is shown as "0.00";
            // the text colour below still comes from the unrounded value, so it can differ from
            // flat.
            binding.tvLong.text = QuoteFormatter.formatWithSign(it.long,2,true).run {
                if(this == "-0.00" || this == "+0.00") "0.00"else this
            }
            binding.tvLong.setTextColor(QuoteFormatter.getChangeColor(it.long))

            binding.tvShort.text = QuoteFormatter.formatWithSign(it.short,2,true).run {
                if(this == "-0.00" || this == "+0.00") "0.00"else this
            }
            binding.tvShort.setTextColor(QuoteFormatter.getChangeColor(it.short))
        } ?: run {
            binding.tvLong.text = "--"
            binding.tvLong.setTextColor(ResourceUtils.getColor(R.color.flat))

            binding.tvShort.text = "--"
            binding.tvShort.setTextColor(ResourceUtils.getColor(R.color.flat))
        }
    }
}
