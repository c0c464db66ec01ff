package com.fentalor.stock.module.quote.market;

import kotlin.jvm.functions.Function1;

// Forwards comment item clicks to the fragment
public final class CommentClickAction implements Function1 {
    /**
     * Holds a strong reference to the fragment for as long as the adapter keeps this callback.
     */
    public final WaitingListFragment function;

    public CommentClickAction(WaitingListFragment waitingListFragment) {
        this.function = waitingListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Returns the fragment's result, which is always null.
        return this.function.onCommentItemClick(obj);
    }
}
