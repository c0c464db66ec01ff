/*
 * Turns two equally long lists of net-inflow points into scaled doubles plus value bounds centred
 * on zero for NetFlowView to plot. All the work happens in the constructor. Null or mismatched
 * lists leave both series empty with bounds of 0.
 */
package com.fentalor.stock.views.netflow

import com.fentalor.stock.module.quote.api.response.WarrantInflowTimeLine
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingConfig
import com.yx.quote.domainmodel.model.Stock
import kotlin.math.abs
import kotlin.math.pow

class NetFlowData(scale: Int, data1: List<WarrantInflowTimeLine.DataBeanX>?, data2: List<WarrantInflowTimeLine.DataBeanX>?) {

    /**
     * 分钟记数
     */
    val digits: Int

    /**
     * 第一组净流入
     */
    val longDatas = arrayListOf<Double>()

    /**
     * 第二组净流入
     */
    val shortDatas = arrayListOf<Double>()

    /**
     * 最大值
     */
    var maxValue = 0.0
        private set

    /**
     * 最小值
     */
    var minValue = 0.0
        private set

    /**
     * 极差
     */
    val range: Double get() = maxValue- minValue

    init {
        // The slot count comes from a fixed stock passed to TimeSharingConfig.countSessionMinutes,
        // not from the input lists.
        digits = TimeSharingConfig.countSessionMinutes(Stock.newStock("hk", "00700"), 0)
        if (data1 != null && data2 != null && data1.size == data2.size) {
            for (i in data1!!.indices) {
                // Raw netin is divided by 10^scale, so 12345 with scale 2 gives 123.45.
                val d1 = data1[i].netin.toDouble() / 10.0.pow(scale)
                val d2 = data2!![i].netin.toDouble() / 10.0.pow(scale)
                longDatas.add(d1)
                shortDatas.add(d2)
                maxValue = maxValue.coerceAtLeast(d1).coerceAtLeast(d2)
                minValue = minValue.coerceAtMost(d1).coerceAtMost(d2)
            }
            //使最大值与最小值关于零对称
            if (abs(maxValue) > abs(minValue)) {
                // Both bounds start at 0, so max ≥ 0 ≥ min. For example, max 5 and min -2 becomes
                // min -5, which puts a value of zero at mid-height.
                minValue = -maxValue
            } else if (abs(minValue) > abs(maxValue)) {
                maxValue = -minValue
            }
        }
    }



}
