/*
 * Shows reminders and strategy cases mixed in one RecyclerView. getItemViewType tags each item by
 * its runtime type, and onCreateViewHolder inflates the matching layout into a ReminderHolder or a
 * CaseHolder. onBindViewHolder then casts the item back to the type that holder expects. setItems
 * only swaps the list reference kept in items.
 */
package com.fentalor.stock.module.discovery

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.yx.basic.model.http.api.strategy.response.StrategyCase
import com.yx.basic.model.http.api.strategy.response.StrategyRemind

class CaseReminderAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val REMIND_ITEM_TYPE = 100
    private val CASE_ITEM_TYPE = 200
    private var items: List<Any> = emptyList()

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a StrategyRemind maps to the case type, so the list must hold only
        // StrategyRemind and StrategyCase objects, or the StrategyCase cast in onBindViewHolder
        // throws.
        return if (items[position] is StrategyRemind) REMIND_ITEM_TYPE else CASE_ITEM_TYPE
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == REMIND_ITEM_TYPE) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.strategy_remind_item, parent, false)
            ReminderHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.strategy_case_item, parent, false)
            CaseHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is ReminderHolder) holder.bind(item as StrategyRemind)
        else if (holder is CaseHolder) holder.bind(item as StrategyCase)
    }

    fun setItems(items: List<Any>) {
        this.items = items
    }
}
