/*
 * Wraps an order and an Activity as a no-argument Kotlin Function0. invoke calls showFailReason on
 * the order with that Activity and returns null.
 */
package com.fentalor.stock.module.trade.api.response;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class TodayOrderFailReasonAction implements Function0 {
    public final TodayOrderListBean orderListBean;
    public final Activity activity;

    public TodayOrderFailReasonAction(TodayOrderListBean orderListBean, Activity activity) {
        this.orderListBean = orderListBean;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.orderListBean.showFailReason(this.activity);
        return null;
    }
}
