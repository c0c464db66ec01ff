package com.fentalor.stock.module.discovery

import com.fentalor.stock.module.discovery.view.StrategyTrendView
import com.yx.basic.model.http.api.strategy.response.LongstrategyBean

/**
 * 长线策略卡片数据
 */
data class LongCardData(val longStrategyBean: LongstrategyBean, var trendData : StrategyTrendView.TrendData2?) : TrendCardData
