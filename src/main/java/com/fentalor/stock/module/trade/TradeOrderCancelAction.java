package com.fentalor.stock.module.trade;

import g.c0.c.a;

public final class TradeOrderCancelAction implements a {
    public final TradeOrderActivity.TradeOrderCancelHandler handler;

    public TradeOrderCancelAction(TradeOrderActivity.TradeOrderCancelHandler tradeOrderCancelHandler) {
        this.handler = tradeOrderCancelHandler;
    }

    @Override
    public final Object invoke() {
        // Runs the held handler once for each invoke call; the return value is always null.
        this.handler.handle();
        return null;
    }
}
