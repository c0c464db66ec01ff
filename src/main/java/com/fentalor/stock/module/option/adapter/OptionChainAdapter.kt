/*
 * Shows an option chain as strike-sorted rows, each with strike, latest price, change rate, ask
 * and bid price and size, change, volume, amount, open interest and implied volatility, inside a
 * LinkHorizontalScrollView handed to the base adapter through getScrollView. dataList's callback
 * notifies this adapter, so list changes drive the redraws. Full binds go through bindItem, or
 * through onBindViewHolder with no payloads, into bindData. Setting underlyingPrice to a new value
 * sends a payload-only change to the visible rows, and those rows reset only their background.
 */
package com.fentalor.stock.module.option.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.fentalor.stock.R
import com.fentalor.stock.module.option.OptionUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.linkscroll.LinkHorizontalScrollView
import com.fentalor.stock.views.linkscroll.LinkRecyclerAdapter
import com.fentalor.stock.views.linkscroll.LinkRecyclerView
import com.yx.quote.domainmodel.model.quote.data.OptionChainData

/**
 * 期权链的列表适配器
 */
class OptionChainAdapter(linkRecyclerView: LinkRecyclerView) : LinkRecyclerAdapter<OptionChainAdapter.OptionChainViewHolder>(linkRecyclerView) {

    var underlyingPrice: Double = 0.0
        set(value) {
            // Assigning the same price again stores nothing and triggers no redraw.
            if (value != field) {
                field = value
                // If the recycler reference yields null, or the layout manager is not a
                // LinearLayoutManager, the new price is stored but no row is notified.
                val view = getRecyclerRef().get()
                val layoutManager = view?.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstVisible = layoutManager.findFirstVisibleItemPosition()
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    // NO_POSITION means no row is laid out. If rows 3 through 9 are visible, this
                    // calls notifyItemRangeChanged(3, 7, price). Passing the price as a payload
                    // sends those rows down the payload branch of onBindViewHolder instead of a
                    // full rebind.
                    if (firstVisible != RecyclerView.NO_POSITION) {
                        notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1, underlyingPrice)
                    }
                }
            }
        }

    var displayMode = 1

    /**
     * Positions outside 0..size-1 yield null. For an empty list the range 0..-1 is empty, so every
     * position yields null.
     */
    fun getItemAt(position: Int) = if (position in 0..(dataList.size() - 1)) {
        dataList[position]
    } else {
        null
    }

    /**
     * The list is kept ascending by strikePrice. Entries with an equal strike but a different
     * isCaFlag sit side by side. An entry matching both replaces the old row, and that row is
     * redrawn only if areContentsSame finds a difference.
     */
    val dataList = SortedList(OptionChainData::class.java, object : SortedListAdapterCallback<OptionChainData>(this) {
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

    override fun getItemCount() = dataList.size()

    /**
     * The item passed on can be null, which bindData turns into a placeholder row.
     */
    override fun bindItem(holder: OptionChainViewHolder, position: Int) {
        holder.bindData(position, getItemAt(position))
    }

    /**
     * An empty payload list means a full bind. Any payload, such as the price sent by the
     * underlyingPrice setter, only resets the background of a row that still has an item.
     */
    override fun onBindViewHolder(holder: OptionChainViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()){
            holder.bindData(position, getItemAt(position))
        }else{
            val data = getItemAt(position)
            if (data != null) {
                holder.scrollLayout.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionChainViewHolder {
        return OptionChainViewHolder(getInflater().inflate(R.layout.item_option_chain, parent, false))
    }

    inner class OptionChainViewHolder(itemView: View) : LinkViewHolder(itemView) {

        private val strikePriceView = itemView.findViewById<TextView>(R.id.tv_strike_price)

        private val caFlagView = itemView.findViewById<ImageView>(R.id.iv_ca)

        private val latestPriceView = itemView.findViewById<TextView>(R.id.tv_latest_price)
        private val rocView = itemView.findViewById<TextView>(R.id.tv_roc)

        private val askPriceView = itemView.findViewById<TextView>(R.id.tv_chain_ask_price)
        private val askSizeView = itemView.findViewById<TextView>(R.id.tv_chain_ask_size)
        private val bidPriceView = itemView.findViewById<TextView>(R.id.tv_chain_bid_price)
        private val bidSizeView = itemView.findViewById<TextView>(R.id.tv_chain_bid_size)
        private val changeView = itemView.findViewById<TextView>(R.id.tv_change)
        private val volumeView = itemView.findViewById<TextView>(R.id.tv_volume)
        private val amountView = itemView.findViewById<TextView>(R.id.tv_amount)
        private val openView = itemView.findViewById<TextView>(R.id.tv_chain_open)
        private val impliedVolatilityView = itemView.findViewById<TextView>(R.id.tv_implied_volatility)

        val scrollLayout = itemView.findViewById<LinkHorizontalScrollView>(R.id.scroll_layout)

        override fun getScrollView(): LinkHorizontalScrollView =
            scrollLayout


        /**
         * A null item writes -- into every text field and hides the CA flag, so a reused view
         * keeps nothing from its previous row.
         */
        fun bindData(position: Int, data: OptionChainData?) {
            if (data == null) {
                caFlagView.isGone = true
                strikePriceView.text = "--"
                latestPriceView.text = "--"
                rocView.text = "--"
                askPriceView.text = "--"
                askSizeView.text = "--"
                bidPriceView.text = "--"
                bidSizeView.text = "--"
                changeView.text = "--"
                volumeView.text = "--"
                amountView.text = "--"
                openView.text = "--"
                impliedVolatilityView.text = "--"

                scrollLayout.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
            } else {
                // The CA flag is shown only for flagged items. The latest price takes the same
                // colour as the change rate.
                caFlagView.isGone = !data.isCaFlag
                strikePriceView.text = OptionUtils.formatStrikePrice(data)
                latestPriceView.text = OptionUtils.formatLatestPrice(data)
                latestPriceView.setTextColor(OptionUtils.getRocColor(data))
                rocView.text = OptionUtils.formatRoc(data)
                rocView.setTextColor(OptionUtils.getRocColor(data))

                askPriceView.text = OptionUtils.formatAskPrice(data)
                askSizeView.text = OptionUtils.formatAskVolume(data)
                bidPriceView.text = OptionUtils.formatBidPrice(data)
                bidSizeView.text = OptionUtils.formatBidVolume(data)
                changeView.text = OptionUtils.formatPriceChangeWithSign(data)
                changeView.setTextColor(OptionUtils.getChangeColor(data))
                volumeView.text = OptionUtils.formatVolume(data)
                amountView.text = OptionUtils.formatAmount(data)
                openView.text = OptionUtils.formatOpenInterest(data)
                impliedVolatilityView.text = OptionUtils.formatImpliedVolatility(data)

                // Both branches, and the payload path in onBindViewHolder, leave the row with the
                // colorForeground background.
                scrollLayout.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
            }
        }
    }

    /**
     * 查找标的价格所处行权价区间在列表中的位置
     */
    fun findStrikeIndex(price: Double): Int = when {
        // The edge cases come first: an empty list gives 0, a price under the first strike gives
        // 0, and a price over the last strike gives the last index.
        dataList.size() == 0 -> 0
        dataList[0]?.strikePrice ?: 0.0 > price -> 0
        dataList[dataList.size() - 1]?.strikePrice ?: 0.0 < price -> dataList.size() - 1

        else -> run {
            // Each row covers the range from its strike up to, but not including, the next strike.
            // The last row's upper bound is price + 1. With strikes 10, 20, 30, price 20 gives 1
            // and price 9.99 gives 0 through the earlier check. The closing 0 applies only when no
            // range matches.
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

}
