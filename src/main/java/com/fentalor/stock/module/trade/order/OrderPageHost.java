/*
 * Callbacks an order activity provides: current market, change notices, messages, reload.
 */
package com.fentalor.stock.module.trade.order;

public interface OrderPageHost {
    String getCurrentMarket();

    void onOrderChanged();

    void showError(CharSequence message);

    void showTip(CharSequence message);

    void refreshOrders();
}
