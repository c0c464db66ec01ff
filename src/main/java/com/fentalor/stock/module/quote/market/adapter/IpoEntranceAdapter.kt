/*
 * Shows pages of entrance shortcuts, one page per row, each drawn by IpoEntranceHolder.bindPage.
 * Click listeners are attached once per holder at creation. They look up the page from the
 * holder's current adapter position at tap time, so a recycled holder reaches the page it now
 * shows.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.ModuleEntrancePage

class IpoEntranceAdapter(private val context: Context) :
    RecyclerView.Adapter<IpoEntranceHolder>() {

    var pages: MutableList<ModuleEntrancePage> = mutableListOf()

    override fun getItemCount(): Int = pages.size

    override fun onBindViewHolder(holder: IpoEntranceHolder, position: Int) {
        holder.bindPage(pages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IpoEntranceHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_ipo_operation,
            parent,
            false
        )
        val holder = IpoEntranceHolder(view)
        holder.layouts.forEachIndexed { index, layout ->
            layout.setOnClickListener { clickedView ->
                val pagePosition = holder.adapterPosition
                // adapterPosition can be -1 while the list is changing; getOrNull then gives null
                // and the tap is ignored.
                val page = pages.getOrNull(pagePosition)
                val item = page?.entranceItemList?.getOrNull(index)
                // The layout index doubles as the entry index. The tap clears the entry's
                // new-message flag and hides the matching badge, then runs the entry's own click
                // listener.
                item?.let {
                    it.showNewMsg = false
                    holder.newIcons.getOrNull(index)?.visibility = View.GONE
                    it.clickListener.onClick(clickedView)
                }
            }
        }
        return holder
    }
}
