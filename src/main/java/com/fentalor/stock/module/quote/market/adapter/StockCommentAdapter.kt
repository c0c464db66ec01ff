/*
 * Binds IPO center rows that show a stock's name, code and intro above a nested comment list that
 * scrolls itself. Each StockCommentViewHolder drives the scrolling with a runnable on the shared
 * handler from SingleManager. The runnable reposts itself every 3 seconds and animates a 30dp
 * upward scroll over 1 second. bind, onViewAttachedToWindow and onViewDetachedFromWindow each
 * remove any pending post before they post again or stop, so a holder keeps at most one queued
 * run. Items that are not IPOCenterViewModel.CommentsStock leave the holder unbound.
 */
package com.fentalor.stock.module.quote.market.adapter

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemIpocenterCommentsStockBinding
import com.fentalor.stock.module.quote.market.viewmodel.IPOCenterViewModel
import com.yx.basic.common.SingleManager
import com.yx.basic.util.UIUtil

class StockCommentAdapter : IPOCenterBaseAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_ipocenter_comments_stock,
            parent,
            false
        )
        return StockCommentViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (items?.getOrNull(position) as? IPOCenterViewModel.CommentsStock)?.let {
            (holder as StockCommentViewHolder).bind(it, callback)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? StockCommentViewHolder)?.startAutoScroll()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? StockCommentViewHolder)?.stopAutoScroll()
    }


    class StockCommentViewHolder(view: View) :
        IPOCenterBaseViewHolder<ItemIpocenterCommentsStockBinding, IPOCenterViewModel.CommentsStock>(
            view
        ) {

        /**
         * The layout manager and the item adapter are attached to the nested list when the holder
         * is built. If binding is null, they are still created but not attached.
         */
        private val layoutManager: LinearLayoutManager = LinearLayoutManager(view.context).apply {
            binding?.commentsRv?.layoutManager = this
        }

        private val itemAdapter = StockCommentItemAdapter().apply {
            binding?.commentsRv?.adapter = this
        }

        /**
         * This is the pixel distance of one scroll step. The animator moves the list by exactly
         * this amount.
         */
        private val scrollOffset = UIUtil.dpToPx(30f)

        private val intervalMs = 3000L
        private val durationMs = 1000L

        private val autoScrollRunnable = object : Runnable {
            override fun run() {
                // The runnable reposts itself only while the nested list has more than one item.
                // Otherwise the chain ends until bind or startAutoScroll posts it again.
                val offset = layoutManager.itemCount
                if (offset > 1) {
                    smoothScrollNext()
                    SingleManager.getHandlerTools().postDelayed(this, intervalMs)
                }
            }
        }

        // Scrolls the comment list up by one row; after the last row it jumps back to the top
        private fun smoothScrollNext() {
            val currentFirst = layoutManager.findFirstVisibleItemPosition()

            // For example, with 5 comments and the first visible row at 3, this is true. After the
            // scroll finishes, the list jumps back to position 0.
            val isFirstLast = currentFirst == layoutManager.itemCount - 2

            val valueAnimator = ValueAnimator.ofInt(0, scrollOffset)
            valueAnimator.addUpdateListener {
                val value = it.animatedValue as Int
                // A negative offset pushes the first visible row up by value pixels. Over
                // durationMs, value rises from 0 to scrollOffset.
                layoutManager.scrollToPositionWithOffset(currentFirst, -value)
                // The last update of a finished ValueAnimator.ofInt gives its end value, so this
                // check fires only on the final frame.
                if (value == scrollOffset && isFirstLast) {
                    layoutManager.scrollToPosition(0)
                }
            }
            valueAnimator.duration = durationMs
            valueAnimator.start()
        }

        override fun bind(model: IPOCenterViewModel.CommentsStock, callback: ((Any?) -> Unit)?) {
            super.bindClick(model, callback)
            // Any pending run is removed before rebinding, so a recycled holder does not run two
            // scroll chains.
            SingleManager.getHandlerTools().removeCallbacks(autoScrollRunnable)
            // With no binding, only the click wiring above takes place.
            if (binding == null) {
                return
            }
            binding?.stockNameTv?.text = model.name
            binding?.stockCodeTv?.text = model.code
            binding?.stockIntroTv?.text = model.intro

            itemAdapter.setItems(model.comments)
            itemAdapter.callback = callback

            // Autoscroll is scheduled only when there are at least two comments. A null list
            // counts as 0.
            if ((model.comments?.size ?: 0) > 1) {
                SingleManager.getHandlerTools().postDelayed(autoScrollRunnable, intervalMs)
            }

        }

        fun stopAutoScroll() {
            SingleManager.getHandlerTools().removeCallbacks(autoScrollRunnable)
        }

        fun startAutoScroll() {
            // Removing before posting keeps a single pending run even if this is called
            // repeatedly.
            SingleManager.getHandlerTools().removeCallbacks(autoScrollRunnable)
            SingleManager.getHandlerTools().postDelayed(autoScrollRunnable, intervalMs)
        }
    }
}
