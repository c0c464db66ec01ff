/*
 * Lists rows that each hold a horizontal list of comment stocks. Items and callback come from the
 * parent adapter class. Each bind casts the entry to CommentsStockList and gives it, with the
 * callback, to a StockCommentListViewHolder, which passes both on to its own StockCommentAdapter.
 * The inner list is set up once per holder, with a horizontal layout, edge padding and its
 * adapter.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.market.viewmodel.IPOCenterViewModel
import com.yx.basic.util.UIUtil

class IPOCenterCommentsAdapter : IPOCenterBaseAdapter() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items?.getOrNull(position) as IPOCenterViewModel.CommentsStockList
        (holder as StockCommentListViewHolder).bind(data, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ipocenter_comments_stocklist, parent, false)
        return StockCommentListViewHolder(view)
    }


/**
 * 里面包含一个横向的recyclerView
 */
class StockCommentListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
    private val commentAdapter = StockCommentAdapter()
    private val layoutManager: LinearLayoutManager

    init {
        layoutManager = LinearLayoutManager(itemView.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // When the inner list is detached, its children go back to the recycler, where other lists
        // sharing a view pool can reuse them.
        layoutManager.setRecycleChildrenOnDetach(true)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Only the first child gets left padding and only the last gets right padding;
                // with 5 items, position 0 gets left and position 4 gets right, since 4 + 1 == 5.
                // With a single item the first branch wins, so it gets only left padding.
                when {
                    position == 0 -> outRect.left = UIUtil.dp2px(14.0f)
                    position + 1 == parent.adapter?.itemCount -> outRect.right = UIUtil.dp2px(14.0f)
                }
            }
        })
        recyclerView.adapter = commentAdapter
    }

    /**
     * The same inner adapter is reused on every bind, with its callback and stocks replaced, so a
     * recycled row does not build a new one.
     */
    fun bind(data: IPOCenterViewModel.CommentsStockList, listener: ((Any?) -> Unit)?) {
        commentAdapter.callback = listener
        commentAdapter.setItems(data.stocks)
    }

}


}
