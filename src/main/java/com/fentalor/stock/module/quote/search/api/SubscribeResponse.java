package com.fentalor.stock.module.quote.search.api;

import androidx.annotation.Keep;

/**
 * Answer of a strategy (un)subscription.
 */
@Keep
public class SubscribeResponse {
    public boolean like;
}
