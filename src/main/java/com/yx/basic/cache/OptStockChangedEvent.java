package com.yx.basic.cache;

/**
 * Posted on the RxBus after the watchlist data changed.
 */
public class OptStockChangedEvent {
}
