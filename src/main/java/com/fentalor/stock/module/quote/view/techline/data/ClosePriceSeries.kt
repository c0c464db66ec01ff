package com.fentalor.stock.module.quote.view.techline.data

import com.fentalor.stock.module.quote.view.kline.KLineSnapshot

/**
 * Holds the implied volatility of each snapshot, in the order of the snapshots.
 */
class ClosePriceSeries(list: List<KLineSnapshot>) : ChartData() {
    private val valueList = mutableListOf<Double>()

    val values: List<Double>
        get() = valueList

    init {
        reset(list)
    }

    /**
     * A null or empty list leaves the previous values in place instead of clearing them.
     */
    override fun reset(list: List<KLineSnapshot>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        valueList.clear()

        list.forEach {
            valueList.add(it.impliedVolatility)
        }
    }

    // Only the newest entry is refreshed
    override fun updateLast(list: List<KLineSnapshot>?, snapshot: KLineSnapshot?) {
        if (list != null && list.isNotEmpty()) {
            // The write is skipped when the list has grown past the series. With 10 values and 11
            // snapshots nothing changes, so an added snapshot needs reset.
            if (valueList.size >= list.size) {
                valueList[list.size - 1] = list.last().impliedVolatility
            }
        }
    }
}
