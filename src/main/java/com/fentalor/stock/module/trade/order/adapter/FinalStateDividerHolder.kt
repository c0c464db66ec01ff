/*
 * Holds the divider row view; the adapter never binds data into it.
 */
package com.fentalor.stock.module.trade.order.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FinalStateDividerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
