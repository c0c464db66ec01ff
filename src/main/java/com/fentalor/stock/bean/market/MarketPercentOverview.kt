package com.fentalor.stock.bean.market

import com.yx.quote.domainmodel.stream.bean.RankInfo

/**
 * The advance/decline counts of a market (rise, fall, flat, limit up, limit down, suspended), as
 * the all-stocks rank reports them.
 */
class MarketPercentOverview @JvmOverloads constructor(
    private var riseCount: Int = 0,
    private var fallCount: Int = 0,
    private var flatCount: Int = 0,
    private var riseLimitCount: Int = 0,
    private var fallLimitCount: Int = 0,
    private var suspendCount: Int = 0
) : MarketItem() {
    fun getRiseCount() = riseCount
    fun getFallCount() = fallCount
    fun getFlatCount() = flatCount
    fun getRiseLimitCount() = riseLimitCount
    fun getFallLimitCount() = fallLimitCount
    fun getSuspendCount() = suspendCount

    fun update(info: RankInfo) {
        riseCount = info.rise_num
        fallCount = info.fall_num
        flatCount = info.draw_num
        riseLimitCount = info.limit_up_num
        fallLimitCount = info.limit_down_num
        suspendCount = (info.total - info.rise_num - info.fall_num - info.draw_num).coerceAtLeast(0)
    }
}
