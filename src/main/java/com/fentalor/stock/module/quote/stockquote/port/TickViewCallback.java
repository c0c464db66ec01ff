/*
 * Contract for tick views to be told when they are shown or hidden, and to report whether they are
 * active.
 */
package com.fentalor.stock.module.quote.stockquote.port;

public interface TickViewCallback {
    void onShow();
    void onHide();
    boolean isActive();
}
