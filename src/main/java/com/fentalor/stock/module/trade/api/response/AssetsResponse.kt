/*
 * Holds an asset report for a fund account: a total, per-kind currency values, and holding groups
 * that each carry their own currency, values, today's profit, positions and today's orders in
 * nested nullable lists.
 */
package com.fentalor.stock.module.trade.api.response

import androidx.annotation.Keep

@Keep
class AssetsResponse {
    var totalData: TotalData? = null

    var currency: String? = null

    var assetKindDetailList: List<AssetKindDetail>? = null

    var holdAssetRespVOS: List<HoldAssetItem>? = null

    var fundAccount: String? = null

    @Keep
    class TotalData {
        var asset: String? = null
    }

    @Keep
    class AssetKindDetail {
        var currency: String? = null

        var exchangeValue: String? = null

        /**
         * Unlike the nullable fields, this is a non-null Int that stays 0 when never set.
         */
        var assetKind = 0
    }

    @Keep
    class HoldAssetItem {
        /**
         * 总市值
         */
        var marketValue: String? = null

        /**
         * 持仓市值
         */
        var totalHoldingBalance: String? = null

        /**
         * 今日收益
         */
        var todayProfit: String? = null

        var currency: String? = null

        /**
         * 今日委托
         */
        var todayOrders: List<TodayOrderListBean>? = null

        var holdInfos: List<HoldInfo>? = null
        /**
         * Non-null Int that stays 0 when never set.
         */
        var appCardType = 0
    }
}
