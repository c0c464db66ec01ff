/*
 * Pairs an ETF strategy bean with nullable, reassignable trend data.
 */
package com.fentalor.stock.module.discovery

import com.fentalor.stock.module.discovery.view.StrategyTrendView
import com.yx.basic.model.http.api.strategy.response.EtfStrategyBean

/**
 * ETF策略卡片数据
 */
data class ETFCardData(val etfStrategyBean: EtfStrategyBean, var trendData : StrategyTrendView.TrendData2?) : TrendCardData
/**
 * Lets either name refer to the same type.
 */
typealias EtfCardData = ETFCardData
