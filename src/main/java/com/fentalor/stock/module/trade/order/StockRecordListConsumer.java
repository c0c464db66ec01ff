package com.fentalor.stock.module.trade.order;

import g.c0.c.l_2;

import java.util.List;

public final class StockRecordListConsumer implements l_2 {
    public final StockOrderRecordFrag fragment;

    public StockRecordListConsumer(StockOrderRecordFrag stockOrderRecordFrag) {
        this.fragment = stockOrderRecordFrag;
    }

    /**
     * Unchecked cast: a non-List argument throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        fragment.onStatusSelected((List) obj);
        return null;
    }
}
