/*
 * Feeds a mixed list of order rows, divider, empty and "more" entries to a RecyclerView, choosing
 * each row's layout by the entry's class. The layout resource id doubles as the view type, so
 * onCreateViewHolder maps it straight back to a holder. Any entry that is not one of the three
 * marker types becomes an order row. The adapter also tracks at most one selected order row, whose
 * action strip is shown; clicking a row toggles the selection and reports the position to the
 * listener.
 */
package com.fentalor.stock.module.trade.order.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fentalor.stock.R
import com.fentalor.stock.databinding.TodayOrderItemBinding

class OrderListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Typed as Any so entries of different classes share one list. getItems returns this list
     * itself, not a copy.
     */
    private val items = mutableListOf<Any>()
    /**
     * NO_POSITION means no row is selected.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var onItemSelected: ((Int) -> Unit)? = null


    fun getItems() = items

    /**
     * A null list leaves the adapter empty. Every call rebinds all rows through
     * notifyDataSetChanged.
     */
    fun setItems(list: List<Any>?) {
        this.items.clear()
        list?.let {
            items.addAll(it)
        }
        notifyDataSetChanged()
    }


    fun clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun setOnItemSelectedListener(listener: ((Int) -> Unit)?) {
        this.onItemSelected = listener
    }


    override fun getItemCount() = items.size

    /**
     * Returns a layout id as the view type. getOrNull turns an out-of-range position into null,
     * which falls back to RecyclerView's default type 0.
     */
    override fun getItemViewType(position: Int): Int =
        when (items.getOrNull(position)) {
            is EmptyItem -> {
                R.layout.today_order_nofinal_empty_item
            }

            is MoreOrderItem -> {
                R.layout.layout_account_more
            }

            is FinalStateDividerItem -> {
                R.layout.today_final_title
            }

            null -> {
                super.getItemViewType(position)
            }

            else -> {
                R.layout.today_order_item
            }
        }

    /**
     * Empty and divider holders have nothing to bind. The casts rely on getItemViewType having
     * chosen the holder from the class of this same entry.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        when (holder) {
            is MoreOrderHolder -> {
                holder.bind(item as MoreOrderItem)
            }

            is OrderHolder -> {
                holder.bind(item as OrderItem, position == selectedPosition) { toggleSelection(position) }
            }

            else -> {

            }
        }
    }

    /**
     * Tapping the selected row clears the selection, and tapping another row moves it. For
     * example, with row 2 selected, tapping 2 gives NO_POSITION and tapping 5 gives 5. Either way,
     * the listener receives the tapped position, not the new selection.
     */
    private fun toggleSelection(position: Int) {
        selectedPosition =
            if (position == selectedPosition) RecyclerView.NO_POSITION else position
        notifyDataSetChanged()
        onItemSelected?.invoke(position)
    }

    /**
     * viewType is the layout id from getItemViewType, so it is passed straight to inflate. The
     * else branch also covers the default type 0 and builds the order row through its view
     * binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.layout_account_more -> MoreOrderHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        viewType,
                        parent, false
                    )
            )

            R.layout.today_final_title -> FinalStateDividerHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        viewType,
                        parent, false
                    )
            )

            R.layout.today_order_nofinal_empty_item -> EmptyHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        viewType,
                        parent, false
                    )
            )

            else -> OrderHolder(
                TodayOrderItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
    }
}
