/*
 * Renders one order row from an OrderItem. Labels and 20dp top icons for the six action buttons
 * are set once when the holder is created. Each bind then copies the item's texts, colours, flags
 * and lines into the views. An action button is shown only when the item carries the matching
 * callback, and the action strip is shown only for the row the adapter marks as selected. A row
 * click runs the item's own click callback if it has one, otherwise the adapter's callback.
 */
package com.fentalor.stock.module.trade.order.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fentalor.stock.R
import com.fentalor.stock.databinding.TodayOrderItemBinding
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseApplication
import com.yx.basic.util.UIUtil

class OrderHolder(private val itemBinding: TodayOrderItemBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {

    /**
     * Labels and icons are the same for every item, so they are set here once instead of on every
     * bind, and a recycled holder keeps them.
     */
    init {
        val context = BaseApplication.getInstance()
        itemBinding.quoteTv.text = ResourceUtils.getString(R.string.quotes)
        itemBinding.modifyTv.text = ResourceUtils.getString(R.string.order_edit)
        itemBinding.cancelTv.text = ResourceUtils.getString(R.string.revoke)
        itemBinding.tradeTv.text = ResourceUtils.getString(R.string.trade)
        itemBinding.detailTv.text = ResourceUtils.getString(R.string.orders_detail)
        itemBinding.shareTv.text = ResourceUtils.getString(R.string.share)

        ResourceUtils.setTopDrawableRes(
            context, itemBinding.quoteTv, R.drawable.quote,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
        ResourceUtils.setTopDrawableRes(
            context, itemBinding.modifyTv, R.drawable.order_edit,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
        ResourceUtils.setTopDrawableRes(
            context, itemBinding.cancelTv, R.drawable.revoke,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
        ResourceUtils.setTopDrawableRes(
            context, itemBinding.tradeTv, R.drawable.transaction,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
        ResourceUtils.setTopDrawableRes(
            context, itemBinding.detailTv, R.drawable.trade_history,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
        ResourceUtils.setTopDrawableRes(
            context, itemBinding.shareTv, R.drawable.ic_share_hold,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
    }

    /**
     * isSelected comes from the adapter comparing this row's position with its selected position.
     * itemClickAction is the adapter's fallback, used only when the item has no click callback of
     * its own.
     */
    fun bind(item: OrderItem, isSelected: Boolean, itemClickAction: () -> Unit) {
        val context = BaseApplication.getInstance()

        // Only the selected row shows its action strip. GONE collapses the strip, so unselected
        // rows take no space for it.
        itemBinding.actionLayout.visibility = if (isSelected) View.VISIBLE else View.GONE

        itemBinding.dateTv.text = item.dateText
        itemBinding.dateTv.visibility = if (item.isShowDateText) View.VISIBLE else View.GONE

        // 标题
        itemBinding.stockNameTv.text = item.stockName
        itemBinding.orderTimeTv.text = item.orderTime
        itemBinding.entrustPriceTv.text = item.entrustPrice
        itemBinding.tradedAvgPriceTv.text = item.tradedAvgPrice
        itemBinding.entrustQtyTv.text = item.entrustQty
        itemBinding.tradedQtyTv.text = item.tradedQty
        itemBinding.statusTv.text = item.statusName
        itemBinding.directionTv.text = item.directionText
        // 操作按钮
        itemBinding.quoteTv.visibility = if (item.quoteAction != null) View.VISIBLE else View.GONE
        // Each button's listener is replaced on every bind, even when the button is hidden, so a
        // recycled holder never keeps a previous item's callback. The ?. call makes a tap do
        // nothing when the action is null.
        itemBinding.quoteTv.setOnClickListener {
            item.quoteAction?.invoke()
        }
        itemBinding.modifyTv.visibility = if (item.modifyAction != null) View.VISIBLE else View.GONE
        itemBinding.modifyTv.setOnClickListener {
            item.modifyAction?.invoke()
        }
        itemBinding.cancelTv.visibility = if (item.cancelAction != null) View.VISIBLE else View.GONE
        itemBinding.cancelTv.setOnClickListener {
            item.cancelAction?.invoke()
        }
        itemBinding.tradeTv.visibility = if (item.tradeAction != null) View.VISIBLE else View.GONE
        itemBinding.tradeTv.setOnClickListener {
            item.tradeAction?.invoke()
        }
        itemBinding.detailTv.visibility = if (item.detailAction != null) View.VISIBLE else View.GONE
        itemBinding.detailTv.setOnClickListener {
            item.detailAction?.invoke()
        }
        itemBinding.shareTv.visibility = if (item.shareAction != null) View.VISIBLE else View.GONE
        itemBinding.shareTv.setOnClickListener {
            item.shareAction?.invoke()
        }
        // With a drawable id, a 10dp end icon is set on statusTv. Without one, all compound
        // drawables are cleared so a recycled row does not keep the previous item's icon.
        item.statusDrawableEnd?.let {
            ResourceUtils.setRightDrawableRes(
                context, itemBinding.statusTv, it,
                UIUtil.dpToPx(10f),
                UIUtil.dpToPx(10f)
            )

        } ?: itemBinding.statusTv.setCompoundDrawables(null, null, null, null)
        itemBinding.statusTv.setOnClickListener {
            item.statusAction?.invoke()
        }
        // This must come after setOnClickListener, which makes the view clickable. Without it, statusTv
        // would take clicks even when statusAction is null.
        itemBinding.statusTv.isClickable = item.statusAction != null

        // Each colour is a resource id taken from the item and resolved on every bind, so recycled
        // rows never keep old colours.
        itemBinding.stockNameTv.setTextColor(ResourceUtils.getColor(item.statusNameColor))
        itemBinding.orderTimeTv.setTextColor(ResourceUtils.getColor(item.orderTimeColor))
        itemBinding.entrustPriceTv.setTextColor(ResourceUtils.getColor(item.entrustPriceColor))
        itemBinding.tradedAvgPriceTv.setTextColor(ResourceUtils.getColor(item.tradedAvgPriceColor))
        itemBinding.entrustQtyTv.setTextColor(ResourceUtils.getColor(item.entrustQtyColor))
        itemBinding.tradedQtyTv.setTextColor(ResourceUtils.getColor(item.tradedQtyColor))
        itemBinding.statusTv.setTextColor(ResourceUtils.getColor(item.statusNameColor))
        itemBinding.directionTv.setTextColor(ResourceUtils.getColor(item.directionColor))
        item.flag?.let {

        }
        // flagView is hidden in both branches.
        item.plateFlag?.let {
            // plateFlag is already a Drawable and is used directly as the background, unlike
            // dotResId, which is a resource id resolved below.
            itemBinding.plateFlagView.background = it
            itemBinding.plateFlagView.visibility = View.VISIBLE
            itemBinding.flagView.visibility = View.GONE
        } ?: run {
            itemBinding.flagView.visibility = View.GONE
            itemBinding.plateFlagView.visibility = View.GONE
        }

        // A null dotResId sets a null background, clearing any dot left from a previously bound
        // item.
        itemBinding.dotView.background = item.dotResId?.let {
            ResourceUtils.getDrawable(it)
        }
        // INVISIBLE rather than GONE keeps dotView's space, so rows with and without a dot line up.
        itemBinding.dotView.visibility = if (item.dotResId != null) View.VISIBLE else View.INVISIBLE
        // Both lines are set on every bind, because a recycled row may have shown them for another
        // item.
        itemBinding.topLine.visibility = if (item.isShowTopLine) View.VISIBLE else View.GONE
        itemBinding.bottomLine.visibility = if (item.isShowBottomLine) View.VISIBLE else View.GONE
        // When the item has its own itemClickAction, the adapter's callback is skipped entirely,
        // so tapping that row never toggles its action strip.
        itemView.setOnClickListener {
            if (item.itemClickAction != null) {
                item.itemClickAction?.invoke()
            } else {
                itemClickAction.invoke()
            }

        }
    }
}
