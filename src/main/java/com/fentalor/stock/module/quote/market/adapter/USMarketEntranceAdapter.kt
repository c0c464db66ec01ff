/*
 * Shows one USEntranceHolder per ModuleEntrancePage in pages. Click listeners are attached once
 * per holder when it is created, each remembering only its slot index. At click time the listener
 * reads the holder's current adapter position, so the same listener serves whichever page a
 * recycled holder is showing.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.ModuleEntrancePage

class USMarketEntranceAdapter(
    var pages: List<ModuleEntrancePage>,
    private var context: Context,
): RecyclerView.Adapter<USEntranceHolder>() {

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun onBindViewHolder(holder: USEntranceHolder, position: Int) {
        holder.bindPage(pages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): USEntranceHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_market_entrance_new, parent, false)

        val holder = USEntranceHolder(view)
        holder.entranceLayouts.forEachIndexed { index, linearLayout ->
            linearLayout.setOnClickListener(EntranceClickListener(index, this, holder))
        }

        return holder
    }

    private class EntranceClickListener(
        private val index: Int,
        private val adapter: USMarketEntranceAdapter,
        private val holder: USEntranceHolder,
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            // adapterPosition is NO_POSITION (-1) while the holder is detached or its position is
            // pending; getOrNull then yields null and the click is dropped, as it is for a slot
            // beyond the page's items.
            val entranceItem = adapter.pages
                .getOrNull(holder.adapterPosition)
                ?.entranceItemList
                ?.getOrNull(index)
            if (entranceItem != null) {
                entranceItem.clickListener.onClick(v)
            }
        }
    }
}
