/*
 * Binds KCompareStock items into search result rows. Each row shows the stock name and a
 * "code.MARKET" label, and colours the first case-insensitive match of searchKeyword in each with
 * textColorPrimary. It also picks a delete or add icon from isSelected. Rows are inflated from
 * chart_compare_search_item, and SimpleRecyclerAdapter supplies items and context.
 */
package com.fentalor.stock.module.quote.kcompare

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.views.SpanTextView
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter

class KSearchAdapter(context: Context):SimpleRecyclerAdapter<KSearchAdapter.ItemViewHolder, KCompareStock>(context) {

    /**
     * Read on every bind, so a new keyword only takes effect on rows that are bound again.
     */
    var searchKeyword:String? = null

    override fun onCreateItemViewHolder(parent: ViewGroup): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chart_compare_search_item,parent,false))
    }

    override fun onBindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        // A null item binds nothing in its row.
        if (item != null) {
            val stock = item.stock
            holder.stockNameView.text = stock.name
            // The span runs from the match index for the keyword's length; the !! holds because
            // indexOfIgnoreCase returns -1 whenever the keyword is null or empty.
            val stockNameIndex = indexOfIgnoreCase(searchKeyword, stock.name)
            if(stockNameIndex!=-1){
                holder.stockNameView.setForegroundColorSpan(ContextCompat.getColor(context,R.color.textColorPrimary),stockNameIndex,stockNameIndex+searchKeyword!!.length)
            }
            // E.g. code "700" and market "hk" give "700.HK", and the keyword "hk" then colours
            // characters 4 to 6.
            val searchKc = "${stock.code}.${stock.market.uppercase()}"
            holder.stockCodeView.text = searchKc
            val stockCodeIndex = indexOfIgnoreCase(searchKeyword, searchKc)
            if(stockCodeIndex!=-1){
                holder.stockCodeView.setForegroundColorSpan(ContextCompat.getColor(context,R.color.textColorPrimary),stockCodeIndex,stockCodeIndex+searchKeyword!!.length)
            }
            // Selected stocks show a delete icon and unselected ones an add icon.
            holder.actionView.setImageResource(if (item.isSelected) R.drawable.ic_delete else R.drawable.ic_warning_add)
        }
    }

    // Case-insensitive position of small in large, -1 if either is empty
    private fun indexOfIgnoreCase(small:String?,large:String?):Int{
        // Both strings are uppercased first, so "hk" finds "HK".
        if(small.isNullOrEmpty() || large.isNullOrEmpty()){ return -1 }
        return large.uppercase().indexOf(small.uppercase())
    }

    /**
     * Looks up the three row views once per inflated item view, so binds reuse them.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val stockNameView: SpanTextView = itemView.findViewById(R.id.stock_name_tv)
        val stockCodeView: SpanTextView = itemView.findViewById(R.id.stock_code_tv)
        val actionView: ImageView = itemView.findViewById(R.id.iv_action)
    }
}
