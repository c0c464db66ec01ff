/*
 * Shows a fixed "more" title row that runs the callback carried by its MoreOrderItem when clicked.
 * The title is set once when the holder is created, and the click listener is set again on each
 * bind.
 */
package com.fentalor.stock.module.trade.order.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

class MoreOrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        val tvMore = itemView.findViewById<TextView>(R.id.tv_more)
        tvMore.text = ResourceUtils.getString(R.string.order_more_title)
    }

    fun bind(item: MoreOrderItem) {
        itemView.setOnClickListener {
            item.clickAction()
        }
    }
}
