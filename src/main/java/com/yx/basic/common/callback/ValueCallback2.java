package com.yx.basic.common.callback;

/**
 * Receives one value, e.g. a chosen item or a dismissed dialog.
 */
public interface ValueCallback2<T> {
    void onValue(T value);

    default void onCallback(T value) {
        onValue(value);
    }

    default void onResult(T value) {
        onValue(value);
    }
}
