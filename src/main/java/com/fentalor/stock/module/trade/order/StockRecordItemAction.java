/*
 * A no-argument Kotlin function object that forwards a click on one trade order record to the
 * record fragment's onOrderClick, returning null as its result.
 */
package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.module.trade.api.response.TradeOrderResponse;

import kotlin.jvm.functions.Function0;

public final class StockRecordItemAction implements Function0 {
    public final StockOrderRecordFrag fragment;
    public final TradeOrderResponse.ListBean bean;

    public StockRecordItemAction(StockOrderRecordFrag stockOrderRecordFrag, TradeOrderResponse.ListBean listBean) {
        this.fragment = stockOrderRecordFrag;
        this.bean = listBean;
    }

    @Override
    public final Object invoke() {
        fragment.onOrderClick(bean);
        return null;
    }
}
