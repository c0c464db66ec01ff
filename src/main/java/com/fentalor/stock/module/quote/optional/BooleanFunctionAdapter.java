package com.fentalor.stock.module.quote.optional;

import kotlin.jvm.functions.Function1;

/**
 * Passes the Boolean argument of the callback on to a Boolean consumer (e.g. a popup-closed handler of {@link OptStockFragment}).
 */
public final class BooleanFunctionAdapter implements Function1 {
    public final java.util.function.Consumer<Boolean> target;

    public BooleanFunctionAdapter(java.util.function.Consumer<Boolean> target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        this.target.accept((Boolean) value);
        return null;
    }
}
