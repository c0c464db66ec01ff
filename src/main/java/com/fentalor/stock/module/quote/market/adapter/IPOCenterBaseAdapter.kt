package com.fentalor.stock.module.quote.market.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * IPO Center base adapter.
 *
 * Provides items list storage and default itemCount.
 */
abstract class IPOCenterBaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemList: List<Any?>? = null

    /** The rows; read by the subclasses' binders. */
    val items: List<Any?>? get() = itemList

    /** Told of a click on a row, with the row's item. */
    var callback: ((Any?) -> Unit)? = null

    /**
     * Replaces the list and redraws every row.
     */
    open fun setItems(items: List<Any?>?) {
        this.itemList = items
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: ((Any?) -> Unit)?) {
        this.callback = listener
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Stores the list without notifying, so the caller must trigger the refresh itself.
     */
    protected fun assignItems(items: List<Any?>?) {
        this.itemList = items
    }

    /** The same as assignItems: stores without notifying. */
    protected fun updateItems(items: List<Any?>?) = assignItems(items)
}
