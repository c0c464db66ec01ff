package com.fentalor.stock.module.trade;

import g.c0.c.l_2;

public final class TradeOrderSymbolCallback implements l_2 {
    public final TradeOrderActivity activity;

    public TradeOrderSymbolCallback(TradeOrderActivity tradeOrderActivity) {
        this.activity = tradeOrderActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The picker value must be a String or null, otherwise the cast throws.
        this.activity.setValidDateFromPicker((String) obj);
        return null;
    }
}
