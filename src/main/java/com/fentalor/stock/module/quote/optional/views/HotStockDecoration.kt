/*
 * Sets RecyclerView spacing based on the type of each item in mDatas. It finds the item through
 * the view's adapter position, so mDatas must list items in the same order as the adapter. Stock
 * cards get an even margin, and section titles get extra space above them.
 */
package com.fentalor.stock.module.quote.optional.views

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fentalor.stock.module.quote.api.bean.CodeNameItem
import com.fentalor.stock.module.quote.api.bean.LogoRateItem
import com.fentalor.stock.module.quote.api.bean.SelectableItem
import com.fentalor.stock.module.quote.api.bean.TitledItem
import com.yx.basic.util.UIUtil

class HotStockDecoration(
    private val mDatas: List<SelectableItem>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Example: a TitledItem gets 17dp top and 3dp bottom, which separates sections while
        // keeping each title close to the items below it. CodeNameItem and LogoRateItem get 7dp on
        // every side. Any other type keeps the zero offsets set by super.
        when (mDatas[position]) {
            is CodeNameItem, is LogoRateItem -> outRect.set(UIUtil.dpToPx(7f), UIUtil.dpToPx(7f), UIUtil.dpToPx(7f), UIUtil.dpToPx(7f))
            is TitledItem -> outRect.set(UIUtil.dpToPx(7f), UIUtil.dpToPx(17f), UIUtil.dpToPx(7f), UIUtil.dpToPx(3f))
        }
    }
}
