/*
 * Holds one tick row's view binding and exposes it so the binding code can fill the row's views.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.databinding.ItemTickDetailBinding

class TickVH(private val binding: ItemTickDetailBinding) : RecyclerView.ViewHolder(binding.root) {
    
    fun getBinding(): ItemTickDetailBinding = binding
    
}
