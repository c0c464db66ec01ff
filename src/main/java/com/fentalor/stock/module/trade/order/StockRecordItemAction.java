package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.module.trade.api.response.TradeOrderResponse;

import g.c0.c.a;

public final class StockRecordItemAction implements a {
    public final StockOrderRecordFrag fragment;
    public final TradeOrderResponse.ListBean bean;

    /**
     * The bean is captured now, so a later click acts on this exact row.
     */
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
