/*
 * Shows entrance groups, one ModuleEntrancePage per position, each bound by HKEntranceHolder.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.ModuleEntrancePage

class HKMarketEntranceAdapter(
    val pages: List<ModuleEntrancePage>,
    private val context: Context
) : RecyclerView.Adapter<HKEntranceHolder>() {
    override fun getItemCount(): Int = pages.size

    override fun onBindViewHolder(holder: HKEntranceHolder, position: Int) {
        holder.bind(pages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HKEntranceHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_market_entrance_new, parent, false)
        val holder = HKEntranceHolder(view)
        // Listeners are set once per holder and read adapterPosition at click time, so a recycled
        // holder acts on its current page; getOrNull makes a NO_POSITION of -1 or an empty slot do
        // nothing, otherwise clickListener is called with the clicked view and the entrance item
        // as receiver.
        for ((index, layout) in holder.layoutS.withIndex()) {
            layout.setOnClickListener {
                val adapterPosition = holder.adapterPosition
                pages.getOrNull(adapterPosition)?.entranceItemList?.getOrNull(index)?.run { clickListener.onClick(it) }
            }
        }
        return holder
    }

}
