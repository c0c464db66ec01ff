/*
 * Shows the stocks of an IndexMarket plate as a horizontal strip of cells. Each cell gets the
 * stock's name, its price and its change and rate of change in one quote color, and a trend chart.
 * MarketTopHolder is an inner class, so it reads plate directly rather than receiving a per-item
 * model. Each bind also resizes the cell to a third of a screen dimension.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.bean.market.IndexMarket
import com.fentalor.stock.databinding.MarketPlateIndexItemBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.DensityUtils

class MarketTopAdapter(private val context: Context, val plate: IndexMarket) :
    RecyclerView.Adapter<MarketTopAdapter.MarketTopHolder>() {
    override fun getItemCount(): Int {
        // The item count comes from plate.getPageCount(1), not from plate.stocks.size. This is why
        // bind checks that the position falls within the stocks list.
        return plate.getPageCount(1)
    }

    override fun onBindViewHolder(
        holder: MarketTopHolder,
        position: Int,
    ) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MarketTopHolder = MarketTopHolder(MarketPlateIndexItemBinding.inflate(LayoutInflater.from(context), parent, false))

    inner class MarketTopHolder(private val binding: MarketPlateIndexItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun updateItemWidth() {
            // The value from DensityUtils.getScreenHeight, minus 8dp, is split into three cells.
            // For example, 1080 px minus a 24 px dpToPx(8f) gives 1056, and 1056 / 3 is 352 px per
            // cell. Integer division drops any remainder.
            val screenWidth: Int = DensityUtils.getScreenHeight(itemView.context)
            val width = (screenWidth - DensityUtils.dpToPx(8f)) / 3
            val lp = itemView.layoutParams
            // layoutParams can be null before the view is attached to a parent. In that case the
            // width is left unchanged.
            if (lp != null) {
                lp.width = width
                itemView.layoutParams = lp
            }
        }

        fun bind(position: Int) {
            val list = plate.stocks
            val count = list.size
            // A position outside the stocks list writes no text or trend data. Only the width
            // update below runs.
            if (position in 0..<count) {
                val stock = list[position]
                val quoteInfo = plate.getQuoteInfo(stock.id)
                // A single color from the quote is applied to both the price and the change text.
                val color: Int = QuoteFormatter.getQuoteColor(quoteInfo)
                binding.plateItemNameTv1.text = stock.name
                binding.plateItemPriceTv1.text = QuoteFormatter.formatPrice(quoteInfo)
                binding.plateItemPriceTv1.setTextColor(color)
                binding.plateItemChangeRocTv1.text =
                    QuoteFormatter.formatChange(quoteInfo) +
                    " " +
                    QuoteFormatter.formatRoc(quoteInfo)
                binding.plateItemChangeRocTv1.setTextColor(color)
                val trendData = plate.getTrendData(stock.id)
                // The trend data is looked up by stock id from the plate, just like the quote.
                binding.plateItemTrendView.setData(trendData)
            }
            updateItemWidth()
        }
    }
}
