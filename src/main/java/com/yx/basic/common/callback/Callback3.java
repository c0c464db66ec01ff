package com.yx.basic.common.callback;

/**
 * Receives three values.
 */
public interface Callback3<A, B, C> {
    void call(A a, B b, C c);
}
