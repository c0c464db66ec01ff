package com.fentalor.stock.module.trade;

import g.c0.c.a;

public final class TradeOrderResetAction implements a {
    public final TradeOrderActivity.TradeOrderResetHandler handler;

    public TradeOrderResetAction(TradeOrderActivity.TradeOrderResetHandler tradeOrderResetHandler) {
        this.handler = tradeOrderResetHandler;
    }

    @Override
    public final Object invoke() {
        // Runs the held handler once for each invoke call; the return value is always null.
        this.handler.handle();
        return null;
    }
}
