/*
 * Binds a list of TickData rows to tick detail items, showing time, trade type, price, volume,
 * direction icon and exchange. The stock, previous close, last price and price precision come from
 * the TickDealViewModel that is shared with the hosting activity, so the context must be a
 * FragmentActivity. Each price is colored by the sign of its difference from a base price that
 * getBasePrice picks from the trade time. The direction icon and volume color follow the trade
 * direction and the user's line color setting.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ItemTickDetailBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.yx.basic.common.SingleManager
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.TickData

class TickDetailAdapter(private val context: Context) : RecyclerView.Adapter<TickVH>() {

    /**
     * Read once when the adapter is built; a later change to the user's setting does not reach
     * this adapter.
     */
    private var userColorType: Int = SingleManager.getUserInfo().lineColorHk

    var data = listOf<TickData>()

    /**
     * The cast throws if the adapter is built with a context that is not a FragmentActivity.
     */
    private val viewModel: TickDealViewModel =
        ViewModelProvider(context as FragmentActivity)[TickDealViewModel::class.java]


    companion object {
        private const val TAG = "TickDetail"

        /**
         * Maps direction 1 to 1.0, direction 2 to -1.0 and any other value to 0.0.
         */
        fun Int.toSign(): Double = when (this) {
            1 -> 1.0
            2 -> -1.0
            else -> 0.0
        }
    }

    /**
     * Both lazies capture their view model value on first use and never refresh it, so every later
     * row uses that first value as its base.
     */
    private val prevCloseLazy: Lazy<Double> = lazy {
        viewModel.prevClosePrice
    }

    private val openLazy: Lazy<Double> = lazy {
        viewModel.lastPrice
    }

    private val proportionDrawable =
        ResUtils.getDrawableFrom(context, R.drawable.ic_tick_proportion)
    private val buyRedDrawable =
        ResUtils.getDrawableFrom(context, R.drawable.ic_tick_buy_red)
    private val buyGreenDrawable =
        ResUtils.getDrawableFrom(context, R.drawable.ic_tick_buy_green)
    private val sellGreenDrawable =
        ResUtils.getDrawableFrom(context, R.drawable.ic_tick_sell_green)
    private val sellRedDrawable =
        ResUtils.getDrawableFrom(context, R.drawable.ic_tick_sell_red)

    /**
     * Setting 2 shows a green buy icon and a red sell icon; any other setting swaps the colors. A
     * direction other than 1 or 2 always gets the proportion icon.
     */
    fun getDirectionDrawable(direction: Int): Drawable = when (userColorType) {
        2 -> {
            when (direction) {
                1 -> buyGreenDrawable
                2 -> sellRedDrawable
                else -> proportionDrawable
            }
        }
        else -> {
            when (direction) {
                1 -> buyRedDrawable
                2 -> sellGreenDrawable
                else -> proportionDrawable
            }
        }
    }

    private fun getPrevClose(): Double = prevCloseLazy.value
    private fun getOpenPrice(): Double = openLazy.value
    private val colorFlat = ResUtils.getColor(R.color.flat)
    private val colorRed = CommonUtils.getPriceFallColor()
    private val colorGreen = CommonUtils.getPriceRiseColor()

    var highlightPosition: Int? = null

    /**
     * 按成交时间选择计算涨跌的基准价
     */
    private fun getBasePrice(data: TickData): Double {
        // Drops the last five digits and keeps the next four as HHMM. For a time ending in
        // 093015123, dividing by 100000 leaves ...0930, and % 10000 gives 930.
        val hhmm = data.time / 100000 % 10000
        return if (Stock.isUSStock(viewModel.stock.market)) {
            when (hhmm) {
                in 930..1600 -> {
                    getPrevClose() // 常规明细的涨跌不是和开盘比的
                }
                in 400..929 -> {
                    if (QuoteDisplayHelper.isUsMarketStatus31(viewModel.stock.market, highlightPosition)) {
                        getOpenPrice()
                    } else {
                        getPrevClose()
                    }
                }
                else -> {
                    getOpenPrice()
                }
            }
        } else {
            getPrevClose() // 常规明细的涨跌不是和开盘比的
        }

    }

    override fun onBindViewHolder(viewHolder: TickVH, position: Int) {
        AppLog.debug(TAG, "onBindViewHolder;position=$position")
        val tickData = data[position]
        val market = viewModel.stock.market
        AppLog.debug(TAG, "pClose=${viewModel.prevClosePrice}")
        // Falls back to 3 until quote info has arrived.
        val priceBase = viewModel.quoteInfoLiveData.value?.price_base ?: 3
        val color =
            CommonUtils.getPriceColor(tickData.price - getBasePrice(tickData))
        viewHolder.getBinding().apply {
            tvDate.text = DateUtils.formatTime(tickData.time)
            tvDealType.text = getMarketCode(market, tickData.trdType)
            tvPrice.text = NumberFormatUtils.formatPrice(priceBase, tickData.price)
            tvPrice.setTextColor(color)
            tvVolume.text =
                if (tickData.volume == 0L) "--" else QuoteFormatter.formatVolume(tickData.volume)
            with(ivDirection) {
                setImageDrawable(
                    getDirectionDrawable(tickData.direct)
                )
            }
            // Direction 1 takes the fall color held in colorRed and direction 2 the rise color
            // held in colorGreen. Any other direction keeps whatever color the recycled holder
            // already had.
            when (tickData.direct) {
                0 -> tvVolume.setTextColor(colorFlat)
                1 -> tvVolume.setTextColor(colorRed)
                2 -> tvVolume.setTextColor(colorGreen)
            }
            tvExchange.text = QuoteFormatter.getExchangeName(tickData.exchange)
            // The exchange column shows only for US stocks when the user has both the national US
            // quote right and gray bit 30.
            tvExchange.visibility = if (viewModel.stock.isUSStock && SingleManager.getUserInfo().hasUsaNationQuote() && SingleManager.getUserInfo().hasGrayBit30()) View.VISIBLE else View.GONE
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(partent: ViewGroup, viewType: Int): TickVH {
        AppLog.debug(TAG, "onCreateViewHolder;viewType=$viewType")
        return TickVH(ItemTickDetailBinding.inflate(LayoutInflater.from(context), partent, false))
    }

}
