/*
 * Adapter for a broker's daily holding history. setData replaces the rows and refreshes, and each
 * bind formats one ListBean into a date, held shares, a change in shares and a hold ratio. Unlike
 * the profile adapters, it shows every row with no collapsed limit.
 */
package com.fentalor.stock.module.quote.stockquote.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicHistoryResponse
import com.fentalor.stock.utils.CommonUtils
import com.yx.basic.util.NumberFormatUtils

/**
 * A broker's holding of the stock day by day: date, shares held, their change and hold ratio.
 */
class EconomicHoldAdapter(private val context: Context) : RecyclerView.Adapter<EconomicHoldAdapter.HoldViewHolder>() {
    private var items: List<EconomicHistoryResponse.ListBean> = emptyList()

    fun setData(list: List<EconomicHistoryResponse.ListBean>?) {
        // A null list becomes empty, so getItemCount and the index lookup never see null.
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HoldViewHolder =
        HoldViewHolder(LayoutInflater.from(context).inflate(R.layout.item_economic_hold, parent, false))

    override fun onBindViewHolder(holder: HoldViewHolder, position: Int) {
        val bean = items[position]
        // The long literal makes the product 64-bit, so the scaled date does not wrap as an int
        // product would.
        holder.dateText.text = QuoteFormatter.formatDate(bean.date * 1000000000L)
        holder.volumeText.text = QuoteFormatter.formatVolume(bean.holdVolume.toDouble())
        // Text and colour both come from changeVolume, so a negative change is shown and coloured
        // from the same number.
        holder.changeText.text = QuoteFormatter.formatNumber(bean.changeVolume.toDouble(), 2, true)
        holder.changeText.setTextColor(CommonUtils.getPriceColor(bean.changeVolume.toDouble()))
        // The percent sign is appended without scaling, so holdRatio is treated as already a
        // percentage; for example, 5.123 shows as "5.12%".
        holder.ratioText.text = NumberFormatUtils.formatDecimal(2, bean.holdRatio) + "%"
    }

    override fun getItemCount(): Int = items.size

    class HoldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateText: TextView = itemView.findViewById(R.id.tv_hold_date)
        val volumeText: TextView = itemView.findViewById(R.id.tv_hold_volume)
        val changeText: TextView = itemView.findViewById(R.id.tv_hold_change)
        val ratioText: TextView = itemView.findViewById(R.id.tv_hold_ratio)
    }
}
