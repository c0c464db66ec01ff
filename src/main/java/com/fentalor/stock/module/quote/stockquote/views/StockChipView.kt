/*
 * Displays chip distribution figures for a stock through a data-bound layout whose observable
 * fields drive text and visibility. bindData fills the four formatted figures from
 * QuoteDisplayHelper. bindStock switches to the level prompt by hiding the arrow and showing the
 * level group, and resetChip switches back.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ViewStockChipBinding
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData

class StockChipView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet
) : ConstraintLayout(context, attr) {

    /**
     * Inflation is lazy, but init reads binding at once, so the layout is attached to this view
     * during construction.
     */
    private val bindingLazy = lazy {
        ViewStockChipBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private val binding get() = bindingLazy.value

    init {
        binding.data = StockChipData()
        binding.handlers = StockChipActions()
    }

    fun resetChip() {
        binding.data?.run {
            arrowVisibility.set(View.VISIBLE)
            levelGroupVisibility.set(View.GONE)
        }
    }

    fun bindData(chipData: ChipDistributionData.ListData) {
        binding.data?.run {
            winRate.set(QuoteDisplayHelper.getWinnerRateText(chipData))
            average.set(QuoteDisplayHelper.getAvgCostText(chipData))
            support.set(QuoteDisplayHelper.getSupPositionText(chipData))
            pressure.set(QuoteDisplayHelper.getPressPositionText(chipData))
        }
    }

    fun bindStock(stock: Stock) {
        binding.handlers?.setStock(stock)
        binding.data?.run {
            val quoteLevel = SingleManager.getUserInfo().getQuoteLevelByMarket(stock.market)
            // A quote level of exactly 6 for the stock's market gets the reference wording; any
            // other level gets the default text.
            if (quoteLevel == 6) {
                binding.chipLevelContent.text = ResUtils.getString(R.string.chip_distribution_level_content_refer)
            } else {
                binding.chipLevelContent.text = ResUtils.getString(R.string.chip_distribution_level_content)
            }
            arrowVisibility.set(View.GONE)
            levelGroupVisibility.set(View.VISIBLE)
            // The button offers an upgrade to logged-in users and a login otherwise, decided when
            // the stock is bound.
            levelBtnText.set(
                if (SingleManager.getUserInfo().isLoggedIn) ResUtils.getString(R.string.chip_distribution_level_upgrade)
                else ResUtils.getString(R.string.go_to_login)
            )
        }
    }
}
