/*
 * Holds one tip row of a RecyclerView and, on bind, puts the tip's title into its single text
 * view.
 */
package com.fentalor.stock.module.discovery

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R

class TipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var tipText: TextView = itemView.findViewById(R.id.tips_tv)

    fun bind(data: DiscoveryTip) {
        tipText.setText(data.title)
    }
}
