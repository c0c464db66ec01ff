/*
 * Adapts a Kotlin one-argument function to OptionalNewsFragment: invoke casts its argument to
 * Integer, hands it to onSelectedTag and returns null.
 */
package com.fentalor.stock.module.information.fragment;

import kotlin.jvm.functions.Function1;

public final class OptionalNewsCallback implements Function1 {
    public final OptionalNewsFragment fragment;

    public OptionalNewsCallback(OptionalNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object tag) {
        fragment.onSelectedTag((Integer) tag);
        return null;
    }
}
