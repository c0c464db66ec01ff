/*
 * Holds the name, code, delay, price and change-rate views of one ranking row, looked up once when
 * the holder is created.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R

class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * These fields are nullable because findViewById returns null when the inflated layout lacks
     * that id. Callers use ?. so a missing view is simply skipped.
     */
    val nameTv: TextView?
    val codeTv: TextView?
    val delayView: View?
    val priceTv: TextView?
    val rocTv: TextView?

    init {
        nameTv = itemView.findViewById(R.id.tv_name)
        codeTv = itemView.findViewById(R.id.tv_code)
        delayView = itemView.findViewById(R.id.tv_delay)
        priceTv = itemView.findViewById(R.id.tv_price)
        rocTv = itemView.findViewById(R.id.tv_roc)
    }
}
