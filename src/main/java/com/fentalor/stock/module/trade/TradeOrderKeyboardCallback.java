/*
 * Adapts a TradeOrderHandler to Kotlin's Function1, so an argument handed to invoke reaches
 * onQuoteAction as a KeyboardBmpQuoteView.BmpQuoteAction.
 */
package com.fentalor.stock.module.trade;

import com.fentalor.stock.module.trade.views.KeyboardBmpQuoteView;

import kotlin.jvm.functions.Function1;

public final class TradeOrderKeyboardCallback implements Function1 {
    public final TradeOrderActivity.TradeOrderHandler handler;

    public TradeOrderKeyboardCallback(TradeOrderActivity.TradeOrderHandler tradeOrderHandler) {
        this.handler = tradeOrderHandler;
    }

    @Override
    public final Object invoke(Object quoteAction) {
        this.handler.onQuoteAction((KeyboardBmpQuoteView.BmpQuoteAction) quoteAction);
        return null;
    }
}
