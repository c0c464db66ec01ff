/*
 * Gives the depth list receiver-style calls on nullable order book rows. Each forwards to a
 * property or to a same-named function that takes the row as its first argument, so both call
 * forms return the same result.
 */
package com.fentalor.stock.module.quote.stockquote

import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData

/** The order book row's texts and colours as the depth list binds them. */
fun DeepOrderBook?.getBidLabel(): String = bid_label

fun DeepOrderBook?.getBidPriceText(): String = bid_price_text

fun DeepOrderBook?.getBidSizeText(): String = bid_size_text

fun DeepOrderBook?.getAskLabel(): String = ask_label

fun DeepOrderBook?.getAskPriceText(): String = ask_price_text

fun DeepOrderBook?.getAskSizeText(): String = ask_size_text

/**
 * Resolves to the two-argument getBidColor rather than to itself, so the possibly null row is
 * passed on and that function handles null.
 */
fun DeepOrderBook?.getBidColor(isIosStyle: Boolean): Int = getBidColor(this, isIosStyle)

fun DeepOrderBook?.getAskColor(isIosStyle: Boolean): Int = getAskColor(this, isIosStyle)

fun DeepOrderQuoteData.DeepOrderData?.getBidColorWithIndex(
    position: Int, list: List<DeepOrderQuoteData.DeepOrderData>, colors: IntArray, beginIndex: Int?
): Pair<Int, Int> = getBidColorWithIndex(this, position, list, colors, beginIndex)

fun DeepOrderQuoteData.DeepOrderData?.getAskColorWithIndex(
    position: Int, list: List<DeepOrderQuoteData.DeepOrderData>, colors: IntArray, beginIndex: Int?
): Pair<Int, Int> = getAskColorWithIndex(this, position, list, colors, beginIndex)
