/*
 * Holds a request body with a nullable page id and market type, both left unset until assigned.
 * The companion names the numbered pages 1 to 7 for different market and detail screens.
 */
package com.fentalor.stock.module.quote.api.request

import androidx.annotation.Keep

@Keep
class GuideSettingRequest{

    var pageId: Int? = null
    var marketType: Int? = null

    companion object{
        const val OPT_PAGE_ALL = 1
        const val OPT_PAGE_HK = 2
        const val OPT_PAGE_US = 3
        const val MARKET_PAGE_US = 4
        const val SMART_PAGE = 5
        const val STOCK_DETAIL_PAGE_HK = 6
        const val STOCK_DETAIL_PAGE_US = 7
    }

}
