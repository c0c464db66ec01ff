/*
 * Lists per-exchange deal statistics, one row per exchange and no footer. setExchangeList stores
 * the list together with its largest volume, and each bound row draws a volume bar sized against
 * that maximum. setExchangeList does not notify the adapter; the caller does that.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemDealStaticsExchangeBinding
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.model.quote.data.DealStaticsExchangeData.ExchangeData

class DealStaticsExchangeAdapter(private val context: Context) : HVSRecyclerAdapter<ExchangeData>(context, null, R.layout.item_deal_statics_exchange, R.id.scroll_layout) {

    private var exchangeList: List<ExchangeData>? = null
    /**
     * Same rule as the per-price adapter: the largest volume, or 1 when the list is null or empty.
     */
    private var maxVolume: Long = 1

    fun setExchangeList(list: List<ExchangeData>?) {
        this.exchangeList = list
        this.maxVolume = list?.maxByOrNull { it.volume }?.volume ?: 1
    }

    override fun getItemCount(): Int {
        return exchangeList?.size ?: 0
    }

    override fun createViewHolder(itemView: View, viewType: Int): HVSRecyclerViewHolder {
        val binding = ItemDealStaticsExchangeBinding.bind(itemView)
        return DealVH(binding)
    }

    override fun onBindViewHolder(holder: HVSRecyclerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is DealVH) {
            // getOrNull keeps an out-of-range position from throwing, and bindData then leaves the
            // row unchanged.
            holder.bindData(exchangeList?.getOrNull(position), maxVolume)
        }
    }

    class DealVH(private val binding: ItemDealStaticsExchangeBinding) : HVSRecyclerViewHolder(binding.root) {

        fun bindData(msg: ExchangeData?, maxVolume: Long) {
            msg?.apply {
                binding.nameTv.text = formatExchangeName(this)
                binding.volumeTv.text = formatExchangeVolume(this)
                binding.volumeRatioTv.text = formatExchangeVolRate(this)
                binding.amountTv.text = formatExchangeAmount(this)
                binding.amountRatioTv.text = formatExchangeRate(this)
                binding.buyTv.text = formatExchangeBidSize(this)
                binding.sellTv.text = formatExchangeAskSize(this)
                binding.neutralTv.text = formatExchangeBothSize(this)
                binding.volumeView.updateLayoutParams<ViewGroup.LayoutParams> {
                    // Multiplying by 1.0 forces floating division. With a maximum of 2000, a
                    // volume of 500 gives a quarter of 100dp, and the largest exchange spans the
                    // full 100dp.
                    width = (volume * 1.0 / maxVolume * UIUtil.dpToPx(100f)).toInt()
                }
            }
        }

    }
}
