/*
 * Adapts a Kotlin one-argument function to WaitingListFragment, so each item the comments adapter
 * reports goes to onCommentItemClick, and that call's result is returned.
 */
package com.fentalor.stock.module.quote.market;

import kotlin.jvm.functions.Function1;

// Forwards comment item clicks to the fragment
public final class CommentClickAction implements Function1 {
    public final WaitingListFragment fragment;

    public CommentClickAction(WaitingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        return this.fragment.onCommentItemClick(item);
    }
}
