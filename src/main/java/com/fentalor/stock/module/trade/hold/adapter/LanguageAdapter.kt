/*
 * Lists language names from a fixed array, showing the entry equal to selected in the primary text
 * colour and every other entry in the dark default colour. Each tap reports the row position to
 * listener, and only the last row hides its divider.
 */
package com.fentalor.stock.module.trade.hold.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.views.ItemClickListener

class LanguageAdapter (
    private val context: Context,
    private val selected: String?,
    private val items: Array<CharSequence>,
    var listener: ItemClickListener?
) : RecyclerView.Adapter<LanguageAdapter.LanguageHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        // A null selected never matches a row, so nothing is highlighted; each entry is compared
        // by its text.
        if (selected.equals(items[position].toString())) {
            holder.textView?.setTextColor(context.resources.getColor(R.color.textColorPrimary))
        } else {
            holder.textView?.setTextColor(context.resources.getColor(R.color.dark_default_text_color))
        }
        holder.textView?.text = items[position]
        // A new click listener is set on every bind and captures position at bind time, which
        // holds because the array never changes.
        holder.textView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemClick(position)
            }
        })
        // With three items, position 2 hides its divider and positions 0 and 1 show it.
        if (position == items.size - 1) {
            holder.dividerView?.visibility = View.GONE
        } else {
            holder.dividerView?.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        return LanguageHolder(inflater.inflate(R.layout.language_item, parent, false))
    }

    inner class LanguageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView = itemView.findViewById<TextView>(R.id.text_tv)
        val dividerView = itemView.findViewById<View>(R.id.divider_view)
    }
}
