/*
 * Callback with a single method, onRefresh, used to request a refresh.
 */
package com.fentalor.stock.module.trade.hold.listener;

public interface RefreshListener {
    void onRefresh();
}
