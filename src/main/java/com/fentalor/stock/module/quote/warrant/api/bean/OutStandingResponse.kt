/*
 * Holds a response with bear and bull lists of cells, their ratios and a close price stored as a
 * scaled integer, and derives display strings from them. maxCellBean merges both lists and ranks
 * them with OutstandingComparator to find the cell with the largest outstanding. Each CellBean
 * turns its integer strike bounds into text, scaled by a decimals count that the caller supplies.
 */
package com.fentalor.stock.module.quote.warrant.api.bean

import androidx.annotation.Keep
import com.yx.basic.util.NumberFormatUtils

@Keep
class OutStandingResponse {
    var currency = 0
    var market: String? = null
    var range = 0.0
    var symbol: String? = null
    var date: Long = 0
    var bearRatio = 0
    var bearCell: List<CellBean>? = null
    var bullRatio = 0
    var bullCell: List<CellBean>? = null
    var close = 0
    var priceBase = 0
    /**
     * bullRatio over bearRatio, e.g. 3 and 2 give 1.5, passed with 1 to NumberFormatUtils.formatDecimal and
     * followed by ":1.0". A zero bearRatio shows "--" instead of dividing.
     */
    val bullAndBearRate: String
        get() = if (bearRatio == 0) "--" else (NumberFormatUtils.formatDecimal(
            1,
            bullRatio / bearRatio.toDouble()
        )
                + ":1.0")
    /**
     * Adds bear cells, then bull cells, sorts them by outstanding with the largest first, and
     * returns the top one, so outstandings 500 and 1200 return the 1200 cell. Both lists must be
     * non-null and together non-empty, or the !! or the index read throws. The sort is stable, so
     * on a tie the bear cell wins.
     */
    val maxCellBean: CellBean
        get() {
            val cellBeans =   ArrayList<CellBean>()
            cellBeans.addAll(bearCell!!)
            cellBeans.addAll(bullCell!!)
            cellBeans.sortWith(OutstandingComparator)
            return cellBeans[0]
        }
    /**
     * close is held scaled by 10^priceBase, e.g. 12345 with priceBase 3 is 12.345, passed with
     * priceBase to NumberFormatUtils.formatDecimal.
     */
    val closeStr: String
        get() = NumberFormatUtils.formatDecimal(priceBase, close / Math.pow(10.0, priceBase.toDouble()))

    @Keep
    class CellBean {
        var callPutFlag //认购认沽标志位
                = 0
        var change //窝轮数量变化值
                = 0
        var heavyCargo //是否是特殊货柜
                = false
        var maxIncrease //是否是最大增量货柜
                = false
        var outstanding //窝轮流通量
                = 0
        var prcUpper //货柜上限行权价（整数）
                = 0

        var prcLower //货柜下限行权价（整数）
                = 0

        // Divides prcLower by 10^decimals. When it divides evenly, the integer quotient is used,
        // so 2500 with 2 gives "25"; otherwise the Double quotient is used, so 2550 gives "25.5".
        fun getPrcLowerStr(decimals: Int): String {
                return if (prcLower % Math.pow(
                        10.0,
                        decimals.toDouble()
                    ) == 0.0
                ) (prcLower / Math.pow(
                    10.0,
                    decimals.toDouble()
                ).toInt()).toString() else (prcLower / Math.pow(
                    10.0,
                    decimals.toDouble()
                )).toString()
            }
        // Applies the same scaling as getPrcLowerStr to prcUpper.
        fun getPrcUpperStr(decimals: Int): String {
                return if (prcUpper % Math.pow(
                        10.0,
                        decimals.toDouble()
                    ) == 0.0
                ) (prcUpper / Math.pow(
                    10.0,
                    decimals.toDouble()
                ).toInt()).toString() else (prcUpper / Math.pow(
                    10.0,
                    decimals.toDouble()
                )).toString()
            }

        // Joins both bounds, so 2500 and 3000 with 2 decimals give "25~30".
        fun getRange(decimals: Int): String {
            return getPrcLowerStr(decimals) + "~" + getPrcUpperStr(decimals)
        }
    }
}
