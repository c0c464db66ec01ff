/*
 * Picks the sell-side heading: a pre-market string when isSimplePreHours is set, an after-hours
 * string when isSimpleAfterHours is set, and the regular string otherwise or when quoteInfo is
 * null. Pre-hours is checked first, so it wins if both flags are set.
 */
package com.fentalor.stock.module.quote.view.stockdetail

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.quote.domainmodel.model.quote.QuoteInfo

fun getSellGearsTitle(quoteInfo: QuoteInfo?): String {
    return buildSellGearsTitle(quoteInfo)
}

private fun buildSellGearsTitle(quoteInfo: QuoteInfo?): String {
    return quoteInfo?.let {
        if (it.isSimplePreHours) {
            return ResourceUtils.getString(R.string.stall_sell_gears_pre)
        } else if (it.isSimpleAfterHours) {
            return ResourceUtils.getString(R.string.stall_sell_gears_post)
        } else {
            return ResourceUtils.getString(R.string.sell_gears)
        }
    } ?: ResourceUtils.getString(R.string.sell_gears)
}
