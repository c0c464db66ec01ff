/*
 * Turns one quote and its order-book levels into display strings for list cells, using "--"
 * wherever a value is missing. Time, price and size formatting is handed to QuoteFormatter and
 * NumberFormatUtils. The paired is...Equal checks compare one field of an old and a new level, so
 * a caller can find out which single cell of a level changed between two updates. No state is kept
 * between calls.
 */
package com.fentalor.stock.module.quote

import android.widget.TextView
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData.PositionItem

/**
 * Quote helpers of list screens.
 */
object QuoteUtil {

    /**
     * The quote's own time (yyyyMMddHHmmssSSS) shown as month/day hours:minutes, "--" without a
     * quote.
     */
    @JvmStatic
    fun getQuoteTime(quoteInfo: QuoteInfo?): String {
        // A null quote, missing quote_data or missing time all fall back to 0L, so each of them
        // ends in the "--" branch below.
        val time = quoteInfo?.quote_data?.time ?: 0L
        // Any non-positive time also gives "--"; for example, a time of -1 shows "--" and is never
        // formatted.
        return if (time <= 0L) "--" else QuoteFormatter.formatQuoteTime(time)
    }

    /** The order book of the quote, null without one. */
    @JvmStatic
    fun getValidPositionQuote(quoteInfo: QuoteInfo?) = QuoteFormatter.getValidPositionQuote(quoteInfo)

    /**
     * Both the view and the text are passed on unchanged, nulls included, to
     * QuoteFormatter.setText.
     */
    @JvmStatic
    fun setPriceText(view: TextView?, text: CharSequence?) = QuoteFormatter.setText(view, text)

    // One order-book level: prices with the quote's price base, sizes shortened with a unit, and
    // the number of orders (brokers) on each side; "--" without a level.

    @JvmStatic
    fun formatBidPrice(item: PositionItem?, priceBase: Int): String =
        if (item == null || item.bid_price <= 0) "--" else NumberFormatUtils.reBuildNumWithoutZero(priceBase, item.bid_price)

    /**
     * Bid and ask are checked separately, so a level with a bid but an ask_price of 0 shows its
     * bid price next to "--".
     */
    @JvmStatic
    fun formatAskPrice(item: PositionItem?, priceBase: Int): String =
        if (item == null || item.ask_price <= 0) "--" else NumberFormatUtils.reBuildNumWithoutZero(priceBase, item.ask_price)

    /**
     * Unlike the prices, a size of zero is not replaced: only a missing level gives "--", and 0
     * still goes through formatVolume.
     */
    @JvmStatic
    fun formatBidSize(item: PositionItem?): String = if (item == null) "--" else QuoteFormatter.formatVolume(item.bid_size)

    @JvmStatic
    fun formatAskSize(item: PositionItem?): String = if (item == null) "--" else QuoteFormatter.formatVolume(item.ask_size)

    /**
     * A present level with a count of zero shows "0", not "--".
     */
    @JvmStatic
    fun formatBidBrokerCount(item: PositionItem?): String = item?.bid_order_count?.toString() ?: "--"

    @JvmStatic
    fun formatAskBrokerCount(item: PositionItem?): String = item?.ask_order_count?.toString() ?: "--"

    /**
     * Every equality check returns false when either level is null, so two missing levels (old
     * null, new null) count as unequal, the same as a changed value.
     */
    @JvmStatic
    fun isBidPriceEqual(old: PositionItem?, new: PositionItem?) = old != null && new != null && old.bid_price == new.bid_price

    @JvmStatic
    fun isAskPriceEqual(old: PositionItem?, new: PositionItem?) = old != null && new != null && old.ask_price == new.ask_price

    @JvmStatic
    fun isBidSizeEqual(old: PositionItem?, new: PositionItem?) = old != null && new != null && old.bid_size == new.bid_size

    @JvmStatic
    fun isAskSizeEqual(old: PositionItem?, new: PositionItem?) = old != null && new != null && old.ask_size == new.ask_size

    @JvmStatic
    fun isBidBrokerCountEqual(old: PositionItem?, new: PositionItem?) =
        old != null && new != null && old.bid_order_count == new.bid_order_count

    @JvmStatic
    fun isAskBrokerCountEqual(old: PositionItem?, new: PositionItem?) =
        old != null && new != null && old.ask_order_count == new.ask_order_count
}
