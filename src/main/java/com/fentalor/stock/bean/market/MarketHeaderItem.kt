package com.fentalor.stock.bean.market

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

/**
 * A titled group of a market overview list; tag names the group (a plate or rank code such as
 * INDUSTRY_ALL or MAIN_ALL) and market its market ("hk", "us", "hs"). The title shown is the
 * group's name.
 */
open class MarketHeaderItem(val tag: String = "", val market: String = "") : MarketItem() {
    open val title: String
        get() = titleOf(tag)

    companion object {
        /** The name of a group code; an unknown code shows as it is. */
        @JvmStatic
        fun titleOf(tag: String): String {
            val res = when {
                tag == "INDUSTRY_ALL" -> R.string.market_group_industry
                tag == "CONCEPT_ALL" -> R.string.market_group_concept
                tag == "MAIN_ALL" -> R.string.market_group_main
                tag == "STAR_ALL" -> R.string.market_group_star
                tag == "GEM_ALL" -> R.string.market_group_gem
                tag == "NEW_ALL" -> R.string.market_group_new
                tag == "MONTHPLAN_ALL" -> R.string.market_group_month_plan
                tag == "DAILYFUNDING_ALL" -> R.string.market_group_day_margin
                tag == "MARGIN_ALL" -> R.string.market_group_margin
                tag.startsWith("HOTETF") -> R.string.market_group_hot_etf
                tag.contains("ETF") -> R.string.market_group_etf
                tag.endsWith("_ALL") && (tag.startsWith("HK") || tag.startsWith("US") || tag.startsWith("HS")) -> R.string.market_group_all
                else -> 0
            }
            return if (res == 0) tag else ResourceUtils.getString(res)
        }
    }
}
