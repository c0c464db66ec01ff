/*
 * Callback for a holdings action: confirming, or choosing an account by id.
 */
package com.fentalor.stock.module.trade.hold.listener;

public interface HoldActionListener {

    void onConfirm();

    void onSelect(String accountId);
}
