package com.yx.basic.base.contract;

/**
 * PushDispatcher implements this to clear its pending result listeners.
 */
public interface Destroyable {
    void destroy();
}
