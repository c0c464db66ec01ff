package com.fentalor.stock.module.quote.market;

import kotlin.jvm.functions.Function1;

// Forwards item clicks to the fragment
public final class SubscribeResultAction implements Function1 {
    public final SubscribeFragment function;

    public SubscribeResultAction(SubscribeFragment subscribeFragment) {
        this.function = subscribeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The fragment's result is discarded, and null is always returned.
        this.function.onItemClick(obj);
        return null;
    }
}
