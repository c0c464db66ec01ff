package com.fentalor.stock.module.trade.api.response;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

/**
 * Binds an order, an Activity and two callbacks into a Kotlin Function0, so the order's cancel
 * flow can be started later with no arguments.
 */
public final class TodayOrderDialogAction implements Function0 {
    public final TodayOrderListBean orderListBean;
    public final Activity activity;
    public final Function0 confirmCallback;
    public final Function0 cancelCallback;

    public TodayOrderDialogAction(TodayOrderListBean orderListBean, Activity activity, Function0 confirmCallback, Function0 cancelCallback) {
        this.orderListBean = orderListBean;
        this.activity = activity;
        this.confirmCallback = confirmCallback;
        this.cancelCallback = cancelCallback;
    }

    @Override
    public final Object invoke() {
        // Both callbacks go to openCancel unchanged, confirm first and cancel second; invoke
        // itself has no result and returns null.
        this.orderListBean.openCancel(this.activity, this.confirmCallback, this.cancelCallback);
        return null;
    }
}
