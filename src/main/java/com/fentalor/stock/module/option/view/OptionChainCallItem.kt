/*
 * Composite row view that inflates a fixed layout of child cells and fans one option contract out
 * to them: bindData passes the same item, possibly null, to every cell so each renders its own
 * field.
 */
package com.fentalor.stock.module.option.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutChainCallItemBinding
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

class OptionChainCallItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: LayoutChainCallItemBinding

    init {
        // Inflating with this as root attaches the layout's views under this view, which must
        // happen before bind(this) looks them up by id.
        ViewGroup.inflate(context, R.layout.layout_chain_call_item, this)
        binding = LayoutChainCallItemBinding.bind(this)
    }

    fun bindData(data: OptionChainData?) {
        binding.latestPrice.bindData(data)
        binding.roc.bindData(data)
        binding.bid.bindData(data)
        binding.volume.bindData(data)
        binding.chg.bindData(data)
        binding.ask.bindData(data)
        binding.turnover.bindData(data)
        binding.nonClosed.bindData(data)
        binding.volatility.bindData(data)
    }
}
