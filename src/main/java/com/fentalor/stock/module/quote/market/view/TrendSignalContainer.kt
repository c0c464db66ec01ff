/*
 * Inflates the trend signal layout into itself when constructed and holds a stockId set from
 * outside. The private type property maps the view pager's current page to a key: page 0 gives the
 * warrant type and any other page gives the cbbc type.
 */
package com.fentalor.stock.module.quote.market.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.databinding.LayoutTrendSignalContainerBinding
import com.fentalor.stock.module.quote.market.WarrantTypeKeys

class TrendSignalContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val bindingLazy = lazy {
        // inflate with attachToParent set to true adds the layout as children of this view; the
        // binding is then built again from that inflated root.
        LayoutTrendSignalContainerBinding.bind(LayoutTrendSignalContainerBinding.inflate(LayoutInflater.from(context),this,true).root)
    }
    private val binding by bindingLazy

    init {
        // Reading the lazy value here forces inflation during construction instead of on first
        // use.
        bindingLazy.value
    }

    var stockId: String? = null

    private val type: String
        get() = if (binding.viewPager.currentItem == 0) WarrantTypeKeys.warrantType else WarrantTypeKeys.cbbcType
}
