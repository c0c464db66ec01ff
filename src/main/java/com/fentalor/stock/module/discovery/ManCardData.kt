package com.fentalor.stock.module.discovery

import com.fentalor.stock.module.discovery.view.StrategyTrendView
import com.yx.basic.model.http.api.strategy.response.ManStrategyBean

/**
 * 人工策略卡片数据
 */
data class ManCardData(val manStrategyBean: ManStrategyBean, var trendData : StrategyTrendView.TrendData2?) : TrendCardData
