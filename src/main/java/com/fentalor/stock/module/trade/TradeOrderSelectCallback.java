/*
 * Adapts a TradeOrderHandler to Kotlin's Function1, so an argument handed to invoke reaches
 * onPriceTypeSelected as a FollowPrice.PriceTypeItem.
 */
package com.fentalor.stock.module.trade;

import com.fentalor.stock.module.trade.follow.FollowPrice;

import kotlin.jvm.functions.Function1;

public final class TradeOrderSelectCallback implements Function1 {
    public final TradeOrderActivity.TradeOrderHandler handler;

    public TradeOrderSelectCallback(TradeOrderActivity.TradeOrderHandler tradeOrderHandler) {
        this.handler = tradeOrderHandler;
    }

    @Override
    public final Object invoke(Object priceType) {
        this.handler.onPriceTypeSelected((FollowPrice.PriceTypeItem) priceType);
        return null;
    }
}
