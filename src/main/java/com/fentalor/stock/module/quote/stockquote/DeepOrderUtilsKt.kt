/*
 * Builds display values for order-book rows: bid and ask background colors, price-relative colors,
 * markers for the last row of a price run, and null-safe text. The color-with-index functions walk
 * a list of DeepOrderData rows and cycle through a caller-supplied color array, so a row that
 * repeats the previous row's price reuses that row's color. Text properties and number formatters
 * turn missing values into empty strings.
 */
@file:JvmName("DeepOrderUtilsKt")

package com.fentalor.stock.module.quote.stockquote

import com.fentalor.stock.R
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData

/**
 * The resource ask color is used unless iOS style is on and an ask exists; then the ask's own
 * priceBgColor is shown.
 */
fun getAskColor(item: DeepOrderBook?, isIosStyle: Boolean): Int =
    if (item?.ask == null) {
        ResourceUtils.getColor(R.color.deep_ask_color)
    } else {
        if (!isIosStyle) {
            ResourceUtils.getColor(R.color.deep_ask_color)
        } else {
            item.ask.priceBgColor
        }
    }

/**
 * Returns the ask background color at [position] and the color index used;
 * consecutive levels with the same price share one color.
 */
fun getAskColorWithIndex(
    deepOrderData: DeepOrderQuoteData.DeepOrderData?,
    position: Int,
    mShowTrendList: List<DeepOrderQuoteData.DeepOrderData>,
    deepOrderArcaColors: IntArray,
    arcaBeginIndex: Int? = null
): Pair<Int, Int> {
    // Row 0, an empty color array or an empty list all give index 0; with no colors, getOrElse
    // falls back to the default ask color.
    if (position == 0 || deepOrderArcaColors.isEmpty() || mShowTrendList.isEmpty()) {
        return Pair(deepOrderArcaColors.getOrElse(0) { ResourceUtils.getColor(R.color.deep_ask_color) }, 0)
    } else {
        val ask = mShowTrendList.getOrNull(position)?.ask
        if (ask != null) {
            val price = ask.price
            val preAsk = mShowTrendList.getOrNull(position - 1)?.ask
            if (preAsk != null && price == preAsk.price) {
                return if (arcaBeginIndex != null) {
                    // A given start index is stepped back by one and is not wrapped by the array
                    // size; an index outside the array gets the default color.
                    val i = arcaBeginIndex - 1
                    Pair(deepOrderArcaColors.getOrElse(i) { ResourceUtils.getColor(R.color.deep_ask_color) }, i)
                } else {
                    // Without a start index, the call walks back until it reaches a different
                    // price or row 0, so a run shares its first row's color; with 3 colors and
                    // prices 10, 10, 11, 11, 12, the rows get indices 0, 0, 2, 2, 1.
                    getAskColorWithIndex(deepOrderData, position - 1, mShowTrendList, deepOrderArcaColors, null)
                }
            }
            // A new price takes the start index if one is given, or else its own position, wrapped
            // by the array size.
            val i = (arcaBeginIndex ?: position) % deepOrderArcaColors.size
            return Pair(deepOrderArcaColors.getOrElse(i) { ResourceUtils.getColor(R.color.deep_ask_color) }, i)
        }
        // Rows without an ask are transparent; since % binds tighter than ?:, a given start index
        // is returned unwrapped.
        return Pair(
            ResourceUtils.getColor(R.color.transparent),
            arcaBeginIndex ?: position % deepOrderArcaColors.size
        )
    }
}

/**
 * Passes the ask price minus val1 to getPriceColor, or 0.0 when the row or its price is missing.
 */
fun DeepOrderBook?.getAskSizeDiff(val1: Double): Int =
    CommonUtils.getPriceColor(this?.ask?.price?.let { it - val1 } ?: 0.0)

/**
 * True only on the last row of a run at level1: this row's ask price equals level1 and the next
 * row's does not. A missing next row also counts as different.
 */
fun DeepOrderBook?.isAskPriceAtLevel(level1: Double, position: Int, askList: List<DeepOrderBook?>): Boolean =
    askList.getOrNull(position+1)?.ask?.price != level1 && this?.ask?.price == level1

fun getBidColor(item: DeepOrderBook?, isIosStyle: Boolean): Int =
    if (item?.bid == null) {
        ResourceUtils.getColor(R.color.deep_bid_color)
    } else {
        if (!isIosStyle) {
            ResourceUtils.getColor(R.color.deep_bid_color)
        } else {
            item.bid.priceBgColor
        }
    }

/**
 * Returns the bid background color at [position] and the color index used;
 * consecutive levels with the same price share one color.
 */
fun getBidColorWithIndex(
    deepOrderData: DeepOrderQuoteData.DeepOrderData?,
    position: Int,
    mShowTrendList: List<DeepOrderQuoteData.DeepOrderData>,
    deepOrderArcaColors: IntArray,
    arcaBeginIndex: Int? = null
): Pair<Int, Int> {
    // Follows the same rules as getAskColorWithIndex on the bid side, with the default bid color.
    if (position == 0 || deepOrderArcaColors.isEmpty() || mShowTrendList.isEmpty()) {
        return Pair(deepOrderArcaColors.getOrElse(0) { ResourceUtils.getColor(R.color.deep_bid_color) }, 0)
    } else {
        val bid = mShowTrendList.getOrNull(position)?.bid
        if (bid != null) {
            val price = bid.price
            val preBid = mShowTrendList.getOrNull(position-1)?.bid
            if (preBid != null && price == preBid.price) {
                return if (arcaBeginIndex != null) {
                    val i = arcaBeginIndex - 1
                    Pair(deepOrderArcaColors.getOrElse(i) { ResourceUtils.getColor(R.color.deep_bid_color) }, i)
                } else {
                    getBidColorWithIndex(deepOrderData, position - 1, mShowTrendList, deepOrderArcaColors, null)
                }
            }
            val i = (arcaBeginIndex ?: position) % deepOrderArcaColors.size
            return Pair(deepOrderArcaColors.getOrElse(i) { ResourceUtils.getColor(R.color.deep_bid_color) }, i)
        }
        return Pair(
            ResourceUtils.getColor(R.color.transparent),
            arcaBeginIndex ?: position % deepOrderArcaColors.size
        )
    }
}

fun DeepOrderBook?.getBidSizeDiff(val1: Double): Int =
    CommonUtils.getPriceColor(this?.bid?.price?.let { it - val1 } ?: 0.0)

/**
 * Applies the same run-end test as isAskPriceAtLevel to bid prices.
 */
fun DeepOrderBook?.isBidPriceAtLevel(level1: Double, position: Int, bidList: List<DeepOrderBook?>): Boolean =
    bidList.getOrNull(position+1)?.bid?.price != level1 && this?.bid?.price == level1

/**
 * The label shows only when the row has an ask; a null resource string also becomes empty.
 */
val DeepOrderBook?.ask_label: String
    get() = if (this?.ask != null) ResourceUtils.getString(R.string.deep_arca) ?: "" else ""

val DeepOrderBook?.ask_price_text: String
    get() = this?.ask?.priceText ?: ""

val DeepOrderBook?.ask_size_text: String
    get() = this?.ask?.sizeText ?: ""

val DeepOrderBook?.bid_label: String
    get() = if (this?.bid != null) ResourceUtils.getString(R.string.deep_arca) ?: "" else ""

val DeepOrderBook?.bid_price_text: String
    get() = this?.bid?.priceText ?: ""

val DeepOrderBook?.bid_size_text: String
    get() = this?.bid?.sizeText ?: ""

/**
 * Null gives an empty string; formatVolume uses the same formatter with a scale of 0.
 */
fun Double?.formatPrice(stockScale: Int): String =
    if (this != null) {
        NumberFormatUtils.reBuildNumWithoutZero(stockScale, this)
    } else {
        ""
    }

fun Double?.formatVolume(): String =
    if (this != null) {
        NumberFormatUtils.reBuildNumWithoutZero(0, this)
    } else {
        ""
    }

fun Double?.formatVolumeWithUnit(): String =
    if (this != null) {
        QuoteFormatter.formatWithUnit(this)
    } else {
        ""
    }
