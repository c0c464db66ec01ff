/*
 * Adapts a Kotlin one-argument function so each invoked item goes to
 * SubscribeFragment.onItemClick; the function itself always returns null.
 */
package com.fentalor.stock.module.quote.market;

import kotlin.jvm.functions.Function1;

// Forwards item clicks to the fragment
public final class SubscribeResultAction implements Function1 {
    public final SubscribeFragment fragment;

    public SubscribeResultAction(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.onItemClick(item);
        return null;
    }
}
