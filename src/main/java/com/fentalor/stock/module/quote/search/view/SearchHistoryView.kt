/*
 * Shows past search strings in a horizontal list with a clear control and reports taps on either
 * to mListener. updateHistory drives both the list data and the view's own visibility, hiding the
 * view when the list is null or empty.
 */
package com.fentalor.stock.module.quote.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.SearchHistoryLayoutBinding
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.holder.SlimViewHolder

class SearchHistoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {
    val mViewBinding: SearchHistoryLayoutBinding
    var mAdapter: SlimAdapter? = null
    var mListener: HistoryListener? = null

    init {
        inflate(context, R.layout.search_history_layout, this)
        mViewBinding = SearchHistoryLayoutBinding.bind(this)
        mViewBinding.recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = SlimAdapter.create()
            .register(R.layout.search_item_history, String::class.java) { code: String?, holder: SlimViewHolder<*>? ->
                holder!!.visibility(R.id.divider, if(holder.getItemPosition() == 0) View.GONE else View.VISIBLE)
                holder.text(R.id.tv_name, code)
                holder.getItemView().setOnClickListener {
                    // A tap passes the row's string to the listener; it is ignored while mListener
                    // is null.
                    if (mListener != null) {
                        mListener!!.onHistoryItemClick(code!!)
                    }
                }
            }
        mViewBinding.recyclerview.adapter = mAdapter
        mViewBinding.clearView.setOnClickListener { view: View? ->
            if (mListener != null) {
                mListener!!.onClearClick()
            }
        }
    }

    /**
     * Sets visibility before handing the list to the adapter, e.g. an empty list hides the whole
     * view but is still passed to updateData.
     */
    fun updateHistory(histories: List<String>?) {
        visibility = if (histories != null && histories.isNotEmpty()) View.VISIBLE else GONE
        mAdapter?.updateData(histories)
    }

    interface HistoryListener {
        fun onHistoryItemClick(item: String)
        fun onClearClick()
    }
}
