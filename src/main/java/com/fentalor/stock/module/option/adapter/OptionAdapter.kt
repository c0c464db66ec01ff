/*
 * Binds a strike-sorted list of option chain rows into item_option_call cards showing strike, open
 * interest, volume, a change icon and three quote values. dataList's callback notifies this
 * adapter, so adding or updating its entries is what refreshes the list. A tap on a card's top
 * text rotates an adapter-wide sortMode, which changes which textViews slot each quote value fills
 * and then rebinds every row. A tap on the more text opens the stock detail screen for that row's
 * market and code.
 */
package com.fentalor.stock.module.option.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.fentalor.stock.R
import com.fentalor.stock.module.option.OptionUtils
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

/**
 *  期权列表适配器类
 *   - item_option_call.xml
 */
class OptionAdapter(val context: Context, val type: Int) :
    RecyclerView.Adapter<OptionHolder>() {

    private val logTag = "OptionAdapter"

    /**
     * These keys only identify the three values inside the order arrays, which are searched with
     * indexOf.
     */
    private val priceKey = "priceKey"
    private val rocKey = "rocKey"
    private val changeKey = "changeKey"

    // 优先展示最新价格
    private var sortMode = 0

    /**
     * Each order lists keys by slot, so a key's index in the order is the textViews slot it fills.
     * sortOrders is indexed by sortMode, which must stay within 0..2.
     */
    private val priceFirstOrder = arrayOf(priceKey, rocKey, changeKey)
    private val rocFirstOrder = arrayOf(rocKey, priceKey, changeKey)
    private val changeFirstOrder = arrayOf(changeKey, rocKey, priceKey)
    private val sortOrders = arrayOf(priceFirstOrder, rocFirstOrder, changeFirstOrder)

    /**
     * These slot indices are cached and recomputed together whenever sortMode changes. In mode 0
     * they are price 0, roc 1 and change 2.
     */
    private var priceColumn = sortOrders[sortMode].indexOf(priceKey)
    private var rocColumn = sortOrders[sortMode].indexOf(rocKey)
    private var changeColumn = sortOrders[sortMode].indexOf(changeKey)

    /**
     * The list is kept ascending by strikePrice. Rows with the same strike but a different
     * isCaFlag stay as separate neighbouring entries. An entry matching both replaces the existing
     * row, which is redrawn only when areContentsSame reports a difference.
     */
    val dataList: SortedList<OptionChainData> =
        SortedList(OptionChainData::class.java, object : SortedListAdapterCallback<OptionChainData>(this) {
            override fun compare(n1: OptionChainData, n2: OptionChainData): Int {
                return if (n1.strikePrice > n2.strikePrice) 1 else if (n1.strikePrice < n2.strikePrice) -1 else 0
            }

            override fun areContentsTheSame(n1: OptionChainData, n2: OptionChainData): Boolean {
                return OptionUtils.areContentsSame(n1, n2)
            }

            override fun areItemsTheSame(n1: OptionChainData, n2: OptionChainData): Boolean {
                return n1.strikePrice == n2.strikePrice && n1.isCaFlag == n2.isCaFlag
            }
        })

    /**
     * 查找标的价格所处行权价区间在列表中的位置
     */
    fun findStrikeIndex(price: Double): Int = when {
        // An empty list gives 0. A price below the lowest strike gives 0, and a price above the
        // highest strike gives the last index.
        dataList.size() == 0 -> 0
        dataList[0]?.strikePrice ?: 0.0 > price -> 0
        dataList[dataList.size() - 1]?.strikePrice ?: 0.0 < price -> dataList.size() - 1

        else -> run {
            // This loop finds the row whose strike is at or below the price and whose next strike
            // is above it. The last row uses price + 1 as its upper bound, so a price equal to the
            // top strike still matches. With strikes 10, 20, 30, price 25 gives 1 and price 30
            // gives 2.
            for (i in 0 until dataList.size()) {
                val minStrike = dataList[i].strikePrice
                val maxStrike = if (i == dataList.size() - 1) {
                    price + 1
                } else {
                    dataList[i + 1].strikePrice
                }
                if (minStrike <= price && maxStrike > price) {
                    return@run i
                }
            }
            0
        }
    }

    override fun getItemCount(): Int = dataList.size()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OptionHolder, position: Int) {

        AppLog.debug(logTag, "onBindViewHolder,position=$position")

        val item = dataList[position]

        holder.strikeText.text = OptionUtils.formatStrikeLabel(item)
        holder.caFlagView.isVisible = OptionUtils.isCaFlagged(item)
        holder.openCountText.text = ResourceUtils.getString(R.string.option_chain_open) + ":" + OptionUtils.formatOpenInterest(item) + ResourceUtils.getString(R.string.option_unit)
        holder.volumeText.text = OptionUtils.formatVolumeLabel(item)

        holder.directionIcon.setImageDrawable(OptionUtils.getChangeIcon(item))

        // 最新价背景色
        holder.topText.setBackground(CommonUtils.getPriceBackgroundDrawable(item?.change ?: 0.0))
        // 涨跌额涨跌幅
        holder.bottomLeftText.setTextColor(OptionUtils.getChangeColor(item))
        holder.bottomRightText.setTextColor(OptionUtils.getRocColor(item))

        // In mode 2 (change first), change goes to slot 0, roc to slot 1 and price to slot 2.
        holder.textViews[priceColumn].text = OptionUtils.formatLatestPrice(item)
        holder.textViews[rocColumn].text = OptionUtils.formatRoc(item)
        holder.textViews[changeColumn].text = OptionUtils.formatPriceChangeWithSign(item)

        // 去更多数据界面
        holder.moreText.setOnClickListener {
            // The listener captures this bind's item. If Stock.newStock returns null, the tap does
            // nothing.
            val stock = Stock.newStock(item.market, item.code)
            stock?.run {
                StockDetailActivity.start(context, this)
            }
        }

        // 改变展示列
        holder.topText.setOnClickListener {
            // The mode goes 0, 1, 2 and then wraps back to 0. Because the mode is shared by all
            // rows, every row is rebound, not just the tapped one.
            sortMode = (sortMode + 1) % 3
            priceColumn = sortOrders[sortMode].indexOf(priceKey)
            rocColumn = sortOrders[sortMode].indexOf(rocKey)
            changeColumn = sortOrders[sortMode].indexOf(changeKey)

            notifyDataSetChanged()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        AppLog.debug(logTag, "onCreateViewHolder")
        val view = LayoutInflater.from(context).inflate(R.layout.item_option_call, parent, false)
        return OptionHolder(view)
    }
}
