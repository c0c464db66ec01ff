/*
 * Wraps a ModifyOrderActivity as a Kotlin Function1 that passes its String argument to
 * onValidDateSelected.
 */
package com.fentalor.stock.module.trade;

import kotlin.jvm.functions.Function1;

public final class ModifyOrderStringCallback implements Function1 {
    public final ModifyOrderActivity activity;

    public ModifyOrderStringCallback(ModifyOrderActivity modifyOrderActivity) {
        this.activity = modifyOrderActivity;
    }

    @Override
    public final Object invoke(Object date) {
        this.activity.onValidDateSelected((String) date);
        return null;
    }
}
