/*
 * Shows an option chain as a T-shaped list in a RecyclerView. Each row pairs a call on the left
 * with a put on the right at one strike price. Rows are kept in a SortedList ordered by ascending
 * strike. Its adapter callback sends inserts, removals, moves and changes back to this adapter,
 * and uses strike identity and call/put contents to decide which rows to rebind. Holders read the
 * adapter's currentPrice for background colours and its click listeners when a click happens, so
 * both can be set after rows are already on screen.
 */
package com.fentalor.stock.module.option.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import com.fentalor.stock.R
import com.fentalor.stock.module.option.OptionUtils
import com.fentalor.stock.module.option.chain.OptionPair
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.svscroll.CVRecyclerAdapter
import com.fentalor.stock.views.svscroll.CVRecyclerViewHolder

class OptionTChainAdapter(context: Context) :
    CVRecyclerAdapter<OptionPair, OptionTChainAdapter.OptionTChainViewHolder>(
        context,
        R.layout.item_option_tchain,
        intArrayOf(R.id.left_view, R.id.right_view)
    ) {

    /**
     * Each listener gets the clicked row's adapter position. While a listener is null, clicks on
     * that side do nothing.
     */
    private var leftClickListener: ((adapterPos: Int) -> Unit)? = null
    private var rightClickListener: ((adapterPos: Int) -> Unit)? = null

    /**
     * A row's identity is its strike plus the call's CA flag. Two pairs with the same strike but
     * different flags therefore count as separate items, not as an update of one item.
     */
    val items = SortedList(OptionPair::class.java, object : SortedListAdapterCallback<OptionPair>(this) {
        // When true, the SortedList raises no change event, so an unchanged call/put pair is not
        // rebound on re-insert.
        override fun areContentsTheSame(oldItem: OptionPair, newItem: OptionPair) : Boolean {
            return OptionUtils.areContentsSame(oldItem.call, newItem.call) &&
                    OptionUtils.areContentsSame(oldItem.put, newItem.put)
        }

        override fun areItemsTheSame(item1: OptionPair, item2: OptionPair) : Boolean {
            return item1.strikePrice == item2.strikePrice
                    && item1.call.isCaFlag == item2.call.isCaFlag
        }

        // Orders rows by ascending strike without subtracting. Converting a Double difference to
        // Int would turn a 0.5 gap into 0 and make the strikes look equal. For example, strikes
        // 100.0 and 100.5 give -1.
        override fun compare(o1: OptionPair, o2: OptionPair) : Int {
            return if (o1.strikePrice > o2.strikePrice) 1 else if (o1.strikePrice < o2.strikePrice) -1 else 0
        }
    })

    /**
     * Read only when a row binds. Changing this value does not repaint visible rows until they are
     * bound again.
     */
    var currentPrice = 0.0

    init {
        // Hands the list to the base adapter at construction, before any items can be added.
        setSortedList(items)
    }

    override fun createViewHolder(itemView: View, viewType: Int): CVRecyclerViewHolder<*> {
        return OptionTChainViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: OptionTChainViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        // With no payload, the row gets a full bind. With a payload, only the three background
        // colours are recomputed against currentPrice and the text stays as it is.
        if (payloads.isEmpty()) {
            holder.bind(position, getItem(position))

        } else {
            val pair = getItem(position)
            val call = pair?.call
            val put = pair?.put

            holder.strikePriceView.setBackgroundColor(OptionUtils.getStrikeBackgroundColor(pair, currentPrice))
            holder.leftView.setBackgroundColor(OptionUtils.getBelowPriceColor(pair, currentPrice))
            holder.rightView.setBackgroundColor(OptionUtils.getAbovePriceColor(pair, currentPrice))
        }
    }

    /**
     * Both listeners are replaced together. Passing null for either one clears that side.
     */
    fun setClickListeners(leftClickListener: ((adapterPos: Int) -> Unit)?, rightClickListener: ((adapterPos: Int) -> Unit)?) {
        this.leftClickListener = leftClickListener
        this.rightClickListener = rightClickListener
    }

    /**
     * Returns the index of the row whose strike range contains [price],
     * clamped to the first or last row when the price lies outside the list.
     */
    fun findPosition(price: Double) : Int {
        // An empty list also yields 0, even though there is no row at that index.
        if (items.size() == 0) return 0
        // Prices below the first strike clamp to row 0. A null first item counts as strike 0.0.
        if ((items[0]?.strikePrice ?: 0.0) > price) return 0
        // Prices strictly above the last strike clamp to the last row. A price equal to the last
        // strike falls through to the loop.
        if ((items[items.size() - 1]?.strikePrice ?: 0.0) < price) return items.size() - 1
        for (i in 0 until items.size()) {
            val start = items[i].strikePrice
            // The last row's upper bound is set to price + 1, so its check passes whenever its
            // strike is at or below the price. For strikes 100, 105 and 110, a price of 110 gives
            // row 2 and a price of 107 gives row 1, since 105 <= 107 < 110.
            val end = if (i == items.size() - 1) price + 1 else items[i + 1].strikePrice
            if (start <= price && end > price) return i
        }
        // Reached when no interval matches, for example when price is NaN and every comparison is
        // false.
        return 0
    }

    /**
     * Declared inner so it can read the adapter's currentPrice and click listeners directly.
     */
    inner class OptionTChainViewHolder(itemView: View) : CVRecyclerViewHolder<OptionPair>(itemView) {
        val strikePriceView: View = itemView.findViewById(R.id.view_strike_price)
        private val strikePriceText: TextView = itemView.findViewById(R.id.tv_strike_price)
        private val caFlagView: View = itemView.findViewById(R.id.tv_ca_flag)
        val leftView: View = itemView.findViewById(R.id.left_view)
        val rightView: View = itemView.findViewById(R.id.right_view)

        private val leftImpliedVolatility = itemView.findViewById<TextView>(R.id.left_implied_volatility)
        private val leftOpen = itemView.findViewById<TextView>(R.id.left_chain_open)
        private val leftVolume = itemView.findViewById<TextView>(R.id.left_chain_volume)
        private val leftRoc = itemView.findViewById<TextView>(R.id.left_chain_roc)
        private val leftPrice = itemView.findViewById<TextView>(R.id.left_chain_price)
        private val leftAmount = itemView.findViewById<TextView>(R.id.left_chain_amount)
        private val leftChange = itemView.findViewById<TextView>(R.id.left_chain_change)
        private val leftAskPrice = itemView.findViewById<TextView>(R.id.left_chain_ask_price)
        private val leftAskSize = itemView.findViewById<TextView>(R.id.left_chain_ask_size)
        private val leftBidPrice = itemView.findViewById<TextView>(R.id.left_chain_bid_price)
        private val leftBidSize = itemView.findViewById<TextView>(R.id.left_chain_bid_size)

        private val rightImpliedVolatility = itemView.findViewById<TextView>(R.id.right_implied_volatility)
        private val rightOpen = itemView.findViewById<TextView>(R.id.right_chain_open)
        private val rightAmount = itemView.findViewById<TextView>(R.id.right_chain_amount)
        private val rightVolume = itemView.findViewById<TextView>(R.id.right_chain_volume)
        private val rightChange = itemView.findViewById<TextView>(R.id.right_chain_change)
        private val rightAskPrice = itemView.findViewById<TextView>(R.id.right_chain_ask_price)
        private val rightAskSize = itemView.findViewById<TextView>(R.id.right_chain_ask_size)
        private val rightBidPrice = itemView.findViewById<TextView>(R.id.right_chain_bid_price)
        private val rightBidSize = itemView.findViewById<TextView>(R.id.right_chain_bid_size)
        private val rightRoc = itemView.findViewById<TextView>(R.id.right_chain_roc)
        private val rightPrice = itemView.findViewById<TextView>(R.id.right_chain_price)

        init {
            leftView.setOnSafeClickWithThrottle {
                // adapterPosition is read at click time, so it reflects moves made by the
                // SortedList. It can be RecyclerView.NO_POSITION when the holder is no longer
                // bound.
                leftClickListener?.invoke(adapterPosition)
            }

            rightView.setOnSafeClickWithThrottle {
                rightClickListener?.invoke(adapterPosition)
            }
        }

        /**
         * Binds the call to the left column and the put to the right column. A null pair sends
         * nulls to every OptionUtils helper.
         */
        override fun bind(position: Int, pair: OptionPair?) {
            super.bind(position, pair)

            val call = pair?.call
            val put = pair?.put

            strikePriceText.text = OptionUtils.formatValue(pair)
            strikePriceView.setBackgroundColor(OptionUtils.getStrikeBackgroundColor(pair, currentPrice))
            caFlagView.visibility = if (OptionUtils.hasCaFlag(pair)) View.VISIBLE else View.GONE

            // The left side uses the below-price colour and the right side the above-price colour.
            // The payload path in onBindViewHolder repeats these same two calls.
            leftView.setBackgroundColor(OptionUtils.getBelowPriceColor(pair, currentPrice))
            leftOpen.text = OptionUtils.formatOpenInterest(call)
            leftVolume.text = OptionUtils.formatVolume(call)
            leftPrice.text = OptionUtils.formatLatestPrice(call)
            // The latest price and the change share the call's change colour, so they are coloured
            // alike.
            leftPrice.setTextColor(OptionUtils.getChangeColor(call))
            leftRoc.text = OptionUtils.formatRoc(call)
            leftRoc.setTextColor(OptionUtils.getRocColor(call))
            leftImpliedVolatility.text = OptionUtils.formatImpliedVolatility(call)
            leftAmount.text = OptionUtils.formatAmount(call)
            leftChange.text = OptionUtils.formatPriceChangeWithSign(call)
            leftChange.setTextColor(OptionUtils.getChangeColor(call))
            leftAskPrice.text = OptionUtils.formatAskPrice(call)
            leftAskSize.text = OptionUtils.formatAskVolume(call)
            leftBidPrice.text = OptionUtils.formatBidPrice(call)
            leftBidSize.text = OptionUtils.formatBidVolume(call)

            // Mirrors the left column field for field, using the put.
            rightView.setBackgroundColor(OptionUtils.getAbovePriceColor(pair, currentPrice))
            rightOpen.text = OptionUtils.formatOpenInterest(put)
            rightVolume.text = OptionUtils.formatVolume(put)
            rightPrice.text = OptionUtils.formatLatestPrice(put)
            rightPrice.setTextColor(OptionUtils.getChangeColor(put))
            rightRoc.text = OptionUtils.formatRoc(put)
            rightRoc.setTextColor(OptionUtils.getRocColor(put))
            rightImpliedVolatility.text = OptionUtils.formatImpliedVolatility(put)
            rightAmount.text = OptionUtils.formatAmount(put)
            rightChange.text = OptionUtils.formatPriceChangeWithSign(put)
            rightChange.setTextColor(OptionUtils.getChangeColor(put))
            rightAskPrice.text = OptionUtils.formatAskPrice(put)
            rightAskSize.text = OptionUtils.formatAskVolume(put)
            rightBidPrice.text = OptionUtils.formatBidPrice(put)
            rightBidSize.text = OptionUtils.formatBidVolume(put)
        }
    }
}
