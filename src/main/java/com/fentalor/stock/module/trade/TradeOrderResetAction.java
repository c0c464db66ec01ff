/*
 * Wraps a TradeOrderResetHandler as a no-argument Kotlin Function0 whose invoke runs the handler's
 * handle method.
 */
package com.fentalor.stock.module.trade;

import kotlin.jvm.functions.Function0;

public final class TradeOrderResetAction implements Function0 {
    public final TradeOrderActivity.TradeOrderResetHandler handler;

    public TradeOrderResetAction(TradeOrderActivity.TradeOrderResetHandler tradeOrderResetHandler) {
        this.handler = tradeOrderResetHandler;
    }

    @Override
    public final Object invoke() {
        this.handler.handle();
        return null;
    }
}
