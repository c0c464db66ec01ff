package com.fentalor.stock.module.trade;

import g.c0.c.l_2;

public final class ModifyOrderStringCallback implements l_2 {
    public final ModifyOrderActivity activity;

    public ModifyOrderStringCallback(ModifyOrderActivity modifyOrderActivity) {
        this.activity = modifyOrderActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Passes the selected date string unchanged; a non-String argument throws
        // ClassCastException.
        this.activity.onValidDateSelected((String) obj);
        return null;
    }
}
