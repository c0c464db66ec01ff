/*
 * Adapts a Kotlin one-argument function to SpecialColumnFragment: invoke casts its argument to
 * Integer, passes it to onNewsTypeSelected and returns null.
 */
package com.fentalor.stock.module.information.fragment;

import kotlin.jvm.functions.Function1;

public final class SpecialColumnCallback implements Function1 {
    public final SpecialColumnFragment fragment;

    public SpecialColumnCallback(SpecialColumnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object type) {
        fragment.onNewsTypeSelected((Integer) type);
        return null;
    }
}
