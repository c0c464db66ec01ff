package com.yx.basic.base.contract;

/**
 * ActivityResultManager implements this to clear its pending result listeners.
 */
public interface Destroyable {
    void destroy();
}
