/*
 * Wraps a TradeOrderCancelHandler as a no-argument Kotlin Function0 whose invoke runs the
 * handler's handle method.
 */
package com.fentalor.stock.module.trade;

import kotlin.jvm.functions.Function0;

public final class TradeOrderCancelAction implements Function0 {
    public final TradeOrderActivity.TradeOrderCancelHandler handler;

    public TradeOrderCancelAction(TradeOrderActivity.TradeOrderCancelHandler tradeOrderCancelHandler) {
        this.handler = tradeOrderCancelHandler;
    }

    @Override
    public final Object invoke() {
        this.handler.handle();
        return null;
    }
}
