package com.fentalor.stock.module.quote.market.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * IPO Center base adapter.
 *
 * Provides items list storage and default itemCount.
 */
abstract class IPOCenterBaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Any>? = null
    private var callback: ((Any) -> Unit)? = null

    /**
     * Replaces the list and redraws every row.
     */
    open fun setItems(items: List<Any>?) {
        this.items = items
        notifyDataSetChanged()
    }

    protected fun getItems(): List<Any>? = items

    fun getCallback(): ((Any) -> Unit)? = callback

    fun setCallback(callback: ((Any) -> Unit)?) {
        this.callback = callback
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Stores the list without notifying, so the caller must trigger the refresh itself.
     */
    protected fun assignItems(items: List<Any>?) {
        this.items = items
    }
}
