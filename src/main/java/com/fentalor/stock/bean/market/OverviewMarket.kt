/*
 * Turns a rank snapshot into rise and fall count texts, an update-time text, and data for two
 * charts: a bar chart of price-change buckets and a three-part fall/flat/rise segment bar. update
 * is the entry point. It always refreshes the count texts. Only when details yields exactly 20
 * integers does it build the chart skeleton once through initChartData and fill in each bar's
 * count and relative height. Chart objects are mutated in place on later updates, so their order
 * must match the count list. For "hs", both lists gain a limit-down entry at the front and a
 * limit-up entry at the end.
 */
package com.fentalor.stock.bean.market

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils.getString
import com.yx.basic.util.DateUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.quote.domainmodel.stream.bean.RankInfo

/**
 * 总览行情
 *
 */
class OverviewMarket(private val market: String = "hk") : MarketItem() {

    /**
     * change is -1 for falling buckets, 0 for the flat bucket and 1 for rising ones. update
     * overwrites topText and percent.
     */
    data class BarChart(
        var topText: String,
        val bottomText: String,
        val change: Int,
        var percent: Double
    )

    data class SegmentChart(val change: Int, var percent: Double)

    data class Data(
        val barChartList: List<BarChart>,
        val segmentChartList: List<SegmentChart>
    )

    var chartData: Data? = null
        private set

    var updateText: String? = null
        private set

    var fallText: String? = null
        private set

    var riseText: String? = null
        private set

    /**
     * Builds the chart skeleton only once. Bar order is falls, then flat, then rises, giving 9
     * bars, or 11 for "hs". This order must match countList in update.
     */
    private fun initChartData() {
        if (chartData != null) {
            return
        }

         val list = ArrayList<BarChart>()

         val fallList = mutableListOf(
             R.string.us_market_overview_roc_1,
             R.string.us_market_overview_roc_2,
             R.string.us_market_overview_roc_3,
             R.string.us_market_overview_roc_4
         )
         if (market=="hs"){
             fallList.add(0,R.string.price_limit_down)
         }
         fallList.forEach {
             list.add(BarChart("", getString(it), -1, 0.0))
         }
         list.add(BarChart("", getString(R.string.us_market_overview_roc_5), 0, 0.0))
         val riseList = mutableListOf(
             R.string.us_market_overview_roc_6,
             R.string.us_market_overview_roc_7,
             R.string.us_market_overview_roc_8,
             R.string.us_market_overview_roc_9
         )
         if (market=="hs"){
             riseList.add(R.string.price_limit_up)
         }
         riseList.forEach {
             list.add(BarChart("", getString(it), 1, 0.0))
         }

         val segmentList =
             mutableListOf(SegmentChart(-1, 0.0), SegmentChart(0, 0.0), SegmentChart(1, 0.0))

         chartData = Data(list, segmentList)
    }

    fun update(info: RankInfo) {

        fallText = NumberFormatUtils.format(info.fall_num.toLong())
        riseText = NumberFormatUtils.format(info.rise_num.toLong())

        val quoteData = info.getQuoteInfo(0)?.quote_data
        if (quoteData != null) {
            val timeText = DateUtils.convertFormat(DateUtils.formatTime(quoteData.time, "/"), "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss")
            updateText = String.format(getString(R.string.update_date), timeText) + " " +
                (if (market == "us") getString(R.string.us_time) else "")
        }

        // Extracts each signed integer from details in order. With any count other than 20, the
        // chart is left as it was, although the texts above have already been updated.
        val detailsCountList: List<Int> = Regex("-?\\d+").findAll(info.details ?: "").map { it.value.toInt() }.toList()
        if (detailsCountList.size != 20) {
            return
        }

        initChartData()
        var totalCount = 0
        //下跌数量+平盘数量+上涨数量
        info.run {
            totalCount = fall_num + draw_num + rise_num
            // If all three counts are zero, totalCount is 0 and each percent becomes NaN from 0.0
            // / 0.
            chartData?.segmentChartList?.get(0)?.percent = fall_num.toDouble() / totalCount
            chartData?.segmentChartList?.get(1)?.percent = draw_num.toDouble() / totalCount
            chartData?.segmentChartList?.get(2)?.percent = rise_num.toDouble() / totalCount
        }

        // Folds the 20 buckets into 4 fall bars, the flat bar (draw_num) and 4 rise bars. For
        // example, buckets 0 to 2 sum into the first fall bar.
        val countList: List<Int> = mutableListOf(
            detailsCountList[0] + detailsCountList[1] + detailsCountList[2],
            detailsCountList[3] + detailsCountList[4],
            detailsCountList[5] + detailsCountList[6],
            detailsCountList[7] + detailsCountList[8] + detailsCountList[9],
            info.draw_num,
            detailsCountList[10] + detailsCountList[11] + detailsCountList[12],
            detailsCountList[13] + detailsCountList[14],
            detailsCountList[15] + detailsCountList[16],
            detailsCountList[17] + detailsCountList[18] + detailsCountList[19]
        ).apply {
            if (market=="hs"){
                add(0,info.limit_down_num)
                add(info.limit_up_num)
            }
        }

        // Bars are scaled against the largest count, so the tallest bar gets percent 1.0. For
        // example, counts 10 and 40 give 0.25 and 1.0. If every count is 0, the percents are NaN.
        countList.maxOrNull()?.let { totalCount = it }

        chartData?.barChartList?.forEachIndexed { index, item ->
            val value = countList.getOrNull(index) ?: 0
            item.topText = value.toString()
            item.percent = value.toDouble() / totalCount
        }
    }

}
