/*
 * Binds an order, an Activity and one callback into a Kotlin Function0. invoke passes the Activity
 * and the callback to openModify and returns null.
 */
package com.fentalor.stock.module.trade.api.response;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class TodayOrderModifyAction implements Function0 {
    public final TodayOrderListBean orderListBean;
    public final Activity activity;
    public final Function0 callback;

    public TodayOrderModifyAction(TodayOrderListBean orderListBean, Activity activity, Function0 callback) {
        this.orderListBean = orderListBean;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        this.orderListBean.openModify(this.activity, this.callback);
        return null;
    }
}
