/*
 * Callbacks that a host activity implements to learn when a list load fails or ends.
 */
package com.fentalor.stock.module.quote.market;

public interface LoadStateListener {
    void onLoadError();
    void onLoadComplete();
}
