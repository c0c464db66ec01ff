/*
 * View holder for a "see more" row. It sets the label from a string resource and, on each click
 * that passes the throttle, runs the Runnable given at construction; code outside cannot replace
 * that callback.
 */
package com.fentalor.stock.module.trade.hold.view

import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutAccountMoreBinding
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder

/**
 * 查看更多按钮
 */
class MoreHolder : HVSRecyclerViewHolder {

    var onMoreClick: Runnable?
        private set

    constructor(viewBinding: LayoutAccountMoreBinding, onMoreClick: Runnable?) : super(viewBinding.root) {
        this.onMoreClick = onMoreClick
        viewBinding.tvMore.text = ResourceUtils.getString(R.string.hold_more_title)
        viewBinding.root.setOnSafeClickWithThrottle {
            // A null callback makes the click do nothing.
            this@MoreHolder.onMoreClick?.run()
        }
    }
}
