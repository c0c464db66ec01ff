/*
 * Carries a quantity query's maximum buy and sell quantities and its buying power; any field may
 * be null.
 */
package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;

/**
 * 查询交易数量返回的数据
 */
@Keep
public class TradeQuantityResponse {

    public Long maxBuyQty; // 最大可买数量
    public Long maxSellQty; // 最大可卖数量
    public Double purchasePower; // 可用购买力
}
