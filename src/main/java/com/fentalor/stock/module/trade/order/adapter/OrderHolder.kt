package com.fentalor.stock.module.trade.order.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fentalor.stock.R
import com.fentalor.stock.databinding.TodayOrderItemBinding
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseApplication
import com.yx.basic.util.UIUtil

/**
 * Binds an OrderItem into a recycled row. bind reassigns every item-dependent field so no state
 * from the previous item remains.
 */
class OrderHolder(private val itemBinding: TodayOrderItemBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {

    init {
        // These labels and 20dp top icons do not depend on the item, so they are set once when the
        // holder is created.
        val context = BaseApplication.getInstance()
        itemBinding.r.text = ResourceUtils.getString(R.string.quotes)
        itemBinding.o.text = ResourceUtils.getString(R.string.order_edit)
        itemBinding.s.text = ResourceUtils.getString(R.string.revoke)
        itemBinding.u.text = ResourceUtils.getString(R.string.trade)
        itemBinding.q.text = ResourceUtils.getString(R.string.orders_detail)
        itemBinding.t.text = ResourceUtils.getString(R.string.share)

        ResourceUtils.setTopDrawableRes(
            context, itemBinding.r, R.drawable.quote,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
        ResourceUtils.setTopDrawableRes(
            context, itemBinding.o, R.drawable.order_edit,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
        ResourceUtils.setTopDrawableRes(
            context, itemBinding.s, R.drawable.revoke,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
        ResourceUtils.setTopDrawableRes(
            context, itemBinding.u, R.drawable.transaction,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
        ResourceUtils.setTopDrawableRes(
            context, itemBinding.q, R.drawable.trade_history,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
        ResourceUtils.setTopDrawableRes(
            context, itemBinding.t, R.drawable.ic_share_hold,
            UIUtil.dpToPx(20f),
            UIUtil.dpToPx(20f)
        )
    }

    fun bind(item: OrderItem, isSelected: Boolean, itemClickAction: () -> Unit) {
        val context = BaseApplication.getInstance()

        // Each visibility is set in both directions because the holder is reused for other items.
        itemBinding.p.visibility = if (isSelected) View.VISIBLE else View.GONE

        itemBinding.z.text = item.dateText
        itemBinding.z.visibility = if (item.isShowDateText) View.VISIBLE else View.GONE

        // 标题
        itemBinding.B.text = item.stockName
        itemBinding.D.text = item.orderTime
        itemBinding.C.text = item.entrustPrice
        itemBinding.y.text = item.tradedAvgPrice
        itemBinding.w.text = item.entrustQty
        itemBinding.x.text = item.tradedQty
        itemBinding.E.text = item.statusName
        itemBinding.F.text = item.directionText
        // 操作按钮
        itemBinding.r.visibility = if (item.quoteAction != null) View.VISIBLE else View.GONE
        itemBinding.r.setOnClickListener {
            item.quoteAction?.invoke()
        }
        itemBinding.o.visibility = if (item.modifyAction != null) View.VISIBLE else View.GONE
        itemBinding.o.setOnClickListener {
            item.modifyAction?.invoke()
        }
        itemBinding.s.visibility = if (item.cancelAction != null) View.VISIBLE else View.GONE
        itemBinding.s.setOnClickListener {
            item.cancelAction?.invoke()
        }
        itemBinding.u.visibility = if (item.tradeAction != null) View.VISIBLE else View.GONE
        itemBinding.u.setOnClickListener {
            item.tradeAction?.invoke()
        }
        itemBinding.q.visibility = if (item.detailAction != null) View.VISIBLE else View.GONE
        itemBinding.q.setOnClickListener {
            item.detailAction?.invoke()
        }
        itemBinding.t.visibility = if (item.shareAction != null) View.VISIBLE else View.GONE
        itemBinding.t.setOnClickListener {
            item.shareAction?.invoke()
        }
        // A null drawable clears any 10dp end icon left over from a previously bound item.
        item.statusDrawableEnd?.let {
            ResourceUtils.setRightDrawableRes(
                context, itemBinding.E, it,
                UIUtil.dpToPx(10f),
                UIUtil.dpToPx(10f)
            )

        } ?: itemBinding.E.setCompoundDrawables(null, null, null, null)
        itemBinding.E.setOnClickListener {
            item.statusAction?.invoke()
        }
        // This must come after setOnClickListener, which makes the view clickable. Without it, E
        // would take clicks even when statusAction is null.
        itemBinding.E.isClickable = item.statusAction != null

        itemBinding.B.setTextColor(ResourceUtils.getColor(item.statusNameColor))
        itemBinding.D.setTextColor(ResourceUtils.getColor(item.orderTimeColor))
        itemBinding.C.setTextColor(ResourceUtils.getColor(item.entrustPriceColor))
        itemBinding.y.setTextColor(ResourceUtils.getColor(item.tradedAvgPriceColor))
        itemBinding.w.setTextColor(ResourceUtils.getColor(item.entrustQtyColor))
        itemBinding.x.setTextColor(ResourceUtils.getColor(item.tradedQtyColor))
        itemBinding.E.setTextColor(ResourceUtils.getColor(item.statusNameColor))
        itemBinding.F.setTextColor(ResourceUtils.getColor(item.directionColor))
        item.flag?.let {

        }
        // A is hidden in both branches.
        item.plateFlag?.let {
            itemBinding.n.background = it
            itemBinding.n.visibility = View.VISIBLE
            itemBinding.A.visibility = View.GONE
        } ?: run {
            itemBinding.A.visibility = View.GONE
            itemBinding.n.visibility = View.GONE
        }

        itemBinding.m.background = item.dotResId?.let {
            ResourceUtils.getDrawable(it)
        }
        // INVISIBLE rather than GONE keeps m's space, so rows with and without a dot line up.
        itemBinding.m.visibility = if (item.dotResId != null) View.VISIBLE else View.INVISIBLE
        itemBinding.v.visibility = if (item.isShowTopLine) View.VISIBLE else View.GONE
        itemBinding.b.visibility = if (item.isShowBottomLine) View.VISIBLE else View.GONE
        itemView.setOnClickListener {
            // The item's own click action takes priority. Only when it is null does the click fall
            // back to the adapter's selection toggle.
            if (item.itemClickAction != null) {
                item.itemClickAction?.invoke()
            } else {
                itemClickAction.invoke()
            }

        }
    }
}
