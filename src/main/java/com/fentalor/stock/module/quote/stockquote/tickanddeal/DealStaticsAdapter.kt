/*
 * Feeds the per-price deal statistics list and adds one footer row after the prices. setPriceList
 * stores the list and its largest volume, which each price row receives for scaling. At bind time
 * the rows read the previous close and the hidden-column set from a TickDealViewModel shared at
 * activity scope, so rows bound earlier keep old values until they are rebound.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.R
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.quote.data.DealStaticsData

class DealStaticsAdapter(private val context: Context) : HVSRecyclerAdapter<DealStaticsData.PriceData>(context, null, R.layout.item_deal_statics, R.id.scroll_layout) {

    private var priceList: List<DealStaticsData.PriceData>? = null
    /**
     * Defaults to 1 and falls back to 1 for a null or empty list.
     */
    private var maxVolume: Long = 1
    /**
     * Casting the context means the adapter must be built with a FragmentActivity; any other
     * context throws ClassCastException.
     */
    private val viewModel: TickDealViewModel =
        ViewModelProvider(context as FragmentActivity).get(TickDealViewModel::class.java)

    fun setPriceList(list: List<DealStaticsData.PriceData>?) {
        this.priceList = list
        this.maxVolume = list?.maxByOrNull { it.volume }?.volume ?: 1
    }

    override fun getItemCount(): Int {
        // Price count plus the footer: three prices give 4 rows, and a null list gives only the
        // footer.
        return priceList?.size?.plus(1) ?: 1
    }

    override fun getItemViewType(position: Int): Int {
        // The last row is the "no more" footer
        return if (position == itemCount - 1) {
            101
        } else {
            100
        }
    }

    override fun createViewHolder(itemView: View, viewType: Int): HVSRecyclerViewHolder {
        return DealVH(itemView)
    }

    override fun onBindViewHolder(holder: HVSRecyclerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        AppLog.debug("DealStatics", "onBindViewHolder;position=$position")
        if (holder is DealVH) {
            // Footer holders are plain HVSRecyclerViewHolder instances, not DealVH, so this branch
            // never indexes past the last price.
            holder.bind(priceList!![position], maxVolume, viewModel.prevClosePrice)
            // The row hides the cells of the columns the direction filter hides in the title.
            val row = holder.itemView.findViewById<ViewGroup>(R.id.deal_row)
            // The last child is never touched. For example, with selectedTitle containing 1 and a
            // four-child row, child 1 is gone, children 0 and 2 are visible and child 3 is left as
            // it is.
            for (i in 0 until row.childCount - 1) row.getChildAt(i).visibility = if (viewModel.uiState.value?.selectedTitle?.contains(i) == true) View.GONE else View.VISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HVSRecyclerViewHolder {
        AppLog.debug("DealStatics", "onCreateViewHolder;viewType=$viewType")
        // The footer is inflated here directly; price rows are left to the base adapter.
        if (viewType == 101) {
            return HVSRecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.deal_no_more, parent, false))
        }
        return super.onCreateViewHolder(parent, viewType)
    }
}
