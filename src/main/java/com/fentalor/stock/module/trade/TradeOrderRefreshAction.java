package com.fentalor.stock.module.trade;

import g.c0.c.a;

public final class TradeOrderRefreshAction implements a {
    public final TradeOrderActivity activity;

    public TradeOrderRefreshAction(TradeOrderActivity tradeOrderActivity) {
        this.activity = tradeOrderActivity;
    }

    @Override
    public final Object invoke() {
        // Forwards to checkBuyCallback on the held activity; the result is always null.
        this.activity.checkBuyCallback();
        return null;
    }
}
