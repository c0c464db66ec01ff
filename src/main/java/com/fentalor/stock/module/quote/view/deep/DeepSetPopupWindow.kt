/*
 * Shows a bubble popup listing DeepSet entries as toggleable checkboxes, anchored next to a view
 * with its arrow on the right. The init block attaches the lazily built adapter and sets the arrow
 * geometry, setItems pushes each new list to both the base class and the adapter, and
 * showAsDropDown picks a side and offset. The same item width feeds both ViewHolder sizing and the
 * horizontal offset. Tapping a row flips the entry's check flag in place and reports it through
 * the listener passed in.
 */
package com.fentalor.stock.module.quote.view.deep

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.databinding.LayoutDeepSetBinding
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow.OnItemSelectedListener
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter
import com.fentalor.stock.views.bubble.BubbleArrowPosition
import com.yx.basic.common.AppConfig
import com.yx.basic.util.UIUtil
import com.yx.basic.util.LocaleUtils

class DeepSetPopupWindow(
    context: Context,
    listener: OnItemSelectedListener<DeepSet>?
) : RecyclerPopupWindow<DeepSet>(context, listener) {
    private val adapter: DeepSetAdapter by lazy {
        DeepSetAdapter(context)
    }

    init {
        recyclerView.adapter = adapter
        // Drops the first item decoration, if one exists, so rows are drawn without it.
        if (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        bubbleLayout.setArrowDirection(BubbleArrowPosition.TOP_RIGHT)
        bubbleLayout.setArrowPosition(UIUtil.dpToPx(36f))
        bubbleLayout.setArrowHeight(UIUtil.dpToPx(5f))
    }

    /**
     * The base class and the adapter both receive the same list, then the whole list is redrawn.
     */
    override fun setItems(data: MutableList<DeepSet>) {
        super.setItems(data)
        adapter.setItems(data)
        adapter.notifyDataSetChanged()
    }

    override fun getItemHeight(context: Context): Int {
        return UIUtil.dpToPx(28f)
    }

    protected fun getItemWidth(context: Context): Int {
        // The width is wider when the language is English. The ViewHolder sizing and the arrow offset
        // both read it, which keeps them consistent.
        return if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) UIUtil.dpToPx(164f) else UIUtil.dpToPx(112f)
    }

    override fun showAsDropDown(anchor: View) {
        // This cast needs the content view's context to be an Activity, whose window is dimmed to
        // 0.8 alpha.
        if (dimBackground) {
            UIUtil.setWindowAlpha(contentView.context as Activity, 0.8f)
        }
        val positions = IntArray(2)
        anchor.getLocationOnScreen(positions)
        val screenHeight =
            UIUtil.getScreenWidth(anchor.context) - UIUtil.getNavigationBarHeight(anchor.context as Activity)
        // Show below the anchor when there is room, otherwise above it
        if (screenHeight - anchor.height - positions[1] > calculateHeight(anchor.context)) {
            bubbleLayout.setArrowDirection(BubbleArrowPosition.TOP_RIGHT)
            // Shifts the popup left by one item width (164dp in English, 112dp otherwise), then
            // back right by the shadow, arrow position and half the arrow width.
            val offset = (-getItemWidth(anchor.context)
                    + bubbleLayout.shadowSize
                    + bubbleLayout.arrowPosition
                    + bubbleLayout.arrowWidth / 2).toInt()
            super.showAsDropDown(anchor, offset, -UIUtil.dpToPx(2f))
        } else {
            bubbleLayout.setArrowDirection(BubbleArrowPosition.BOTTOM_RIGHT)
            val offset = (-getItemWidth(anchor.context)
                    + bubbleLayout.shadowSize
                    + bubbleLayout.arrowPosition
                    + bubbleLayout.arrowWidth / 2).toInt()
            // The y value places the popup's bottom 2dp below the anchor's top on screen, and x
            // uses the same offset from the anchor's left edge.
            super.showAtLocation(
                anchor, Gravity.NO_GRAVITY, positions[0] + offset,
                positions[1] + UIUtil.dpToPx(2f) - calculateHeight(anchor.context)
            )
        }
    }

    inner class DeepSetAdapter(context: Context) :
        SimpleRecyclerAdapter<ViewHolder, DeepSet>(context) {
        override fun onCreateItemViewHolder(parent: ViewGroup): ViewHolder {
            return ViewHolder(
                LayoutDeepSetBinding.inflate(LayoutInflater.from(context), parent, false)
            )
        }

        override fun onBindItemViewHolder(holder: ViewHolder, position: Int) {
            // A position with no item binds nothing.
            getItem(position)?.let { item ->
                holder.binding.checkbox.isSelected = item.check
                holder.binding.checkbox.text = item.name
                holder.binding.checkbox.setOnClickListener {
                    // The click mutates the DeepSet object from the list directly and updates the
                    // checkbox without a rebind. The listener receives the position captured when
                    // this row was bound.
                    item.check = !item.check
                    holder.binding.checkbox.isSelected = item.check
                    this@DeepSetPopupWindow.listener?.onItemSelected(position, item)
                }
            }
        }
    }

    inner class ViewHolder(val binding: LayoutDeepSetBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Without layout params, both width and height are set. Otherwise only the width
            // changes, and the height from the inflated layout is kept.
            var lp = binding.checkbox.layoutParams
            if (lp == null) lp = ViewGroup.LayoutParams(
                getItemWidth(itemView.context),
                getItemHeight(itemView.context)
            )
            else lp.width = getItemWidth(itemView.context)
            binding.checkbox.layoutParams = lp
        }
    }
}
