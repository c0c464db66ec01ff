/*
 * Caches the name and description TextViews of a row layout; RiskLevelAdapter binds its rows
 * through it.
 */
package com.fentalor.stock.module.trade.hold.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R

class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameView = itemView.findViewById<TextView>(R.id.name_tv)
    val descView = itemView.findViewById<TextView>(R.id.desc_tv)
}
