/*
 * Wraps a TradeOrderActivity as a no-argument Kotlin Function0 whose invoke calls
 * confirmBuyCallback.
 */
package com.fentalor.stock.module.trade;

import kotlin.jvm.functions.Function0;

public final class TradeOrderUpdateAction implements Function0 {
    public final TradeOrderActivity activity;

    public TradeOrderUpdateAction(TradeOrderActivity tradeOrderActivity) {
        this.activity = tradeOrderActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.confirmBuyCallback();
        return null;
    }
}
