/*
 * Lists PankouItem key and value pairs, one row per item. Each row inflates an
 * ItemTraditionalPankouBinding, and binding copies the item's key and value into its two text
 * views.
 */
package com.fentalor.stock.module.quote.stockquote.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fentalor.stock.databinding.ItemTraditionalPankouBinding
import com.fentalor.stock.module.quote.view.pankou.PankouItem
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter

class TraditionalPankouAdapter(context: Context) : SimpleRecyclerAdapter<TraditionalPankouAdapter.PankouHolder, PankouItem>(context) {
    class PankouHolder(private val binding: ItemTraditionalPankouBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PankouItem?) {
            // A null item returns early, so a recycled row keeps the previous item's text.
            item ?: return
            binding.tvKey.text = item.key
            binding.tvValue.text = item.value
        }
    }

    /**
     * A null holder skips binding entirely.
     */
    override fun onBindItemViewHolder(holder: PankouHolder?, position: Int) {
        holder?.bind(getItem(position))
    }

    override fun onCreateItemViewHolder(parent: ViewGroup): PankouHolder {
        val binding = ItemTraditionalPankouBinding.inflate(LayoutInflater.from(context), parent, false)
        return PankouHolder(binding)
    }
}
