/*
 * Final class with a static attachListener method that takes a KeyboardListener.
 */
package com.fentalor.stock.views.keyboard;

public final class KeyboardHelper {

    public static void attachListener(KeyboardManager.KeyboardListener listener) {
    }
}
