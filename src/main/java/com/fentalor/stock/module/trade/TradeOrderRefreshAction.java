/*
 * Wraps a TradeOrderActivity as a no-argument Kotlin Function0 whose invoke calls
 * checkBuyCallback.
 */
package com.fentalor.stock.module.trade;

import kotlin.jvm.functions.Function0;

public final class TradeOrderRefreshAction implements Function0 {
    public final TradeOrderActivity activity;

    public TradeOrderRefreshAction(TradeOrderActivity tradeOrderActivity) {
        this.activity = tradeOrderActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.checkBuyCallback();
        return null;
    }
}
