package com.fentalor.stock.module.quote.optional;

import kotlin.jvm.functions.Function1;

/**
 * Passes the Boolean argument of the callback on to the item listener of {@link OptStockFragment}.
 */
public final class BooleanFunctionAdapter implements Function1 {
    public final OptStockFragment.ItemListener target;

    public BooleanFunctionAdapter(OptStockFragment.ItemListener target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        this.target.onPopupClosed((Boolean) obj);
        return null;
    }
}
