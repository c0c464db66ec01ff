/*
 * Adapts a Kotlin one-argument function to RecommendMainFragment: invoke casts its argument to
 * Integer, passes it to onSelectionChanged and returns null.
 */
package com.fentalor.stock.module.information.fragment;

import kotlin.jvm.functions.Function1;

public final class RecommendMainCallback implements Function1 {
    public final RecommendMainFragment fragment;

    public RecommendMainCallback(RecommendMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object tag) {
        fragment.onSelectionChanged((Integer) tag);
        return null;
    }
}
