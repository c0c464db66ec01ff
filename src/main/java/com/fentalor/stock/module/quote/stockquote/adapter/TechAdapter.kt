/*
 * Shows a list of KLineTechConfig.TechItem rows, each titled by the string resource techRes, in a
 * list the user can reorder by dragging. The drag library asks onCheckCanStartDrag whether a touch
 * may start a drag, which is allowed only inside a row's action view, and calls onMoveItem to
 * reorder the backing items list in place. getItemId returns each item's techRes, so ids follow
 * items across moves. The drag start, finish and range callbacks do nothing beyond defaults.
 */
package com.fentalor.stock.module.quote.stockquote.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.view.kline.settings.config.KLineTechConfig
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter

class TechAdapter(context: Context?) : SimpleRecyclerAdapter<TechAdapter.TechViewHolder, KLineTechConfig.TechItem>(context), DraggableItemAdapter<TechAdapter.TechViewHolder> {
    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) {
            return
        }

        // Remove then insert: moving [A, B, C] from 0 to 2 gives [B, C] and then [B, C, A]. No
        // change notification is sent here.
        val item = items.removeAt(fromPosition)

        items.add(toPosition, item)
    }

    override fun onCheckCanDrop(fromPosition: Int, toPosition: Int) = true

    class TechViewHolder(itemView: View) : AbstractDraggableItemViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_tech)
        val actionView: View = itemView.findViewById(R.id.tv_action)
    }

    /**
     * A null range lets any row be dropped anywhere in the list.
     */
    override fun onGetItemDraggableRange(holder: TechViewHolder, position: Int): ItemDraggableRange? {
        return null
    }

    override fun onItemDragStarted(position: Int) {}

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {}

    protected fun getLayoutId(): Int {
        return R.layout.item_tech_set
    }

    override fun onCreateItemViewHolder(parent: ViewGroup): TechViewHolder {
        val inflate = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
        return TechViewHolder(inflate)
    }

    /**
     * Only the title is bound; the action view is left as inflated and serves as the drag handle.
     */
    override fun onBindItemViewHolder(holder: TechViewHolder, position: Int) {
        val item = items[position]
        val res = item.techRes
        holder.titleView.text = ResourceUtils.getString(res)
    }

    // Dragging starts only when the touch lies inside the action view
    override fun onCheckCanStartDrag(holder: TechViewHolder, position: Int, x: Int, y: Int): Boolean {
        // Bounds are inclusive on every edge, so a touch exactly on the border of the action view
        // still starts a drag.
        return (holder.actionView.top <= y && holder.actionView.bottom >= y) &&
            (holder.actionView.left <= x && holder.actionView.right >= x)
    }

    /**
     * Ids stay distinct only while no two items share the same techRes.
     */
    override fun getItemId(position: Int): Long {
        return items[position].techRes.toLong()
    }
}
