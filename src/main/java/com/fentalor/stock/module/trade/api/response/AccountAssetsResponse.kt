/*
 * Holds one account's asset summary as mutable properties that all default to null; amounts arrive
 * as strings, except mv as a Double, and positions as a HoldInfo list.
 */
package com.fentalor.stock.module.trade.api.response

import androidx.annotation.Keep

@Keep
class AccountAssetsResponse {
    var totalHoldingBalance: String? = null

    //可用余额
    var availableBalance: String? = null

    //总资产
    var asset: String? = null

    var withdrawBalance: String? = null

    //购买力
    var purchasePower: String? = null

    var holdInfos: List<HoldInfo>? = null

    //冻结金额
    var frozenBalance: String? = null

    //融资余额
    var debitBalance: String? = null

    //资产市值
    var marketValue: String? = null

    //风险指数
    var riskStatusName: String? = null

    var mv: Double? = null
}
