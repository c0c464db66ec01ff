package com.fentalor.stock.bean.market

import com.fentalor.stock.module.quote.api.bean.RecommendNewStock
import com.yx.basic.model.optstock.api.response.IPOCenterResponse

/**
 * The IPO centre card of an overview: how many IPOs are in the grey market, listed and open for
 * subscription, the stocks recommended, and the lines of the marquee.
 */
class IpoCenterItem @JvmOverloads constructor(
    private val greyCount: Int = 0,
    private val listedCount: Int = 0,
    private val subscribeCount: Int = 0,
    private val recommendStocks: List<RecommendNewStock> = emptyList(),
    private val marqueeData: List<IPOCenterResponse.IpoListBean> = emptyList()
) : MarketItem() {
    fun getGreyCount() = greyCount
    fun getListedCount() = listedCount
    fun getSubscribeCount() = subscribeCount
    fun getRecommendStocks(): List<RecommendNewStock> = recommendStocks
    fun getMarqueeData(): List<IPOCenterResponse.IpoListBean> = marqueeData
}
