/*
 * Binds one row of the by-price trade list from a PriceData entry. bind colors the price against
 * the previous close, fills the buy, sell, neutral and ratio texts, and draws a stacked bar whose
 * fill and width both come from volume figures. The drawable and the text colors are reapplied on
 * every bind.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder
import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.quote.data.DealStaticsData

class DealVH(itemView: View) : HVSRecyclerViewHolder(itemView) {

    private val priceView: TextView
    private val volumeView: TextView
    private val buyView: TextView
    private val sellView: TextView
    private val neutralView: TextView
    private val proportionView: TextView
    private val progressBar: ProgressBar

    init {
        priceView = itemView.findViewById(R.id.tv_price)
        volumeView = itemView.findViewById(R.id.tv_volume)
        buyView = itemView.findViewById(R.id.tv_buy)
        sellView = itemView.findViewById(R.id.tv_sell)
        neutralView = itemView.findViewById(R.id.tv_neutral)
        proportionView = itemView.findViewById(R.id.tv_proportion)
        progressBar = itemView.findViewById(R.id.progress_bar)
    }

    fun bind(priceData: DealStaticsData.PriceData, totalVolume: Long, preClosePrice: Double) {
        priceView.text = formatTradePrice(priceData)
        // The sign of the difference from the previous close picks the price color, so a price
        // equal to the close passes 0.
        priceView.setTextColor(CommonUtils.getPriceColor(priceData.tradePrice - preClosePrice))
        volumeView.text = formatVolume(priceData)

        buyView.text = formatBidSize(priceData)
        buyView.setTextColor(CommonUtils.getPriceFallColor())

        sellView.text = formatAskSize(priceData)
        sellView.setTextColor(CommonUtils.getPriceRiseColor())

        neutralView.text = formatBothSize(priceData)

        proportionView.text = formatRate(priceData)

        // colorScheme 2 selects the green-then-red progress drawable; any other value selects
        // red-then-green.
        val isTraduceUpIsGreen = SingleManager.getUserInfo().colorScheme == 2
        val drawable = if (isTraduceUpIsGreen) {
            ResourceUtils.getDrawableFrom(itemView.context, R.drawable.deal_progress_g_r)
        } else {
            ResourceUtils.getDrawableFrom(itemView.context, R.drawable.deal_progress_r_g)
        }
        // The bar stacks buy then sell inside the row volume; for volume 100, bidSize 30 and
        // askSize 50, progress is 30, secondary progress is 80 and the last 20 stays unfilled.
        progressBar.max = priceData.volume.toInt()
        progressBar.setProgressDrawable(drawable)
        progressBar.progress = priceData.bidSize.toInt()
        progressBar.secondaryProgress = priceData.askSize.toInt() + priceData.bidSize.toInt()

        //更新比例
        val layoutParam = progressBar.layoutParams as LinearLayout.LayoutParams
        // The bar width is proportional to this price's share of total volume; for example 200 out
        // of 1000 gives a weight of 0.2.
        layoutParam.weight = priceData.volume.toFloat() / totalVolume
        progressBar.layoutParams = layoutParam
    }

}
