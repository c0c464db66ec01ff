/*
 * Offers static show and clear hint entry points for an OrderPageHost.
 */
package com.fentalor.stock.module.trade.order;

public final class TradeHintHelper {

    public static void showHint(OrderPageHost host, CharSequence hint) {
    }

    public static void clearHint(OrderPageHost host) {
    }
}
