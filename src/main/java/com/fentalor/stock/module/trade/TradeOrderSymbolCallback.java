/*
 * Wraps a TradeOrderActivity as a Kotlin Function1 that passes its String argument to
 * setValidDateFromPicker.
 */
package com.fentalor.stock.module.trade;

import kotlin.jvm.functions.Function1;

public final class TradeOrderSymbolCallback implements Function1 {
    public final TradeOrderActivity activity;

    public TradeOrderSymbolCallback(TradeOrderActivity tradeOrderActivity) {
        this.activity = tradeOrderActivity;
    }

    @Override
    public final Object invoke(Object date) {
        this.activity.setValidDateFromPicker((String) date);
        return null;
    }
}
