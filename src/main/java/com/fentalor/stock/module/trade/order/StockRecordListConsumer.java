/*
 * A one-argument Kotlin function object that hands the chosen status list to the record fragment's
 * onStatusSelected, casting the untyped argument to a raw List.
 */
package com.fentalor.stock.module.trade.order;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class StockRecordListConsumer implements Function1 {
    public final StockOrderRecordFrag fragment;

    public StockRecordListConsumer(StockOrderRecordFrag stockOrderRecordFrag) {
        this.fragment = stockOrderRecordFrag;
    }

    @Override
    public final Object invoke(Object items) {
        fragment.onStatusSelected((List) items);
        return null;
    }
}
