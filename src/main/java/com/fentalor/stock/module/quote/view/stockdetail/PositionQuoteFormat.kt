/*
 * Turns one bid/ask row into display text and a colour, and reads the best bid or ask price from a
 * quote. Each text helper uses the side's preformatted text field when it is non-null, otherwise
 * formats the numeric field, and shows "--" when the row or that side is null. The colour helpers
 * pass the signed gap between a level's price and the current price to
 * QuoteFormatter.getChangeColor, using 0.0 when the row or side is missing.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import com.fentalor.stock.module.quote.QuoteFormatter
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.model.quote.data.PositionQuoteData

/** Texts and colours of the order-book rows. */
object PositionQuoteFormat {

/**
 * An ask at 10.5 with a current price of 10.0 passes 0.5; a missing row or side passes 0.0.
 */
internal fun getAskPriceDiff(data: PositionItemData?, curPrice: Double): Int {
    return QuoteFormatter.getChangeColor(data?.askData?.price?.minus(curPrice) ?: 0.0)
}

internal fun getBidPriceDiff(data: PositionItemData?, curPrice: Double): Int {
    return QuoteFormatter.getChangeColor(data?.bidData?.price?.minus(curPrice) ?: 0.0)
}

/**
 * Takes only the first entry's ask_price, and gives null when position_list is null or empty.
 */
internal fun getAskPrice(quoteData: PositionQuoteData?) = quoteData?.position_list?.let {
    it.firstOrNull()?.ask_price
}

internal fun getAskVolumeText(data: PositionItemData?): String {
    // The early return means size is read only when sizeText is null.
    data?.askData?.sizeText?.let { return QuoteFormatter.getCryptosNumberUnit(it) }
    return data?.askData?.size?.let { QuoteFormatter.formatWithUnit(it.toDouble()) } ?: "--"
}

internal fun getBidPrice(quoteData: PositionQuoteData?) = quoteData?.position_list?.let {
    it.firstOrNull()?.bid_price
}

internal fun getBidVolumeText(data: PositionItemData?): String {
    data?.bidData?.sizeText?.let { return QuoteFormatter.getCryptosNumberUnit(it) }
    return data?.bidData?.size?.let { QuoteFormatter.formatWithUnit(it.toDouble()) } ?: "--"
}


internal fun getAskCountText(data: PositionItemData?): String {
    return data?.askData?.count?.toDouble()?.toLong()?.toString() ?: "--"
}


internal fun getBidCountText(data: PositionItemData?): String {
    return data?.bidData?.count?.toDouble()?.toLong()?.toString() ?: "--"
}

internal fun getAskPriceText(data: PositionItemData?, priceBase: Int): String {
    data?.askData?.priceText?.let { return QuoteFormatter.getCryptosPriceText(it) }

    // Used only when priceText is null; priceBase is passed on together with the raw price.
    data?.askData?.let { return NumberFormatUtils.reBuildNumWithoutZero(priceBase, it.price) }
    return "--"
}

internal fun getBidPriceText(data: PositionItemData?, priceBase: Int): String {
    data?.bidData?.priceText?.let { return QuoteFormatter.getCryptosPriceText(it) }

    data?.bidData?.let { return NumberFormatUtils.reBuildNumWithoutZero(priceBase, it.price) }
    return "--"
}
}
