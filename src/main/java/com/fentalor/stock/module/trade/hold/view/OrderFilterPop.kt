/*
 * Shows a grid of filter choices in a full-width popup, grouped into sections by header items, and
 * hands the chosen items back when confirm is tapped. The Builder creates the popup, registers
 * item view types and styles the two buttons. Its build() sets up the grid's column spans, spacing
 * and click handling before returning the popup. setItems() loads the list and records header and
 * preselected positions; a tap runs selectItem(), which keeps one selection per section, and
 * confirm passes the selected items to the callback and dismisses.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.databinding.PopOrderFilterBinding
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.yx.basic.util.UIUtil

class OrderFilterPop private constructor(context: Context) : PopupWindow(context) {

    private var binding : PopOrderFilterBinding = PopOrderFilterBinding.inflate(LayoutInflater.from(context), null, false)

    /**
     * Headers span all spanCount columns; every other item takes one column.
     */
    private var spanCount = 3
    /**
     * Pixel offsets around each non-header cell: 8dp at each side, 16dp below, none above.
     */
    private var padding = Builder.Padding(UIUtil.dpToPx(8f), 0, UIUtil.dpToPx(8f), UIUtil.dpToPx(16f))

    private val adapter = SlimAdapter.create()
    private var callback : ((List<FilterItem>) -> Unit)? = null

    /**
     * Indices of header items in ascending order, filled by setItems(); used to work out which
     * section a position belongs to.
     */
    private val headerPositions = mutableListOf<Int>()
    /**
     * Indices of items marked selected, updated together with each item's isSelected flag.
     */
    private var selectedPositions = mutableSetOf<Int>()
    private var items : List<FilterItem>? = null

    open class FilterItem {
        var title : String? = null
        var data : Any? = null

        var isEnabled = true
        var isSelected = false
        var isHeader = false
    }

    init {
        binding.backgroundLayout.layoutParams.height = UIUtil.getScreenWidth(context)
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        // With outside touches enabled, a touch outside the window arrives as ACTION_OUTSIDE;
        // returning true consumes it after closing.
        setTouchInterceptor { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismiss()
                true
            } else {
                false
            }
        }
        binding.backgroundLayout.setOnClickListener { dismiss() }
        // Swallow clicks so they don't reach the background and dismiss the popup
        binding.contentLayout.setOnClickListener {}
        binding.cancelTv.setOnClickListener { dismiss() }
        binding.confirmTv.setOnClickListener { confirmSelection() }
    }

    /**
     * Returns the index of the first header after position, which is the number of headers at or
     * before it and acts as a section id. Example: headers at 0, 4, 8 and position 5 gives 2,
     * position 4 also gives 2, and a position past the last header gives headerPositions.size.
     */
    private fun countHeadersBefore(position : Int) : Int{
        var total = headerPositions.size
        headerPositions.forEachIndexed { index, p ->
            if (position < p && index < total) total = index
        }
        return total
    }

    private fun initRecycleView(){
        binding.recyclerView.layoutManager = GridLayoutManager(binding.recyclerView.context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val item = items?.getOrNull(position)
                    return if (item?.isHeader == true) spanCount else 1
                }
            }
        }

        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // A view with no adapter position reports NO_POSITION (-1), which getOrNull turns
                // into null, so it gets no offsets.
                items?.getOrNull(position)?:return
                // Headers get no offsets so they stay flush across the full row.
                if (items?.getOrNull(position)?.isHeader == true) return

                outRect.set(padding.start, padding.top, padding.end, padding.bottom)
            }
        })

        binding.recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    // The position is read at click time, so a recycled view reports its current
                    // item; NO_POSITION is dropped by selectItem's null check.
                    val position = binding.recyclerView.getChildAdapterPosition(view)
                    selectItem(position)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnClickListener(null)
            }
        })

        adapter.attachTo(binding.recyclerView)
    }

    private fun confirmSelection(){
        val selectedItems = mutableListOf<FilterItem>()
        // Set iteration keeps insertion order, so items kept from other sections come before the
        // one tapped last.
        selectedPositions.forEach {
            items?.getOrNull(it)?.apply { selectedItems.add(this) }
        }
        // With no callback set, the popup just closes.
        callback?.invoke(selectedItems)
        dismiss()
    }

    /**
     * Makes position the only selection in its section: disabled or already selected items are
     * ignored, and other selected items with the same section id are cleared and redrawn. Example:
     * headers at 0 and 4, selected {2, 6}; tapping 3 clears 2 and leaves {6, 3}.
     */
    private fun selectItem(position: Int) {
        val item = items?.getOrNull(position) ?: return
        if (!item.isEnabled) return
        if (item.isSelected) return
        item.isSelected = true
        adapter.notifyItemChanged(position)

        val headersCount = countHeadersBefore(position)

        /***
         * 目前只实现版块只能选一个
         */
        val otherPositions = mutableListOf<Int>()
        selectedPositions.forEach {
            val isEqHeader = headersCount == countHeadersBefore(it)
            if (isEqHeader) {
                items?.getOrNull(it)?.apply { isSelected = false }
                adapter.notifyItemChanged(it)
            }

            if (!isEqHeader) {
                otherPositions.add(it)
            }
        }

        selectedPositions = otherPositions.toMutableSet()
        selectedPositions.add(position)
    }

    /**
     * Replaces the list and rebuilds the header and selection indexes from each item's isHeader
     * and isSelected flags; a null list clears both. Several preselected items in one section all
     * stay selected until a tap there. Returns this for chaining.
     */
    fun setItems(list: List<FilterItem>?) : OrderFilterPop {
        items = list
        headerPositions.clear()
        selectedPositions.clear()
        list?.forEachIndexed { index, filterItem ->
            if (filterItem.isHeader) {
                headerPositions.add(index)
            }
            if (filterItem.isSelected) {
                selectedPositions.add(index)
            }
        }

        adapter.updateData(list)
        adapter.notifyDataSetChanged()
        return this
    }

    class Builder(context: Context) {
        /**
         * The popup is created up front so each setter changes it directly.
         */
        private val pop = OrderFilterPop(context)

        fun setCallback(callback: ((List<FilterItem>) -> Unit)) : Builder {
            pop.callback = callback
            return this
        }

        /**
         * Passes the layout, item class and injector through to the adapter's register().
         */
        fun <T> addType(resId: Int, clazz: Class<T>, injector: SlimInjector<T>) : Builder {
            pop.adapter.register(resId, clazz, injector)
            return this
        }

        /**
         * Text is always replaced, even with null, while colour and size change only when given;
         * TextView.setTextSize(float) reads the size as sp.
         */
        fun setCancelText(content: String?, textColor: Int?, textSize: Float?): Builder {
            pop.binding.cancelTv.apply {
                text = content
                textColor?.apply { setTextColor(this) }
                textSize?.apply { setTextSize(this) }
            }
            return this
        }

        fun setCancelBackground(drawable: Drawable?) : Builder {
            pop.binding.cancelTv.background = drawable
            return this
        }

        /**
         * Same rules as setCancelText, applied to the confirm button.
         */
        fun setConfirmText(content: String?, textColor: Int?, textSize: Float?): Builder {
            pop.binding.confirmTv.apply {
                text = content
                textColor?.apply { setTextColor(this) }
                textSize?.apply { setTextSize(this) }
            }
            return this
        }

        fun setConfirmBackground(drawable: Drawable?) : Builder {
            pop.binding.confirmTv.background = drawable
            return this
        }

        /**
         * Pixel offsets applied to each non-header cell by the grid's item decoration.
         */
        data class Padding( val start: Int,  val top: Int,  val end: Int,  val bottom: Int)

        /**
         * Attaches the layout manager, decoration, click listeners and adapter to the grid, which
         * has none of them until this runs.
         */
        fun build() : OrderFilterPop {
            pop.initRecycleView()
            return pop
        }
    }
}
