package com.fentalor.stock.module.trade;

import com.fentalor.stock.module.trade.follow.FollowPrice;

import g.c0.c.l_2;

public final class TradeOrderSelectCallback implements l_2 {
    public final TradeOrderActivity.TradeOrderHandler handler;

    public TradeOrderSelectCallback(TradeOrderActivity.TradeOrderHandler tradeOrderHandler) {
        this.handler = tradeOrderHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-PriceTypeItem argument throws ClassCastException; null passes the cast and reaches
        // the handler.
        this.handler.onPriceTypeSelected((FollowPrice.PriceTypeItem) obj);
        return null;
    }
}
