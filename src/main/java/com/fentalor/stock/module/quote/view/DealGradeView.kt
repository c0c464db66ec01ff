package com.fentalor.stock.module.quote.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteUtil
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData

/**
 * One row of the order book (item_deal_grade): the bid level on the left and the ask level on the
 * right, each with its order count, price, size and the change of its size. Prices are coloured
 * against the reference price given with the data.
 */
class DealGradeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val bidLayout: View by lazy { findViewById(R.id.ll_bid) }
    private val askLayout: View by lazy { findViewById(R.id.ll_ask) }
    private val bidCountView: TextView by lazy { findViewById(R.id.tv_bid_count) }
    private val bidPriceView: TextView by lazy { findViewById(R.id.tv_bid_price) }
    private val bidSizeView: TextView by lazy { findViewById(R.id.tv_bid_size) }
    private val askCountView: TextView by lazy { findViewById(R.id.tv_ask_count) }
    private val askPriceView: TextView by lazy { findViewById(R.id.tv_ask_price) }
    private val askSizeView: TextView by lazy { findViewById(R.id.tv_ask_size) }
    private val stallInfoView: TextView by lazy { findViewById(R.id.tv_stall_info) }
    val buyChangeView: GradeChangeView by lazy { findViewById(R.id.change_bid) }
    val sellChangeView: GradeChangeView by lazy { findViewById(R.id.change_ask) }

    /** Order counts are shown for HK level-3 quotes only. */
    fun setShowBroker(show: Boolean) {
        val visibility = if (show) VISIBLE else GONE
        bidCountView.visibility = visibility
        askCountView.visibility = visibility
    }

    fun setGradeColors(buyColor: Int, sellColor: Int) {
        bidLayout.setBackgroundColor(buyColor)
        askLayout.setBackgroundColor(sellColor)
    }

    /** A null item shows an empty level ("--"). */
    fun bindData(item: PositionQuoteData.PositionItem?, latestPrice: Double, priceBase: Int) {
        bidPriceView.text = QuoteUtil.formatBidPrice(item, priceBase)
        askPriceView.text = QuoteUtil.formatAskPrice(item, priceBase)
        bidSizeView.text = QuoteUtil.formatBidSize(item)
        askSizeView.text = QuoteUtil.formatAskSize(item)
        bidCountView.text = String.format("(%s)", QuoteUtil.formatBidBrokerCount(item))
        askCountView.text = String.format("(%s)", QuoteUtil.formatAskBrokerCount(item))
        bidPriceView.setTextColor(priceColor(item?.bid_price ?: 0.0, latestPrice))
        askPriceView.setTextColor(priceColor(item?.ask_price ?: 0.0, latestPrice))
    }

    private fun priceColor(price: Double, latestPrice: Double): Int =
        if (price <= 0 || latestPrice <= 0) ResourceUtils.getColor(R.color.flat) else CommonUtils.getPriceColor(price - latestPrice)

    /** US quotes name the source of the level (Nasdaq or national). */
    fun setStallInfo(isUs: Boolean, info: String) {
        stallInfoView.visibility = if (isUs) VISIBLE else GONE
        stallInfoView.text = info
    }

    /** Text size in sp of the prices and sizes. */
    fun setTextSize(size: Int) {
        for (view in arrayOf(bidPriceView, bidSizeView, askPriceView, askSizeView)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        }
    }

    /** Minimum width in dp of the order counts, so the prices line up across rows. */
    fun setBrokerMinWidth(width: Int) {
        bidCountView.minWidth = DensityUtils.dpToPx(width.toFloat())
        askCountView.minWidth = DensityUtils.dpToPx(width.toFloat())
    }
}
